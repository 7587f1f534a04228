/*
 * Lists scenic spots from the "scenery" endpoint one page at a time, sorted by distance from the
 * cached coordinates. Refresh and load-more both build their request through getParams from the
 * shared page counter. Each response goes through onScenicSpotsLoaded, which replaces or extends
 * the accumulated list, rebinds the adapter and posts the list on the EventBus.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.HomeMapScenicSportAdapter;
import android.gira.shiyan.event.FoodListEvent;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.ScenicDetail;
import android.gira.shiyan.model.ScenicDetailListResponse;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeMapScenicSpotFragment extends BaseNetFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView listView;
    private List<ScenicDetail> scenicSpots = new ArrayList<>();
    private RequestParams requestParams = new RequestParams();
    private int page = 1;
    private HomeMapScenicSportAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_map_scenicsport;
    }

    @Override
    protected void initViews(View v) {
        listView = (XRecyclerView) v.findViewById(R.id.root);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        // Load-more stays off until a response returns a full page of at least 10 items.
        listView.setLoadingMoreEnabled(false);
        listView.setRefreshProgressStyle(22);
        listView.setLoadingListener(this);

    }

    @Override
    public void onData(Object response) {
        onScenicSpotsLoaded((ScenicDetailListResponse) response);
    }

    @Override
    public void onError(String msg) {
        // Only the indicators stop and page is unchanged, so the next refresh or load-more asks
        // for the same page again.
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    @Override
    protected String getApiPath() {
        return "scenery";
    }

    public void onRequestCreated(DataRequest event) {

    }


    @Override
    public void accept(Object event) {
        onRequestCreated((DataRequest) event);
    }


    public void onScenicSpotsLoaded(ScenicDetailListResponse response) {
        listView.refreshComplete();
        listView.loadMoreComplete();
        if (response.getData() != null) {
            // Fewer than 10 items is taken as the last page. Example: a first page of 10 enables
            // load-more and page becomes 2; if page 2 then returns 4 items, the list holds 14,
            // load-more is switched off and page becomes 3.
            if (response.getData().size() < 10) {
                listView.setLoadingMoreEnabled(false);
            } else {
                listView.setLoadingMoreEnabled(true);
            }
            // On page 1 the old items are dropped, so a refresh replaces the list instead of
            // appending to it.
            if (page == 1) scenicSpots.clear();
            scenicSpots.addAll(response.getData());
            // The event carries the whole accumulated list and the page number before it is
            // incremented below.
            EventBus.getDefault().post(new FoodListEvent(scenicSpots, page));
            if (adapter == null) {
                adapter = new HomeMapScenicSportAdapter(scenicSpots, getActivity());
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(scenicSpots);
            }
            page++;
        }
    }

    @Override
    protected RequestParams getParams() {
        requestParams.setPage("" + page);
        requestParams.setLng("" + CacheManager.instance.getLng());
        requestParams.setLat("" + CacheManager.instance.getLat());
        requestParams.setSort("RangeAsc");
        Log.d("data", CacheManager.instance.getLng() + "");
        Log.d("data", CacheManager.instance.getLat() + "");
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return ScenicDetailListResponse.class;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Reset before getParams is read, so the request asks for page 1 and its response clears
        // the list.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        getStateView().showState(2);
        // No reset here: the counter already points at the page after the last one loaded.
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }
}
