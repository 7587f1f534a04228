/*
 * Displays PoiItem search results in a RecyclerView, one fragment_search_item row per result, with
 * the MainSearchItem view doing all the binding. No click listener is attached by this adapter.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.MainSearchItem;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.shiyan.wudanglvyou.R;

import java.util.List;

public class MainSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    public List<PoiItem> poiItems = null;


    public MainSearchAdapter(List<PoiItem> poiItems, Context context) {
        this.poiItems = poiItems;
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list also need a notify
     * call before they show up.
     */
    public void setPoiItems(List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return poiItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // An exception in bindData, or a null searchItem when the layout lacks id root, is printed
        // and the row is left unchanged.
        try {
            ViewHolder items = (ViewHolder) holder;
            items.searchItem.bindData(poiItems.get(position), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        MainSearchItem searchItem;


        public ViewHolder(View itemView) {
            super(itemView);
            searchItem = (MainSearchItem) itemView.findViewById(R.id.root);
        }
    }
}
