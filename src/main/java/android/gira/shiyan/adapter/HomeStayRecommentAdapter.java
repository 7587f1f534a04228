/*
 * Lists recommended homestays on the home tab, binding each Hotel into a HomeStayRecommentItem. A
 * tap opens HomeStayDetailFragment through SharedFragmentActivity.start. The list is kept by
 * reference, and with no setter its contents are set once at construction. The Context is used
 * both to bind each row and as the starting point for the detail screen.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.HomeStayDetailFragment;
import android.gira.shiyan.item.HomeStayRecommentItem;
import android.gira.shiyan.model.Hotel;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * The home tab's recommended homestays. A tap opens HomeStayDetailFragment with the
 * homestay's id and coordinates.
 */
public class HomeStayRecommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size on it; an empty list shows nothing.
     */
    public List<Hotel> homestays = null;

    private Context context;

    public HomeStayRecommentAdapter(List<Hotel> homestays, Context context) {
        this.homestays = homestays;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return homestays.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A failing cast or bind is printed and swallowed, so the row keeps its old content
            // and listener.
            viewHolder.item.bindData(homestays.get(position), context);
            // The listener is set on the found root item, not on itemView, so only taps on that
            // view count.
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The id, latitude and longitude all go as strings, under "id", "lat" and
                    // "lng".
                    bundle.putString("id", homestays.get(position).getContentid());
                    bundle.putString("lat", homestays.get(position).getLat());
                    bundle.putString("lng", homestays.get(position).getLng());
                    SharedFragmentActivity.start(context, HomeStayDetailFragment.class, bundle);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_stay_recomment_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        HomeStayRecommentItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold a HomeStayRecommentItem with id root.
            item = (HomeStayRecommentItem) itemView.findViewById(R.id.root);
        }
    }
}
