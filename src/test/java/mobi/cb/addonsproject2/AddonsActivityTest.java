/*
 * Robolectric tests of the main list. They check that every mod shows as a row, that the heart
 * keeps App.modsBest in the order mods were added, and that this order survives a fresh
 * App.onCreate. They also check that the favourites view filters rows, drops a row when its heart
 * is tapped, and opens the right mod. Each test gets a fresh application with empty preferences,
 * so modsBest starts empty.
 */
package mobi.cb.addonsproject2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static mobi.cb.addonsproject2.Screens.row;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import mobi.cb.addonsproject2.activity.ModActivity;

@RunWith(RobolectricTestRunner.class)
public class AddonsActivityTest {

    @Test
    public void listShowsEveryModAndItsHeartsKeepFavouritesInOrderAcrossRestart() {
        AddonsActivity activity = Robolectric.buildActivity(AddonsActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertTrue(App.mods.size() >= 3);
        assertEquals(App.mods.size(), rv.getAdapter().getItemCount());
        for (int i = 0; i < App.mods.size(); i++) {
            assertEquals(App.mods.get(i).mTitle, row(rv, i).tv.getText().toString());
            assertNotNull(row(rv, i).iv.getDrawable());
        }

        // Taps 2, 1 and 0, giving [2, 1, 0]; tapping 1 again removes it, since deleteOrAddMod
        // removes an index that is present instead of adding it. That leaves [2, 0].
        row(rv, 2).ivBest.performClick();
        row(rv, 1).ivBest.performClick();
        row(rv, 0).ivBest.performClick();
        row(rv, 1).ivBest.performClick();
        assertEquals(Arrays.asList("2", "0"), App.modsBest);
        assertEquals(R.mipmap.ic_like_fill, shadowOf(row(rv, 2).ivBest.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_like, shadowOf(row(rv, 1).ivBest.getDrawable()).getCreatedFromResId());

        // App.onCreate reads the comma-joined preference again, so the saved "2,0" must come back
        // as the same list in the same order.
        activity.getApplication().onCreate();
        assertEquals(Arrays.asList("2", "0"), App.modsBest);
    }

    @Test
    public void favouritesListShowsOnlyFavouritesItsHeartRemovesARowAndARowOpensItsMod() {
        AddonsActivity activity = Robolectric.buildActivity(AddonsActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Favourites become [0, 2], so the favourites list shows mod 0 in row 0 and mod 2 in row
        // 1.
        row(rv, 0).ivBest.performClick();
        row(rv, 2).ivBest.performClick();
        activity.findViewById(R.id.btnBest).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(App.mods.get(0).mTitle, row(rv, 0).tv.getText().toString());
        assertEquals(App.mods.get(2).mTitle, row(rv, 1).tv.getText().toString());

        // Row 1 here holds mod 2, so opening it must store index 2 as the current mod, not the row
        // position 1.
        row(rv, 1).itemView.performClick();
        assertEquals(2, App.getThisIndex(activity));
        assertEquals(ModActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Unfavouriting mod 0 must drop its row at once, leaving mod 2 as row 0.
        row(rv, 0).ivBest.performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(App.mods.get(2).mTitle, row(rv, 0).tv.getText().toString());
        activity.findViewById(R.id.btnAll).performClick();
        assertEquals(App.mods.size(), rv.getAdapter().getItemCount());
    }
}
