/*
 * Holds one list row's views, each looked up once by id when the row is made, so adapters bind a
 * Mod by setting these fields instead of searching the layout again. The tests read tv for the
 * title, iv for the picture and ivBest for the favourite heart.
 */
package mobi.cb.addonsproject2.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import mobi.cb.addonsproject2.R;

public class ModViewHolder extends RecyclerView.ViewHolder {
    public TextView tv;
    public ImageView iv;
    public ImageView ivBest;
    public CardView cvRoot;

    public ModViewHolder(View itemView) {
        super(itemView);
        // A field stays null if its id is missing from the row layout.
        tv = itemView.findViewById(R.id.tv);
        iv = itemView.findViewById(R.id.iv);
        ivBest = itemView.findViewById(R.id.ivBest);
        cvRoot = itemView.findViewById(R.id.cvRoot);
    }
}
