/*
 * Shows the image strings of a review as thumbnails, one EvaluateImageItem per row, and opens an
 * image viewer on tap. Binding passes each string to bindImage. The click handler sends the tapped
 * index and the whole list to ImageListFragment, so the viewer can start at the tapped picture and
 * page through the rest.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ImageListFragment;
import android.gira.shiyan.item.EvaluateImageItem;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluateImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> images = null;

    private Context context;

    public EvaluateImageAdapter(List<String> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolderImg viewHolderImg = (ViewHolderImg) holder;
            viewHolderImg.item.bindImage(images.get(position), context);
            viewHolderImg.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // putStringArrayList needs an ArrayList, so the list given to the constructor
                    // must be one. The cast runs at tap time, outside the try around binding, and
                    // the local name shadows the field but refers to the same list.
                    ArrayList<String> images = (ArrayList<String>) EvaluateImageAdapter.this.images;
                    Bundle bundle = new Bundle();
                    // With three images, tapping the second one passes pos 1 and the list of all
                    // three.
                    bundle.putInt("pos", position);
                    bundle.putStringArrayList("data", images);
                    SharedFragmentActivity.start(context, ImageListFragment.class, bundle);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_evaluate_image_item, parent, false);
        return new ViewHolderImg(convertView);
    }

    public static class ViewHolderImg extends RecyclerView.ViewHolder {

        EvaluateImageItem item;

        public ViewHolderImg(View itemView) {
            super(itemView);
            item = (EvaluateImageItem) itemView.findViewById(R.id.root);
        }
    }
}
