/*
 * Lists the time slots of a ticket, handing each TimeSlot to its TimeItem's bindSlot. Tapping a
 * slot posts an OrderListEvent with the whole slot list and the tapped index to the default
 * EventBus. It does so only when that slot has tickets left and a sale price above zero; taps on
 * other slots are ignored.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.item.TimeItem;
import android.gira.shiyan.model.TimeSlot;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be non-null, because getItemCount calls size on it directly. The same list reference is
     * handed on in each OrderListEvent.
     */
    public List<TimeSlot> times = null;
    private Context context;

    public TimeItemAdapter(List<TimeSlot> times, Context context) {
        this.times = times;
        this.context = context;
    }

    public int getItemCount() {
        return times.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            //绑定数据
            viewHolder.item.bindSlot(times.get(position),context);
            //有余票且有售价时才通知选中
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, remaining 0 is ignored, remaining 5 with price 0.0 is ignored,
                    // and remaining 5 with price 120.0 is posted. Both values are read when the
                    // tap happens, not at bind time.
                    if(times.get(position).getRemainNum()>0&&times.get(position).getSalePrice()>0.0) {
                        // The event carries the list itself and the index, so the subscriber gets
                        // the chosen slot and all the others together.
                        EventBus.getDefault().post(new OrderListEvent(times,position));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_scenicsport_time_detail_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Expects the view with id root in fragment_scenicsport_time_detail_item to be a TimeItem.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TimeItem item;
        public ViewHolder(View itemView) {
            super(itemView);
            item = (TimeItem) itemView.findViewById(R.id.root);
        }
    }

}
