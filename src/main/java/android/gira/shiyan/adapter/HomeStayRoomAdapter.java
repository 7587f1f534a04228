/*
 * Shows the rooms of a hotel or homestay as HomeStayItem rows, one per RoomInfo, and reports which
 * row was tapped through a CountCallback. Opening or booking a room is left to whoever receives
 * the callback. The list is held by reference, so the index reported always matches a position in
 * the list this adapter was given.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.HomeStayItem;
import android.gira.shiyan.model.RoomInfo;
import android.gira.shiyan.util.CountCallback;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * Rooms of a hotel or homestay; a tapped row hands its position to the callback.
 */
public class HomeStayRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    public List<RoomInfo> rooms = null;
    /**
     * Called on every tap without a check, so it must not be null.
     */
    private CountCallback clickListener;

    public HomeStayRoomAdapter(List<RoomInfo> rooms, Context context, CountCallback clickListener) {
        this.rooms = rooms;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_main_homestay_piao_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder items = (ViewHolder) holder;
            // A failing cast or bind is printed and dropped, and the row keeps its earlier state.
            items.roomItem.bindData(rooms.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        HomeStayItem roomItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a HomeStayItem with id root.
            roomItem = (HomeStayItem) itemView.findViewById(R.id.root);
        }
    }
}
