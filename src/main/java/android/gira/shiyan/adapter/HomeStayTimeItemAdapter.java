/*
 * Draws the homestay calendar, one HomeStayTimeItem per TimeSlot. A tap on a day is posted on the
 * default EventBus as an OrderListEvent rather than sent to a callback, so any registered
 * subscriber can react. The event carries the adapter's own list, not a copy, along with the
 * tapped index, so a subscriber that changes the slots changes what this adapter shows.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.item.HomeStayTimeItem;
import android.gira.shiyan.model.TimeSlot;
import android.gira.shiyan.util.DateUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The day cells of the homestay date picker. Tapping a day posts the whole list with the tapped
 * index; the blank cells around the month post nothing.
 */
public class HomeStayTimeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds every cell of the month grid, including blank padding cells whose date is empty.
     */
    public List<TimeSlot> times = null;
    private Context context;

    public HomeStayTimeItemAdapter(List<TimeSlot> times, Context context) {
        this.times = times;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Must be non-null; for example, a month that starts on the fourth column has three
        // leading blank slots counted here.
        return times.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A failing cast or bind is printed and swallowed, so the cell keeps its old look and
            // listener.
            viewHolder.item.bindData(times.get(position), context);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank cells have an empty date, so tapping one posts nothing.
                    if (!DateUtils.isEmpty(times.get(position).getDate())) {
                        EventBus.getDefault().post(new OrderListEvent(times, position));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_homestay_time_detail_item, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        HomeStayTimeItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cell layout must hold a HomeStayTimeItem with id root.
            item = (HomeStayTimeItem) itemView.findViewById(R.id.root);
        }
    }
}
