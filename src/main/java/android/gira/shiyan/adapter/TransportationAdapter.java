/*
 * Shows AMap BusPath route options in a RecyclerView, one TransportationItem row each, with no
 * click handling. The list is the caller's reference, and getItems hands the same reference back,
 * so callers can read the paths behind the rows.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.TransportationItem;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.route.BusPath;
import com.shiyan.wudanglvyou.R;

import java.util.List;

public class TransportationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and not copied, so changes made by the caller appear only after they notify the
     * adapter.
     */
    public List<BusPath> items = null;
    private Context context;

    public TransportationAdapter(List<BusPath> data, Context ctx) {
        items = data;
        context = ctx;
    }

    public List<BusPath> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            final ViewHolder itemHolder = (ViewHolder) holder;
            // Failures while drawing a path are printed and leave that row as it was.
            itemHolder.item.bind(items.get(position), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View layout = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fragment_transportation_item, viewGroup, false);
        return new ViewHolder(layout);
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        TransportationItem item;

        public ViewHolder(View view) {
            super(view);
            // The fragment_transportation_item layout must contain a TransportationItem with id
            // root.
            item = (TransportationItem) view.findViewById(R.id.root);
        }

    }

}
