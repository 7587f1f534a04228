/*
 * Lists Hotel entries under the home map and opens the hotel detail screen when one is tapped.
 * Rows come from the map hotel item layout, each with a HomeMapHotelItem found once in the holder.
 * setHotels replaces the list and redraws. Each bind both fills the item and sets a click listener
 * on the whole row.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.HotelDetailFragment;
import android.gira.shiyan.item.HomeMapHotelItem;
import android.gira.shiyan.model.Hotel;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 主页地图的酒店列表
 */
public class HomeMapHotelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Hotel> hotels = null;

    private Context context;

    public HomeMapHotelAdapter(List<Hotel> hotels, Context context) {
        this.hotels = hotels;
        this.context = context;
    }

    public void setHotels(List<Hotel> hotels) {
        this.hotels = hotels;
        // This redraws every row from the new list. The adapter keeps the caller's list by
        // reference, so later changes to it need another notify call.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindData(hotels.get(position), context);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The hotel is looked up again at tap time by the bind-time index. Its content
                    // id and coordinates go under id, lat and lng, the same keys
                    // AroundSearchAdapter sends to this fragment.
                    bundle.putString("id", hotels.get(position).getContentid());
                    bundle.putString("lat", hotels.get(position).getLat());
                    bundle.putString("lng", hotels.get(position).getLng());

                    SharedFragmentActivity.start(context, HotelDetailFragment.class, bundle);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_map_hotel_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HomeMapHotelItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (HomeMapHotelItem) itemView.findViewById(R.id.root);
        }
    }
}
