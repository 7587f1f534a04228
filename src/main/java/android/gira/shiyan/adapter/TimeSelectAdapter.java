/*
 * Shows TimeSlot entries in a RecyclerView and highlights the row at selectedIndex. A tap does not
 * move the highlight. It only reports the tapped position to the listener, and only for slots that
 * have a date and a positive sale price. The highlight changes only through setSelectedIndex or
 * updateItems, and both rebind every row.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.TimeSelectItem;
import android.gira.shiyan.model.TimeSlot;
import android.gira.shiyan.util.DateUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class TimeSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TimeSlot> items = null;
    private Context context;
    private OnItemSelectedListener listener;
    /**
     * Starts at 0, so the first row is highlighted; an index outside the list highlights no row.
     */
    private int selectedIndex = 0;

    public TimeSelectAdapter(List<TimeSlot> data, Context ctx, OnItemSelectedListener listener) {
        items = data;
        context = ctx;
        this.listener = listener;
    }

    public List<TimeSlot> getItems() {
        return items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Swaps list and selection together before one full rebind, so the highlight never refers to
     * an index in the old list.
     */
    public void updateItems(List<TimeSlot> items, int index) {
        selectedIndex = index;
        this.items = items;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            final ViewHolder itemHolder = (ViewHolder) holder;
            // Both states are set on every bind because holders are recycled and would otherwise
            // keep another row's highlight.
            if (position == selectedIndex) {
                itemHolder.item.setCurrentClick(true);
            } else {
                itemHolder.item.setCurrentClick(false);
            }
            itemHolder.item.bind(items.get(position), context);
            // The position is captured at bind time; every change goes through
            // notifyDataSetChanged, so it is rebound before it can go stale.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slots with an empty date or a sale price of 0 or less are not selectable,
                    // e.g. a price of 0 gives no callback at all.
                    if (!DateUtils.isEmpty(items.get(position).getDate()) && items.get(position).getSalePrice() > 0) {
                        listener.onItemSelected(position);
                    }
                }
            });
        } catch (Exception e) {
            // A failed bind is only printed, and the row keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View layout = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fragment_scenicsport_time_select_item, viewGroup, false);
        return new ViewHolder(layout);
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        TimeSelectItem item;

        public ViewHolder(View view) {
            super(view);
            // The inflated layout must contain a TimeSelectItem with id root.
            item = (TimeSelectItem) view.findViewById(R.id.root);
        }

    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
