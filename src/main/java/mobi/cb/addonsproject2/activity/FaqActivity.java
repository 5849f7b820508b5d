/*
 * Shows a static FAQ screen from the activity_faq layout, with a custom toolbar and a banner ad.
 * onCreate sets the layout, installs the toolbar and passes the screen name to App.sendAppMetrica,
 * and onResume asks for the banner each time the screen comes back to the foreground.
 */
package mobi.cb.addonsproject2.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appodeal.ads.Appodeal;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.R;

public class FaqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        initToolbar();
        App.sendAppMetrica(this, "FaqActivity");
    }

    private void initToolbar() {
        Toolbar tb = findViewById(R.id.tb);
        TextView tvTb = tb.findViewById(R.id.tvTb);
        // The toolbar's own title is blanked so that only the tvTb text view inside it shows a
        // title once setSupportActionBar takes the toolbar.
        tb.setTitle("");
        setSupportActionBar(tb);
        tvTb.setText(getText(R.string.activity_faq_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's Up arrow, and it acts as Back here, though the item
        // is still passed to the superclass afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Appodeal.show(this, Appodeal.BANNER);
    }

}
