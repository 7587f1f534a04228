/*
 * Lists the hotel entries of a search response passed under "data" in a vertical list with pull
 * and load-more disabled. Tapping a row opens HotelDetailFragment with that hotel's content id,
 * latitude and longitude.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.MainHotelAdapter;
import android.gira.shiyan.model.ServiceCategoriesResponse;
import android.gira.shiyan.util.CountCallback;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

public class MainSearchHotelFragment extends BaseFragment{
    ServiceCategoriesResponse searchData;
    private MainHotelAdapter hotelAdapter;
    private XRecyclerView hotelList;
    private RelativeLayout emptyView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    protected void initViews(View self) {
        emptyView=(RelativeLayout)self.findViewById(R.id.rl_empty);
        hotelList=(XRecyclerView)self.findViewById(R.id.root);
        LinearLayoutManager layout=new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        hotelList.setLayoutManager(layout);
        hotelList.setLoadingMoreEnabled(false);
        hotelList.setPullRefreshEnabled(false);
        hotelList.setRefreshProgressStyle(22);
        // rl_empty is registered as the list's empty view for when no hotel rows are shown.
        hotelList.setEmptyView(emptyView);
        searchData=(ServiceCategoriesResponse)getArguments().getSerializable("data");
        // When the argument or its hotel list is null, no adapter is attached.
        if (searchData!=null && searchData.getData().getHotel()!=null){
            hotelAdapter=new MainHotelAdapter(searchData.getData().getHotel(), getActivity(), new CountCallback() {
                @Override
                public void onItemClick(int position) {
                    Bundle args=new Bundle();
                    // The position indexes the same hotel list the adapter was built from, so the
                    // detail screen opens the tapped entry.
                    args.putString("id",searchData.getData().getHotel().get(position).getContentid());
                    args.putString("lat",searchData.getData().getHotel().get(position).getLat());
                    args.putString("lng",searchData.getData().getHotel().get(position).getLng());
                    SharedFragmentActivity.start(getActivity(),HotelDetailFragment.class,args);

                }
            });
            hotelList.setAdapter(hotelAdapter);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
