/*
 * Binds a list of City entries to RecyclerView rows, one CityItem per row, inflated from the city
 * item layout. The ViewHolder looks up the item view once at creation. onBindViewHolder passes it
 * the city at the row's index along with the stored Context, and rows have no click handling here.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.CityItem;
import android.gira.shiyan.model.City;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<City> cities = null;

    private Context context;

    public CityAdapter(List<City> city, Context context) {
        cities = city;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindData(cities.get(position), context);
        } catch (Exception ex) {
            // A failure in the cast or in bindData is only printed, so the row keeps whatever it
            // last showed.
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_city_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CityItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (CityItem) itemView.findViewById(R.id.root);
        }
    }
}
