/*
 * Fills one page of the menu grid with HomeRecommentItem tiles, one per MenuItem, and passes taps
 * out through a CountCallback. The adapter does not act on a tap itself. The index it reports is
 * local to this page's list, so on a page whose tiles start at the grid's ninth entry, tapping the
 * first tile still reports 0.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.HomeRecommentItem;
import android.gira.shiyan.model.MenuItem;
import android.gira.shiyan.util.CountCallback;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * One page of the menu grid. A tap hands the tile's position in this page's list to the callback.
 */
public class HomeRecommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MenuItem> menus = null;

    private Context context;

    /**
     * Called directly on every tap, so it must be non-null.
     */
    private CountCallback clickListener;

    public HomeRecommentAdapter(List<MenuItem> menus, Context context, CountCallback clickListener) {
        this.menus = menus;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Must be non-null; an empty list gives a page with no tiles.
        return menus.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A failing cast or bind is printed and swallowed, and the tile is left without a
            // fresh click listener.
            viewHolder.item.bindData(menus.get(position), context);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the tile was bound.
                    clickListener.onItemClick(position);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_homerecomment_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HomeRecommentItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The tile layout must contain a HomeRecommentItem with id root.
            item = (HomeRecommentItem) itemView.findViewById(R.id.root);
        }
    }
}
