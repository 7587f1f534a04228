/*
 * Draws one transit plan from the AMap route search onto an AMap. refresh() walks the BusPath
 * steps in order: walking legs become dotted lines in the route color, bus legs become solid lines
 * in the highlight color with a marker where you board, railway legs become lines in the accent
 * color joining station to station with board and alight markers, and taxi legs become a straight
 * line with a marker. Where one leg ends away from where the next begins, a connector line is
 * drawn. lastPoint carries the end of the latest walk, so a step with no leg can still be joined
 * to the destination.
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
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘路线对象。用于展示公交换乘的结果，可生成每一段换乘的具体站点位置和路线。
 * 传递一个BusPath定制路线。
 */
public class BusRouteOverlay extends RouteOverlay {
    /**
     * 公交路线。
     */
    private BusPath busPath;
    /**
     * 8 dp turned into pixels once, using the application context, so the stroke looks equally
     * thick on every screen density; each polyline drawn here ends up with this width.
     */
    private float lineWidth = DisplayUtil.dp2px(App.getInstance().getApplicationContext(), 8);
    /**
     * Last point of the most recent walking step drawn by drawWalkSteps; it stays null until a
     * walk with steps has been drawn.
     */
    private LatLng lastPoint;

    /**
     * 根据屏幕的dpi设置线宽
     */
    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * 构造函数
     * @param context 当前activity。
     * @param amap 地图对象。
     * @param busPath 公交路线规划的一条结果。
     * @param start 起点。
     * @param end 终点。
     */
    public BusRouteOverlay(Context context, AMap amap, BusPath busPath, LatLonPoint start, LatLonPoint end) {
        super(context);
        this.busPath = busPath;
        // Both ends become LatLng in fields inherited from RouteOverlay; the last-step connectors
        // in refresh() use endPoint. Nothing is drawn until refresh() is called.
        this.startPoint = RouteFormatUtil.toLatLng(start);
        this.endPoint = RouteFormatUtil.toLatLng(end);
        this.aMap = amap;
    }

    /**
     * 添加Marker。
     *
     * @param latlng   坐标。
     * @param title    标题。
     * @param snippet  内容。
     */
    private void addMarker(LatLng latlng, String title, String snippet) {
        // Centred walking marker with the man icon; whether it shows follows the overlay's current
        // visible flag.
        MarkerOptions options = new MarkerOptions()
                .position(latlng)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getManIcon());
        addMarker(options);
    }

    /**
     * 将两个经纬度坐标转成虚线显示到图中。
     *
     * @param start 起点。
     * @param end   终点。
     */
    private void drawDottedLine(LatLonPoint start, LatLonPoint end) {
        // Overload for search-result points: it converts them and then delegates to the LatLng
        // version.
        LatLng startLatLng = RouteFormatUtil.toLatLng(start);
        LatLng endLatLng = RouteFormatUtil.toLatLng(end);
        drawDottedLine(startLatLng, endLatLng);
    }

    /**
     * 画公交线路。
     */
    private void drawBusLine(RouteBusLineItem busLine) {
        // Only the line is drawn here; the station marker comes from addBusStopMarker.
        drawPolyline(busLine.getPolyline());
    }

    /**
     * 生成公交线路的起止站和经过站数说明。
     *
     * @param busLineItem 公交线路。
     */
    private String buildBusSnippet(RouteBusLineItem busLineItem) {
        // Example: departure station A, arrival station B, getPassStationNum() of 3 gives "(A-->B)
        // 经过4站".
        StringBuffer sb = new StringBuffer();
        sb.append("(").append(busLineItem.getDepartureBusStation().getBusStationName());
        sb.append("-->");
        sb.append(busLineItem.getArrivalBusStation().getBusStationName()).append(")");
        sb.append(" 经过").append(busLineItem.getPassStationNum() + 1).append("站");
        return sb.toString();
    }

    /**
     * Joins, within one step, the end of the walk to the start of the bus polyline when the two
     * points differ. It needs a walk with at least one step and non-empty polylines, or the list
     * access throws and refresh() stops drawing.
     */
    private void connectWalkEnd(BusStep busStep) {
        LatLonPoint walkEnd = getWalkEnd(busStep);
        LatLonPoint busStart = getBusLineStart(busStep);
        if (!walkEnd.equals(busStart)) {
            drawDottedLine(walkEnd, busStart);
        }
    }

    /**
     * Each walk step becomes its own dotted polyline. Only the first step gets a marker, placed at
     * its first point, titled with its road and showing the total distance of every step. Gaps
     * between consecutive steps are bridged with a dotted segment.
     */
    private void drawWalkSteps(BusStep step) {
        List<WalkStep> steps = step.getWalk().getSteps();
        for (int i = 0; i < steps.size(); i++) {
            final WalkStep oneStep = steps.get(i);
            if (i == 0) {
                LatLng latLng = RouteFormatUtil.toLatLng(oneStep.getPolyline().get(0));
                String snippet = buildWalkSnippet(steps);
                addMarker(latLng, oneStep.getRoad(), snippet);
            }
            List<LatLonPoint> polyline = oneStep.getPolyline();
            List<LatLng> latLngs = RouteFormatUtil.toLatLngList(polyline);
            LatLng latLng = latLngs.get(latLngs.size() - 1);
            // Overwritten on every pass, so after the loop it holds the final point of the last
            // walk step.
            lastPoint = latLng;
            drawDottedPolyline(latLngs);
            // The last step has no next step to bridge to.
            if (i < steps.size() - 1) {
                LatLng curEndPoint = latLngs.get(latLngs.size() - 1);
                List<LatLonPoint> nextPolyline = steps.get(i + 1).getPolyline();
                LatLng nextStartPoint = RouteFormatUtil.toLatLng(nextPolyline.get(0));
                if (!curEndPoint.equals(nextStartPoint)) {
                    drawDottedLine(curEndPoint, nextStartPoint);
                }
            }
        }
    }

    /**
     * Marker at the departure station: its title is the line name, its snippet gives the stations,
     * and it uses the bus icon.
     */
    private void addBusStopMarker(RouteBusLineItem busLine) {
        LatLng latlng = RouteFormatUtil.toLatLng(busLine.getDepartureBusStation().getLatLonPoint());
        String title = busLine.getBusLineName();
        String snippet = buildBusSnippet(busLine);
        MarkerOptions options = new MarkerOptions()
                .position(latlng)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getBusIcon());
        addMarker(options);
    }

    /**
     * Solid highlight-colored straight segment used to bridge bus-to-bus transfers. Of the two
     * width calls the later one applies, so the stroke is getLineWidth().
     */
    public void drawLine(LatLng start, LatLng end) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .add(start, end)
                .width(3)
                .color(getHighlightColor())
                .width(getLineWidth());
        addPolyline(polylineOptions);
    }

    /**
     * The line joins station locations directly, in the order departure, via stops, arrival; for
     * example two via stops give four points and three segments.
     */
    private void drawRailwayLine(RouteRailwayItem railway) {
        List<LatLng> polyline = new ArrayList<>();
        List<RailwayStationItem> points = new ArrayList<>();
        points.add(railway.getDeparturestop());
        points.addAll(railway.getViastops());
        points.add(railway.getArrivalstop());

        for (int i = 0; i < points.size(); i++) {
            polyline.add(RouteFormatUtil.toLatLng(points.get(i).getLocation()));
        }
        drawRailwayPolyline(polyline);
    }

    /**
     * Straight line from the taxi origin to its destination, not a road path.
     */
    private void drawTaxiLine(TaxiItem taxiItem) {
        PolylineOptions polylineOptions = new PolylineOptions().width(getLineWidth()).color(getHighlightColor());
        polylineOptions.add(RouteFormatUtil.toLatLng(taxiItem.getOrigin()));
        polylineOptions.add(RouteFormatUtil.toLatLng(taxiItem.getDestination()));
        addPolyline(polylineOptions);
    }

    /**
     * Two bus-icon markers, one at the departure station titled "<name>上车" and one at the arrival
     * station titled "<name>下车", both showing the railway name.
     */
    private void addRailwayStopMarkers(RouteRailwayItem railway) {
        LatLng departurePoint = RouteFormatUtil.toLatLng(railway.getDeparturestop().getLocation());
        String title = railway.getDeparturestop().getName() + "上车";
        String snippet = railway.getName();

        MarkerOptions options = new MarkerOptions()
                .position(departurePoint)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getBusIcon());

        addMarker(options);

        LatLng arrivalPoint = RouteFormatUtil.toLatLng(railway.getArrivalstop().getLocation());
        title = railway.getArrivalstop().getName() + "下车";
        snippet = railway.getName();

        MarkerOptions options2 = new MarkerOptions()
                .position(arrivalPoint)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getBusIcon());

        addMarker(options2);
    }

    /**
     * Car-icon marker at the taxi origin, titled with getmSname() plus "打车".
     */
    private void addTaxiMarker(TaxiItem taxiItem) {
        LatLng departureLocation = RouteFormatUtil.toLatLng(taxiItem.getOrigin());
        String title = taxiItem.getmSname() + "打车";
        String snippet = "到终点";
        MarkerOptions options = new MarkerOptions()
                .position(departureLocation)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getCarIcon());

        addMarker(options);
    }

    private void drawPolyline(List<LatLonPoint> polyline) {
        // Empty polylines are skipped so no empty shape is added to the map.
        if (polyline.size() < 1) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions().width(getLineWidth()).color(getHighlightColor());
        polylineOptions.addAll(RouteFormatUtil.toLatLngList(polyline));
        addPolyline(polylineOptions);
    }

    private void drawDottedPolyline(List<LatLng> polyline) {
        // Walking legs and connectors use the route color and a dotted stroke, which keeps them
        // apart from the solid highlight-colored vehicle legs.
        PolylineOptions polylineOptions = new PolylineOptions().addAll(polyline).color(getRouteColor())
                .width(getLineWidth())
                .setDottedLine(true);
        addPolyline(polylineOptions);
    }

    private void drawDottedLine(LatLng start, LatLng end) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .add(start, end)
                .width(getLineWidth()).color(getRouteColor())
                .setDottedLine(true);
        addPolyline(polylineOptions);
    }


    private void drawRailwayPolyline(List<LatLng> polyline) {
        // Railway legs use the accent color and a solid stroke.
        PolylineOptions polylineOptions = new PolylineOptions().addAll(polyline)
                .color(getAccentColor()).width(getLineWidth());
        addPolyline(polylineOptions);
    }

    /**
     * The distances are summed as a float and concatenated as such, so steps of 120 and 35.5 give
     * "步行155.5米", and 120 plus 35 gives "步行155.0米".
     */
    private String buildWalkSnippet(List<WalkStep> walkSteps) {
        float distance = 0;
        for (WalkStep oneStep : walkSteps) {
            distance += oneStep.getDistance();
        }
        return "步行" + distance + "米";
    }

    /**
     * Draws only when the next start lies more than 0.0001 degrees north or east of the current
     * end. The differences keep their sign, so with curEnd latitude 30.0000 a start at 30.0002 is
     * drawn (0.0002), while one at 29.9998 (-0.0002) is not.
     */
    private void connectBusLinesIfFar(BusStep curStep, BusStep nextStep) {
        LatLng curEnd = RouteFormatUtil.toLatLng(getBusLineEnd(curStep));
        LatLng nextStart = RouteFormatUtil.toLatLng(getBusLineStart(nextStep));
        if (nextStart.latitude - curEnd.latitude > 0.0001 || nextStart.longitude - curEnd.longitude > 0.0001) {
            drawLine(curEnd, nextStart);
        }
    }

    /**
     * Exact LatLng equality: any gap between two bus lines, however small, gets a solid segment.
     */
    private void connectBusLines(BusStep curStep, BusStep nextStep) {
        LatLng curEnd = RouteFormatUtil.toLatLng(getBusLineEnd(curStep));
        LatLng nextStart = RouteFormatUtil.toLatLng(getBusLineStart(nextStep));
        if (!curEnd.equals(nextStart)) {
            drawLine(curEnd, nextStart);
        }
    }

    /**
     * The walk start is the first point of the next step's first walk step; refresh() calls this
     * only when that walk has steps.
     */
    private void connectBusToWalk(BusStep curStep, BusStep nextStep) {
        LatLonPoint curBusEnd = getBusLineEnd(curStep);
        LatLonPoint nextWalkStart = getWalkStart(nextStep);
        if (!curBusEnd.equals(nextWalkStart)) {
            drawDottedLine(curBusEnd, nextWalkStart);
        }
    }

    /**
     * Dotted bridge from the end of the bus polyline to the departure station of the following
     * railway.
     */
    private void connectBusToRailway(BusStep curStep, BusStep nextStep) {
        LatLonPoint busEnd = getBusLineEnd(curStep);
        LatLonPoint railwayStart = nextStep.getRailway().getDeparturestop().getLocation();
        if (!busEnd.equals(railwayStart)) {
            drawDottedLine(busEnd, railwayStart);
        }
    }

    /**
     * Railway legs are joined from arrival station to departure station, not by polyline ends.
     */
    private void connectRailways(BusStep curStep, BusStep nextStep) {
        LatLonPoint curRailwayEnd = curStep.getRailway().getArrivalstop().getLocation();
        LatLonPoint nextRailwayStart = nextStep.getRailway().getDeparturestop().getLocation();
        if (!curRailwayEnd.equals(nextRailwayStart)) {
            drawDottedLine(curRailwayEnd, nextRailwayStart);
        }
    }

    private void connectRailwayToWalk(BusStep curStep, BusStep nextStep) {
        LatLonPoint curRailwayEnd = curStep.getRailway().getArrivalstop().getLocation();
        LatLonPoint nextWalkStart = getWalkStart(nextStep);
        if (!curRailwayEnd.equals(nextWalkStart)) {
            drawDottedLine(curRailwayEnd, nextWalkStart);
        }
    }

    /**
     * A taxi origin is compared to the arrival station of the railway before it.
     */
    private void connectRailwayToTaxi(BusStep curStep, BusStep nextStep) {
        LatLonPoint curRailwayEnd = curStep.getRailway().getArrivalstop().getLocation();
        LatLonPoint nextTaxiStart = nextStep.getTaxi().getOrigin();
        if (!curRailwayEnd.equals(nextTaxiStart)) {
            drawDottedLine(curRailwayEnd, nextTaxiStart);
        }
    }

    /**
     * Each of these four helpers reads the first or last point of a list and throws on an empty
     * list; refresh()'s catch absorbs that.
     */
    private LatLonPoint getWalkStart(BusStep busStep) {
        WalkStep walkStep = busStep.getWalk().getSteps().get(0);
        return walkStep.getPolyline().get(0);
    }

    private LatLonPoint getBusLineStart(BusStep busStep) {
        RouteBusLineItem busLineItem = busStep.getBusLine();
        return busLineItem.getPolyline().get(0);
    }

    private LatLonPoint getBusLineEnd(BusStep busStep) {
        RouteBusLineItem busLineItem = busStep.getBusLine();
        List<LatLonPoint> polyline = busLineItem.getPolyline();
        return polyline.get(polyline.size() - 1);
    }

    private LatLonPoint getWalkEnd(BusStep busStep) {
        List<WalkStep> steps = busStep.getWalk().getSteps();
        WalkStep walkStep = steps.get(steps.size() - 1);
        List<LatLonPoint> polyline = walkStep.getPolyline();
        return polyline.get(polyline.size() - 1);
    }

    /**
     * For each step, the connectors to the next step are drawn first, then the step's own legs.
     * The last step closes with a dotted line to endPoint, and the start and end markers come
     * last. Any Throwable is printed and ends drawing, leaving whatever was already added on the
     * map, including no start or end markers.
     */
    public void refresh() {
        try {
            List<BusStep> steps = busPath.getSteps();
            for (int i = 0; i < steps.size(); i++) {
                BusStep curStep = steps.get(i);
                // Connectors are only needed when a next step exists.
                if (i < steps.size() - 1) {
                    BusStep nextStep = steps.get(i + 1);
                    // A walk and a bus line in the same step: bridge from the walk's end to the
                    // bus start.
                    if (curStep.getWalk() != null && curStep.getBusLine() != null) {
                        connectWalkEnd(curStep);
                    }
                    if (curStep.getBusLine() != null && nextStep.getWalk() != null && nextStep.getWalk().getSteps().size() > 0) {
                        connectBusToWalk(curStep, nextStep);
                    }
                    // Bus followed directly by another bus with no walk in between.
                    if (curStep.getBusLine() != null && nextStep.getWalk() == null && nextStep.getBusLine() != null) {
                        connectBusLines(curStep, nextStep);
                    }
                    // For the same pairing, connectBusLinesIfFar also runs, using its own
                    // threshold test.
                    if (curStep.getBusLine() != null && nextStep.getWalk() == null && nextStep.getBusLine() != null) {
                        connectBusLinesIfFar(curStep, nextStep);
                    }
                    if (curStep.getBusLine() != null && nextStep.getRailway() != null) {
                        connectBusToRailway(curStep, nextStep);
                    }
                    if (nextStep.getWalk() != null && nextStep.getWalk().getSteps().size() > 0 && curStep.getRailway() != null) {
                        connectRailwayToWalk(curStep, nextStep);
                    }
                    if (nextStep.getRailway() != null && curStep.getRailway() != null) {
                        connectRailways(curStep, nextStep);
                    }
                    if (curStep.getRailway() != null && nextStep.getTaxi() != null) {
                        connectRailwayToTaxi(curStep, nextStep);
                    }
                }
                // A walk with steps is drawn. A step with no leg of any kind is closed with a
                // dotted line from lastPoint, the end of an earlier walk, to the destination.
                if (curStep.getWalk() != null && curStep.getWalk().getSteps().size() > 0) {
                    drawWalkSteps(curStep);
                } else if (curStep.getBusLine() == null && curStep.getRailway() == null && curStep.getTaxi() == null) {
                    drawDottedLine(lastPoint, endPoint);
                }
                if (curStep.getBusLine() != null) {
                    RouteBusLineItem busLine = curStep.getBusLine();
                    drawBusLine(busLine);
                    addBusStopMarker(busLine);
                    // A bus leg that is the last step is joined to the destination by a dotted
                    // line.
                    if (i == steps.size() - 1) {
                        LatLng end = RouteFormatUtil.toLatLng(getBusLineEnd(curStep));
                        drawDottedLine(end, endPoint);
                    }
                }
                if (curStep.getRailway() != null) {
                    drawRailwayLine(curStep.getRailway());
                    addRailwayStopMarkers(curStep.getRailway());
                    // A railway leg that is the last step is joined from its arrival station to
                    // the destination.
                    if (i == steps.size() - 1) {
                        LatLonPoint curRailwayEnd = curStep.getRailway().getArrivalstop().getLocation();
                        LatLng end = RouteFormatUtil.toLatLng(curRailwayEnd);
                        drawDottedLine(end, endPoint);
                    }
                }
                // A taxi leg gets no closing connector here; its line already ends at its own
                // destination.
                if (curStep.getTaxi() != null) {
                    drawTaxiLine(curStep.getTaxi());
                    addTaxiMarker(curStep.getTaxi());
                }

            }
            // Reached only if every step drew without throwing.
            addStartEndMarkers();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
