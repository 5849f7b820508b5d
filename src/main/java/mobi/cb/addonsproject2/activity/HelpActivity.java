/*
 * Help screen whose only action is the btnFaq card, which requests an interstitial ad and then
 * opens FaqActivity. The activity is itself the click listener, so onClick picks the action by
 * view id. Toolbar setup, Up handling and the banner request in onResume work as in FaqActivity.
 */
package mobi.cb.addonsproject2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.appodeal.ads.Appodeal;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.R;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

    private CardView btnFaq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        btnFaq = findViewById(R.id.btnFaq);
        // Registering this activity as the listener sends the click to onClick below, where the id
        // check leads to startFaq.
        btnFaq.setOnClickListener(this);
        initToolbar();
        App.sendAppMetrica(this, "HelpActivity");
    }

    private void initToolbar() {
        Toolbar tb = findViewById(R.id.tb);
        TextView tvTb = tb.findViewById(R.id.tvTb);
        tb.setTitle("");
        setSupportActionBar(tb);
        tvTb.setText(getText(R.string.activity_help_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnFaq) {
            startFaq();
        }
    }

    private void startFaq() {
        // The interstitial is requested in the same click, just before startActivity, and its
        // return value is ignored, so FaqActivity opens whether or not an ad is shown.
        Appodeal.show(this, Appodeal.INTERSTITIAL);
        Intent intent = new Intent(this, FaqActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the banner is requested again after the user comes back
        // from FaqActivity.
        Appodeal.show(this, Appodeal.BANNER);
    }

}
