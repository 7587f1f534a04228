/*
 * Shows a list of ProductItem tickets using one row layout, handing each ticket to its
 * PiaoListItem's bindTicket. The adapter sets no click handling and has a single view type.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.PiaoListItem;
import android.gira.shiyan.model.ProductItem;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class PiaoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null before the adapter is attached. If it is reassigned directly, the caller
     * must also call a notify method, since no setter here does so.
     */
    public List<ProductItem> tickets = null;
    private Context context;

    public PiaoListAdapter(List<ProductItem> tickets, Context context) {
        this.tickets = tickets;
        this.context = context;
    }

    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A failed cast or bind is only printed, so the row keeps whatever it last showed.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            //绑定数据
            viewHolder.item.bindTicket(tickets.get(position),context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_scenicsport_piao_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Expects the view with id root in fragment_main_scenicsport_piao_item to be a PiaoListItem.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        PiaoListItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (PiaoListItem) itemView.findViewById(R.id.root);
        }
    }

}
