/*
 * Lists ProductInfo photo entries in a RecyclerView, binding each to the ScenicSportPhotosItem in
 * fragment_main_scenicsport_photos_item. A tap hands PhotosListFragment and a bundle with the
 * product name and id to SharedFragmentActivity.start. setPhotos swaps the backing list and
 * redraws.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.PhotosListFragment;
import android.gira.shiyan.item.ScenicSportPhotosItem;
import android.gira.shiyan.model.ProductInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class MainScenicSportPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Read by getItemCount and again at tap time, so it must be non-null once the adapter is
     * attached.
     */
    public List<ProductInfo> photos = null;

    public MainScenicSportPhotosAdapter(List<ProductInfo> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }
    public void setPhotos(List<ProductInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_main_scenicsport_photos_item, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding failures, such as a layout without a ScenicSportPhotosItem under id root, are
        // printed rather than thrown, and no click listener is set for that row.
        try {
            ViewHolder items = (ViewHolder) holder;
            items.photosItem.bindPhoto(photos.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle data = new Bundle();
                    // The product name travels as title and the product id as id; both are fetched
                    // from the current list when the row is tapped.
                    data.putString("title", photos.get(position).getProductname());
                    data.putString("id", photos.get(position).getProductid());
                    SharedFragmentActivity.start(context, PhotosListFragment.class, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ScenicSportPhotosItem photosItem;


        public ViewHolder(View itemView) {
            super(itemView);
            photosItem = (ScenicSportPhotosItem) itemView.findViewById(R.id.root);
        }
    }
}
