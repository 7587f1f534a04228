/*
 * Shows one area on an AMap map and lets the user open its villages and routes. The area arrives
 * as the "data" argument; initViews centres the camera on it, requests the village list (drawn as
 * markers by showVillageMarkers) and starts locating. The first location callback saves a position
 * in CacheManager, using fixed coordinates on error, and then calls loadAreaInfo, which fills the
 * area panel and stores the response in the panel's tag. Buttons on the panel, the info windows
 * and the go button build a Route, save it in CacheManager and open MapFragment with null
 * arguments. A ClearEvent redraws the markers and hides the list container.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.event.ClearEvent;
import android.gira.shiyan.model.GroupResponse;
import android.gira.shiyan.model.VillageListResponse;
import android.gira.shiyan.model.Destination;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.StringResponse;
import android.gira.shiyan.model.Village;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DistanceCalculator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMapFragment extends BaseFragment implements AMapLocationListener, InfoWindowAdapter,
		OnInfoWindowClickListener, OnMarkerClickListener {
	private AMap aMap;
	private RelativeLayout cityPanel;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private MyLocationStyle locationStyle;
	private MapView mapView = null;
	/**
	 * Measuring with UNSPECIFIED lets the view take its natural size, and layout must run before
	 * the drawing cache is built, or the cache would have no size to draw into.
	 */
	public static Bitmap toBitmap(View view) {
		 view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
		 MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		 view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		 view.buildDrawingCache();
		 return view.getDrawingCache();
	}
	/**
	 * Set from each good location fix, then moved to the camera target while the area panel is
	 * visible; only onCameraChange reads these.
	 */
	private double currentLat;
	private double currentLng;
	private TextView nameText;
	private TextView weatherText;
	private TextView rangeText;
	private TextView introText;
	private ImageView goButton;
	private TextView titleText;
	private ImageView backButton;
	private Destination area;
	private LinearLayout rightLayout;
	/**
	 * Last village response; it stays null until the first successful request, and
	 * showVillageMarkers then draws nothing.
	 */
	VillageListResponse villageList;
	private FrameLayout mainContainer;
	/**
	 * Set each time the map asks getInfoWindow for a window, so it is the marker whose window was
	 * built last; the map touch listener and the info window click both hide its window.
	 */
	Marker selectedMarker;
	/** The state saved before a recreation, null on a first start; the map restores from it. */
	private Bundle savedState;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main_map;
	}

	/**
	 * Builds a new window view for each call. The distance is measured from the position cached in
	 * CacheManager, and Double.valueOf throws NumberFormatException if the village coordinates are
	 * not numeric.
	 */
	public View createInfoView(final Village village) {
		View infoWindow = getLayoutInflater().inflate(R.layout.scenicsport_marker_infowindow_view, null);

		SimpleDraweeView ivLogo = (SimpleDraweeView) infoWindow.findViewById(R.id.iv_logo);
		TextView tvRange = (TextView) infoWindow.findViewById(R.id.tv_range);
		TextView tvName = (TextView) infoWindow.findViewById(R.id.tv_name);
		TextView tvTag = (TextView) infoWindow.findViewById(R.id.tv_tag);
		TextView goButton = (TextView) infoWindow.findViewById(R.id.bt_go);
		tvTag.setVisibility(View.GONE);
		ivLogo.setImageURI(Uri.parse(village.getPhotoBanner()));
		tvName.setText(village.getName());
		tvRange.setText(DateUtils.getDistanceText(CacheManager.instance.getLat(), CacheManager.instance.getLng(),
				Double.valueOf(village.getLat()), Double.valueOf(village.getLng())));
		goButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The route goes to MapFragment only through CacheManager, because the screen is
				// started with null arguments.
				Route route = new Route();
				route.setCurrentName("当前位置");
				route.setCurrentLng(CacheManager.instance.getLng() + "");
				route.setCurrentLat(CacheManager.instance.getLat() + "");

				route.setGoName(village.getName());
				route.setGoLng(village.getLng());
				route.setGoLat(village.getLat());
				CacheManager.instance.saveCacheData(route);
				SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
			}

		});
		infoWindow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putString("id", village.getId());
				extras.putString("lat", village.getLat());
				extras.putString("lng", village.getLng());
				SharedFragmentActivity.start(getActivity(), VillageDetailFragment.class, extras);
				selectedMarker.hideInfoWindow();
			}
		});
		return infoWindow;
	}

	@Override
	protected void initViews(View view) {
		// The fragment needs a Destination under "data"; without one, area is null and setText
		// below throws.
		area = (Destination) getArguments().getSerializable("data");
		mainContainer = (FrameLayout) view.findViewById(R.id.fl_main);
		rightLayout = (LinearLayout) view.findViewById(R.id.ll_right);
		rightLayout.setOnClickListener(this);
		titleText = (TextView) view.findViewById(R.id.tv_title);
		titleText.setText(area.getTitle());
		backButton = (ImageView) view.findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(this);
		cityPanel = (RelativeLayout) view.findViewById(R.id.rl_city);
		nameText = (TextView) view.findViewById(R.id.tv_name);
		weatherText = (TextView) view.findViewById(R.id.tv_wether);
		rangeText = (TextView) view.findViewById(R.id.tv_range);
		introText = (TextView) view.findViewById(R.id.tv_des);
		goButton = (ImageView) view.findViewById(R.id.iv_go);
		goButton.setOnClickListener(this);
		mapView = (MapView) view.findViewById(R.id.map);
		// The MapView must get onCreate, with any saved state, before getMap is called.
		mapView.onCreate(savedState);
		aMap = this.mapView.getMap();
		aMap.setOnCameraChangeListener(new OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition position) {

				// The stored position moves only while the panel is shown and the target has moved
				// more than 10 in DistanceCalculator's units, so small pans leave it unchanged.
				if (cityPanel.getVisibility() == View.VISIBLE) {
					if (DistanceCalculator.instance.getDistance(currentLat, currentLng, position.target.latitude,
							position.target.longitude) > 10) {
						currentLat = position.target.latitude;
						currentLng = position.target.longitude;
					}
				}
			}

			@Override
			public void onCameraChangeFinish(CameraPosition position) {

			}
		});
		UiSettings settings = aMap.getUiSettings();
		settings.setScaleControlsEnabled(false);
		settings.setZoomControlsEnabled(true);
		settings.setCompassEnabled(false);
		settings.setMyLocationButtonEnabled(false);
		settings.setAllGesturesEnabled(true);
		// My-location is enabled and then disabled again below, so it ends up off; the style keeps
		// a 20000 interval and a fully transparent stroke and fill.
		aMap.setMyLocationEnabled(true);
		locationStyle = new MyLocationStyle();
		locationStyle.interval(20000);
		locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		aMap.setMyLocationStyle(locationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);
		locationStyle.showMyLocation(true);

		// Starts at zoom 11 on the area's own coordinates, before any location fix.
		aMap.moveCamera(
				CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(area.getLat()), Double.valueOf(area.getLng())), 11));
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		// Villages are requested with whatever position CacheManager holds now; the area info
		// waits for a fix, because only onLocationChanged calls loadAreaInfo.
		loadVillages();
		startLocating();
		aMap.setOnMapTouchListener(new OnMapTouchListener() {
			public void onTouch(MotionEvent event) {
				if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
					selectedMarker.hideInfoWindow();
				}
			}
		});
	}

	/**
	 * The request sends the cached position and the area id; errors are ignored, so on failure the
	 * map keeps showing no village markers.
	 */
	public void loadVillages() {
		RequestParams params = new RequestParams();
		params.setLat(CacheManager.instance.getLat() + "");
		params.setLng(CacheManager.instance.getLng() + "");
		params.setAreaid(area.getId());
		ApiClientProvider.getInstance(getActivity()).request("villages", VillageListResponse.class, params,
				new ResultCallback<VillageListResponse>() {

					@Override
					public void onSuccess(VillageListResponse response) {
						villageList = response;
						showVillageMarkers();
					}

					@Override
					public void onError(String error) {

					}
				});
	}

	public void showVillageMarkers() {
		// Clearing first means repeated calls, such as from a ClearEvent, do not stack duplicate
		// markers.
		aMap.clear();
		if (villageList != null) {
			for (int i = 0; i < villageList.getData().size(); i++) {
				// Each marker icon is a village_marker_view with the village name, turned into a
				// bitmap with toBitmap.
				View view = View.inflate(getActivity(), R.layout.village_marker_view, null);
				TextView markerNameText = (TextView) view.findViewById(R.id.tv_name);
				markerNameText.setText(villageList.getData().get(i).getName());
				LatLng latlng = new LatLng(Double.parseDouble(villageList.getData().get(i).getLat()), Double.parseDouble(villageList
						.getData().get(i).getLng()));
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(latlng).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(toBitmap(view)));
				Marker marker = aMap.addMarker(markerOptions);
				Village data = villageList.getData().get(i);
				// The Village is attached to the marker so getInfoWindow can tell village markers
				// from others and build their window.
				marker.setObject(data);
			}
		}
	}

	public void loadAreaInfo() {
		RequestParams params = new RequestParams();
		params.setLat(CacheManager.instance.getLat() + "");
		params.setLng(CacheManager.instance.getLng() + "");
		params.setId(area.getId());
		ApiClientProvider.getInstance(getActivity()).request("area/show", GroupResponse.class, params, new ResultCallback<GroupResponse>() {

			@Override
			public void onSuccess(GroupResponse response) {
				// The tag keeps the response for the go button and for the ClearEvent handler,
				// which restores the panel only when the tag holds one.
				cityPanel.setTag(response);
				cityPanel.setVisibility(View.VISIBLE);
				nameText.setText(response.getData().getTitle());
				introText.setText(Html.fromHtml(response.getData().getIntro()));
				// A route to the area is cached as soon as the info arrives, before any button is
				// tapped.
				Route route = new Route();
				route.setCurrentName("当前位置");
				route.setCurrentLng(CacheManager.instance.getLng() + "");
				route.setCurrentLat(CacheManager.instance.getLat() + "");
				route.setGoName(response.getData().getTitle());
				route.setGoLng(response.getData().getLng());
				route.setGoLat(response.getData().getLat());
				CacheManager.instance.saveCacheData(route);
				rangeText.setText(response.getData().getRange());
				// Weather text is read from the cache under StringResponse's simple class name;
				// when nothing is cached, the text is left unchanged.
				StringResponse stringResponse = (StringResponse) CacheManager.instance.getCacheData(StringResponse.class.getSimpleName());
				if (stringResponse != null) {
					weatherText.setText(stringResponse.getData());
				}
				cityPanel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle args = new Bundle();
						args.putString("id", area.getId());
						args.putString("name", area.getTitle());
						SharedFragmentActivity.startWithAnimation(getActivity(), CityDetailFragment.class, args, 1);
					}
				});
			}

			@Override
			public void onError(String error) {
			}
		});
	}

	/**
	 * The client and its high-accuracy options are built once; later calls only restart locating
	 * on the same client.
	 */
	public void startLocating() {
		if (locationClient == null) {
			locationClient = new AMapLocationClient(getActivity());
			locationOption = new AMapLocationClientOption();
			locationClient.setLocationListener(this);
			locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(locationOption);
		}
		locationClient.startLocation();
	}

	public void showVillageList() {
		try {
			// The area panel is hidden while the list fills the container; a ClearEvent hides the
			// container again and restores the panel.
			cityPanel.setVisibility(View.GONE);
			mainContainer.setVisibility(View.VISIBLE);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			VillageListFragment newFragment = new VillageListFragment();
			Bundle args = new Bundle();
			args.putString("id", area.getId());
			newFragment.setArguments(args);
			ft.replace(R.id.fl_main, newFragment);
			// Allowing state loss lets the replace go through even after the fragment's state has
			// been saved.
			ft.commitAllowingStateLoss();
		} catch (Exception e) { // 将其他异常也进行捕获
			e.printStackTrace();
		}

	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here leaves all window content to getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Every marker that asks for a window is recorded, but only markers carrying a Village get
		// one; others return null.
		this.selectedMarker = marker;
		if (marker.getObject() instanceof Village) {
			return createInfoView((Village) marker.getObject());
		} else {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_go) {
			// Holds a GroupResponse only after loadAreaInfo has succeeded.
			GroupResponse data = (GroupResponse) cityPanel.getTag();
			Route route = new Route();
			route.setCurrentName("当前位置");
			route.setCurrentLng(CacheManager.instance.getLng() + "");
			route.setCurrentLat(CacheManager.instance.getLat() + "");
			route.setGoName(data.getData().getTitle());
			route.setGoLng(data.getData().getLng());
			route.setGoLat(data.getData().getLat());
			CacheManager.instance.saveCacheData(route);
			SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
		} else if (v.getId() == R.id.iv_title_back) {
			getActivity().finish();
		} else if (v.getId() == R.id.ll_right) {
			showVillageList();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so initViews can pass it to mapView.onCreate.
		savedState = savedInstanceState;
		// Registered here and unregistered in onDestroy, so ClearEvent is received for the whole
		// fragment lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Locating that never got a good fix is still running; it ends with the fragment.
		locationClient.onDestroy();
		this.mapView.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClearEvent event) {
		// This also removes the village markers, which showVillageMarkers below redraws from the
		// last villageList.
		aMap.clear();
		// The panel comes back only with the area info that its go button reads.
		if (cityPanel.getTag() instanceof GroupResponse) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(area.getLat(), area.getLng()), 11));
			cityPanel.setVisibility(View.VISIBLE);
		}
		mainContainer.setVisibility(View.GONE);
		showVillageMarkers();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (null != loc) {
			// After a good fix, locating stops, so only the first fix is saved and only one area
			// request is sent.
			if (loc.getErrorCode() == 0) {
				currentLat = loc.getLatitude();
				currentLng = loc.getLongitude();
				CacheManager.instance.savaLat(loc.getLatitude());
				CacheManager.instance.savaLng(loc.getLongitude());
				locationClient.stopLocation();
				CacheManager.instance.savaCity(loc.getCity());
				loadAreaInfo();
			} else {
				// On an error the client is not stopped, so each failed update saves these fixed
				// fallback values again and sends another area request.
				CacheManager.instance.savaLat(39.908692);
				CacheManager.instance.savaLng(116.397477);
				CacheManager.instance.savaCity("北京市天安门");
				loadAreaInfo();
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Tapping a marker toggles its window.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		// Returning true keeps the map from showing the window again after it was hidden here.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The MapView needs the fragment's pause and resume passed to it by hand.
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView add its own state, which comes back through savedState into
		// mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}
}
