/*
 * Loads nearby listings from the "around" endpoint and fills up to six sections: scenic spots,
 * hotels or homestays, food, and three extra lists named gc, jyz and tcc. getApiPath, getParams
 * and getResponseClass give the request its path, parameters and result type, and the result that
 * arrives in onData goes to showNearbyData. The integer "type" argument sets the section headings,
 * the query fields that are sent, and which lists are shown. A section becomes visible only when
 * its list is non-empty. Both success and error post a ResumeEvent on the default EventBus.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.NearByHotelAdapter;
import android.gira.shiyan.adapter.NearbyFoodAdapter;
import android.gira.shiyan.adapter.NearbyScenicSportAdapter;
import android.gira.shiyan.adapter.OtherDataAdapter;
import android.gira.shiyan.event.ResumeEvent;
import android.gira.shiyan.model.ServiceCategoriesResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CountCallback;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads the argument keys "type", "lat", "lng" and "filter", so getArguments() must be non-null
 * whenever initViews, getParams or showNearbyData runs.
 */
public class NearbyFragment extends BaseNetFragment {
    private TextView scenicTextView, hotelTextView, foodTextView;
    private RelativeLayout scenicLayout, hotelLayout, foodLayout ,gcLayout,jyzLayout,tccLayout;
    private XRecyclerView scenicRecyclerView, hotelRecyclerView, foodRecyclerView,jyzRecyclerView,gcRecyclerView,tccRecyclerView;
    /**
     * One instance is shared by every getParams call and changed in place, so a value set on an
     * earlier call stays set unless it is overwritten.
     */
    private RequestParams requestParams = new RequestParams();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    @Override
    protected void initViews(View root) {
        scenicTextView = root.findViewById(R.id.tv_scenic);
        hotelTextView = root.findViewById(R.id.tv_hotel);
        foodTextView = root.findViewById(R.id.tv_food);
        scenicLayout = root.findViewById(R.id.rl_scenic);
        hotelLayout = root.findViewById(R.id.rl_hotel);
        foodLayout = root.findViewById(R.id.rl_food);
        jyzLayout = root.findViewById(R.id.rl_comeon);
        gcLayout = root.findViewById(R.id.rl_gc);
        tccLayout = root.findViewById(R.id.rl_tcc);

        scenicRecyclerView = root.findViewById(R.id.recycleview_scenic);
        // Scenic, hotel and food use three-column grids, while the gc, jyz and tcc lists below use
        // single-column linear layouts.
        GridLayoutManager scenicLayoutManager = new GridLayoutManager(getActivity(), 3);
        scenicLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        scenicRecyclerView.setLayoutManager(scenicLayoutManager);
        // Pull refresh and load-more are turned off on all six lists, so each list shows exactly
        // the items from one response and never pages.
        scenicRecyclerView.setPullRefreshEnabled(false);
        scenicRecyclerView.setLoadingMoreEnabled(false);

        hotelRecyclerView = root.findViewById(R.id.recycleview_hotel);
        GridLayoutManager hotelLayoutManager = new GridLayoutManager(getActivity(), 3);
        hotelLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        hotelRecyclerView.setLayoutManager(hotelLayoutManager);
        hotelRecyclerView.setPullRefreshEnabled(false);
        hotelRecyclerView.setLoadingMoreEnabled(false);

        foodRecyclerView = root.findViewById(R.id.recycleview_food);
        GridLayoutManager foodLayoutManager = new GridLayoutManager(getActivity(), 3);
        foodLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        foodRecyclerView.setLayoutManager(foodLayoutManager);
        foodRecyclerView.setPullRefreshEnabled(false);
        foodRecyclerView.setLoadingMoreEnabled(false);


        jyzRecyclerView = root.findViewById(R.id.recycleview_comeon);
        LinearLayoutManager jyzLayoutManager = new LinearLayoutManager(getActivity());
        jyzLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        jyzRecyclerView.setLayoutManager(jyzLayoutManager);
        jyzRecyclerView.setPullRefreshEnabled(false);
        jyzRecyclerView.setLoadingMoreEnabled(false);

        gcRecyclerView = root.findViewById(R.id.recycleview_gc);
        LinearLayoutManager gcLayoutManager = new LinearLayoutManager(getActivity());
        gcLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        gcRecyclerView.setLayoutManager(gcLayoutManager);
        gcRecyclerView.setPullRefreshEnabled(false);
        gcRecyclerView.setLoadingMoreEnabled(false);

        tccRecyclerView = root.findViewById(R.id.recycleview_tcc);
        LinearLayoutManager tccLayoutManager = new LinearLayoutManager(getActivity());
        tccLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        tccRecyclerView.setLayoutManager(tccLayoutManager);
        tccRecyclerView.setPullRefreshEnabled(false);
        tccRecyclerView.setLoadingMoreEnabled(false);
        // Only types -1 and 3 replace the three headings; any other type keeps the text from the
        // layout.
        if (getArguments().getInt("type", 0) == -1) {//热点推荐
            scenicTextView.setText("热门景区");
            hotelTextView.setText("热门酒店");
            foodTextView.setText("美食推荐");
        } else if (getArguments().getInt("type", 0) == 3) {
            scenicTextView.setText("周边景区");
            hotelTextView.setText("周边民宿");
            foodTextView.setText("周边农家乐");
        }

    }

    @Override
    public void onData(Object response) {
        // The cast holds because getResponseClass returns ServiceCategoriesResponse.
        showNearbyData((ServiceCategoriesResponse) response);
    }

    @Override
    public void onError(String message) {
        // Posts the same ResumeEvent as the success path, so a subscriber receives it whether or
        // not the request succeeds.
        EventBus.getDefault().post(new ResumeEvent());
    }

    @Override
    protected String getApiPath() {
        return "around";
    }

    @Override
    protected RequestParams getParams() {
        // Latitude and longitude are passed through as the strings found in the arguments, without
        // parsing.
        requestParams.setLng(getArguments().getString("lng"));
        requestParams.setLat(getArguments().getString("lat"));
        // At most one of fromtype, top or cate_id is set: type 1 sends fromtype "scenery", -1
        // sends top "1" and 3 sends cate_id "3", while any other type sends only the coordinates.
        if (getArguments().getInt("type", 0) == 1) {
            requestParams.setFromtype("scenery");
        } else if (getArguments().getInt("type", 0) == -1) {
            requestParams.setTop("1");
        } else if (getArguments().getInt("type", 0) == 3) {
            requestParams.setCate_id("3");
        }
        // filter is set only when the argument exists, so a missing filter leaves the field as it
        // was.
        if (getArguments().getString("filter") != null)
            requestParams.setFilter(getArguments().getString("filter"));
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return ServiceCategoriesResponse.class;
    }

    public void onRequestCreated(DataRequest event) {

    }

    public void showNearbyData(ServiceCategoriesResponse response) {
        // Posted before any list is checked, so the event goes out even when every list is empty.
        EventBus.getDefault().post(new ResumeEvent());
        // Each list getter must return a non-null list; an empty list leaves its section and
        // adapter as the layout set them.
        if (response.getData().getScenery().size() > 0) {
            NearbyScenicSportAdapter nearbyScenicSportAdapter = new NearbyScenicSportAdapter(response.getData().getScenery(), getActivity());
            scenicRecyclerView.setAdapter(nearbyScenicSportAdapter);
            scenicLayout.setVisibility(View.VISIBLE);
        }
        // The hotel section uses the same list for both the size check and the adapter: homestays
        // when type is 3, hotels otherwise. For example, type 3 with 2 homestays and 0 hotels
        // shows the hotel section with 2 homestay entries.
        if ((getArguments().getInt("type", 0) == 3 ? response.getData().getHomestay() : response.getData().getHotel()).size() > 0) {
            if (getArguments().getInt("type", 0) == 3) {
                // Homestay clicks open HomeStayDetailFragment, and hotel clicks open
                // HotelDetailFragment.
                NearByHotelAdapter nearByHotelAdapter = new NearByHotelAdapter(response.getData().getHomestay(), getActivity(), new CountCallback() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle mBundle = new Bundle();
                        // position is used as an index into the same list given to the adapter. That
                        // item's id, lat and lng go to the detail page.
                        mBundle.putString("id", response.getData().getHomestay().get(position).getContentid());
                        mBundle.putString("lat", response.getData().getHomestay().get(position).getLat());
                        mBundle.putString("lng", response.getData().getHomestay().get(position).getLng());
                        SharedFragmentActivity.start(getActivity(), HomeStayDetailFragment.class, mBundle);
                    }
                });
                hotelRecyclerView.setAdapter(nearByHotelAdapter);
            } else {
                final NearByHotelAdapter nearByHotelAdapter = new NearByHotelAdapter(response.getData().getHotel(), getActivity(), new CountCallback() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle mBundle = new Bundle();
                        // Fetches the hotel list from the response again on each click, so
                        // position must be valid for that list.
                        mBundle.putString("id", response.getData().getHotel().get(position).getContentid());
                        mBundle.putString("lat", response.getData().getHotel().get(position).getLat());
                        mBundle.putString("lng", response.getData().getHotel().get(position).getLng());
                        SharedFragmentActivity.start(getActivity(), HotelDetailFragment.class, mBundle);
                    }
                });
                hotelRecyclerView.setAdapter(nearByHotelAdapter);
            }

            // Shown when the list chosen by type has at least one item.
            hotelLayout.setVisibility(View.VISIBLE);
        }
        if (response.getData().getFood().size() > 0) {
            NearbyFoodAdapter nearFoodAdapter = new NearbyFoodAdapter(response.getData().getFood(), getActivity());
            foodRecyclerView.setAdapter(nearFoodAdapter);
            foodLayout.setVisibility(View.VISIBLE);
        }

        // The gc, jyz and tcc lists are read only for type 1; for any other type those sections
        // are left untouched, even if the response contains items.
        if (getArguments().getInt("type", 0) == 1) {
            if (response.getData().getGc().size() > 0) {
                OtherDataAdapter adapter = new OtherDataAdapter(response.getData().getGc(), getActivity());
                gcLayout.setVisibility(View.VISIBLE);
                gcRecyclerView.setAdapter(adapter);
            }
            if (response.getData().getJyz().size() > 0) {
                OtherDataAdapter adapter = new OtherDataAdapter(response.getData().getJyz(), getActivity());
                jyzLayout.setVisibility(View.VISIBLE);
                jyzRecyclerView.setAdapter(adapter);
            }
            if (response.getData().getTcc().size() > 0) {
                OtherDataAdapter adapter = new OtherDataAdapter(response.getData().getTcc(), getActivity());
                tccLayout.setVisibility(View.VISIBLE);
                tccRecyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void accept(Object event) {
        // Casts every incoming event to DataRequest before forwarding it, so an event of any other
        // class throws ClassCastException.
        onRequestCreated((DataRequest) event);
    }
}
