/*
 * Shows a row of ProductInfo photos, handing each one to its ScenicSportPhotosItem's bindPhoto. A
 * tap on a photo does nothing.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.ScenicSportPhotosItem;
import android.gira.shiyan.model.ProductInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class ScenicSportPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * No constructor or setter assigns this field, so the caller must set it before the
     * RecyclerView asks for the item count.
     */
    public List<ProductInfo> photos;
    private Context context;


    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A failed cast or bind is only printed and leaves the row as it was.
        try {
         ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindPhoto(photos.get(position),context);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_scenicsport_photos_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Expects the view with id root in fragment_main_scenicsport_photos_item to be a
     * ScenicSportPhotosItem.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ScenicSportPhotosItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (ScenicSportPhotosItem) itemView.findViewById(R.id.root);
        }
    }

}
