/*
 * Draws one walking path on the map. The constructor converts the start and end LatLonPoints to
 * LatLng and stores the map. refresh goes through each step and draws three kinds of item. First,
 * connector lines: from the start point to the first step, between steps whose ends do not meet,
 * and from the last step to the end point. Second, a walking marker at each step's first point.
 * Third, the step's own polyline. It then adds the start and end markers. Every map object goes
 * into the inherited lists, so removeAll and setNodeMarkersVisible from RouteOverlay act on them.
 */
package android.gira.shiyan.overlay;

import android.content.Context;
import android.gira.shiyan.App;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.RouteFormatUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/** 
 * 用于显示步行路线的类
 */
public class WalkRouteOverlay extends RouteOverlay {
	/**
	 * When this is null, refresh draws nothing.
	 */
	private WalkPath walkPath;
	/**
	 * Computed once per instance from the application context, not from the context passed to the
	 * constructor.
	 */
	private float lineWidth= DisplayUtil.dp2px(App.getInstance().getApplicationContext(), 8);
	/**
	 * 通过此构造函数创建步行路线图层。
	 * 
	 * @param context
	 *            当前activity。
	 * @param amap
	 *            amap地图对象。
	 * @param path
	 *            步行路线规划的一个方案。
	 * @param start
	 *            起点。
	 * @param end
	 *            终点。
	 */
	public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
			LatLonPoint start, LatLonPoint end) {
		super(context);
		this.walkPath = path;
		// The route-search types use LatLonPoint, but the map needs LatLng, so both ends are
		// converted once here.
		startPoint = RouteFormatUtil.toLatLng(start);
		endPoint = RouteFormatUtil.toLatLng(end);
		this.aMap = amap;
	}

	/**
	 * 添加步行路线到地图中。
	 */
	public void refresh() {
		if (walkPath == null) {
			return;
		}
		try {
			// Each step's polyline must have at least one point; otherwise get(0) throws and the
			// catch below stops drawing partway.
			List<WalkStep> steps = walkPath.getSteps();
			for (int i = 0; i < steps.size(); i++) {
				WalkStep step = steps.get(i);
				// The step's first point anchors both the start connector and this step's marker.
				LatLng stepStart = new LatLng(step.getPolyline().get(0).getLatitude(), step.getPolyline().get(0).getLongitude());
				if(i==0){
					//起点到第一个节点
					Polyline polyline = aMap.addPolyline((new PolylineOptions())
							.add(startPoint,stepStart)
							.color(getRouteColor()).width(getLineWidth()));
					
					polylines.add(polyline);
				}
				// For a step that is not the last, a connector is drawn only when its last point
				// differs from the next step's first point; steps that already meet, such as both
				// at (30.1, 110.2), get no extra line.
				if(i < steps.size() - 1){
					//两个节点中间的折点
					LatLng preNodeLatLng = new LatLng(step.getPolyline().get(step.getPolyline().size() - 1).getLatitude(), step.getPolyline().get(step.getPolyline().size() - 1).getLongitude());
					LatLng nextNodeLatLng = new LatLng(steps.get(i+1).getPolyline().get(0).getLatitude(), steps.get(i+1).getPolyline().get(0).getLongitude());
					if(!preNodeLatLng.equals(nextNodeLatLng)){
						Polyline polyline = aMap.addPolyline((new PolylineOptions())
								.add(preNodeLatLng,nextNodeLatLng)
								.color(getRouteColor()).width(getLineWidth()));
						polylines.add(polyline);
					}
				}else{
					// With a single-step path, the i == 0 branch and this branch both run, drawing
					// start→step and step→end connectors.
					LatLng preNodeLatLng = new LatLng(step.getPolyline().get(step.getPolyline().size() - 1).getLatitude(), step.getPolyline().get(step.getPolyline().size() - 1).getLongitude());
					//最后一个节点到终点
					Polyline polyline = aMap.addPolyline((new PolylineOptions())
							.add(preNodeLatLng,endPoint)
							.color(getRouteColor()).width(getLineWidth()));
					polylines.add(polyline);
				}
				//新建marker
				Marker marker = aMap.addMarker((new MarkerOptions()).position(stepStart)
						.title("\u65b9\u5411:"+step.getAction()+"\n\u9053\u8def:"+step.getRoad()).snippet(step.getInstruction())
						.anchor(0.5f, 0.5f)
						.visible(visible).icon(getManIcon()));
				markers.add(marker);
				// The step's full geometry is drawn after its connectors.
				Polyline p = aMap.addPolyline(new PolylineOptions()
						.addAll(RouteFormatUtil.toLatLngList(step.getPolyline())).color(getRouteColor())
						.width(getLineWidth()));
				polylines.add(p);
			}
			// Start and end markers are added after all steps and are not put in markers, so
			// setNodeMarkersVisible never hides them.
			addStartEndMarkers();
		} catch (Throwable e) {
			// Objects added before a failure stay in markers and polylines, so removeAll still
			// clears them.
			e.printStackTrace();
		}
	}

	/**
	 * 设置步行节点标记是否可见
	 */
	@Override
	public void setNodeMarkersVisible(boolean bVisible) {
		// Only the node markers in markers change; the start and end markers are never hidden
		// here.
		try{
			visible = bVisible;
			if (markers != null && markers.size() > 0) {
				for (int i = 0; i < markers.size(); i++) {
					Marker marker = markers.get(i);
					marker.setVisible(bVisible);
				}
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}

	}


    /**
     * Returns the 8dp-based width instead of the base value of 18.
     */
    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
