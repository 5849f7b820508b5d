/*
 * Shows either every mod or only the favourites in one RecyclerView, and opens the help screen or
 * the privacy dialog from its other buttons. onClick sets mShowBest and calls showMods, which
 * swaps in a fresh adapter of the matching kind. onResume calls showMods again, so the list is
 * rebuilt from App's current favourites on every return. The first resume shows every mod, because
 * mShowBest stays false until the favourites button is pressed.
 */
package mobi.cb.addonsproject2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;

import mobi.cb.addonsproject2.activity.HelpActivity;
import mobi.cb.addonsproject2.adapter.ModsAdapter;
import mobi.cb.addonsproject2.adapter.ModsBestAdapter;
import mobi.cb.addonsproject2.dialog.GdprDialog;

/**
 * Main screen: the list of all mods or of the favourites, and the cards that open the help
 * screen and the privacy dialog.
 */
public class AddonsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate, which runs before onResume, so showMods never meets it null.
     */
    private RecyclerView rv;
    private boolean mShowBest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addons);
        rv = findViewById(R.id.rv);
        // Without a layout manager the RecyclerView lays out no rows at all.
        rv.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btnAll).setOnClickListener(this);
        findViewById(R.id.btnBest).setOnClickListener(this);
        findViewById(R.id.btnHelp).setOnClickListener(this);
        findViewById(R.id.btnGdpr).setOnClickListener(this);
        // Reports the screen's name as an AppMetrica event on each creation, including a
        // recreation.
        App.sendAppMetrica(this, "AddonsActivity");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAll) {
            mShowBest = false;
            showMods();
        } else if (v.getId() == R.id.btnBest) {
            mShowBest = true;
            showMods();
        } else if (v.getId() == R.id.btnHelp) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (v.getId() == R.id.btnGdpr) {
            new GdprDialog().show(getSupportFragmentManager(), "GdprDialog");
        }
    }

    private void showMods() {
        // A new adapter replaces the old one rather than notifying it, so each call rebuilds the
        // rows from App.mods and App.modsBest as they are at that moment.
        rv.setAdapter(mShowBest ? new ModsBestAdapter(this, rv) : new ModsAdapter(this, rv));
    }

    /**
     * The shown list is made anew on each return, since ModActivity may have changed the
     * favourites.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showMods();
        Appodeal.show(this, Appodeal.BANNER);
    }
}
