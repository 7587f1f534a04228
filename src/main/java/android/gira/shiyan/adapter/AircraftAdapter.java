/*
 * Feeds a RecyclerView with one row per AirportInfo, each row inflated from the aircraft item
 * layout. onCreateViewHolder inflates a row, and its ViewHolder looks up the AircraftItem view
 * once. onBindViewHolder then hands that item the entry at the row's index together with the
 * stored Context. The adapter holds the caller's list by reference, so the caller must notify the
 * adapter after changing it.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.AircraftItem;
import android.gira.shiyan.model.AirportInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class AircraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AirportInfo> aircrafts = null;

    private Context context;

    public AircraftAdapter(List<AirportInfo> airportInfos, Context context) {
        aircrafts = airportInfos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Row count is the list size, and the list must be non-null or this call throws.
        return aircrafts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindData(aircrafts.get(position), context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_aircraft_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        AircraftItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (AircraftItem) itemView.findViewById(R.id.root);
        }
    }
}
