/*
 * Shows a map page titled "route planning" (线路规划). It hosts a navigation fragment in R.id.fl_main
 * and listens on EventBus for drive, walk and bus route results and status events. For a drive or
 * walk path it takes the middle point of each newly named road, posts them as JSON to
 * "around/byroadsPart", then redraws the route and adds one marker per returned place. Tapping a
 * marker builds an info window from the data object attached to it; its go button saves a new
 * Route in CacheManager and re-creates the navigation fragment. The route fields, selectedMarker
 * and the cached Route are shared between these paths, and initViews must have run before any
 * event handler touches aMap.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.BusRouteEvent;
import android.gira.shiyan.event.DriveRouteEvent;
import android.gira.shiyan.event.StatusEvent;
import android.gira.shiyan.event.WalkRouteEvent;
import android.gira.shiyan.item.ItemEvent;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.overlay.BusRouteOverlay;
import android.gira.shiyan.overlay.DriveRouteOverlay;
import android.gira.shiyan.overlay.WalkRouteOverlay;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Attraction;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.model.RoutePoint;
import android.gira.shiyan.model.OtherDataInfo;
import android.gira.shiyan.model.ScenicDetail;
import android.gira.shiyan.model.AttractionListResponse;
import android.gira.shiyan.model.HotelListResponse;
import android.gira.shiyan.model.OtherDataInfoListResponse;
import android.gira.shiyan.model.ScenicDetailListResponse;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own info window adapter, info window click listener and marker click
 * listener, so getInfoWindow, onInfoWindowClick and onMarkerClick below are the map's callbacks
 * once initViews registers them.
 */
public class MapFragment extends BaseFragment implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener {

    /**
     * The map view, whose lifecycle methods below each forward to it.
     */
    private MapView mapView;

    /** The state saved before a recreation, null on a first start; the map restores from it. */
    private Bundle savedState;

    /**
     * Obtained from mapView in initViews and null before that; every event handler and refresh
     * method draws through it.
     */
    private AMap aMap;

    /**
     * The marker whose info window was built last. getInfoWindow assigns it, and the map touch
     * listener and the window click handlers use it to hide that window. It is package-private
     * rather than private.
     */
    Marker selectedMarker;

    /**
     * The style applied to the location layer; it is kept so showMyLocation can be set on it after
     * it was passed to the map.
     */
    private MyLocationStyle locationStyle;

    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    /**
     * Wires the title bar, then sets up the map in a fixed order: mapView.onCreate must run before
     * getMap, listeners go on before the first camera move, and the navigation fragment is added
     * last.
     */
    @Override
    protected void initViews(View view) {
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        // Clicks go to onClick below, which finishes the host activity.
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("线路规划");
        titleLayout.setVisibility(View.VISIBLE);

        mapView = (MapView) view.findViewById(R.id.map);
        // Receives the bundle that onCreate kept in savedState, which is null on a first start.
        mapView.onCreate(savedState);

        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });
        // Turns zoom buttons and all gestures on, and turns the scale bar, compass and built-in
        // location button off.
        UiSettings setting = aMap.getUiSettings();
        setting.setScaleControlsEnabled(false);
        setting.setZoomControlsEnabled(true);
        setting.setCompassEnabled(false);
        setting.setMyLocationButtonEnabled(false);
        setting.setAllGesturesEnabled(true);

        // The later setMyLocationEnabled(false) call overrides this one, so the final state of the
        // location layer is off.
        aMap.setMyLocationEnabled(true);

        // Stroke and fill are argb(0, 0, 0, 0), which is fully transparent, so no accuracy circle
        // is drawn around the location point; the update interval is set to 20000.
        locationStyle = new MyLocationStyle();
        locationStyle.interval(20000);
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);

        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。

        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位。

        locationStyle.showMyLocation(true);

        // A marker tap reaches onMarkerClick, which opens the window that getInfoWindow builds
        // through the adapter registered next.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);

        // Starts the camera at a fixed point at zoom 14; each route overlay later moves it with
        // zoomToRoute.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.634736, 110.806863), 14));

        // Adds the navigation fragment as the page first opens. The go buttons and the ItemEvent
        // handler call it again to replace the fragment.
        showNavigationFragment();

        // Any touch on the map closes the open info window. The null check covers the time before
        // any window has been built.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
                    selectedMarker.hideInfoWindow();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before destroying the map view, so no further event is delivered to handlers
     * that would draw on the destroyed map.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
    }

    /**
     * AMap's MapView needs each host lifecycle step forwarded to it; onResume and
     * onSaveInstanceState do the same below.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Lets the map write its own state into outState, which comes back through savedState on
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Only the title back button is handled; it closes the whole activity, not just this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * The last drive path received. A failed StatusEvent redraws it, and refreshDriveMap draws its
     * overlay.
     */
    private DrivePath driveRoute;

    /**
     * The last walk path received, used the same way by the StatusEvent handler and
     * refreshWalkMap.
     */
    private WalkPath walkRoute;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriveRouteEvent event) {

        driveRoute = event.getDrivePath();

        // Drawing happens only when isMain() is false. The path is stored either way so that a
        // later StatusEvent can redraw it with a different place type.
        if (event.isMain()) {
        } else {
            drawDriveRoute(event.getDrivePath(), "scenery");
        }
    }

    /**
     * Mirrors the drive handler: the path is always stored, and it is drawn with type "scenery"
     * only when isMain() is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalkRouteEvent event) {

        walkRoute = event.getWalkPath();

        if (event.isMain()) {

        } else {
            drawWalkRoute(walkRoute, "scenery");
        }
    }

    /**
     * Only failed status events redraw. Code 2 redraws the stored drive path and code 4 the stored
     * walk path, with the event message as the place type. For example, code 2 with a message
     * ending in "hotel" and a stored drive path calls drawDriveRoute and queries hotels. With code
     * 2 but no drive path, the walk branch does not match because it needs code 4, so nothing
     * happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusEvent event) {
        if (driveRoute != null && !event.isSuccess() && event.getCode() == 2) {
            drawDriveRoute(driveRoute, event.getMessage());
        } else if (walkRoute != null && !event.isSuccess() && event.getCode() == 4) {
            drawWalkRoute(walkRoute, event.getMessage());
        }
    }

    /**
     * Bus results are drawn only when isMain() is false. The map is cleared and the overlay spans
     * the current and go coordinates of the cached Route. No place query follows for bus paths.
     * The cached Route must exist, and its coordinate strings must parse, or Double.valueOf
     * throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusRouteEvent event) {
        if (!event.isMain()) {

            aMap.clear();

            Route route = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());

            BusRouteOverlay busRouteOverlay = new BusRouteOverlay(getActivity(), aMap, event.getBusPath(), new LatLonPoint(Double.valueOf(route.getCurrentLat()), Double.valueOf(route.getCurrentLng())), new LatLonPoint(Double.valueOf(route.getGoLat()), Double.valueOf(route.getGoLng())));
            busRouteOverlay.setNodeMarkersVisible(true);
            busRouteOverlay.removeAll();

            busRouteOverlay.refresh();
            busRouteOverlay.zoomToRoute();
        }
    }


    /**
     * Collects one point per newly named road on the drive path, sends them with the place type to
     * "around/byroadsPart", and in every callback redraws the route before adding markers. For
     * example, steps on "A高速入口", "A高速" and "B路" give road text "A高速 > B路" and two points: the
     * second step is skipped because its cleaned name is already in the text.
     */
    public void drawDriveRoute(DrivePath path, final String type) {

        List<RoutePoint> points = new ArrayList<>();
        StringBuffer roadText = new StringBuffer();
        for (int i = 0; i < path.getSteps().size(); i++) {
            DriveStep driveStep = path.getSteps().get(i);
            // Removes "入口" (entrance) and "出口" (exit), so a ramp step and the main road produce
            // the same name and are counted once.
            String roadName = driveStep.getRoad().replace("入口", "").replace("出口", "");
            // A step counts only if its name is non-empty, not already a substring of the
            // collected text, and contains an expressway, national, provincial, township or road
            // keyword. The substring test also drops a name that is part of a longer name already
            // collected.
            if (!DateUtils.isEmpty(roadName) && !roadText.toString().contains(roadName) && (roadName.contains("高速") || roadName.contains("国道") || roadName.contains("省道") || roadName.contains("乡道") || roadName.contains("路"))) {
                // The " > " separator goes only between names, never before the first one.
                if (roadText.toString().length() > 0) {
                    roadText.append(" > ");
                }
                roadText.append(roadName);
                // Takes the polyline point at index size/2, so a polyline of 5 points gives index
                // 2 and one of 4 points also gives index 2. The step's polyline needs at least one
                // point.
                points.add(new RoutePoint(driveStep.getPolyline().get(driveStep.getPolyline().size() / 2).getLatitude(), driveStep.getPolyline().get(driveStep.getPolyline().size() / 2).getLongitude()));
            }
        }

        // Serializes the point list as a JSON array; with no matching roads this is an empty
        // array.
        Gson gson = new Gson();
        String lnglatjson = gson.toJson(points);

        RequestParams params = new RequestParams();
        params.setLnglatjson(lnglatjson);

        // the distance is checked, but the page count below stays fixed
        if (path.getDistance() < 10000) {
        } else if (path.getDistance() > 10000 && path.getDistance() < 50000) {
        } else if (path.getDistance() > 50000 && path.getDistance() < 100000) {
        } else if (path.getDistance() > 100000) {
        }

        // The request always uses pnum "2" and passes the caller's type through unchanged.
        params.setPnum("2");
        params.setType(type);

        // The type's suffix selects the response class, the icon and therefore the data class
        // attached to each marker. The checks run in the order scenery, hotel, food, then
        // everything else.
        if (type.endsWith("scenery")) {
            ApiClientProvider.getInstance(getActivity()).request("around/byroadsPart", ScenicDetailListResponse.class, params, new ResultCallback<ScenicDetailListResponse>() {
                @Override
                public void onSuccess(ScenicDetailListResponse response) {
                    // Called before the loop because refreshDriveMap calls aMap.clear(), which
                    // would remove any markers added earlier.
                    refreshDriveMap();
                    if (response.getData() != null) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            // The marker icon is the ImageView rendered to a bitmap through
                            // captureView.
                            ImageView view = new ImageView(getActivity());
                            view.setImageResource(R.mipmap.icon_mark_scenicsport);
                            // Latitude and longitude arrive as strings; Double.parseDouble throws
                            // on null or non-numeric values.
                            LatLng latLng = new LatLng(Double.parseDouble(response.getData().get(i).getLat()), Double.parseDouble(response.getData().get(i).getLng()));
                            MarkerOptions markOptiopns = new MarkerOptions();
                            markOptiopns.position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(captureView(view)));
                            Marker marker = aMap.addMarker(markOptiopns);
                            // The attached data object decides, by its class, which info window
                            // getInfoWindow builds for this marker.
                            marker.setObject(response.getData().get(i));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    refreshDriveMap();
                }
            });
        } else if (type.endsWith("hotel")) {
            // Hotel results are attached as Hotel objects, so their markers open the hotel window.
            ApiClientProvider.getInstance(getActivity()).request("around/byroadsPart", HotelListResponse.class, params, new ResultCallback<HotelListResponse>() {
                @Override
                public void onSuccess(HotelListResponse response) {
                    refreshDriveMap();
                    if (response.getData() != null) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            ImageView view = new ImageView(getActivity());
                            view.setImageResource(R.mipmap.icon_mark_hotel);
                            LatLng latLng = new LatLng(Double.parseDouble(response.getData().get(i).getLat()), Double.parseDouble(response.getData().get(i).getLng()));
                            MarkerOptions markOptiopns = new MarkerOptions();
                            markOptiopns.position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(captureView(view)));
                            Marker marker = aMap.addMarker(markOptiopns);
                            marker.setObject(response.getData().get(i));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    refreshDriveMap();
                }
            });
        } else if (type.endsWith("food")) {
            // Food results come back as AttractionListResponse items, so their markers open the
            // food window.
            ApiClientProvider.getInstance(getActivity()).request("around/byroadsPart", AttractionListResponse.class, params, new ResultCallback<AttractionListResponse>() {
                @Override
                public void onSuccess(AttractionListResponse response) {
                    refreshDriveMap();
                    if (response.getData() != null) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            ImageView view = new ImageView(getActivity());
                            view.setImageResource(R.mipmap.icon_mark_food);
                            LatLng latLng = new LatLng(Double.parseDouble(response.getData().get(i).getLat()), Double.parseDouble(response.getData().get(i).getLng()));
                            MarkerOptions markOptiopns = new MarkerOptions();
                            markOptiopns.position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(captureView(view)));
                            Marker marker = aMap.addMarker(markOptiopns);
                            marker.setObject(response.getData().get(i));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    refreshDriveMap();
                }
            });

        } else {
            // Every other type is read as OtherDataInfo and gets the shorter place window, which
            // has no detail click.
            ApiClientProvider.getInstance(getActivity()).request("around/byroadsPart", OtherDataInfoListResponse.class, params, new ResultCallback<OtherDataInfoListResponse>() {
                @Override
                public void onSuccess(OtherDataInfoListResponse response) {
                    refreshDriveMap();
                    if (response.getData() != null) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            ImageView view = new ImageView(getActivity());
                            // The icon depends on whether the type ends with "jyz", "gc" or "tcc";
                            // any other suffix leaves the view with no image resource.
                            if (type.endsWith("jyz")) {
                                view.setImageResource(R.mipmap.icon_mark_jyz);
                            } else if (type.endsWith("gc")) {
                                view.setImageResource(R.mipmap.icon_mark_gc);
                            } else if (type.endsWith("tcc")) {
                                view.setImageResource(R.mipmap.icon_mark_tcc);
                            }
                            LatLng latLng = new LatLng(Double.parseDouble(response.getData().get(i).getLat()), Double.parseDouble(response.getData().get(i).getLng()));
                            MarkerOptions markOptiopns = new MarkerOptions();
                            markOptiopns.position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(captureView(view)));
                            Marker marker = aMap.addMarker(markOptiopns);
                            marker.setObject(response.getData().get(i));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    refreshDriveMap();
                }
            });
        }
    }

    /**
     * Works like drawDriveRoute step for step, but reads WalkStep roads and polylines and redraws
     * through refreshWalkMap in every callback.
     */
    public void drawWalkRoute(WalkPath path, final String type) {

        List<RoutePoint> points = new ArrayList<>();
        StringBuffer roadText = new StringBuffer();
        for (int i = 0; i < path.getSteps().size(); i++) {
            WalkStep walkStep = path.getSteps().get(i);
            // Strips the entrance and exit suffixes so the same road is named once, as in the
            // drive version.
            String roadName = walkStep.getRoad().replace("入口", "").replace("出口", "");
            if (!DateUtils.isEmpty(roadName) && !roadText.toString().contains(roadName) && (roadName.contains("高速") || roadName.contains("国道") || roadName.contains("省道") || roadName.contains("乡道") || roadName.contains("路"))) {
                if (roadText.toString().length() > 0) {
                    roadText.append(" > ");
                }
                roadText.append(roadName);
                // Uses the middle polyline point of the step, at index size/2, which needs at
                // least one point.
                points.add(new RoutePoint(walkStep.getPolyline().get(walkStep.getPolyline().size() / 2).getLatitude(), walkStep.getPolyline().get(walkStep.getPolyline().size() / 2).getLongitude()));
            }
        }

        Gson gson = new Gson();
        String lnglatjson = gson.toJson(points);

        RequestParams params = new RequestParams();
        params.setLnglatjson(lnglatjson);

        // the distance is checked, but the page count below stays fixed
        if (path.getDistance() < 10000) {
        } else if (path.getDistance() > 10000 && path.getDistance() < 50000) {
        } else if (path.getDistance() > 50000 && path.getDistance() < 100000) {
        } else if (path.getDistance() > 100000) {
        }

        params.setPnum("2");
        params.setType(type);

        if (type.endsWith("scenery")) {
            ApiClientProvider.getInstance(getActivity()).request("around/byroadsPart", ScenicDetailListResponse.class, params, new ResultCallback<ScenicDetailListResponse>() {
                @Override
                public void onSuccess(ScenicDetailListResponse response) {
                    // refreshWalkMap clears the map, so it must run before the markers are added.
                    refreshWalkMap();
                    if (response.getData() != null) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            ImageView view = new ImageView(getActivity());
                            view.setImageResource(R.mipmap.icon_mark_scenicsport);
                            LatLng latLng = new LatLng(Double.parseDouble(response.getData().get(i).getLat()), Double.parseDouble(response.getData().get(i).getLng()));
                            MarkerOptions markOptiopns = new MarkerOptions();
                            markOptiopns.position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(captureView(view)));
                            Marker marker = aMap.addMarker(markOptiopns);
                            marker.setObject(response.getData().get(i));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    refreshWalkMap();
                }
            });
        } else if (type.endsWith("hotel")) {
            ApiClientProvider.getInstance(getActivity()).request("around/byroadsPart", HotelListResponse.class, params, new ResultCallback<HotelListResponse>() {
                @Override
                public void onSuccess(HotelListResponse response) {
                    refreshWalkMap();
                    if (response.getData() != null) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            ImageView view = new ImageView(getActivity());
                            view.setImageResource(R.mipmap.icon_mark_hotel);
                            LatLng latLng = new LatLng(Double.parseDouble(response.getData().get(i).getLat()), Double.parseDouble(response.getData().get(i).getLng()));
                            MarkerOptions markOptiopns = new MarkerOptions();
                            markOptiopns.position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(captureView(view)));
                            Marker marker = aMap.addMarker(markOptiopns);
                            marker.setObject(response.getData().get(i));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    refreshWalkMap();
                }
            });
        } else if (type.endsWith("food")) {
            ApiClientProvider.getInstance(getActivity()).request("around/byroadsPart", AttractionListResponse.class, params, new ResultCallback<AttractionListResponse>() {
                @Override
                public void onSuccess(AttractionListResponse response) {
                    refreshWalkMap();
                    if (response.getData() != null) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            ImageView view = new ImageView(getActivity());
                            view.setImageResource(R.mipmap.icon_mark_food);
                            LatLng latLng = new LatLng(Double.parseDouble(response.getData().get(i).getLat()), Double.parseDouble(response.getData().get(i).getLng()));
                            MarkerOptions markOptiopns = new MarkerOptions();
                            markOptiopns.position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(captureView(view)));
                            Marker marker = aMap.addMarker(markOptiopns);
                            marker.setObject(response.getData().get(i));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    refreshWalkMap();
                }
            });

        } else {
            ApiClientProvider.getInstance(getActivity()).request("around/byroadsPart", OtherDataInfoListResponse.class, params, new ResultCallback<OtherDataInfoListResponse>() {
                @Override
                public void onSuccess(OtherDataInfoListResponse response) {
                    refreshWalkMap();
                    if (response.getData() != null) {
                        for (int i = 0; i < response.getData().size(); i++) {
                            ImageView view = new ImageView(getActivity());
                            if (type.endsWith("jyz")) {
                                view.setImageResource(R.mipmap.icon_mark_jyz);
                            } else if (type.endsWith("gc")) {
                                view.setImageResource(R.mipmap.icon_mark_gc);
                            } else if (type.endsWith("tcc")) {
                                view.setImageResource(R.mipmap.icon_mark_tcc);
                            }
                            LatLng latLng = new LatLng(Double.parseDouble(response.getData().get(i).getLat()), Double.parseDouble(response.getData().get(i).getLng()));
                            MarkerOptions markOptiopns = new MarkerOptions();
                            markOptiopns.position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(captureView(view)));
                            Marker marker = aMap.addMarker(markOptiopns);
                            marker.setObject(response.getData().get(i));
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    refreshWalkMap();
                }
            });
        }
    }

    /**
     * Replaces whatever is in R.id.fl_main with a new MainMapNavigationFragment carrying pos 2 and
     * isMain false. Callers invoke it after saving a Route so the fragment is rebuilt each time.
     * commitAllowingStateLoss avoids the exception a plain commit throws after state has been
     * saved. Any exception is printed and then ignored.
     */
    public void showNavigationFragment() {
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle arguments = new Bundle();
            MainMapNavigationFragment navigationFragment = new MainMapNavigationFragment();
            arguments.putInt("pos", 2);
            arguments.putBoolean("isMain", false);

            navigationFragment.setArguments(arguments);
            ft.replace(R.id.fl_main, navigationFragment);

            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a view that was never attached: it measures with UNSPECIFIED specs so the view takes
     * its natural size, lays it out at that size, and returns its drawing cache as the bitmap.
     */
    public static Bitmap captureView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Set true whenever getInfoWindow builds a window. Only the scenic window's click handlers set
     * it back to false.
     */
    private boolean infoWindowShown;

    /**
     * Records the marker as selectedMarker, then picks the window builder by the runtime class of
     * the marker's attached object. Markers with any other object, or none, get null.
     */
    @Override
    public View getInfoWindow(Marker marker) {

        infoWindowShown = true;

        selectedMarker = marker;

        if (marker.getObject() instanceof ScenicDetail) {
            return createScenicInfoWindow((ScenicDetail) marker.getObject());
        } else if (marker.getObject() instanceof Hotel) {
            return createHotelInfoWindow((Hotel) marker.getObject());
        } else if (marker.getObject() instanceof Attraction) {
            return createFoodInfoWindow((Attraction) marker.getObject());
        } else if (marker.getObject() instanceof OtherDataInfo) {
            return createPlaceInfoWindow((OtherDataInfo) marker.getObject());
        }

        return null;
    }

    /**
     * Builds the scenic window with logo, name, tag and the distance from the cached current
     * position. The go button routes from the current location to the spot. A tap elsewhere on the
     * window opens ScenicSpotDetailFragment with the spot's id, lat and lng.
     */
    public View createScenicInfoWindow(final ScenicDetail scenicDetail) {
        View infoView = getLayoutInflater().inflate(R.layout.scenicsport_marker_infowindow_view, null);

        final SimpleDraweeView ivLogo = (SimpleDraweeView) infoView.findViewById(R.id.iv_logo);
        TextView tvRange = (TextView) infoView.findViewById(R.id.tv_range);
        TextView tvName = (TextView) infoView.findViewById(R.id.tv_name);

        TextView tvTag = (TextView) infoView.findViewById(R.id.tv_tag);

        tvTag.setText(scenicDetail.getTag());

        TextView btGo = (TextView) infoView.findViewById(R.id.bt_go);

        ivLogo.setImageURI(Uri.parse(scenicDetail.getThumb()));
        tvName.setText(scenicDetail.getName());
        // Distance runs from CacheManager's last known lat/lng to the spot; the spot's coordinates
        // are strings parsed with Double.valueOf.
        tvRange.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(), CacheManager.instance.getLng(), Double.valueOf(scenicDetail.getLat()), Double.valueOf(scenicDetail.getLng())));

        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Route route = new Route();
                // The start is named "当前位置" (current location); the cached numeric coordinates are
                // turned into strings by concatenation with "".
                route.setCurrentName("当前位置");
                route.setCurrentLng(CacheManager.instance.getLng() + "");
                route.setCurrentLat(CacheManager.instance.getLat() + "");
                route.setGoName(scenicDetail.getName());
                route.setGoLng(scenicDetail.getLng());
                route.setGoLat(scenicDetail.getLat());

                // Saving must come before showNavigationFragment. refreshDriveMap, refreshWalkMap
                // and the bus handler read this Route back by the key Route.class.getSimpleName().
                CacheManager.instance.saveCacheData(route);
                showNavigationFragment();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(scenicDetail.getLat()), Double.valueOf(scenicDetail.getLng())), 14));
                selectedMarker.hideInfoWindow();
                infoWindowShown = false;
            }
        });

        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("id", scenicDetail.getContentid());
                args.putString("lat", scenicDetail.getLat());
                args.putString("lng", scenicDetail.getLng());
                SharedFragmentActivity.start(getActivity(), ScenicSpotDetailFragment.class, args);
                selectedMarker.hideInfoWindow();
                infoWindowShown = false;
            }
        });
        return infoView;
    }

    /**
     * Same layout and flow as the scenic window, with the tag hidden. Tapping the window opens
     * FoodDetailFragment. Neither handler here resets infoWindowShown.
     */
    public View createFoodInfoWindow(final Attraction attraction) {
        View infoView = getLayoutInflater().inflate(R.layout.scenicsport_marker_infowindow_view, null);

        final SimpleDraweeView ivLogo = (SimpleDraweeView) infoView.findViewById(R.id.iv_logo);
        TextView tvRange = (TextView) infoView.findViewById(R.id.tv_range);
        TextView tvName = (TextView) infoView.findViewById(R.id.tv_name);

        TextView tvTag = (TextView) infoView.findViewById(R.id.tv_tag);

        tvTag.setVisibility(View.GONE);

        TextView btGo = (TextView) infoView.findViewById(R.id.bt_go);

        ivLogo.setImageURI(Uri.parse(attraction.getThumb()));
        tvName.setText(attraction.getName());
        tvRange.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(), CacheManager.instance.getLng(), Double.valueOf(attraction.getLat()), Double.valueOf(attraction.getLng())));

        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Route route = new Route();
                route.setCurrentName("当前位置");
                route.setCurrentLng(CacheManager.instance.getLng() + "");
                route.setCurrentLat(CacheManager.instance.getLat() + "");
                route.setGoName(attraction.getName());
                route.setGoLng(attraction.getLng());
                route.setGoLat(attraction.getLat());

                CacheManager.instance.saveCacheData(route);
                showNavigationFragment();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(attraction.getLat()), Double.valueOf(attraction.getLng())), 14));
                selectedMarker.hideInfoWindow();
            }
        });

        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("id", attraction.getContentid());
                args.putString("lat", attraction.getLat());
                args.putString("lng", attraction.getLng());
                SharedFragmentActivity.start(getActivity(), FoodDetailFragment.class, args);
                selectedMarker.hideInfoWindow();
            }
        });
        return infoView;
    }

    /**
     * Same layout again. The tag text is set and then hidden, and tapping the window opens
     * HotelDetailFragment.
     */
    public View createHotelInfoWindow(final Hotel hotel) {
        View infoView = getLayoutInflater().inflate(R.layout.scenicsport_marker_infowindow_view, null);

        final SimpleDraweeView ivLogo = (SimpleDraweeView) infoView.findViewById(R.id.iv_logo);
        TextView tvRange = (TextView) infoView.findViewById(R.id.tv_range);
        TextView tvName = (TextView) infoView.findViewById(R.id.tv_name);

        TextView tvTag = (TextView) infoView.findViewById(R.id.tv_tag);

        tvTag.setText(hotel.getTag());

        tvTag.setVisibility(View.GONE);

        TextView btGo = (TextView) infoView.findViewById(R.id.bt_go);

        ivLogo.setImageURI(Uri.parse(hotel.getThumb()));
        tvName.setText(hotel.getName());
        tvRange.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(), CacheManager.instance.getLng(), Double.valueOf(hotel.getLat()), Double.valueOf(hotel.getLng())));

        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Route route = new Route();
                route.setCurrentName("当前位置");
                route.setCurrentLng(CacheManager.instance.getLng() + "");
                route.setCurrentLat(CacheManager.instance.getLat() + "");
                route.setGoName(hotel.getName());
                route.setGoLng(hotel.getLng());
                route.setGoLat(hotel.getLat());

                CacheManager.instance.saveCacheData(route);
                showNavigationFragment();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(hotel.getLat()), Double.valueOf(hotel.getLng())), 14));
                selectedMarker.hideInfoWindow();
            }
        });

        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("id", hotel.getContentid());
                args.putString("lat", hotel.getLat());
                args.putString("lng", hotel.getLng());
                SharedFragmentActivity.start(getActivity(), HotelDetailFragment.class, args);
                selectedMarker.hideInfoWindow();
            }
        });
        return infoView;
    }

    /**
     * Uses the smaller other_marker layout with only a name, a distance and a go button, so these
     * places have no logo, tag or detail page.
     */
    public View createPlaceInfoWindow(final OtherDataInfo place) {
        View infoView = getLayoutInflater().inflate(R.layout.other_marker_infowindow_view, null);

        TextView tvRange = (TextView) infoView.findViewById(R.id.tv_range);
        TextView tvName = (TextView) infoView.findViewById(R.id.tv_name);
        TextView btGo = (TextView) infoView.findViewById(R.id.bt_go);

        tvName.setText(place.getName());
        tvRange.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(), CacheManager.instance.getLng(), Double.valueOf(place.getLat()), Double.valueOf(place.getLng())));

        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Route route = new Route();
                route.setCurrentName("当前位置");
                route.setCurrentLng(CacheManager.instance.getLng() + "");
                route.setCurrentLat(CacheManager.instance.getLat() + "");
                route.setGoName(place.getName());
                route.setGoLng(place.getLng());
                route.setGoLat(place.getLat());

                CacheManager.instance.saveCacheData(route);
                showNavigationFragment();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(place.getLat()), Double.valueOf(place.getLng())), 14));
                selectedMarker.hideInfoWindow();
            }
        });

        return infoView;
    }

    /**
     * Supplies no content view; every window comes from getInfoWindow.
     */
    @Override
    public View getInfoContents(Marker marker) {

        return null;
    }

    /**
     * Left empty; taps are handled by listeners on the views that the create methods build.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * Opens the window explicitly, then returns false so the event is not consumed and the map's
     * default marker handling also runs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }

    /**
     * A non-success item event does what the go buttons do: it saves a Route from the current
     * location to the item, rebuilds the navigation fragment and centres the camera on the item at
     * zoom 14. The item's lat and lng must be numeric strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemEvent itemEvent) {
        if (!itemEvent.isSuccess()) {
            Route route = new Route();
            route.setCurrentName("当前位置");
            route.setCurrentLng(CacheManager.instance.getLng() + "");
            route.setCurrentLat(CacheManager.instance.getLat() + "");
            route.setGoName(itemEvent.getName());
            route.setGoLng(itemEvent.getLng());
            route.setGoLat(itemEvent.getLat());

            CacheManager.instance.saveCacheData(route);
            showNavigationFragment();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(itemEvent.getLat()), Double.valueOf(itemEvent.getLng())), 14));
        }
    }

    /**
     * Clears every overlay and marker, then draws driveRoute between the cached Route's current
     * and go points with node markers hidden and a single-colour line, and zooms to fit. It needs
     * a stored drive path and a cached Route with parseable coordinates.
     */
    public void refreshDriveMap() {

        aMap.clear();

        Route route = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());

        DriveRouteOverlay driveRouteOverlay = new DriveRouteOverlay(getActivity(), aMap, driveRoute, new LatLonPoint(Double.valueOf(route.getCurrentLat()), Double.valueOf(route.getCurrentLng())), new LatLonPoint(Double.valueOf(route.getGoLat()), Double.valueOf(route.getGoLng())), null);
        driveRouteOverlay.setNodeMarkersVisible(false);
        driveRouteOverlay.setColorfulLine(false);
        driveRouteOverlay.removeAll();

        driveRouteOverlay.refresh();
        driveRouteOverlay.zoomToRoute();
    }

    /**
     * Does for walkRoute what refreshDriveMap does for the drive path: it clears the map, draws
     * the overlay between the cached Route's endpoints without node markers, and zooms to fit.
     */
    public void refreshWalkMap() {

        aMap.clear();

        Route route = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());

        WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(getActivity(), aMap, walkRoute, new LatLonPoint(Double.valueOf(route.getCurrentLat()), Double.valueOf(route.getCurrentLng())), new LatLonPoint(Double.valueOf(route.getGoLat()), Double.valueOf(route.getGoLng())));
        walkRouteOverlay.setNodeMarkersVisible(false);
        walkRouteOverlay.removeAll();

        walkRouteOverlay.refresh();
        walkRouteOverlay.zoomToRoute();
    }
}
