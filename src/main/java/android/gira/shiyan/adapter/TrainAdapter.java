/*
 * Shows TrainInfo entries in a RecyclerView, one TrainItem row each, with no click handling. The
 * list is the caller's own reference and is read again on every bind.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.TrainItem;
import android.gira.shiyan.model.TrainInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class TrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TrainInfo> items = null;
    private Context context;

    public TrainAdapter(List<TrainInfo> data, Context ctx) {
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
            // Each TrainItem fills itself from the model; any exception is printed and the row
            // keeps its old content.
            itemHolder.item.bind(items.get(position), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View layout = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fragment_train_item, viewGroup, false);
        return new ViewHolder(layout);
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        TrainItem item;

        public ViewHolder(View view) {
            super(view);
            // The fragment_train_item layout must contain a TrainItem with id root, or the cast
            // fails here.
            item = (TrainItem) view.findViewById(R.id.root);
        }

    }

}
