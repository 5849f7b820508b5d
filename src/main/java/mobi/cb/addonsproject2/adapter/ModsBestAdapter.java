/*
 * Lists only the liked mods: each adapter position i maps to a mod index parsed from
 * App.modsBest.get(i), and that index selects the entry in App.mods. Binding, the asset image and
 * the top margin work as in the full list, but clicks first turn positions into mod indices
 * through getModIndex. Toggling the like icon changes App.modsBest, so the whole list is rebound.
 * Tapping a row stores the mapped index, shows an interstitial and opens ModActivity.
 */
package mobi.cb.addonsproject2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;

import java.io.InputStream;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.Mod;
import mobi.cb.addonsproject2.R;
import mobi.cb.addonsproject2.activity.ModActivity;
import mobi.cb.addonsproject2.adapter.viewholder.ModViewHolder;

public class ModsBestAdapter extends RecyclerView.Adapter<ModViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private RecyclerView mRecyclerView;

    public ModsBestAdapter(Activity context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public ModViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item, viewGroup, false);
        ModViewHolder viewHolder = new ModViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ModViewHolder modViewHolder, int i) {
        // With modsBest = ["5", "2"], position 1 shows App.mods.get(2).
        Mod mod = App.mods.get(Integer.parseInt(App.modsBest.get(i)));
        modViewHolder.tv.setText(mod.mTitle);

        try {
            InputStream ims = mContext.getAssets().open(mod.mImageName);
            Drawable d = Drawable.createFromStream(ims, null);
            modViewHolder.iv.setImageDrawable(d);
            ims.close();
        } catch (Exception ex) {
        }

        // The tag is the position in modsBest, not the mod index; onClick maps it back through
        // getModIndex.
        modViewHolder.ivBest.setTag(i);
        modViewHolder.ivBest.setOnClickListener(this);
        if (i == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) modViewHolder.cvRoot.getLayoutParams();
            params.topMargin = (int) (16 * Resources.getSystem().getDisplayMetrics().density);
        } else {
            // A holder first bound at position 0 gets back item.xml's 8dp margin.
            ((ViewGroup.MarginLayoutParams) modViewHolder.cvRoot.getLayoutParams()).topMargin = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
        }

        // The parsed index is checked against modsBest again, so an entry stored as plain decimal
        // text gets the filled icon.
        changeBest(modViewHolder.ivBest, getModIndex(i));
    }

    private void changeBest(ImageView imageView, int modIndex) {
        if (isBest(modIndex)) {
            imageView.setImageResource(R.mipmap.ic_like_fill);
        } else {
            imageView.setImageResource(R.mipmap.ic_like);
        }
    }

    private boolean isBest(int modIndex) {
        return App.modsBest.contains(modIndex + "");
    }

    private int getModIndex(int i) {
        // Throws NumberFormatException if an entry is not decimal text, and
        // IndexOutOfBoundsException if i is past the end of the list.
        return Integer.parseInt(App.modsBest.get(i));
    }

    @Override
    public int getItemCount() {
        return App.modsBest.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBest) {
            // The mod index must be read from modsBest before deleteOrAddMod changes that list.
            int modIndex = getModIndex((int) view.getTag());
            App.deleteOrAddMod(mContext, modIndex);
            // Every row is rebound because the toggle changes modsBest, which can shift or remove
            // rows and leave the stored tags out of date.
            notifyDataSetChanged();
        } else {
            int itemPosition = mRecyclerView.getChildLayoutPosition(view);
            // The layout position is turned into a mod index before it is stored.
            App.setThisIndex(mContext, getModIndex(itemPosition));

            Appodeal.show(mContext, Appodeal.INTERSTITIAL);

            Intent intent = new Intent(mContext, ModActivity.class);
            mContext.startActivity(intent);
        }
    }
}
