/*
 * Lists tourist routes, binding each TravelDetail into a TouristRouteItem, and opens
 * TouristRouteDetailFragment with the route's content id when a row is tapped. The list is held by
 * reference and read on every call. setItems swaps it out and redraws every row. The Context is
 * used both to bind rows and to start the detail screen.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.TouristRouteDetailFragment;
import android.gira.shiyan.item.TouristRouteItem;
import android.gira.shiyan.model.TravelDetail;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 旅游线路列表; a row opens the route's detail screen.
 */
public class HomeTouristRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Must be non-null, because getItemCount calls size on it; an empty list shows no rows.
     */
    public List<TravelDetail> routes = null;

    public HomeTouristRouteAdapter(List<TravelDetail> routes, Context context) {
        this.routes = routes;
        this.context = context;
    }

    public void setItems(List<TravelDetail> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_home_touristroute_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder items = (ViewHolder) holder;
            // If the cast or bind throws, the error is printed and the row keeps its earlier
            // content and listener.
            items.routeItem.bind(routes.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Only the content id is passed, under "id"; no coordinates are sent.
                    bundle.putString("id", routes.get(position).getContentid());
                    SharedFragmentActivity.start(context, TouristRouteDetailFragment.class, bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TouristRouteItem routeItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a TouristRouteItem with id root, or routeItem is null.
            routeItem = (TouristRouteItem) itemView.findViewById(R.id.root);
        }
    }
}
