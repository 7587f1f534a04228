/*
 * Shows a mixed search result list in which each ScenicBundle row is drawn as a scenic spot, a
 * hotel or a food place. getItemViewType picks the kind from which field of the bundle is set, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder recognises the
 * holder by its class to bind the right object. Tapping a row opens the matching detail screen
 * with that object's content id and coordinates as strings.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.FoodDetailFragment;
import android.gira.shiyan.fragment.HotelDetailFragment;
import android.gira.shiyan.fragment.ScenicSpotDetailFragment;
import android.gira.shiyan.item.FoodItem;
import android.gira.shiyan.item.HotelItem;
import android.gira.shiyan.item.ScenicSportItem;
import android.gira.shiyan.model.ScenicBundle;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class AroundSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ScenicBundle> items;
    private Context context;
    /**
     * These view type codes are shared by getItemViewType and onCreateViewHolder. They must stay
     * distinct, since onCreateViewHolder compares against them to pick a layout.
     */
    private int scenicSportViewType = 0, hotelViewType = 1, foodViewType = 2;

    public AroundSearchAdapter(List<ScenicBundle> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so scenery wins over hotel: a bundle holding both a scenery and
        // a hotel is shown as a scenic spot (type 0). A bundle with neither is treated as food
        // (type 2), whatever getFood returns.
        if (items.get(position).getScenery() != null)
            return scenicSportViewType;
        else if (items.get(position).getHotel() != null) {
            return hotelViewType;
        } else {
            return foodViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The holder's class, not the view type, selects the branch. This works because
            // onCreateViewHolder builds exactly one holder class per type, and the final else
            // takes any other holder to be a food holder.
            if (holder instanceof ViewHolderScenicSport) {
                ViewHolderScenicSport viewHolder = (ViewHolderScenicSport) holder;
                viewHolder.item.bindSpot(items.get(position).getScenery(), context);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        // Each branch sends the same three keys, "id", "lat" and "lng", all as
                        // strings, so the three detail fragments get the same bundle shape.
                        bundle.putString("id", items.get(position).getScenery().getContentid());
                        bundle.putString("lat", items.get(position).getScenery().getLat());
                        bundle.putString("lng", items.get(position).getScenery().getLng());
                        SharedFragmentActivity.start(context, ScenicSpotDetailFragment.class, bundle);

                    }
                });
            } else if (holder instanceof ViewHolderHotel) {
                ViewHolderHotel viewHolder = (ViewHolderHotel) holder;
                viewHolder.item.bindData(items.get(position).getHotel(), context);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("id", items.get(position).getHotel().getContentid());
                        bundle.putString("lat", items.get(position).getHotel().getLat());
                        bundle.putString("lng", items.get(position).getHotel().getLng());
                        SharedFragmentActivity.start(context, HotelDetailFragment.class, bundle);

                    }
                });
            } else {
                // This branch is reached for every holder that is neither scenic nor hotel, so the
                // cast relies on onCreateViewHolder producing only these three holder classes.
                ViewHolderFood viewHolder = (ViewHolderFood) holder;
                viewHolder.item.bindData(items.get(position).getFood(), context);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putString("id", items.get(position).getFood().getContentid());
                        bundle.putString("lat", items.get(position).getFood().getLat());
                        bundle.putString("lng", items.get(position).getFood().getLng());
                        SharedFragmentActivity.start(context, FoodDetailFragment.class, bundle);

                    }
                });
            }
        } catch (Exception ex) {
            // Any exception from the casts or the bind calls is printed and swallowed, so one bad
            // row does not stop the rest from drawing.
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 maps to the scenic layout and type 1 to the hotel layout. Every other value,
        // including 2, falls through to the food layout.
        if (viewType == scenicSportViewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_scenicsport_item, parent, false);
            return new ViewHolderScenicSport(convertView);
        } else if (viewType == hotelViewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_hotel_item, parent, false);
            return new ViewHolderHotel(convertView);
        } else {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_foot_item, parent, false);
            return new ViewHolderFood(convertView);
        }
    }

    public static class ViewHolderScenicSport extends RecyclerView.ViewHolder {

        ScenicSportItem item;

        public ViewHolderScenicSport(View itemView) {
            super(itemView);
            // Each holder casts the view with id root in its layout to its item type, so each
            // layout must give that id to a view of the matching class.
            item = (ScenicSportItem) itemView.findViewById(R.id.root);
        }
    }

    public static class ViewHolderHotel extends RecyclerView.ViewHolder {

        HotelItem item;

        public ViewHolderHotel(View itemView) {
            super(itemView);
            item = (HotelItem) itemView.findViewById(R.id.root);
        }
    }

    public static class ViewHolderFood extends RecyclerView.ViewHolder {

        FoodItem item;

        public ViewHolderFood(View itemView) {
            super(itemView);
            item = (FoodItem) itemView.findViewById(R.id.root);
        }
    }
}
