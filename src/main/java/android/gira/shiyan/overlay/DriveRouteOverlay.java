/*
 * Draws one driving path on an AMap map. The constructor only stores the path, the through points
 * and the map, and converts the start and end into map coordinates. refresh then walks the steps
 * in order and adds every line and marker through the helpers of RouteOverlay, finishing with the
 * start and end markers.
 */
package android.gira.shiyan.overlay;

import android.content.Context;
import android.gira.shiyan.App;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.RouteFormatUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 用于显示驾车路线的类
 */
public class DriveRouteOverlay extends RouteOverlay {
	private DrivePath drivePath;
	private List<LatLonPoint> throughPoints;
	private boolean colorfulLine = true;
	/**
	 * 8 dp in pixels, computed from the application context when the overlay is created;
	 * getLineWidth returns it for every line drawn.
	 */
	private float lineWidth = DisplayUtil.dp2px(App.getInstance().getApplicationContext(), 8);
	private Context context;

	/**
	 * @param throughPoints 途经点，可为null。
	 */
	public DriveRouteOverlay(Context context, AMap amap, DrivePath path,
			LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
		super(context);
		this.context = context;
		this.drivePath = path;
		this.throughPoints = throughPoints;
		startPoint = RouteFormatUtil.toLatLng(start);
		endPoint = RouteFormatUtil.toLatLng(end);
		this.aMap = amap;
	}

	/**
	 * With true, each step's line takes the other colour than the step before, so the steps can be
	 * told apart; with false the whole route has the route colour.
	 */
	public void setColorfulLine(boolean colorfulLine) {
		this.colorfulLine = colorfulLine;
	}

	/**
	 * 添加驾车路线到地图中。Lines run from the start through every step to the end, with a
	 * straight line wherever one step ends away from where the next begins.
	 */
	public void refresh() {
		// Without a path nothing is added, not even the start and end markers.
		if (drivePath == null) {
			return;
		}
		try {
			List<DriveStep> steps = drivePath.getSteps();
			// last is where the previous line ended, starting at the start point; it is compared
			// with each step's first point to find gaps.
			LatLng last = startPoint;
			for (int i = 0; i < steps.size(); i++) {
				DriveStep step = steps.get(i);
				List<LatLng> points = RouteFormatUtil.toLatLngList(step.getPolyline());
				// e.g. steps 0, 1 and 2 get the route colour, then the alternate colour, then the
				// route colour again; the gap line before a step takes that step's colour.
				int color = colorfulLine && i % 2 == 1 ? context.getResources().getColor(R.color.route_step_alt) : getRouteColor();
				if (!last.equals(points.get(0))) {
					addPolyline(new PolylineOptions().add(last, points.get(0)).color(color).width(getLineWidth()));
				}
				addPolyline(new PolylineOptions().addAll(points).color(color).width(getLineWidth()));
				addMarker(new MarkerOptions().position(points.get(0))
						.title("\u9053\u8def:" + step.getRoad())
						.anchor(0.5f, 0.5f).visible(visible).icon(getCarIcon()));
				last = points.get(points.size() - 1);
			}
			// This final gap always uses the route colour, even with colorfulLine set.
			if (!last.equals(endPoint)) {
				addPolyline(new PolylineOptions().add(last, endPoint).color(getRouteColor()).width(getLineWidth()));
			}
			if (throughPoints != null) {
				for (LatLonPoint point : throughPoints) {
					addMarker(new MarkerOptions().position(RouteFormatUtil.toLatLng(point))
							.title("\u9014\u7ecf\u70b9").visible(visible));
				}
			}
			addStartEndMarkers();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public float getLineWidth() {
		return lineWidth;
	}
}
