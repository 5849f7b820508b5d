/*
 * Tests the splash screen. On first launch it shows a privacy block whose text links to the
 * privacy page; OK hides the block and records consent, and once consent is recorded the block
 * stays hidden. In both cases the splash finishes by itself and starts the main list. It starts
 * the list only once, even when one splash is left with back and another is recreated.
 */
package mobi.cb.addonsproject2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mobi.cb.addonsproject2.activity.SplashActivity;
import mobi.cb.addonsproject2.dialog.GdprDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchShowsThePrivacyTextAndOkRecordsConsentThenOpensTheList() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View llPp = activity.findViewById(R.id.llPp);
        assertEquals(View.VISIBLE, llPp.getVisibility());
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.tvPp)).getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        // links[0] throws if the privacy text carries no link, which fails the test.
        assertEquals(app.getString(R.string.dialog_gdpr_link), links[0].getURL());

        activity.findViewById(R.id.btnOk).performClick();
        assertEquals(View.GONE, llPp.getVisibility());
        // After OK, isShow must read false; the later tests call setShow to start from this state
        // directly.
        assertFalse(GdprDialog.isShow(app));
        assertOpensTheList(activity);
    }

    @Test
    public void laterLaunchOpensTheListWithoutThePrivacyText() throws Exception {
        GdprDialog.setShow(app);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.llPp).getVisibility());
        assertOpensTheList(activity);
    }

    @Test
    public void aSplashLeftWithBackOrTurnedDuringThePauseOpensTheListOnlyOnce() throws Exception {
        GdprDialog.setShow(app);
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back during the pause: this splash must start nothing afterwards.
        left.onBackPressed();
        ActivityController<SplashActivity> turned = Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreating replaces the activity, and the pending start must fire for only one of the
        // two instances.
        turned.recreate();
        assertOpensTheList(turned.get());
        // Exactly one start in total from both splashes: the one consumed by assertOpensTheList.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertOpensTheList(SplashActivity activity) throws InterruptedException {
        // Not finished right away, so the list is started after the pause and not during setup.
        assertFalse(activity.isFinishing());
        // The pause runs on the app's own timing, so the looper is polled until the splash
        // finishes.
        Screens.await(activity::isFinishing);
        assertEquals(AddonsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
