/*
 * Provides the shared base for drawing one route on an AMap. It keeps the start and end points,
 * the map, and every node marker and polyline added through it, so they can be hidden or removed
 * together. Subclasses must assign startPoint, endPoint and aMap themselves, because the
 * constructor takes only a Context. They should do this before calling addMarker, addPolyline,
 * addStartEndMarkers or zoomToRoute. Icons come from mipmap resources, and the three color getters
 * all read one color resource, which needs a non-null context.
 */
package android.gira.shiyan.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

/** 
 * 用于显示一条路线的类
 */
public class RouteOverlay {
	/**
	 * getBounds dereferences both startPoint and endPoint, so both must be set before the bounds
	 * are needed.
	 */
	protected LatLng startPoint;
	protected LatLng endPoint;
	protected AMap aMap;
	protected Marker startMarker;
	protected Marker endMarker;
	/**
	 * Holds only the node markers; the start and end markers are kept in their own fields.
	 */
	protected List<Marker> markers  = new ArrayList();
	protected List<Polyline> polylines = new ArrayList();
	/**
	 * The last value passed to setNodeMarkersVisible, starting at true; subclasses read it when
	 * they create markers, so new markers match the current setting.
	 */
	protected boolean visible = true;
	private Bitmap startBitmap, endBitmap, busBitmap, manBitmap, carBitmap;
    private Context context;

    public RouteOverlay(Context context) {
        this.context = context;
    }

	/**
	 * 释放资源
	 */
	private void recycleBitmaps() {
		// Each bitmap is recycled and then set to null, so a second call skips it instead of
		// recycling it again.
		if (startBitmap != null) {
			startBitmap.recycle();
			startBitmap = null;
		}
		if (endBitmap != null) {
			endBitmap.recycle();
			endBitmap = null;
		}
		if (busBitmap != null) {
			busBitmap.recycle();
			busBitmap = null;
		}
		if (manBitmap != null) {
			manBitmap.recycle();
			manBitmap = null;
		}
		if (carBitmap != null) {
			carBitmap.recycle();
			carBitmap = null;
		}
	}
	
	/**
	 * 向地图上添加标记
	 */
	protected void addMarker(MarkerOptions options){
		// Null options are ignored, and a null return from the map is not stored, so the list only
		// gets markers the map actually created.
		if(options==null)
			return;
		Marker marker = aMap.addMarker(options);
		if(marker!=null){
			markers.add(marker);
		}
	}
	
	/**
	 * 向地图添加线
	 */
	protected void addPolyline(PolylineOptions options){
		// Follows the same rules as addMarker: null options are skipped and only non-null
		// polylines are recorded.
		if(options==null)
			return;
		Polyline polyline = aMap.addPolyline(options);
		if(polyline!=null){
			polylines.add(polyline);
		}
	}
	
	/**
	 * 设置所有的标记是否可见
	 */
	public void setNodeMarkersVisible(boolean bVisible) {
		try{
			// The flag is stored before the loop, so later markers pick it up even if an exception
			// stops the loop partway.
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
	 * 获取线宽
	 */
    protected float getLineWidth() {
        // Default width; subclasses may override it, as WalkRouteOverlay does.
        return 18.0f;
    }
	
	/**
	 * 设置地图显示区域范围
	 */
	protected LatLngBounds getBounds(){

		// Builds the smallest box that contains both points; for example, a start of (30.0, 110.0)
		// and an end of (30.5, 110.8) give a south-west corner of (30.0, 110.0) and a north-east
		// corner of (30.5, 110.8).
		LatLngBounds.Builder b = LatLngBounds.builder();
		b.include(new LatLng(startPoint.latitude, startPoint.longitude));
		b.include(new LatLng(endPoint.latitude, endPoint.longitude));
		
		return b.build();
	}

	/**
	 * 去掉标记与路线
	 */
	public void removeAll() {
		// Both are null-checked because they exist only after addStartEndMarkers has run.
		if (startMarker != null) {
			startMarker.remove();
		}
		if (endMarker != null) {
			endMarker.remove();
		}
		for (final Marker mark : markers) {
			mark.remove();
		}
		for (final Polyline poly : polylines) {
			poly.remove();
		}
		
		// The bitmaps are recycled only after every map object has been removed.
		recycleBitmaps();
	}

	/**
	 * 起点图标
	 */
	protected BitmapDescriptor getStartIcon() {
		// Each call builds a new descriptor from the resource; subclasses can override these
		// getters to change the icons.
		return BitmapDescriptorFactory.fromResource(R.mipmap.start);
	}

	/**
	 * 终点图标
	 */
	protected BitmapDescriptor getEndIcon() {
		return BitmapDescriptorFactory.fromResource(R.mipmap.end);
	}
	
	/**
	 * 公交图标
	 */
	protected BitmapDescriptor getBusIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.bus);
    }
	
	/**
	 * 步行图标
	 */
	protected BitmapDescriptor getManIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.man);
    }
	
	/**
	 * 车图标
	 */
    protected BitmapDescriptor getCarIcon() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.car);
    }
	
	 
	/**
	 * 添加起点跟终点图标
	 */
	protected void addStartEndMarkers(){
        // Kept in their own fields rather than in markers, so removeAll removes them separately
        // and setNodeMarkersVisible leaves them visible.
        startMarker = aMap
                .addMarker((new MarkerOptions()).position(startPoint)
                        .icon(getStartIcon()).title("\u8d77\u70b9"));
        // Uses endPoint and getEndIcon; both marker titles are fixed strings.
        endMarker = aMap.addMarker((new MarkerOptions()).position(endPoint)
                .icon(getEndIcon()).title("\u7ec8\u70b9"));
	}

	/**
	 * 缩放地图使起点与终点都在合适的视野内
	 */
	public void zoomToRoute() {
		// Without a start point there is nothing to frame; getBounds also needs endPoint.
		if (startPoint == null) {
			return;
		}
		try {
            if (aMap != null) {
                LatLngBounds bounds = getBounds();
                // Animates the camera to the bounds with 50 pixels of padding; any exception is
                // printed and does not propagate.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,50));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}
	
    /** 获取路线默认颜色 */
    protected int getRouteColor() {
        // The route, highlight and accent colors all read the same resource, so they look alike
        // unless a subclass overrides one.
        return context.getResources().getColor(R.color.tv_42bd56);
    }
    
    protected int getHighlightColor() {
        return context.getResources().getColor(R.color.tv_42bd56);
    }

    protected int getAccentColor() {
        return  context.getResources().getColor(R.color.tv_42bd56);
    }

}
