/*
 * Lists Destination areas in a RecyclerView and turns a tap on a row into navigation. Each row is
 * inflated from the area item layout, its AreaItem is found once in the ViewHolder, and
 * onBindViewHolder fills it and attaches a click listener. The tap hands the whole Destination to
 * a new screen through SharedFragmentActivity.start under the key "data". It picks the map screen
 * or the area home by the entry's public flag.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.AreaHomeFragment;
import android.gira.shiyan.fragment.MainMapFragment;
import android.gira.shiyan.item.AreaItem;
import android.gira.shiyan.model.Destination;
import android.gira.shiyan.util.ToastUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 主页地区列表
 */
public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Destination> areas = null;

    private Context context;

    public AreaAdapter(List<Destination> areas, Context context) {
        this.areas = areas;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindData(areas.get(position), context);
            // A fresh listener is attached on every bind. A view keeps only one click listener, so
            // a recycled row drops the listener of the item it showed before.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured at bind time, and the tap reads the list at
                    // that index. Only an ispublic of exactly 1 opens the map of its villages. Any
                    // other value shows a toast and opens the area's home instead.
                    if (areas.get(position).getIspublic() == 1) {
                        Bundle bundle = new Bundle();
                        // The Destination goes in whole as a Serializable, so both branches give
                        // the opened screen the same object under "data".
                        bundle.putSerializable("data", areas.get(position));
                        SharedFragmentActivity.start(context, MainMapFragment.class, bundle);
                    } else {
                        ToastUtil.showMessage("该区域乡村旅游尚未在智慧旅游平台开通");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", areas.get(position));
                        SharedFragmentActivity.start(context, AreaHomeFragment.class, bundle);
                    }


                }
            });
        } catch (Exception ex) {
            // Any exception thrown while binding or attaching the listener is only printed, so one
            // bad entry does not stop the list from drawing.
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_area_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        AreaItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (AreaItem) itemView.findViewById(R.id.root);
        }
    }
}
