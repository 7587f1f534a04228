/*
 * Lists ScenicOrder entries as fragment_order_item rows bound by OrderInfoItem. A tap hands
 * OrderDetailFragment and a bundle carrying the order's order_sn under the key id to
 * SharedFragmentActivity.start. setOrders replaces the list and redraws all rows.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.OrderDetailFragment;
import android.gira.shiyan.item.OrderInfoItem;
import android.gira.shiyan.model.ScenicOrder;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Null until the constructor sets it; getItemCount requires a non-null list, and an empty one
     * gives zero rows.
     */
    public List<ScenicOrder> orders = null;

    public OrderListAdapter(List<ScenicOrder> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }
    public void setOrders(List<ScenicOrder> orders) {
        // Stores the caller's list itself; the notify call is what makes RecyclerView re-read the
        // count and rebind.
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_order_item, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder items = (ViewHolder) holder;
            items.orderItem.bindData(orders.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // The order number, not a separate id field, goes under the key id, and it is
                    // read from the list at tap time.
                    data.putString("id", orders.get(position).getOrder_sn());
                    SharedFragmentActivity.start(context, OrderDetailFragment.class, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        OrderInfoItem orderItem;


        public ViewHolder(View itemView) {
            super(itemView);
            orderItem = (OrderInfoItem) itemView.findViewById(R.id.root);
        }
    }
}
