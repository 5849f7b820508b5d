/*
 * First screen of the app. It either shows the llPp panel and waits for its OK button, or goes
 * straight to the timed launch. startLoad sets up ads through App.initAppodeal and sleeps PAUSE
 * milliseconds on a background thread. Then, on the UI thread, it requests an interstitial, opens
 * AddonsActivity and finishes itself. The OK button records the choice through GdprDialog.setShow
 * and then starts the same timed launch.
 */
package mobi.cb.addonsproject2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.appodeal.ads.Appodeal;

import mobi.cb.addonsproject2.AddonsActivity;
import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.R;
import mobi.cb.addonsproject2.dialog.GdprDialog;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, so 3000 keeps the splash up for about three seconds after the ads are
     * set up.
     */
    private static final int PAUSE = 3000;

    private TextView tvPp;
    private CardView btnOk;
    private LinearLayout llPp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When GdprDialog.isShow returns true, the panel is shown and loading waits for the OK
        // button; otherwise loading starts at once.
        if (GdprDialog.isShow(this)) {
            showPp();
        } else {
            startLoad();
        }
        App.sendAppMetrica(this, "SplashActivity");
    }

    private void startLoad() {
        App.initAppodeal(this);
        Thread thread = new Thread(() -> {
            try {
                // An interrupt only cuts the wait short, and the launch still goes ahead.
                Thread.sleep(PAUSE);
            } catch (InterruptedException ignored) {

            }
            runOnUiThread(() -> {
                // A splash left with Back, or turned and so replaced by a new one, opens nothing.
                if (isFinishing() || isChangingConfigurations()) {
                    return;
                }
                Appodeal.show(this, Appodeal.INTERSTITIAL);
                Intent intent = new Intent(this, AddonsActivity.class);
                startActivity(intent);
                finish();
            });
        });
        thread.start();
    }

    private void showPp() {
        tvPp = findViewById(R.id.tvPp);
        btnOk = findViewById(R.id.btnOk);
        llPp = findViewById(R.id.llPp);

        // The link text is passed as a format argument into the panel text; Html.fromHtml and
        // LinkMovementMethod then make that link tappable inside tvPp.
        String pp = getString(R.string.dialog_pp_text, getString(R.string.dialog_gdpr_link));
        tvPp.setText(Html.fromHtml(pp));
        tvPp.setMovementMethod(LinkMovementMethod.getInstance());
        tvPp.setLinkTextColor(ContextCompat.getColor(this, R.color.colorAccent));

        btnOk.setOnClickListener(view -> {
            // The choice is stored first, then the panel is hidden and the same startLoad path as
            // the no-panel case runs.
            GdprDialog.setShow(SplashActivity.this);
            llPp.setVisibility(View.GONE);
            consentOk();
        });

        llPp.setVisibility(View.VISIBLE);
    }

    private void consentOk() {
        startLoad();
    }

}
