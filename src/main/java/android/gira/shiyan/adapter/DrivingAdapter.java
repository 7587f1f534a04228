/*
 * Presents driving route options, each an AMap DrivePath, as rows built from the driving item
 * layout. Rows are bound by handing each DrivingItem the path at its index. The list can be
 * swapped later through setDrivePaths, which also refreshes the view. getDrivePaths returns the
 * very list the adapter is reading.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.DrivingItem;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.route.DrivePath;
import com.shiyan.wudanglvyou.R;

import java.util.List;

public class DrivingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<DrivePath> drivePaths = null;

    private Context context;

    public DrivingAdapter(List<DrivePath> drivePaths, Context context) {
        this.drivePaths = drivePaths;
        this.context = context;
    }

    public List<DrivePath> getDrivePaths() {
        return drivePaths;
    }

    public void setDrivePaths(List<DrivePath> drivePaths) {
        // notifyDataSetChanged makes the RecyclerView ask for the new count and rebind every
        // visible row; without it the old rows would stay on screen. A null list here makes the
        // next getItemCount throw.
        this.drivePaths = drivePaths;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return drivePaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindData(drivePaths.get(position), context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_driving_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        DrivingItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (DrivingItem) itemView.findViewById(R.id.root);
        }
    }
}
