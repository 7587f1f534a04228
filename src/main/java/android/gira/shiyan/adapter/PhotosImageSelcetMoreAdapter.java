package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.event.QueryEvent;
import android.gira.shiyan.item.PhotosImageSelectMoreItem;
import android.gira.shiyan.util.DisplayUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotosImageSelcetMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> images = null;
    private Context context;
    /**
     * Codes shared by getItemViewType and onCreateViewHolder; changing one needs the other changed
     * too.
     */
    private int viewTypeAdd = 1;
    private int viewTypeImg = 2;

    public PhotosImageSelcetMoreAdapter(List<String> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return images.get(position).startsWith("res://")?viewTypeAdd:viewTypeImg;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // The add tile has no data to bind, so setting its click listener is its only work.
            if(holder instanceof  ViewHolderImgAdd){
                //不需要设置
                //点击
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new QueryEvent(images.get(position)));
                    }
                });
            }else{
                // Because the two view types are kept in separate recycle pools, an image holder
                // never carries a listener left over from an add tile.
                ViewHolderImg viewHolderImg = (ViewHolderImg) holder; 
                //绑定图片
                viewHolderImg.item.loadImage(images.get(position), context); 
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than viewTypeAdd inflates the select-more image layout.
        if(viewType==viewTypeAdd){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_photos_image_item_add, parent, false);
            holder = new ViewHolderImgAdd(v);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_photos_image_selectmore_item, parent, false);
            holder = new ViewHolderImg(v);
        }
        return holder;
    }



    /**
     * Same sizing as the image holder, so add tiles and image tiles line up in the grid.
     */
    public static class ViewHolderImgAdd extends RecyclerView.ViewHolder {
        RelativeLayout root;
        public ViewHolderImgAdd(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_root);

            int screenWidth = DisplayUtil.getScreenWidth(itemView.getContext());
            // With a 1080px screen and 4dp at 12px, each side is (1080 - 12) / 3 = 356px.
            int size = (screenWidth - DisplayUtil.dpToPx(itemView.getContext(), 4)) / 3;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            root.setLayoutParams(params);
        }
    }
    /**
     * Expects the view with id root in fragment_photos_image_selectmore_item to be a
     * PhotosImageSelectMoreItem.
     */
    public static class ViewHolderImg extends RecyclerView.ViewHolder {
        PhotosImageSelectMoreItem item;
        public ViewHolderImg(View itemView) {
            super(itemView);
            item = (PhotosImageSelectMoreItem) itemView.findViewById(R.id.root);

            int screenWidth = DisplayUtil.getScreenWidth(itemView.getContext());
            int size = (screenWidth - DisplayUtil.dpToPx(itemView.getContext(), 4)) / 3;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            item.setLayoutParams(params);
        }
    }

}
