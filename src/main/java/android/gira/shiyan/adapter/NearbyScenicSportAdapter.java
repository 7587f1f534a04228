/*
 * Fills a RecyclerView with ScenicDetail entries through NearbyScenicSportItem. A tapped row hands
 * ScenicSpotDetailFragment and a bundle of content id, lat and lng to
 * SharedFragmentActivity.start, the same keys MainScenicSportAdapter sends to that fragment. The
 * list is fixed at construction unless the public field is reassigned.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ScenicSpotDetailFragment;
import android.gira.shiyan.item.NearbyScenicSportItem;
import android.gira.shiyan.model.ScenicDetail;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class NearbyScenicSportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Must be non-null before the first layout pass, because getItemCount calls size on it.
     */
    public List<ScenicDetail> scenicSports = null;

    public NearbyScenicSportAdapter(List<ScenicDetail> scenicSports, Context context) {
        this.scenicSports = scenicSports;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_nearby_scenicsport_item, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return scenicSports.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any binding error is printed and swallowed, so one bad entry does not stop the other
        // rows from binding.
        try {
            ViewHolder items = (ViewHolder) holder;
            items.nearbyScenicItem.bindData(scenicSports.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle data = new Bundle();
                    // The entry is read at the bind-time index when tapped; an index past the end
                    // of the list at that moment throws here, outside the bind's try block.
                    data.putString("id", scenicSports.get(position).getContentid());
                    data.putString("lat", scenicSports.get(position).getLat());
                    data.putString("lng", scenicSports.get(position).getLng());
                    SharedFragmentActivity.start(context, ScenicSpotDetailFragment.class, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        NearbyScenicSportItem nearbyScenicItem;


        public ViewHolder(View itemView) {
            super(itemView);
            nearbyScenicItem = (NearbyScenicSportItem) itemView.findViewById(R.id.root);
        }
    }
}
