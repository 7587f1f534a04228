/*
 * Shows recommended food entries, each an Attraction, and opens its web page when tapped. Rows
 * come from the recommended food item layout, and binding fills the HomeFoodRecommentItem and
 * attaches a listener to it. The tap starts WebViewFragment through SharedFragmentActivity with
 * the entry's url, its name as the title, and sharing switched on.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.WebViewFragment;
import android.gira.shiyan.item.HomeFoodRecommentItem;
import android.gira.shiyan.model.Attraction;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class HomeFoodRecommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Attraction> foods = null;

    private Context context;

    public HomeFoodRecommentAdapter(List<Attraction> foods, Context context) {
        this.foods = foods;
        this.context = context;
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
            // The listener goes on the item view found by id root, so only taps inside that view
            // open the page. A new listener replaces the previous one each time the row is
            // recycled.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The entry is read again from the list at tap time, using the index captured
                    // when the row was bound.
                    bundle.putString("url", foods.get(position).getUrl());
                    bundle.putString("title", foods.get(position).getName());
                    bundle.putBoolean("share", true);
                    SharedFragmentActivity.start(context, WebViewFragment.class, bundle);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_food_recomment_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HomeFoodRecommentItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (HomeFoodRecommentItem) itemView.findViewById(R.id.root);
        }
    }
}
