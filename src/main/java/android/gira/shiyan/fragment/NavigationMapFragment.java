/*
 * Runs turn-by-turn navigation in AMap's navigation view, from the current position to the
 * destination of the Route cached in CacheManager. initViews reads both ends, turns the first
 * polyline point of each step of the DrivePath or WalkPath passed under "data" into waypoints, and
 * then registers a listener on the AMapNavi engine. When the engine reports it is initialised, the
 * listener requests a drive or walk route, and a successful calculation starts navigation, so the
 * order is init, then calculate, then start. Pause, resume and destroy are forwarded to the
 * navigation view, and destroy also stops and destroys the engine.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.model.Route;
import android.gira.shiyan.util.CacheManager;
import android.os.Bundle;
import android.view.View;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.WalkPath;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationMapFragment extends BaseFragment {


    /**
     * Found in the layout in initViews. It must receive the lifecycle calls forwarded below.
     */
    protected AMapNaviView naviView;

    /**
     * Obtained from AMapNavi.getInstance rather than constructed here, and destroyed in onDestroy.
     */
    protected AMapNavi naviEngine;

    /**
     * Built from the cached Route's current coordinates. Walk routes use this and endPoint
     * directly instead of the point lists.
     */
    NaviLatLng startPoint;

    NaviLatLng endPoint;

    /**
     * 起点列表
     */
    protected final List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    /**
     * 终点列表
     */
    protected final List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
    /**
     * 途径点列表
     */
    protected List<NaviLatLng> waypoints = new ArrayList<NaviLatLng>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_navigation_map;
    }

    @Override
    protected void initViews(View view) {
        // Precondition: a Route must be cached under its class's simple name. Each coordinate goes
        // through Double.valueOf, so a value that is not numeric throws.
        Route currentRoute = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());
        startPoint = new NaviLatLng(Double.valueOf(currentRoute.getCurrentLat()),
                Double.valueOf(currentRoute.getCurrentLng()));
        endPoint = new NaviLatLng(Double.valueOf(currentRoute.getGoLat()),
                Double.valueOf(currentRoute.getGoLng()));
        // Each list ends up holding one point, because calculateDriveRoute takes lists of starts
        // and ends.
        startPoints.add(startPoint);
        endPoints.add(endPoint);
        // Only a DrivePath or WalkPath argument adds waypoints. Any other value, or none, leaves
        // the list empty.
        if (getArguments().getParcelable("data") != null
                && getArguments().getParcelable("data") instanceof DrivePath) {
            DrivePath drivePath = getArguments().getParcelable("data");
            if (drivePath.getSteps() != null && drivePath.getSteps().size() > 0) {
            }
            // One waypoint per step, taken from the first point of that step's polyline: a path
            // with 4 steps gives 4 waypoints in step order. Every polyline must be non-empty,
            // since get(0) is called on it.
            for (int i = 0; i < drivePath.getSteps().size(); i++) {
                waypoints.add(new NaviLatLng(Double.valueOf(drivePath.getSteps()
                        .get(i).getPolyline().get(0).getLatitude()), Double
                        .valueOf(drivePath.getSteps().get(i).getPolyline()
                                .get(0).getLongitude())));
            }
        } else if (getArguments().getParcelable("data") != null
                && getArguments().getParcelable("data") instanceof WalkPath) {
            WalkPath walkPath = getArguments().getParcelable("data");
            if (walkPath.getSteps() != null && walkPath.getSteps().size() > 0) {

            }
            // Same conversion as for drive paths, but these waypoints are not passed to
            // calculateWalkRoute.
            for (int i = 0; i < walkPath.getSteps().size(); i++) {
                waypoints.add(new NaviLatLng(Double.valueOf(walkPath.getSteps()
                        .get(i).getPolyline().get(0).getLatitude()), Double
                        .valueOf(walkPath.getSteps().get(i).getPolyline()
                                .get(0).getLongitude())));
            }
        }
        // Route calculation is started only from onInitNaviSuccess, after the engine reports it is
        // ready, and never directly from initViews.
        naviEngine = AMapNavi.getInstance(getContext());
        // Of these callbacks, only onInitNaviSuccess and the AMapCalcRouteResult form of
        // onCalculateRouteSuccess act; the rest are empty bodies the interface requires.
        naviEngine.addAMapNaviListener(new AMapNaviListener() {
            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onInitNaviSuccess() {
                // Stays 0 if strategyConvert throws, and that 0 is then passed to the drive
                // calculation. Only the first of the five options is enabled.
                int strategyFlag = 0;
                try {
                    strategyFlag = naviEngine.strategyConvert(
                            true, false, false, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The argument is read again at callback time. Drive paths use the point lists
                // plus waypoints, while walk paths use only the single start and end. An argument
                // of any other type calculates nothing, so navigation never starts.
                if (getArguments().getParcelable("data") instanceof DrivePath) {
                    naviEngine.calculateDriveRoute(startPoints,
                            endPoints, waypoints,
                            strategyFlag);
                }
                if (getArguments().getParcelable("data") instanceof WalkPath) {
                    naviEngine.calculateWalkRoute(startPoint,
                            endPoint);
                }
            }

            @Override
            public void onStartNavi(int i) {

            }

            @Override
            public void onTrafficStatusUpdate() {

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

            }

            @Override
            public void onGetNavigationText(int i, String s) {

            }

            @Override
            public void onGetNavigationText(String s) {

            }

            @Override
            public void onEndEmulatorNavi() {

            }

            @Override
            public void onArriveDestination() {

            }

            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
                // Navigation starts as soon as a route calculation succeeds. A failed calculation
                // leaves the view without guidance, because onCalculateRouteFailure is empty.
                naviEngine.startNavi(1);
            }

            @Override
            public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

            }

            @Override
            public void notifyParallelRoad(int i) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

            }

            @Override
            public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

            }

            @Override
            public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

            }

            @Override
            public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

            }

            @Override
            public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

            }

            @Override
            public void showCross(AMapNaviCross aMapNaviCross) {

            }

            @Override
            public void hideCross() {

            }

            @Override
            public void showModeCross(AMapModelCross aMapModelCross) {

            }

            @Override
            public void hideModeCross() {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

            }

            @Override
            public void hideLaneInfo() {

            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {

            }

            @Override
            public void onCalculateRouteFailure(int i) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

            }

            @Override
            public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

            }

            @Override
            public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

            }

            @Override
            public void onPlayRing(int i) {

            }

            @Override
            public void onReCalculateRouteForYaw() {

            }

            @Override
            public void onReCalculateRouteForTrafficJam() {

            }

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onGpsOpenStatus(boolean b) {

            }

            @Override
            public void onNaviInfoUpdate(NaviInfo naviInfo) {

            }

            @Override
            public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

            }
        });
        // Has the engine speak guidance with its built-in voice.
        naviEngine.setUseInnerVoice(true);
        naviView = (AMapNaviView) view
                .findViewById(R.id.navi_view);
        // The fragment's arguments are handed to the view's onCreate as its state bundle.
        naviView.onCreate(getArguments());
        // Of these callbacks only onNaviBackClick acts.
        naviView.setAMapNaviViewListener(new AMapNaviViewListener() {

            @Override
            public void onNaviTurnClick() {

            }

            @Override
            public void onNaviSetting() {

            }

            @Override
            public void onNaviMapMode(int i) {

            }

            @Override
            public void onNaviCancel() {

            }

            // Back in the navigation view closes the whole hosting activity, and returning true
            // marks the click as handled.
            @Override
            public boolean onNaviBackClick() {
                getActivity().finish();
                return true;
            }

            @Override
            public void onNaviViewLoaded() {

            }

            @Override
            public void onLockMap(boolean b) {

            }

            @Override
            public void onNextRoadClick() {

            }

            @Override
            public void onScanViewButtonClick() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed first; then navigation is stopped and the engine destroyed,
        // releasing what initViews set up.
        naviView.onDestroy();
        naviEngine.stopNavi();
        naviEngine.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // AMapNaviView needs the host's pause and resume forwarded to it, as done here and in
        // onResume.
        naviView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
