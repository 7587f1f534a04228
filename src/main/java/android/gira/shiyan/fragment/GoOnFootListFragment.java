/*
 * Lists walking routes from the user's position to a destination. initViews reads the Route cached
 * under its simple class name and starts an asynchronous AMap walk search between its current and
 * go coordinates. onWalkRouteSearched later hides the progress view and fills the list with the
 * paths found. Only the walk callback does anything; the bus, drive and ride callbacks belong to
 * the listener interface.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.GoOnfootAdapter;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.util.CacheManager;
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

/**
 * 步行: the walking routes between the ends of the cached Route.
 */
public class GoOnFootListFragment extends BaseFragment implements RouteSearch.OnRouteSearchListener {

    private XRecyclerView routeList;
    private RelativeLayout emptyLayout;
    private RelativeLayout progressLayout;

    @Override
    protected int getLayoutId() {
        // The layout is shared with the driving list, so the ids looked up below must exist in it.
        return R.layout.fragment_driving_list;
    }

    @Override
    protected void initViews(View rootView) {
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        routeList = (XRecyclerView) rootView.findViewById(R.id.root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        routeList.setLayoutManager(layoutManager);
        // All paths arrive in one search result, so paging and pull-to-refresh are turned off.
        routeList.setLoadingMoreEnabled(false);
        routeList.setPullRefreshEnabled(false);
        routeList.setEmptyView(emptyLayout);
        // A Route must already be cached; a missing one, or coordinates that are not numbers, make
        // the following lines throw while the view is being built.
        Route route = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());
        RouteSearch routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(Double.valueOf(route.getCurrentLat()), Double.valueOf(route.getCurrentLng())), new LatLonPoint(Double.valueOf(route.getGoLat()), Double.valueOf(route.getGoLng())));
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        progressLayout.setVisibility(View.GONE);
        routeList.setVisibility(View.VISIBLE);
        // On any other result code no adapter is set, so the list has no rows once the progress
        // view is hidden.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            routeList.setAdapter(new GoOnfootAdapter(walkRouteResult.getPaths(), getActivity()));
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public void onClick(View v) {
    }
}
