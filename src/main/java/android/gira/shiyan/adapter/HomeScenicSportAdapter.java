/*
 * Lists the spots on sale in one page of the home tab's pager, binding each ScenicDetail into a
 * HomeScenicSportItem. A tap opens the spot's special-price screen through
 * SharedFragmentActivity.start. The list passed in is kept as is and read on each call. There is
 * no setItems, so the contents are fixed once the adapter is built.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ScenicSpotSpecialDetailFragment;
import android.gira.shiyan.item.HomeScenicSportItem;
import android.gira.shiyan.model.ScenicDetail;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * One page of the home tab's pager of spots on sale. A tap opens the spot's special-price detail,
 * ScenicSpotSpecialDetailFragment, with its id and "sale" set.
 */
public class HomeScenicSportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    public List<ScenicDetail> scenicSpots = null;

    private Context context;

    public HomeScenicSportAdapter(List<ScenicDetail> scenicSpots, Context context) {
        this.scenicSpots = scenicSpots;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return scenicSpots.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Any exception from the cast or bind is printed and dropped, and the item then keeps
            // its earlier listener.
            viewHolder.item.bindData(scenicSpots.get(position), context);
            // The listener goes on the view found as root rather than on itemView, so only taps
            // that reach that view open the detail.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Only the content id and the "sale" flag are passed; no coordinates go to
                    // this screen.
                    bundle.putString("id", scenicSpots.get(position).getContentid());
                    bundle.putBoolean("sale", true);
                    SharedFragmentActivity.start(context, ScenicSpotSpecialDetailFragment.class, bundle);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_scenicsport_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HomeScenicSportItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a HomeScenicSportItem with id root, or item is null and
            // binding fails silently.
            item = (HomeScenicSportItem) itemView.findViewById(R.id.root);
        }
    }
}
