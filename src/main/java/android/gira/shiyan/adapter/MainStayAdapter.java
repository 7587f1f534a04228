/*
 * Binds Hotel entries as stay rows, inflating fragment_main_stay_item and handing each Hotel to
 * its MainStayItem. Taps are only reported to the CountCallback by position. The list can be
 * replaced through setStays, which triggers a full redraw.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.MainStayItem;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.util.CountCallback;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class MainStayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    public List<Hotel> stays = null;
    /**
     * Must be non-null if rows can be tapped, because onClick calls it without a check.
     */
    private CountCallback clickListener;

    public MainStayAdapter(List<Hotel> stays, Context context, CountCallback clickListener) {
        this.stays = stays;
        this.context = context;
        this.clickListener = clickListener;
    }
    public void setStays(List<Hotel> stays) {
        this.stays = stays;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_main_stay_item, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return stays.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Exceptions from binding are printed; the listener is only set once bindData returns, so
        // a failed row keeps any listener from its earlier use.
        try {
            ViewHolder items = (ViewHolder) holder;
            items.stayItem.bindData(stays.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Passes the bind-time position, for example 2 for the third row, leaving the
                    // lookup in stays to the callback.
                    clickListener.onItemClick(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        MainStayItem stayItem;


        public ViewHolder(View itemView) {
            super(itemView);
            stayItem = (MainStayItem) itemView.findViewById(R.id.root);
        }
    }
}
