/*
 * Plans public transit routes from the current position to the destination in the cached Route,
 * using the AMap RouteSearch service. initViews sets up the list, builds the start and end points,
 * starts an asynchronous bus route query and registers this fragment as the listener. The result
 * arrives in onBusRouteSearched, which hides the progress view and, on success, fills the list
 * with the returned paths. Of the four callbacks, only the bus one has code. The listener is
 * removed in onDestroy so that late results are dropped.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.TransportationAdapter;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.shiyan.wudanglvyou.R;

public class TransportationListFragment extends BaseFragment implements RouteSearch.OnRouteSearchListener{

    private RelativeLayout progressLayout;
    private RelativeLayout emptyLayout;
    private XRecyclerView recyclerView;
    private TransportationAdapter adapter;

    /**
     * Created in initViews and kept so that onDestroy can clear its listener.
     */
    RouteSearch routeSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transportation_list;
    }

    @Override
    protected void initViews(View view){
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_progress);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setEmptyView(emptyLayout);

        routeSearch = new RouteSearch(getContext());
        // The Route must already be cached under its simple class name; each coordinate goes
        // through Double.valueOf into a LatLonPoint, latitude first.
        Route route = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(Double.valueOf(route.getCurrentLat()),Double.valueOf(route.getCurrentLng())),
                new LatLonPoint(Double.valueOf(route.getGoLat()),Double.valueOf(route.getGoLng())));

        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, "十堰", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
        routeSearch.calculateBusRouteAsyn(query);
        routeSearch.setRouteSearchListener(this);

    }

    @Override
    public void onClick(View view){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A search still running then answers no one, as this fragment has no activity any more.
        routeSearch.setRouteSearchListener(null);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // The progress view is hidden and the list shown whatever the error code, so a failed
        // search leaves a list without an adapter.
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Only a successful search builds the adapter; any other code shows nothing more.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS){
            adapter = new TransportationAdapter(result.getPaths(), getActivity());
            recyclerView.setAdapter(adapter);

            // With four or more paths, the list height is fixed at four 90dp rows: 6 paths give a
            // 360dp-high list that scrolls. With fewer paths the layout height is left alone.
            if (adapter.getItems().size()>=4){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(getActivity(),90)*4);

                // New RelativeLayout params replace the old ones as a whole, so any rules set in
                // the layout file no longer apply.
                recyclerView.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * Drive, walk and ride searches are never started here, so these callbacks stay empty.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }
}
