/*
 * Shows nearby scenic spots as full cards, handing each ScenicDetail to its ScenicSportItem's
 * bindSpot. Tapping a card opens ScenicSpotDetailFragment through SharedFragmentActivity with the
 * same "id", "lat" and "lng" bundle keys as the recommended scenic spot list, so both lists lead
 * to the same detail screen.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ScenicSpotDetailFragment;
import android.gira.shiyan.item.ScenicSportItem;
import android.gira.shiyan.model.ScenicDetail;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class ScenicSportNearByAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null before the adapter is attached, because getItemCount calls size on it
     * directly.
     */
    public List<ScenicDetail> scenicSpots;
    private Context context;

    public ScenicSportNearByAdapter(List<ScenicDetail> scenicSpots, Context context) {
        this.scenicSpots = scenicSpots;
        this.context = context;
    }

    public int getItemCount() {
        return scenicSpots.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
         ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindSpot(scenicSpots.get(position),context);
            // The listener is replaced on every bind, so a recycled card always opens the spot it
            // currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The content id is sent under "id", next to the spot's "lat" and "lng"
                    // strings.
                    bundle.putString("id",scenicSpots.get(position).getContentid());
                    bundle.putString("lat",scenicSpots.get(position).getLat());
                    bundle.putString("lng",scenicSpots.get(position).getLng());
                    SharedFragmentActivity.start(context, ScenicSpotDetailFragment.class,bundle);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_scenicsport_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Expects the view with id root in fragment_main_scenicsport_item to be a ScenicSportItem.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ScenicSportItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (ScenicSportItem) itemView.findViewById(R.id.root);
        }
    }

}
