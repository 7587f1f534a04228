/*
 * Shows a list of ProductInfo photos, binding each cell through its PhotosItem view. Cell size is
 * computed once in the constructor from the screen width; onBindViewHolder applies it on every
 * bind, with the row at position 1 made shorter than the rest. Tapping any cell gathers the URLs
 * of every photo in the current list and opens ImageListFragment through SharedFragmentActivity,
 * passing the tapped position and that photo's product and content ids. setPhotos swaps the whole
 * list and redraws all rows.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ImageListFragment;
import android.gira.shiyan.item.PhotosItem;
import android.gira.shiyan.model.ProductInfo;
import android.gira.shiyan.util.DisplayUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by getItemCount and by every bind and click, so it must be non-null before the adapter
     * is attached.
     */
    public List<ProductInfo> photos = null;
    private Context context;
    private int itemHeight;
    private int itemWidth;

    public PhotosAdapter(List<ProductInfo> photos, Context context) {
        this.photos = photos;
        this.context = context;
        // Half the screen width minus three 2dp gaps. If getScreenWidth returns 1080 and dpToPx(2)
        // returns 6, the width is 540 - 18 = 522 and the height is 522 * 4 / 3 = 696.
        itemWidth =  DisplayUtil.getScreenWidth(context) / 2  -  DisplayUtil.dpToPx(context, 2) * 3 ;
        itemHeight = itemWidth * 4 / 3;
    }

    /**
     * Replaces the list reference and rebinds every visible row, since no finer change
     * notification is sent.
     */
    public void setPhotos(List<ProductInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception here, such as a failed cast or an index out of range, is only printed and
        // leaves the row partly bound.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            //绑定数据
            viewHolder.item.bindPhoto(photos.get(position),context);
            //跳转到图片列表
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL list is built when the cell is clicked, so it holds whatever the
                    // photos list contains at that moment.
                    ArrayList<String> imageUrls = new  ArrayList<>();
                    for(int i=0;i<photos.size();i++){
                        imageUrls.add(photos.get(i).getUrl());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("data", imageUrls);
                    // "pos" is the adapter position seen at bind time, used as the starting index
                    // into the "data" list.
                    bundle.putInt("pos",position);
                    bundle.putBoolean("isMine",true);
                    bundle.putString("productid",photos.get(position).getProductid()   );
                    bundle.putString("contentid",photos.get(position).getContentid() );
                    SharedFragmentActivity.start(context, ImageListFragment.class, bundle);
                }
            });

            //第二项使用较矮的高度
            if (position==1) {
                RelativeLayout.LayoutParams newsImageViewLayoutParams = new RelativeLayout.LayoutParams(itemWidth,itemHeight*3/4);
                viewHolder.item.setLayoutParams(newsImageViewLayoutParams);
            }else{
                RelativeLayout.LayoutParams newsImageViewLayoutParams = new RelativeLayout.LayoutParams(itemWidth,itemHeight);
                viewHolder.item.setLayoutParams(newsImageViewLayoutParams);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_photos_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The cast assumes the view with id root in fragment_photos_item is a PhotosItem; a different
     * layout fails the cast here, outside the bind try block.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        PhotosItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (PhotosItem) itemView.findViewById(R.id.root);
        }
    }

}
