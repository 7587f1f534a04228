/*
 * Lists recommended scenic spots as plain name rows in the shared fragment_recommend_item layout.
 * Tapping a row opens ScenicSpotDetailFragment through SharedFragmentActivity, with a bundle
 * holding that ScenicDetail's content id under "id" and its "lat" and "lng" strings. The bundle
 * has the same keys as the food and hotel recommendation lists.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ScenicSpotDetailFragment;
import android.gira.shiyan.model.ScenicDetail;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class RecommendScenicSportAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    public List<ScenicDetail> scenicSpots = null;
    private Context context;

    public RecommendScenicSportAdapter(List<ScenicDetail> scenicSpots, Context context) {
        this.scenicSpots = scenicSpots;
        this.context = context;
    }

    public int getItemCount() {
        return scenicSpots.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
         ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(scenicSpots.get(position).getName());
            // The click handler reads the list again when tapped, using the position captured at
            // bind. That click runs outside this method's try block, so a stale index is not
            // caught there.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The content id travels under "id", with "lat" and "lng" beside it, as
                    // ScenicSpotDetailFragment's bundle expects.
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommend_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Holds only the title TextView found by its tv_title id in the shared recommend row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
