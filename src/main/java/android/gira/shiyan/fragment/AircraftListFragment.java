/*
 * Shows a vertical list of items fetched from the "navigation/airplane" endpoint, using start and
 * end coordinates taken from a Route held in CacheManager. getParams copies the route's current
 * position as the start and its "go" position as the end into one reused RequestParams. onData
 * casts the response to ItemListResult, and onDataLoaded wraps it in an AircraftAdapter. initViews
 * must run before any data arrives, because onDataLoaded uses the recyclerView it assigns.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.AircraftAdapter;
import android.gira.shiyan.model.ItemListResult;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

public class AircraftListFragment extends BaseNetFragment {

    /**
     * Handed to recyclerView.setEmptyView, so the list can show it when there is nothing to
     * display.
     */
    private RelativeLayout emptyView;
    private XRecyclerView recyclerView;
    /**
     * A single instance reused on every request; getParams overwrites its four coordinates each
     * time.
     */
    private RequestParams requestParams = new RequestParams();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aircraft_list;
    }

    public void onRequestCreated(DataRequest event) {

    }

    /**
     * Each response gets a new adapter instead of being appended, so the list shows only the
     * latest result.
     */
    public void onDataLoaded(ItemListResult response) {

        recyclerView.setAdapter(new AircraftAdapter(response.getData(), getActivity()));

    }

    @Override
    protected void initViews(View view) {
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Load-more and pull-to-refresh are both turned off, so the list shows one response and
        // scrolling or pulling starts no further requests.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

    }

    @Override
    public void onData(Object response) {
        // The cast only works if the response is an ItemListResult, which matches
        // getResponseClass; any other type throws ClassCastException.
        onDataLoaded((ItemListResult) response);
    }

    @Override
    public void onError(String err) {

    }


    @Override
    protected String getApiPath() {
        return "navigation/airplane";
    }

    @Override
    public void accept(Object event) {
        onRequestCreated((DataRequest) event);
    }

    @Override
    protected RequestParams getParams() {
        // The cached Route is looked up under its simple class name, so a Route must have been
        // stored under that key first.
        Route route = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());
        requestParams.setStartlat(route.getCurrentLat());
        requestParams.setStartlng(route.getCurrentLng());
        requestParams.setEndlat(route.getGoLat());
        requestParams.setEndlng(route.getGoLng());
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return ItemListResult.class;
    }

    @Override
    public void onClick(View v) {

    }
}
