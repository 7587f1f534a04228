package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.event.QueryEvent;
import android.gira.shiyan.item.PhotosImageItem;
import android.gira.shiyan.util.DisplayUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotosImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> images = null;
    private Context context;
    /**
     * These two codes link getItemViewType to onCreateViewHolder, so the two must stay in step.
     */
    private int viewTypeAdd = 1;
    private int viewTypeImg = 2;

    public PhotosImageAdapter(List<String> images, Context context) {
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
            // Add tiles show only their layout, so only image tiles load from the entry's string.
            if(holder instanceof  ViewHolderImgAdd){
                //不需要设置
            }else{
                ViewHolderImg viewHolderImg = (ViewHolderImg) holder;
                //绑定图片
                viewHolderImg.item.loadImage(images.get(position), context);
            }
            //点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new QueryEvent(images.get(position)));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any viewType other than viewTypeAdd falls through to the image layout.
        if(viewType==viewTypeAdd){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_photos_image_item_add, parent, false);
            holder = new ViewHolderImgAdd(v);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_photos_image_item, parent, false);
            holder = new ViewHolderImg(v);
        }
        return holder;
    }



    /**
     * The size is applied in the constructor, so it is fixed once per holder and is not recomputed
     * on rebind.
     */
    public static class ViewHolderImgAdd extends RecyclerView.ViewHolder {
        RelativeLayout root;
        public ViewHolderImgAdd(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_root);

            int screenWidth = DisplayUtil.getScreenWidth(itemView.getContext());
            // For example, a 1080px screen with dpToPx(4) returning 12 gives (1080 - 12) / 3 =
            // 356px per side.
            int size = (screenWidth - DisplayUtil.dpToPx(itemView.getContext(), 4)) / 3;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            root.setLayoutParams(params);
        }
    }
    /**
     * Expects the view with id root in fragment_photos_image_item to be a PhotosImageItem.
     */
    public static class ViewHolderImg extends RecyclerView.ViewHolder {
        PhotosImageItem item;
        public ViewHolderImg(View itemView) {
            super(itemView);
            item = (PhotosImageItem) itemView.findViewById(R.id.root);

            int screenWidth = DisplayUtil.getScreenWidth(itemView.getContext());
            int size = (screenWidth - DisplayUtil.dpToPx(itemView.getContext(), 4)) / 3;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            item.setLayoutParams(params);
        }
    }

}
