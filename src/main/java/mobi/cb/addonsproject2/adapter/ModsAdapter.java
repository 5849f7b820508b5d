/*
 * Shows every entry of App.mods in a RecyclerView with its title, an image read from the app's
 * assets, and a like toggle. One listener handles clicks on both the item root and the like icon,
 * and tells them apart by view id. Tapping the icon toggles the mod through App.deleteOrAddMod and
 * redraws only that icon. Tapping the row stores the chosen index with App.setThisIndex, shows an
 * interstitial ad and opens ModActivity. Adapter positions here are the same as indices into
 * App.mods.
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

public class ModsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Activity mContext;
    private RecyclerView mRecyclerView;

    public ModsAdapter(Activity context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item, viewGroup, false);
        ModViewHolder viewHolder = new ModViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // RecyclerView calls this generic form, which forwards to the typed overload, so every
        // holder must come from onCreateViewHolder as a ModViewHolder.
        onBindViewHolder((ModViewHolder) holder, i);
    }

    public void onBindViewHolder(ModViewHolder modViewHolder, int i) {
        Mod mod = App.mods.get(i);
        modViewHolder.tv.setText(mod.mTitle);

        try {
            // The asset file named by the mod is decoded into a Drawable; any failure is swallowed
            // and leaves the ImageView as it was.
            InputStream ims = mContext.getAssets().open(mod.mImageName);
            Drawable d = Drawable.createFromStream(ims, null);
            modViewHolder.iv.setImageDrawable(d);
            ims.close();
        } catch (Exception ex) {
        }

        // The position is stored as the icon's tag so onClick can tell which mod was toggled.
        modViewHolder.ivBest.setTag(i);
        modViewHolder.ivBest.setOnClickListener(this);
        if (i == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) modViewHolder.cvRoot.getLayoutParams();
            // The first row gets 16dp above it, converted with the system density, e.g. 32px at
            // density 2.0.
            params.topMargin = (int) (16 * Resources.getSystem().getDisplayMetrics().density);
        } else {
            // A holder first bound at position 0 gets back item.xml's 8dp margin.
            ((ViewGroup.MarginLayoutParams) modViewHolder.cvRoot.getLayoutParams()).topMargin = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
        }

        changeBest(modViewHolder.ivBest, i);
    }

    private void changeBest(ImageView imageView, int pos) {
        if (isBest(pos)) {
            imageView.setImageResource(R.mipmap.ic_like_fill);
        } else {
            imageView.setImageResource(R.mipmap.ic_like);
        }
    }

    private boolean isBest(int pos) {
        // modsBest holds indices as strings, so the int is turned into its decimal text before the
        // lookup, e.g. 3 becomes "3".
        return App.modsBest.contains(pos + "");
    }

    @Override
    public int getItemCount() {
        return App.mods.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBest) {
            int pos = (int) view.getTag();
            App.deleteOrAddMod(mContext, pos);
            changeBest((ImageView) view, pos);
        } else {
            int itemPosition = mRecyclerView.getChildLayoutPosition(view);
            App.setThisIndex(mContext, itemPosition);

            Appodeal.show(mContext, Appodeal.INTERSTITIAL);

            Intent intent = new Intent(mContext, ModActivity.class);
            mContext.startActivity(intent);
        }
    }
}
