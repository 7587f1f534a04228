/*
 * Shows Attraction entries as nearby food rows, binding each through NearbyFoodItem. A tap starts
 * FoodDetailFragment through SharedFragmentActivity.start with the entry's content id, latitude
 * and longitude in a bundle. The list comes only from the constructor or the public field.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.FoodDetailFragment;
import android.gira.shiyan.item.NearbyFoodItem;
import android.gira.shiyan.model.Attraction;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class NearbyFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Read at bind time and at tap time; no method here notifies the RecyclerView, so whoever
     * changes it must do that.
     */
    public List<Attraction> foods = null;

    public NearbyFoodAdapter(List<Attraction> foods, Context context) {
        this.foods = foods;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_nearby_foot_item, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder items = (ViewHolder) holder;
            items.nearbyFoodItem.bindData(foods.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle data = new Bundle();
                    // Looks the entry up again at tap time; lat and lng are passed as strings
                    // exactly as the Attraction returns them.
                    data.putString("id", foods.get(position).getContentid());
                    data.putString("lat", foods.get(position).getLat());
                    data.putString("lng", foods.get(position).getLng());
                    SharedFragmentActivity.start(context, FoodDetailFragment.class, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        NearbyFoodItem nearbyFoodItem;


        public ViewHolder(View itemView) {
            super(itemView);
            nearbyFoodItem = (NearbyFoodItem) itemView.findViewById(R.id.root);
        }
    }
}
