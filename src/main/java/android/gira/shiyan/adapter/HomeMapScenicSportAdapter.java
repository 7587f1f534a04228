/*
 * Shows scenic spots on the home map screen, one HomeMapScenicSportItem per ScenicDetail, and lets
 * a tapped row open that spot in ScenicSpotDetailFragment through SharedFragmentActivity.start.
 * The adapter keeps the list it is given rather than a copy and reads it on every call. setItems
 * swaps in a new list and redraws every row.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ScenicSpotDetailFragment;
import android.gira.shiyan.item.HomeMapScenicSportItem;
import android.gira.shiyan.model.ScenicDetail;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 主页地图的景区列表
 */
public class HomeMapScenicSportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size on it. It is public, so outside code can
     * change it, but rows only redraw through setItems.
     */
    public List<ScenicDetail> items = null;

    private Context context;

    public HomeMapScenicSportAdapter(List<ScenicDetail> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<ScenicDetail> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and binds nothing.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A bad cast or a failing bind is printed and swallowed, so the row keeps whatever it
            // last showed and gets no new click listener.
            viewHolder.item.bindData(items.get(position), context);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the spot's content id and its latitude and longitude
                    // as strings under the keys "id", "lat" and "lng".
                    Bundle bundle = new Bundle();
                    bundle.putString("id", items.get(position).getContentid());
                    bundle.putString("lat", items.get(position).getLat());
                    bundle.putString("lng", items.get(position).getLng());
                    SharedFragmentActivity.start(context, ScenicSpotDetailFragment.class, bundle);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_map_scenicsport_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HomeMapScenicSportItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a HomeMapScenicSportItem with id root; otherwise item is
            // null and every bind fails inside the catch.
            item = (HomeMapScenicSportItem) itemView.findViewById(R.id.root);
        }
    }
}
