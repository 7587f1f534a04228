/*
 * Lists drive routes between the two points of the Route in the shared cache. initViews starts two
 * async AMap searches with strategies 5 and 9, and onDriveRouteSearched merges the paths each one
 * returns into the one paths list behind the adapter. After the first result it drops paths whose
 * duration equals another's, and with four or more paths it fixes the list to four 90dp rows.
 * onDestroy clears the listener.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.DrivingAdapter;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开车
 */
public class DrivingListFragment extends BaseFragment implements RouteSearch.OnRouteSearchListener {


    private XRecyclerView routeList;
    private DrivingAdapter adapter;
    private RelativeLayout emptyLayout;

    RouteSearch routeSearch;
    private List<DrivePath> paths = new ArrayList<>();
    private RelativeLayout progressLayout;
    // 驾车路径规划策略
    private int[] strategies = new int[]{5, 9, 4};


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_driving_list;
    }




    public void searchRoute(int strategyIndex) {
        // Needs a Route already cached with numeric coordinate strings: a missing Route throws
        // NullPointerException, and Double.valueOf throws NumberFormatException on text that is
        // not a number.
        Route route = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(Double.valueOf(route.getCurrentLat()), Double.valueOf(route.getCurrentLng())), new LatLonPoint(Double.valueOf(route.getGoLat()), Double.valueOf(route.getGoLng())));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, strategies[strategyIndex], null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    protected void initViews(View rootView) {
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_progress);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        routeList = (XRecyclerView) rootView.findViewById(R.id.root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        routeList.setLayoutManager(layoutManager);
        routeList.setLoadingMoreEnabled(false);
        routeList.setRefreshProgressStyle(22);
        routeList.setLoadingMoreEnabled(false);
        routeList.setPullRefreshEnabled(false);
        routeList.setEmptyView(emptyLayout);
        routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(this);
        // Both searches start back to back and can finish in either order; the callback merges
        // whichever comes second into the first.
        searchRoute(0);
        searchRoute(1);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // The spinner is hidden on every callback, failures included, so a failed search still
        // shows the list or its empty view.
        progressLayout.setVisibility(View.GONE);
        routeList.setVisibility(View.VISIBLE);
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            // The first successful result creates the adapter over the shared paths list; later
            // ones append to that list.
            if (adapter == null) {
                paths.clear();
                paths.addAll(driveRouteResult.getPaths());
                adapter = new DrivingAdapter(paths, getActivity());
                routeList.setAdapter(adapter);
            } else {
                paths.addAll(driveRouteResult.getPaths());
                // Two paths with the same duration count as the same route, and the earlier one is
                // removed; k-- rechecks the path that moved into slot k. Durations [600, 700, 600,
                // 800] become [700, 600, 800].
                for (int k = 0; k < paths.size(); k++) {
                    for (int j = 0; j < paths.size(); j++) {
                        if (paths.get(k).getDuration() == paths.get(j).getDuration() && k != j) {
                            paths.remove(k);
                            // 重新检查移入当前位置的路线
                            k--;
                            break;
                        }
                    }
                }
                adapter.setDrivePaths(paths);
            }
            // With four or more paths the list height is 4 times dip2px(90), e.g. 4 × 270 =
            // 1080px; fewer paths keep the layout's own height.
            if (adapter.getDrivePaths().size() >= 4) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 90) * 4);
                routeList.setLayoutParams(layoutParams);

            }
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A search still running then answers no one, as this fragment has no activity any more.
        routeSearch.setRouteSearchListener(null);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }
}
