/*
 * Presents OtherDataInfo entries in a RecyclerView, one fragment_other_item row each, bound
 * through the OtherItem view's bindPlace, with no click handling attached. setOtherData swaps the
 * list and redraws.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.OtherItem;
import android.gira.shiyan.model.OtherDataInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 其他数据列表RecycleView Adapter
 */
public class OtherDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    public List<OtherDataInfo> otherData = null;

    public OtherDataAdapter(List<OtherDataInfo> otherData, Context context) {
        this.otherData = otherData;
        this.context = context;
    }
    /**
     * Without notifyDataSetChanged the RecyclerView would keep showing the previous list's count
     * and rows.
     */
    public void setOtherData(List<OtherDataInfo> otherData) {
        this.otherData = otherData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_other_item, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return otherData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // A failure in bindPlace, or a null otherItem, is printed and leaves the recycled row
            // with its previous content.
            ViewHolder items = (ViewHolder) holder;
            items.otherItem.bindPlace(otherData.get(position), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        OtherItem otherItem;


        public ViewHolder(View itemView) {
            super(itemView);
            // Requires an OtherItem with id root in the row layout; any other view type there
            // throws ClassCastException.
            otherItem = (OtherItem) itemView.findViewById(R.id.root);
        }
    }
}
