/*
 * Lists food places, as Attraction entries, under the home map and opens the food detail screen on
 * tap. Rows come from the map food item layout, and binding fills the HomeMapFoodItem and attaches
 * a listener to the whole row. setFoods swaps in a new list and refreshes every row. The tap
 * passes the content id and the latitude and longitude strings to FoodDetailFragment.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.FoodDetailFragment;
import android.gira.shiyan.item.HomeMapFoodItem;
import android.gira.shiyan.model.Attraction;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 主页地地图的美食列表
 */
public class HomeMapFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Attraction> foods = null;

    private Context context;

    public HomeMapFoodAdapter(List<Attraction> foods, Context context) {
        this.foods = foods;
        this.context = context;
    }

    public void setFoods(List<Attraction> foods) {
        this.foods = foods;
        // Without notifyDataSetChanged the RecyclerView would keep the old count and rows. The new
        // list is held by reference.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindData(foods.get(position), context);
            // Unlike the item-level listener in HomeFoodRecommentAdapter, this one is set on
            // itemView, the whole inflated row.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The keys id, lat and lng match those AroundSearchAdapter uses for the same
                    // detail fragment.
                    bundle.putString("id", foods.get(position).getContentid());
                    bundle.putString("lat", foods.get(position).getLat());
                    bundle.putString("lng", foods.get(position).getLng());
                    SharedFragmentActivity.start(context, FoodDetailFragment.class, bundle);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_map_food_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HomeMapFoodItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (HomeMapFoodItem) itemView.findViewById(R.id.root);
        }
    }
}
