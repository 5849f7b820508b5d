/*
 * Opens the privacy dialog from the main list twice, once for each answer button. Each time it
 * checks that the text names the app, that the link starts a browser view of the privacy page, and
 * that the answer calls the listener once and removes the fragment.
 */
package mobi.cb.addonsproject2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mobi.cb.addonsproject2.dialog.GdprDialog;

@RunWith(RobolectricTestRunner.class)
public class GdprDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void namesTheAppOpensThePrivacyPageAndYesOrNoCallsTheListenerAndDismisses() {
        AddonsActivity activity = Robolectric.buildActivity(AddonsActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // A one-element array lets the lambda change the count; a captured local int could not be
        // changed from inside it.
        int[] results = {0};
        for (int button : new int[]{R.id.btnYes, R.id.btnNo}) {
            activity.findViewById(R.id.btnGdpr).performClick();
            // show() commits its transaction asynchronously, so the looper is run before the
            // dialog is looked up by its tag.
            ShadowLooper.idleMainLooper();
            GdprDialog dialog = (GdprDialog) fm.findFragmentByTag("GdprDialog");
            dialog.setOnGdprResultListener(() -> results[0]++);
            TextView text = dialog.getView().findViewById(R.id.tvText);
            assertTrue(text.getText().toString().contains(app.getString(R.string.app_name)));

            dialog.getView().findViewById(R.id.tvGdprLink).performClick();
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(app.getString(R.string.dialog_gdpr_link), browser.getDataString());

            // Compared with the count taken just before the press, so the second round checks its
            // own call and not the running total.
            int before = results[0];
            dialog.getView().findViewById(button).performClick();
            // The dismissal also goes through the looper, so it must run before the fragment's
            // absence is checked.
            ShadowLooper.idleMainLooper();
            assertEquals(before + 1, results[0]);
            assertNull(fm.findFragmentByTag("GdprDialog"));
        }
    }
}
