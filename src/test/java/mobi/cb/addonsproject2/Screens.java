package mobi.cb.addonsproject2;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import mobi.cb.addonsproject2.adapter.viewholder.ModViewHolder;

/** What the screens' tests share: waiting for the app's own threads, and a list's rows. */
class Screens {

    /** Runs the main looper until the condition holds, for work that the app does on its threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    static ModViewHolder row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return (ModViewHolder) rv.findViewHolderForAdapterPosition(position);
    }
}
