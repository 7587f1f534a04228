/*
 * Shows a list of plain strings, one TextView per row from popwindow_normal_item, and can report
 * taps by position to a CountCallback. The overridden RecyclerView methods delegate to
 * createItemViewHolder and bindViewHolder. setClickListener has to be called before rows are bound
 * for their taps to be reported.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.util.CountCallback;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class NormalPopRecyclerViewAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<String> items;
    private CountCallback clickListener;

    public NormalPopRecyclerViewAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }



    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.popwindow_normal_item, parent, false);
        return new MyViewHolder(view);

    }


    public void bindViewHolder(MyViewHolder holder, final int position) {

            // There is no try block here, so a layout without tv_title makes binding throw.
            holder.titleView.setText(items.get(position));


        // A listener is attached only if one was set before this bind; rows bound earlier stay
        // without one until they are rebound.
        if (null != clickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(position);
                }
            });
        }
    }

    public void setClickListener(CountCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns MyViewHolder instances.
        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
