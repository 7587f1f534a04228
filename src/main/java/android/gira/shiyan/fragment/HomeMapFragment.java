/*
 * Shows a map with markers for scenic spots, hotels or food places, chosen by three tabs whose
 * child fragments fill a bottom panel. The children load their lists and post them on EventBus.
 * The handlers here redraw the markers and keep each list, so switching tabs can redraw it later.
 * Each marker carries its item, and getInfoWindow uses that item to build a matching window whose
 * parts open a route screen or a detail page. A one-shot location fix is written to CacheManager,
 * and the distance texts and route starts read the position from there. The MapView needs each
 * lifecycle call forwarded to it, starting with onCreate from initViews using the state kept in
 * onCreate.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.CategoryListEvent;
import android.gira.shiyan.event.FoodListEvent;
import android.gira.shiyan.event.ItemListEvent;
import android.gira.shiyan.model.Attraction;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.model.ScenicDetail;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.DateUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeMapFragment extends BaseFragment
    implements AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
    AMap.OnMarkerClickListener {

  /**
   * Gets every lifecycle call forwarded below; aMap is taken from it once, in initViews.
   */
  private MapView mapView;
  private AMap aMap;
  private AMapLocationClient locationClient;
  private AMapLocationClientOption locationOption;
  private MyLocationStyle locationStyle;
  private double currentLat;
  private double currentLng;
  private ImageView backButton;
  private RadioButton scenicSpotRadio;
  private RadioButton hotelRadio;
  private RadioButton foodRadio;
  /**
   * Index into fragments of the tab shown, -1 until the first selectTab; selectTab hides this tab
   * before showing the next.
   */
  private int currentIndex = -1;

  private ImageView upButton;
  private RelativeLayout bottomLayout;
  /**
   * Array order matters: indexes 0, 1 and 2 match the radio buttons in onClick and the marker
   * lists redrawn in selectTab.
   */
  private Fragment[] fragments = new Fragment[] {
      new HomeMapScenicSpotFragment(),
      new HomeMapHotelFragment(),
      new HomeMapFoodFragment()
  };
  /**
   * Last lists received from the child tabs, kept so selectTab can redraw a tab's markers when it
   * is shown again; empty until the first event arrives.
   */
  private List<ScenicDetail> scenicSpots = new ArrayList<>();
  private List<Hotel> hotels = new ArrayList<>();
  private List<Attraction> foods = new ArrayList<>();
  /**
   * Marker whose window was built last, set in getInfoWindow; a map touch or a click on a window
   * hides its window. Null until a window is first shown.
   */
  Marker infoMarker;
  /** The state saved before a recreation, null on a first start; the map restores from it. */
  private Bundle savedState;

  /**
   * 将view转成bitmap
   */
  public static Bitmap toBitmap(View v) {
    // A freshly inflated view is not attached, so it has no size until it is measured; UNSPECIFIED
    // lets it take the size of its content.
    v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    // Lays the view out at its measured size so the drawing has a non-empty area.
    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    v.buildDrawingCache();

    // Returns the bitmap built by buildDrawingCache, which becomes the marker icon.
    return v.getDrawingCache();
  }

  /**
   * True while the bottom panel is at its short height; the iv_up button flips it.
   */
  private boolean bottomCollapsed = true;

  @Override protected int getLayoutId() {
    return R.layout.fragment_home_map;
  }

  @Override protected void initViews(View view) {
    bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom);
    upButton = (ImageView) view.findViewById(R.id.iv_up);
    upButton.setOnClickListener(this);
    scenicSpotRadio = (RadioButton) view.findViewById(R.id.rb_screnicsport);
    scenicSpotRadio.setOnClickListener(this);
    hotelRadio = (RadioButton) view.findViewById(R.id.rb_hotel);
    hotelRadio.setOnClickListener(this);
    foodRadio = (RadioButton) view.findViewById(R.id.rb_food);
    foodRadio.setOnClickListener(this);
    backButton = (ImageView) view.findViewById(R.id.iv_back);
    backButton.setOnClickListener(this);
    mapView = (MapView) view.findViewById(R.id.map);
    // The map view must get onCreate before getMap and before every other call forwarded below.
    mapView.onCreate(savedState);
    aMap = mapView.getMap();
    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
      @Override public void onCameraChange(CameraPosition cameraPosition) {

      }

      @Override public void onCameraChangeFinish(CameraPosition cameraPosition) {

      }
    });
    UiSettings uiSettings = aMap.getUiSettings();
    uiSettings.setScaleControlsEnabled(false);
    uiSettings.setZoomControlsEnabled(true);
    uiSettings.setCompassEnabled(false);
    uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
    uiSettings.setAllGesturesEnabled(true);//设置地图是否可以手势滑动
    aMap.setMyLocationEnabled(true);// 设置是否可触发定位并显示定位层
    // 初始化定位蓝点样式类
    locationStyle = new MyLocationStyle();
    locationStyle.interval(20000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次
    // 定位模式下不会生效。单位为毫秒。
    locationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
    // 设置圆形的填充颜色
    locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
    // 将自定义的 myLocationStyle 对象添加到地图上
    aMap.setMyLocationStyle(locationStyle);
    aMap.getUiSettings().setMyLocationButtonEnabled(false);// 默认false，设置是否显示定位按钮
    // The location layer ends up off, so the styled dot is not drawn; positions come from the
    // location client started below.
    aMap.setMyLocationEnabled(false);// 关闭定位层
    locationStyle.showMyLocation(true);
    // Opens on the position last stored in CacheManager at zoom 12; a later fix updates the cache
    // but does not move the camera.
    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(CacheManager.instance.getLat(),
        CacheManager.instance.getLng()), 12));
    // This fragment handles marker taps, window taps and window content, so the methods below
    // decide what a tap shows.
    aMap.setOnMarkerClickListener(this);
    aMap.setOnInfoWindowClickListener(this);
    aMap.setInfoWindowAdapter(this);
    startLocation();

    // Any touch on the map closes the window built last, if it is still open.
    aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
      @Override public void onTouch(MotionEvent motionEvent) {
        if (infoMarker != null && infoMarker.isInfoWindowShown()) {
          infoMarker.hideInfoWindow();
        }
      }
    });

    // Tabs brought back by a recreation are kept, and the one that was shown stays selected.
    currentIndex = restoreTabs(fragments);
    // On a first start no tab is restored, so the scenic tab, index 0, opens.
    selectTab(currentIndex == -1 ? 0 : currentIndex);
  }

  /**
   * 更新景区标记
   */
  public void showScenicSpotMarkers(List<ScenicDetail> scenicDetails) {
    // clear removes every marker, so only one category is on the map at a time; a null list leaves
    // the map empty.
    aMap.clear();
    if (scenicDetails != null) {
      for (int i = 0; i < scenicDetails.size(); i++) {
        // Each marker gets its own inflated view, so its bitmap carries that item's name.
        View view = View.inflate(getActivity(), R.layout.scenicsport_marker_view, null);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        nameText.setText(scenicDetails.get(i).getName());
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_mark);
        iconView.setImageResource(R.mipmap.icon_mark_scenicsport);
        // Coordinates arrive as strings; a value that is not a number makes parseDouble throw,
        // which ends the loop with the earlier markers already drawn.
        LatLng latLng = new LatLng(Double.parseDouble(scenicDetails.get(i).getLat()),
            Double.parseDouble(
                scenicDetails.get(i)
                    .getLng()));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).draggable(false).icon(
            BitmapDescriptorFactory.fromBitmap(toBitmap(view)));
        Marker marker = aMap.addMarker(markerOptions);
        // The item rides on the marker so getInfoWindow can pick the window by the item's type.
        marker.setObject(scenicDetails.get(i));
      }
    }
  }

  /**
   * 开始定位
   */
  public void startLocation() {
    // The client is built once and reused; later calls only restart it, and its results go to
    // onLocationChanged.
    if (locationClient == null) {
      locationClient = new AMapLocationClient(getActivity());
      locationOption = new AMapLocationClientOption();
      // 设置定位监听
      locationClient.setLocationListener(this);
      // 设置定位模式为高精度模式
      locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      // 设置定位参数
      locationClient.setLocationOption(locationOption);
    }
    locationClient.startLocation();
  }

  /**
   * 更新住宿标记
   */
  public void showHotelMarkers(List<Hotel> hotels) {
    // Same steps as showScenicSpotMarkers but with the hotel icon; the Hotel attached to each
    // marker selects the hotel window.
    aMap.clear();
    if (hotels != null) {
      for (int i = 0; i < hotels.size(); i++) {
        View view = View.inflate(getActivity(), R.layout.scenicsport_marker_view, null);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        nameText.setText(hotels.get(i).getName());
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_mark);
        iconView.setImageResource(R.mipmap.icon_mark_hotel);
        LatLng latLng =
            new LatLng(Double.parseDouble(hotels.get(i).getLat()),
                Double.parseDouble(hotels.get(i).getLng()));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).draggable(false).icon(
            BitmapDescriptorFactory.fromBitmap(toBitmap(view)));
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(hotels.get(i));
      }
    }
  }

  /**
   * 更新美食标记
   */
  public void showFoodMarkers(List<Attraction> foods) {
    // Same steps with the food icon; each Attraction attached selects the food window.
    aMap.clear();
    if (foods != null) {
      for (int i = 0; i < foods.size(); i++) {
        View view = View.inflate(getActivity(), R.layout.scenicsport_marker_view, null);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        nameText.setText(foods.get(i).getName());
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_mark);
        iconView.setImageResource(R.mipmap.icon_mark_food);
        LatLng latLng =
            new LatLng(Double.parseDouble(foods.get(i).getLat()),
                Double.parseDouble(foods.get(i).getLng()));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).draggable(false).icon(
            BitmapDescriptorFactory.fromBitmap(toBitmap(view)));
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(foods.get(i));
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initViews passes this bundle to the map view.
    savedState = savedInstanceState;
    // Paired with the unregister call in onDestroy, so the list handlers below run for the whole
    // life of the fragment.
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Locating that never got a good fix is still running; it ends with the fragment.
    locationClient.onDestroy();
    mapView.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
    // The map view pauses, resumes and saves its state only through these forwarded calls.
    mapView.onResume();
  }

  @Override public void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Puts the map's state into the bundle that onCreate keeps for the next initViews.
    mapView.onSaveInstanceState(outState);
  }

  @Override public void onInfoWindowClick(Marker marker) {

  }

  @Override public View getInfoContents(Marker marker) {
    return null;
  }

  @Override public View getInfoWindow(Marker marker) {
    // Recorded before the window is built, so later hides target the window opened most recently;
    // an object of any other type gives a null view.
    infoMarker = marker;
    View view = null;
    if (marker.getObject() instanceof ScenicDetail) {
      view = createScenicInfoWindow((ScenicDetail) marker.getObject());
    } else if (marker.getObject() instanceof Hotel) {
      view = createHotelInfoWindow((Hotel) marker.getObject());
    } else if (marker.getObject() instanceof Attraction) {
      view = createFoodInfoWindow((Attraction) marker.getObject());
    }
    return view;
  }

  public View createScenicInfoWindow(final ScenicDetail scenicDetail) {
    // Inflated without a parent because the map hosts it; all three item types use the same
    // layout.
    View view = getLayoutInflater().inflate(R.layout.scenicsport_marker_infowindow_view, null);

    SimpleDraweeView logoView = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
    TextView rangeTextView = (TextView) view.findViewById(R.id.tv_range);

    TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
    TextView tagTextView = (TextView) view.findViewById(R.id.tv_tag);
    // The tag is shown only when it contains "A", so "5A" is shown and an empty tag is hidden.
    if (scenicDetail.getTag().contains("A")) {
      tagTextView.setVisibility(View.VISIBLE);
      tagTextView.setText(scenicDetail.getTag());
    } else {
      tagTextView.setVisibility(View.GONE);
    }
    TextView goButton = (TextView) view.findViewById(R.id.bt_go);

    logoView.setImageURI(Uri.parse(scenicDetail.getThumb()));
    nameTextView.setText(scenicDetail.getName());

    // Distance is measured from the position stored in CacheManager, not from
    // currentLat/currentLng.
    rangeTextView.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(),
        CacheManager.instance.getLng(), Double.valueOf(scenicDetail.getLat()),
        Double.valueOf(scenicDetail.getLng())));

    // Stores a route from the cached position to this spot, then opens MapFragment with no
    // arguments, so the route is not passed in them.
    goButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Route route = new Route();
        route.setCurrentName("当前位置");
        // The cached coordinates become strings by concatenation, the same form as the item's own
        // lat and lng.
        route.setCurrentLng(CacheManager.instance.getLng() + "");
        route.setCurrentLat(CacheManager.instance.getLat() + "");
        route.setGoName(scenicDetail.getName());
        route.setGoLng(scenicDetail.getLng());
        route.setGoLat(scenicDetail.getLat());
        CacheManager.instance.saveCacheData(route);
        SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
        infoMarker.hideInfoWindow();
      }
    });

    // A tap anywhere else on the window opens the detail page with the id and coordinates in its
    // arguments.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle data = new Bundle();
        data.putString("id", scenicDetail.getContentid());
        data.putString("lat", scenicDetail.getLat());
        data.putString("lng", scenicDetail.getLng());

        SharedFragmentActivity.start(getActivity(), ScenicSpotDetailFragment.class, data);
        infoMarker.hideInfoWindow();
      }
    });

    return view;
  }

  public View createHotelInfoWindow(final Hotel hotel) {
    View view = getLayoutInflater().inflate(R.layout.scenicsport_marker_infowindow_view, null);

    SimpleDraweeView logoView = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
    TextView rangeTextView = (TextView) view.findViewById(R.id.tv_range);

    TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
    TextView tagTextView = (TextView) view.findViewById(R.id.tv_tag);
    if (hotel.getTag().contains("A")) {
      tagTextView.setVisibility(View.VISIBLE);
      tagTextView.setText(hotel.getTag());
    } else {
      tagTextView.setVisibility(View.GONE);
    }

    // Whatever the check above decided, the tag is hidden here, so hotel windows never show it.
    tagTextView.setVisibility(View.GONE);
    TextView goButton = (TextView) view.findViewById(R.id.bt_go);

    logoView.setImageURI(Uri.parse(hotel.getThumb()));
    nameTextView.setText(hotel.getName());

    rangeTextView.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(),
        CacheManager.instance.getLng(), Double.valueOf(hotel.getLat()),
        Double.valueOf(hotel.getLng())));

    // Same route steps as the scenic window, aimed at this hotel.
    goButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Route route = new Route();
        route.setCurrentName("当前位置");
        route.setCurrentLng(CacheManager.instance.getLng() + "");
        route.setCurrentLat(CacheManager.instance.getLat() + "");
        route.setGoName(hotel.getName());
        route.setGoLng(hotel.getLng());
        route.setGoLat(hotel.getLat());
        CacheManager.instance.saveCacheData(route);

        SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
        infoMarker.hideInfoWindow();
      }
    });

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle data = new Bundle();
        data.putString("id", hotel.getContentid());
        data.putString("lat", hotel.getLat());
        data.putString("lng", hotel.getLng());

        // Opens the hotel detail page with the same id, lat and lng keys as the scenic window.
        SharedFragmentActivity.start(getActivity(), HotelDetailFragment.class, data);
        infoMarker.hideInfoWindow();
      }
    });

    return view;
  }

  public View createFoodInfoWindow(final Attraction attraction) {
    View view = getLayoutInflater().inflate(R.layout.scenicsport_marker_infowindow_view, null);

    SimpleDraweeView logoView = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
    TextView rangeTextView = (TextView) view.findViewById(R.id.tv_range);

    TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
    TextView tagTextView = (TextView) view.findViewById(R.id.tv_tag);
    // Food windows have no tag.
    tagTextView.setVisibility(View.GONE);
    TextView goButton = (TextView) view.findViewById(R.id.bt_go);

    logoView.setImageURI(Uri.parse(attraction.getThumb()));
    nameTextView.setText(attraction.getName());

    rangeTextView.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(),
        CacheManager.instance.getLng(), Double.valueOf(attraction.getLat()),
        Double.valueOf(attraction.getLng())));

    goButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Route route = new Route();
        route.setCurrentName("当前位置");
        route.setCurrentLng(CacheManager.instance.getLng() + "");
        route.setCurrentLat(CacheManager.instance.getLat() + "");
        route.setGoName(attraction.getName());
        route.setGoLng(attraction.getLng());
        route.setGoLat(attraction.getLat());
        CacheManager.instance.saveCacheData(route);

        SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
        infoMarker.hideInfoWindow();
      }
    });

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle data = new Bundle();
        data.putString("id", attraction.getContentid());
        data.putString("lat", attraction.getLat());
        data.putString("lng", attraction.getLng());

        // Food items open FoodDetailFragment with the same id, lat and lng keys.
        SharedFragmentActivity.start(getActivity(), FoodDetailFragment.class, data);
        infoMarker.hideInfoWindow();
      }
    });

    return view;
  }

  /**
   * Toggles the window; returning true keeps the map from showing it again after it was hidden.
   */
  @Override public boolean onMarkerClick(Marker marker) {
    if (marker.isInfoWindowShown()) {
      marker.hideInfoWindow();
    } else {
      marker.showInfoWindow();
    }
    // 默认return false，点击之后既显示infoWindow 又回调该点击监听
    // true ：代表 仅回调该点击监听
    return true;
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_back) {
      getActivity().finish();
    } else if (v.getId() == R.id.rb_screnicsport) {
      // The radio buttons map to tab indexes 0 to 2 in the order of the fragments array.
      selectTab(0);
    } else if (v.getId() == R.id.rb_hotel) {
      selectTab(1);
    } else if (v.getId() == R.id.rb_food) {
      selectTab(2);
    } else if (v.getId() == R.id.iv_up) {
      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
      // Toggles the panel between 240dp and the screen height minus 240dp. For example, at density
      // 3 on a 1920 px screen that is 720 px collapsed and 1920 - 720 = 1200 px expanded; the
      // arrow icon follows the state.
      if (bottomCollapsed) {
        upButton.setImageResource(R.mipmap.icon_homemap_down);
        bottomCollapsed = false;
        params.height = DisplayUtil.getScreenHeight(getContext()) - DisplayUtil.dip2px(getActivity(), 240);
      } else {
        upButton.setImageResource(R.mipmap.icon_homemap_up);
        bottomCollapsed = true;
        params.height = DisplayUtil.dip2px(getActivity(), 240);
      }
      bottomLayout.setLayoutParams(params);
    }
  }

  public void selectTab(int index) {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // Hiding the previous tab first keeps one child visible; currentIndex is -1 only on the first
    // call.
    if (currentIndex != -1) {
      transaction.hide(fragments[currentIndex]);
    }
    // A tab added for the first time draws no markers here; its markers come when its list event
    // arrives. A tab shown again redraws from the list kept for it.
    if (!fragments[index].isAdded()) {
      // Each tab is added under "tab" plus its index, such as "tab1" for hotels;
      // commitAllowingStateLoss does not throw after the state is saved.
      transaction.add(R.id.fl_container, fragments[index], "tab" + index).commitAllowingStateLoss();
    } else {
      transaction.show(fragments[index]).commitAllowingStateLoss();
      if (index == 0) {
        showScenicSpotMarkers(scenicSpots);
      } else if (index == 1) {
        showHotelMarkers(hotels);
      } else if (index == 2) {
        showFoodMarkers(foods);
      }
    }

    // Runs the commit now, so isAdded is already true when this tab is selected again.
    getChildFragmentManager().executePendingTransactions();
    // Set last, so the next call hides this tab.
    currentIndex = index;
  }

  /**
   * A FoodListEvent carries scenic spots: it redraws the scenic markers and keeps the list,
   * whatever tab is showing.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(
      FoodListEvent foodListEvent) {
    showScenicSpotMarkers(foodListEvent.getItems());
    scenicSpots = foodListEvent.getItems();
  }

  /**
   * HomeMapHotelFragment posts this event with its whole accumulated hotel list; the map switches
   * to hotel markers whatever tab is showing.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(
      CategoryListEvent categoryListEvent) {
    showHotelMarkers(categoryListEvent.getItems());
    hotels = categoryListEvent.getItems();
  }

  /**
   * An ItemListEvent carries food places and is drawn as food markers.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(
      ItemListEvent itemListEvent) {
    showFoodMarkers(itemListEvent.getItems());
    foods = itemListEvent.getItems();
  }

  /**
   * Stores the position in CacheManager, which every distance text and route start reads. A null
   * location is ignored.
   */
  @Override public void onLocationChanged(AMapLocation aMapLocation) {
    if (aMapLocation != null) {
      // Error code 0 means a fix; only then are the coordinates and city taken from it.
      if (aMapLocation.getErrorCode() == 0) {
        //可在其中解析amapLocation获取相应内容。
        currentLat = aMapLocation.getLatitude();
        currentLng = aMapLocation.getLongitude();
        CacheManager.instance.savaLat(aMapLocation.getLatitude());
        CacheManager.instance.savaLng(aMapLocation.getLongitude());
        // Stopped after one good fix, so the cache keeps that position until startLocation runs
        // again.
        locationClient.stopLocation();
        CacheManager.instance.savaCity(aMapLocation.getCity());
      } else {
        //默认定位到十堰市
        CacheManager.instance.savaLat(32.629052);
        CacheManager.instance.savaLng(110.798576);
        CacheManager.instance.savaCity("十堰市");
      }
    }
  }
}
