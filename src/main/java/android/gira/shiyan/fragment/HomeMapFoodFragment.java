/*
 * Shows a pull-to-refresh list of nearby food attractions, fetched page by page from the "food"
 * API. getParams builds each request from the current page, the cached longitude and latitude, and
 * an ascending-range sort. The responses arrive through onData and onFoodListLoaded. That code
 * appends them to foodList, posts the list on EventBus, and updates one shared adapter. onRefresh
 * resets paging to page 1, and onLoadMore requests the next page. The page counter advances only
 * after a response that has data.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.HomeMapFoodAdapter;
import android.gira.shiyan.model.Attraction;
import android.gira.shiyan.model.AttractionListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.gira.shiyan.event.ItemListEvent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeMapFoodFragment extends BaseNetFragment implements XRecyclerView.LoadingListener{
    private HomeMapFoodAdapter adapter;
    private XRecyclerView recyclerView;
    private List<Attraction> foodList = new ArrayList<>();
    private RequestParams requestParams = new RequestParams();
    /**
     * Page to request next; it is reset to 1 by onRefresh and advanced after each response that
     * has data.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_map_scenicsport;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more stays off until a response shows a full page of results.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    public void onRequestCreated(DataRequest request) {

    }


    /**
     * 加载网络请求数据
     *
     * @param foodListResponse
     */
    public void onFoodListLoaded(AttractionListResponse foodListResponse) {
        // Both indicators are stopped before the response is checked, so a refresh or load-more
        // ends even when the data is null.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if(foodListResponse.getData()!= null){
            // A page with fewer than 10 items is taken as the last one; for example, 7 results
            // turn load-more off, while 10 leave it on.
            if(foodListResponse.getData().size() < 10){
                recyclerView.setLoadingMoreEnabled(false);
            }else{
                recyclerView.setLoadingMoreEnabled(true);
            }
            // Page 1 means a first load or a refresh, so the older results are dropped before the
            // new ones are added.
            if(page == 1){
                //初始化和刷新时
                foodList.clear();
            }
            foodList.addAll(foodListResponse.getData());
            // The event carries the whole accumulated list and the page just loaded, before the
            // increment below.
            EventBus.getDefault().post(new ItemListEvent(foodList,page));
            if(adapter == null){
                adapter = new HomeMapFoodAdapter(foodList,getActivity());
                recyclerView.setAdapter(adapter);
            }else{
                adapter.setFoods(foodList);
            }
            // Because this runs only when data is present, a null response or an error leaves page
            // as it was, and the next request asks for the same page again.
            page++;
        }
    }

    @Override
    public void onData(Object data) {
        onFoodListLoaded((AttractionListResponse) data);
    }

    @Override
    public void onError(String error) {
        // Only the indicators are stopped; the list, adapter and page counter are left unchanged.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }


    @Override
    protected String getApiPath() {
        return "food";
    }

    @Override
    public void accept(Object message) {
        // Messages from the base class are cast to DataRequest and passed to onRequestCreated,
        // which does nothing with them.
        onRequestCreated((DataRequest) message);
    }

    @Override
    protected RequestParams getParams()
    {
        // The same requestParams object is filled in again on each call, so every request sees the
        // current page and location.
        requestParams.setPage(page+"");
        requestParams.setLng(CacheManager.instance.getLng()+"");
        requestParams.setLat(CacheManager.instance.getLat()+"");
        requestParams.setSort("RangeAsc");
        Log.d("data", CacheManager.instance.getLng() + "");
        Log.d("data", CacheManager.instance.getLat() + "");
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return AttractionListResponse.class;
    }
    @Override
    public void onRefresh() {
        // Resetting to 1 before getParams makes the refresh request the first page, and
        // onFoodListLoaded then clears the old list.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }
}
