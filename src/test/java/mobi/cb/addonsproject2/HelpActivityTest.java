/*
 * Tests the help and FAQ screens. Help is reached from the main list's button, shows its title in
 * the toolbar text tvTb and opens FAQ from its card. FAQ shows its text visibly. Both screens
 * finish when the toolbar's home arrow is pressed.
 */
package mobi.cb.addonsproject2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import mobi.cb.addonsproject2.activity.FaqActivity;
import mobi.cb.addonsproject2.activity.HelpActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void helpFromTheListOpensFaqFromItsCardAndItsHomeArrowGoesBack() {
        AddonsActivity list = Robolectric.buildActivity(AddonsActivity.class).setup().get();
        list.findViewById(R.id.btnHelp).performClick();
        // The intent the list started is reused to build HelpActivity, so the screen starts
        // exactly as the list asked for it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertTitle(help, R.string.activity_help_title);

        help.findViewById(R.id.btnFaq).performClick();
        assertEquals(FaqActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertHomeArrowGoesBack(help);
    }

    @Test
    public void faqShowsTheQuestionsAndAnswersUnderItsTitle() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        assertTitle(faq, R.string.activity_faq_title);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText looks for views holding the whole FAQ string; found.get(0) throws if
        // none holds it, which fails the test.
        faq.getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.activity_faq_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(View.VISIBLE, found.get(0).getVisibility());
        assertHomeArrowGoesBack(faq);
    }

    private static void assertTitle(Activity activity, int title) {
        assertEquals(activity.getString(title), ((TextView) activity.findViewById(R.id.tvTb)).getText().toString());
    }

    /**
     * The home arrow is found as the toolbar's ImageButton child, by type rather than id, and
     * every such child is clicked.
     */
    private static void assertHomeArrowGoesBack(Activity activity) {
        ViewGroup tb = activity.findViewById(R.id.tb);
        // Checked before the click, so the finishing state seen afterwards is caused by the arrow.
        assertFalse(activity.isFinishing());
        for (int i = 0; i < tb.getChildCount(); i++) {
            if (tb.getChildAt(i) instanceof ImageButton) {
                tb.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
