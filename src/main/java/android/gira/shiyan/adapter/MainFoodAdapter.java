/*
 * Lists food places, binding each Attraction into a FoodItem, and opens FoodDetailFragment through
 * SharedFragmentActivity.start when a row is tapped. The list is kept by reference and read on
 * every call. setItems replaces it and redraws all rows. The Context is used both for binding and
 * as the starting point for the detail screen.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.FoodDetailFragment;
import android.gira.shiyan.item.FoodItem;
import android.gira.shiyan.model.Attraction;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 美食列表; a row opens the food detail screen.
 */
public class MainFoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    public List<Attraction> foods = null;

    public MainFoodAdapter(List<Attraction> foods, Context context) {
        this.foods = foods;
        this.context = context;
    }

    public void setItems(List<Attraction> foods) {
        this.foods = foods;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_main_foot_item, parent, false);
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
            // A failing cast or bind is printed and swallowed, and the row keeps its earlier
            // content and listener.
            items.foodItem.bindData(foods.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The content id, latitude and longitude go as strings under "id", "lat" and
                    // "lng".
                    bundle.putString("id", foods.get(position).getContentid());
                    bundle.putString("lat", foods.get(position).getLat());
                    bundle.putString("lng", foods.get(position).getLng());
                    SharedFragmentActivity.start(context, FoodDetailFragment.class, bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        FoodItem foodItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a FoodItem with id root.
            foodItem = (FoodItem) itemView.findViewById(R.id.root);
        }
    }
}
