/*
 * Renders Hotel entries as nearby-lodging rows using fragment_nearby_hotel_item and
 * NearbyHotelItem, and reports each tap to the CountCallback with the row position. There is no
 * setter, so the list passed to the constructor, or one assigned to the public field, is the only
 * data source.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.NearbyHotelItem;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.util.CountCallback;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 附近住宿
 */
public class NearByHotelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Reassigning this public field does not notify the RecyclerView; callers must call
     * notifyDataSetChanged themselves.
     */
    public List<Hotel> hotels = null;
    private CountCallback clickListener;

    public NearByHotelAdapter(List<Hotel> hotels, Context context, CountCallback clickListener) {
        this.hotels = hotels;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_nearby_hotel_item, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return hotels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder items = (ViewHolder) holder;
            //绑定数据
            items.nearbyHotelItem.bindData(hotels.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position captured at bind time is sent, so the callback must index the
                    // same hotels list it gave the adapter.
                    clickListener.onItemClick(position);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        NearbyHotelItem nearbyHotelItem;


        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a NearbyHotelItem with id root, or the cast here throws.
            nearbyHotelItem = (NearbyHotelItem) itemView.findViewById(R.id.root);
        }
    }
}
