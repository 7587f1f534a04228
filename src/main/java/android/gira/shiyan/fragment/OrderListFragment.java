/*
 * Lists the logged-in user's orders, page by page, from the order endpoint, with pull-to-refresh
 * and load-more on an XRecyclerView. getParams sends the current page and the cached user's uid.
 * Each response flows through onData into showOrders, which appends to the shared orders list and
 * advances page. Refresh and a StopEvent (posted when an order changes elsewhere) reset page to 1,
 * so the next response replaces the list instead of extending it.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.OrderListAdapter;
import android.gira.shiyan.event.StopEvent;
import android.gira.shiyan.model.ScenicOrderListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.ScenicOrder;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseNetFragment implements XRecyclerView.LoadingListener{

    private XRecyclerView listView;
    private RelativeLayout emptyView;
    private OrderListAdapter adapter;
    /**
     * The one list instance given to the adapter; showOrders clears and fills it in place.
     */
    private List<ScenicOrder> orders=new ArrayList<>();
    private RequestParams requestParams=new RequestParams();
    /**
     * Next page to request; it starts at 1 and advances only after a response with non-null data.
     */
    private int page=1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_orderlist;
    }

    public void onRequestCreated(DataRequest dataRequest) {

    }

    /**
     * Both spinners are stopped first, so they end even when the data is null. Null data leaves
     * the list and page unchanged.
     */
    public void showOrders(ScenicOrderListResponse orders){
        listView.refreshComplete();
        listView.loadMoreComplete();
        if(orders.getData()!=null){
            // A page shorter than 10 items is the last one
            if(orders.getData().size()<10){
                listView.setLoadingMoreEnabled(false);
            }else{
                listView.setLoadingMoreEnabled(true);
            }
            // After a refresh page is 1, so, for example, a 10-item response replaces the list and
            // page becomes 2. The next load-more then asks for page 2 and appends.
            if(page==1){
                this.orders.clear();
            }
            this.orders.addAll(orders.getData());
            // The adapter is created on the first data and afterwards only given the same list
            // again.
            if(adapter==null){
                adapter=new OrderListAdapter(this.orders,getActivity());
                listView.setAdapter(adapter);
            }else{
                adapter.setOrders(this.orders);
            }
            page++;
        }
    }

    @Override
    protected void initViews(View rootView) {
        emptyView= (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        listView= (XRecyclerView) rootView.findViewById(R.id.root);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setRefreshProgressStyle(22);
        listView.setLoadingListener(this);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onData(Object entity) {
        showOrders((ScenicOrderListResponse) entity);
    }

    @Override
    public void onError(String msg) {
        // Only the spinners stop; page is not advanced, so the next load-more asks for the same
        // page again.
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    @Override
    protected String getApiPath() {
        return "order";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }

    @Override
    protected RequestParams getParams() {
        // The uid comes from CacheManager, so a user must be cached before this fragment loads.
        requestParams.setPage(page+"");
        requestParams.setUid(CacheManager.instance.getUser().getUid());
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return ScenicOrderListResponse.class;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Resetting page before getParams makes the request ask for page 1 and makes showOrders
        // clear the old rows.
        page=1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        // Requests the current page number, which showOrders already advanced past the last page
        // received.
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopEvent event) {
        // An order changed elsewhere, so the list is reloaded from page 1 exactly as a
        // pull-to-refresh would.
        page=1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }
}
