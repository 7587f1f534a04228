/*
 * Lists Village entries in a RecyclerView. Tapping a row opens VillageDetailFragment through
 * SharedFragmentActivity and passes the village id under the key "id". The adapter stores only the
 * list and the context, and uses that context both for binding and for starting the detail screen.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.VillageDetailFragment;
import android.gira.shiyan.item.VillageItem;
import android.gira.shiyan.model.Village;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class VillageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Village> items = null;
    private Context context;

    public VillageAdapter(List<Village> data, Context ctx) {
        items = data;
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            final ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.item.bind(items.get(position), context);
            // A new listener is set on each bind, replacing the one left by a recycled holder.
            itemHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Reads the village from the list at tap time using the bound position; the
                    // detail screen receives only the id, not the model.
                    bundle.putString("id", items.get(position).getId());
                    // Starts from the adapter's context rather than the view's, so that context
                    // must be able to start the activity.
                    SharedFragmentActivity.start(context, VillageDetailFragment.class, bundle);
                }
            });
        } catch (Exception e) {
            // A failed bind or listener setup is printed; the row may then lack a click handler.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View layout = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fragment_village_item, viewGroup, false);
        return new ViewHolder(layout);
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        VillageItem item;

        public ViewHolder(View view) {
            super(view);
            // The fragment_village_item layout must contain a VillageItem with id root.
            item = (VillageItem) view.findViewById(R.id.root);
        }

    }

}
