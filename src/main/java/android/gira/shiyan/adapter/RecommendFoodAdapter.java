/*
 * Lists recommended food places as plain name rows in the shared fragment_recommend_item layout.
 * Tapping a row opens FoodDetailFragment through SharedFragmentActivity, with a bundle holding
 * that Attraction's content id under "id" and its "lat" and "lng" strings.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.FoodDetailFragment;
import android.gira.shiyan.model.Attraction;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class RecommendFoodAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    public List<Attraction> foods = null;
    private Context context;

    public RecommendFoodAdapter(List<Attraction> foods, Context context) {
        this.foods = foods;
        this.context = context;
    }

    public int getItemCount() {
        return foods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
         ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(foods.get(position).getName());
            // The click handler reads the list again when tapped, using the position captured at
            // bind. If the list shrinks without a rebind, that index can fall outside it, and the
            // exception is not caught here because the click runs outside the try block.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The content id is sent under the key "id", which the detail fragment reads
                    // together with "lat" and "lng".
                    bundle.putString("id",foods.get(position).getContentid());
                    bundle.putString("lat",foods.get(position).getLat());
                    bundle.putString("lng",foods.get(position).getLng());
                    SharedFragmentActivity.start(context, FoodDetailFragment.class,bundle);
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
     * The same name-only holder also serves the hotel and scenic spot recommendation lists.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
