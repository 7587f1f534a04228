/*
 * Lists train options between the current position and the destination stored in the cached Route.
 * getParams reads the coordinates from the cache at request time. The base fragment passes the
 * response to onData, which builds a new adapter from the data. Pull-to-refresh and load-more are
 * both off, so the list shows only what the base fragment's own fetch returns. Errors are ignored,
 * and whatever the list showed stays.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.TrainAdapter;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.TrainInfoListResponse;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

public class TrainListFragment extends BaseNetFragment{

    private RelativeLayout emptyLayout;
    private XRecyclerView recyclerView;

    /**
     * Reused for every request, and getParams overwrites all four coordinates each time.
     */
    private RequestParams request = new RequestParams();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aircraft_list;
    }

    public void onRequestCreated(DataRequest dataRequest) {

    }

    public void onListLoaded(TrainInfoListResponse response) {
        // A new adapter is made for each response and replaces the previous one entirely.
        recyclerView.setAdapter(new TrainAdapter(response.getData(), getActivity()));
    }

    @Override
    protected void initViews(View view){
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With pull-to-refresh also switched off below, the user has no gesture that can start
        // another fetch.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setEmptyView(emptyLayout);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }


    @Override
    public void onData(Object o) {
        onListLoaded((TrainInfoListResponse) o);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    protected String getApiPath() {
        return "navigation/train";
    }

    @Override
    public void accept(Object o) {
        onRequestCreated((DataRequest) o);
    }

    @Override
    protected RequestParams getParams() {
        // A Route must already be cached under the key "Route", its simple class name, before this
        // fragment requests data.
        Route route = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());

        // Coordinates are copied from the Route as they are, start from the current position and
        // end from the destination.
        request.setStartlat(route.getCurrentLat());
        request.setStartlng(route.getCurrentLng());
        request.setEndlat(route.getGoLat());
        request.setEndlng(route.getGoLng());

        return request;
    }

    @Override
    protected Class getResponseClass() {
        return TrainInfoListResponse.class;
    }

    @Override
    public void onClick(View view) {

    }
}
