/*
 * Presents walking route options, each an AMap WalkPath, as rows from the on-foot item layout.
 * Each row's GoOnFootItem is found once when the holder is created and is given the path at its
 * index when bound. Unlike DrivingAdapter there is no setter, so the list fixed at construction is
 * the one shown.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.GoOnFootItem;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.route.WalkPath;
import com.shiyan.wudanglvyou.R;

import java.util.List;

public class GoOnfootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<WalkPath> walkPaths = null;

    private Context context;

    public GoOnfootAdapter(List<WalkPath> walkPaths, Context context) {
        this.walkPaths = walkPaths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, and an empty list shows no rows.
        return walkPaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindData(walkPaths.get(position), context);
        } catch (Exception ex) {
            // Bind failures are only printed, and the remaining rows still draw.
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_goonfoot_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        GoOnFootItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (GoOnFootItem) itemView.findViewById(R.id.root);
        }
    }
}
