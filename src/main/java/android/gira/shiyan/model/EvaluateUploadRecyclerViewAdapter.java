/*
 * RecyclerView adapter for an upload grid, backed by a list of strings. A non-empty entry is an
 * image URI and an empty one is the add tile. getItemViewType picks the holder type for each
 * entry, and onCreateViewHolder inflates the matching layout. onBindViewHolder sizes each cell and
 * wires the optional click and delete callbacks. addItem, insertItem and removeItem each call
 * notifyDataSetChanged. Changes made through the list returned by getData are not signalled.
 */
package android.gira.shiyan.model;

import android.content.Context;
import android.gira.shiyan.util.CountCallback;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.IndexCallback;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.List;

public class EvaluateUploadRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. onCreateViewHolder sends any value other than TYPE_IMAGE to the add layout.
     */
    private final int TYPE_IMAGE = 1;
    private final int TYPE_ADD = 3;
    private List<String> items;
    private Context context;
    private CountCallback itemClickListener;
    private IndexCallback deleteListener;


    /**
     * Keeps the given list itself rather than a copy, so the caller and the adapter share its
     * contents.
     */
    public EvaluateUploadRecyclerViewAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public List<String> getData() {
        return items;
    }


    /**
     * Removes by index, so the position must be in 0..size-1 or List.remove throws. The full
     * refresh rebinds every cell, which renumbers the positions the listeners capture.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void insertItem(int position, String str) {
        items.add(position, str);
        notifyDataSetChanged();
    }

    /**
     * 为RecyclerView的子项设置删除事件监听
     *
     * @param clickListener
     */
    public void setOnDeleteListener(IndexCallback clickListener) {
        this.deleteListener = clickListener;
    }

    /**
     * 为RecyclerView的子项设置点击事件监听
     *
     * @param clickListener
     */
    public void setOnItemClickListener(CountCallback clickListener) {
        this.itemClickListener = clickListener;
    }

    public void addItem(String url) {
        items.add(url);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // DateUtils.isEmpty decides the type: an entry it treats as empty becomes the add tile,
        // and anything else an image.
        return DateUtils.isEmpty(items.get(position)) ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Width and height are both (screen width minus 80dp in pixels) / 3, e.g. a 1080-pixel
        // screen where 80dp is 240 pixels gives (1080 - 240) / 3 = 280 pixels square. Integer
        // division drops any remainder.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).rootLayout.getLayoutParams().width = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 80.0F)) / 3;
            ((ImageViewHolder) holder).rootLayout.getLayoutParams().height = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 80.0F)) / 3;
            ((ImageViewHolder) holder).imageView.setImageURI(Uri.parse(items.get(position)));
            // The click callback receives the position captured at bind time. It stays current
            // because each mutator triggers a full rebind.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(position);
                    }
                });
            }
            // The delete icon is made visible only when a delete listener exists, and a tap
            // reports the position to onIndexChanged. The adapter does not remove the entry
            // itself; the callback must do it, e.g. through removeItem.
            if (deleteListener != null) {
                ((ImageViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteListener.onIndexChanged(position);
                    }
                });
                ((ImageViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
            }
        } else {
            ((AddViewHolder) holder).rootLayout.getLayoutParams().width = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 80.0F)) / 3;
            ((AddViewHolder) holder).rootLayout.getLayoutParams().height = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 80.0F)) / 3;

            // The add tile uses the same click callback as the images. The listener tells them
            // apart by checking whether the entry at that position is empty.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //进行判断显示类型，来创建返回不同的View
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_writing_upload_img, parent, false);
            ImageViewHolder holder = new ImageViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_writing_upload_add, parent, false);
            AddViewHolder holder = new AddViewHolder(view);
            return holder;
        }
    }


    /**
     * 内部类，初始化这些Item布局中的控件
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        ImageView deleteView;
        RelativeLayout rootLayout;


        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);

        }
    }

    /**
     * Holder for the add tile; only its root view is looked up, for sizing.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;


        public AddViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        }
    }

}
