/*
 * Turns AMap route search results into display strings and map coordinates. The format methods
 * build one-line road or bus-line summaries of walk, drive and bus paths, and pair durations with
 * distances; formatDistance and formatDuration round raw values into Chinese units for those
 * summaries. Null paths and null step lists give an empty string.
 */
package android.gira.shiyan.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RouteFormatUtil {

    /**
     * 经纬度装化
     */
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 中文描述距离
     */
    public static String formatDistance(int distance) {
        String str = "";
        // Over 10000 the kilometres are truncated, so 12345 gives 12公里; 10000 itself falls to the
        // next branch and gives 10.0公里.
        if (distance > 10000) {
            str = distance / 1000 + "公里";
        } else if (distance > 1000) {
            // One decimal place, so 2345 gives 2.3公里.
            DecimalFormat fnum = new DecimalFormat("##0.0");
            str = fnum.format((float) distance / 1000) + "公里";
        } else if (distance > 100) {
            // Rounds down to a multiple of 50, so 237 gives 200米 and exactly 1000 gives 1000米.
            str = distance / 50 * 50 + "米";
        } else {
            // Rounds down to a multiple of 10 with a floor of 10, so 57 gives 50米 and 5 gives 10米.
            distance = distance / 10 * 10;
            if (distance == 0) {
                distance = 10;
            }
            str = distance + "米";
        }
        return str;
    }

    /**
     * 路线描述
     */
    public static String formatBusPath(BusPath busPath) {
        // Bus lines within a step are joined by " / ", and steps by " > ". Empty string when the
        // path or its steps are null, or no step has a bus line or railway.
        if (busPath == null) {
            return "";
        }
        List<BusStep> steps = busPath.getSteps();
        if (steps == null) {
            return "";
        }

        StringBuffer pathDetail = new StringBuffer();
        for (BusStep step : steps) {
            StringBuffer busNames = new StringBuffer();

            if (step.getBusLines().size() > 0) {
                for (RouteBusLineItem item : step.getBusLines()) {
                    if (item != null) {
                        // Null line items are skipped; each name has its parenthesized parts
                        // removed before the separator is appended.
                        busNames.append(stripParentheses(item.getBusLineName()));
                        busNames.append(" / ");
                    }
                }
                // Drops the final three-character " / ".
                pathDetail.append(busNames.substring(0, busNames.length() - 3));// 去除末尾分隔符
                pathDetail.append(" > ");
            }
            if (step.getRailway() != null) {
                RouteRailwayItem railway = step.getRailway();
                // A railway step adds its trip, followed by the departure and arrival stop names
                // in parentheses.
                pathDetail.append(railway.getTrip() + "(" + railway.getDeparturestop().getName() + " - " + railway.getArrivalstop().getName() + ")");
                pathDetail.append(" > ");
            }
        }

        if (pathDetail.length() == 0) {
            return "";
        }
        // Removes the trailing " > " left by the last step.
        return pathDetail.substring(0, pathDetail.length() - 3);
    }

    public static String formatDrivePath(DrivePath drivePath) {
        if (drivePath == null) {
            return "";
        }

        List<DriveStep> steps = drivePath.getSteps();
        if (steps == null) {
            return "";
        }

        float distance = drivePath.getDistance();

        StringBuffer pathDetail = new StringBuffer();
        String road;
        // Below 100000 (the unit formatDistance treats as metres), roads naming 高速, 国道, 省道, 乡道, 路
        // or 道 are listed; at or above it only 高速, 国道 and 省道 are, so long routes show major roads
        // only.
        if (distance < 100000) {
            for (int i = 0; i < steps.size(); i++) {
                road = steps.get(i).getRoad();
                // Entrance and exit suffixes are removed so the ramps of one road collapse to the
                // road's own name.
                road = road.replace("入口", "");
                road = road.replace("出口", "");

                // The contains check on the text built so far skips repeats, and it also skips any
                // road whose name appears inside an earlier entry.
                if (!DateUtils.isEmpty(road) && !pathDetail.toString().contains(road) && (road.contains("高速") || road.contains("国道")
                        || road.contains("省道") || road.contains("乡道")
                        || road.contains("路") || road.contains("道"))) {
                    if (pathDetail.toString().length() > 0) {
                        pathDetail.append(" > ");
                    }
                    pathDetail.append(road);
                }
            }
        } else {
            for (int i = 0; i < steps.size(); i++) {
                road = steps.get(i).getRoad();
                road = road.replace("入口", "");
                road = road.replace("出口", "");

                if (!DateUtils.isEmpty(road) && !pathDetail.toString().contains(road) && (road.contains("高速") || road.contains("国道")
                        || road.contains("省道"))) {
                    if (pathDetail.toString().length() > 0) {
                        pathDetail.append(" > ");
                    }
                    pathDetail.append(road);
                }
            }
        }

        return pathDetail.toString();
    }

    public static String formatWalkPath(WalkPath walkPath) {
        if (walkPath == null) {
            return "";
        }

        List<WalkStep> steps = walkPath.getSteps();
        if (steps == null) {
            return "";
        }

        StringBuffer pathDetail = new StringBuffer();
        String road;
        for (int i = 0; i < steps.size(); i++) {
            road = steps.get(i).getRoad();
            road = road.replace("入口", "");
            road = road.replace("出口", "");

            // Each non-empty road name is kept in order, with the same substring dedupe as
            // formatDrivePath.
            if (!DateUtils.isEmpty(road) && !pathDetail.toString().contains(road)) {
                if (pathDetail.toString().length() > 0) {
                    pathDetail.append(" > ");
                }
                pathDetail.append(road);
            }
        }

        return pathDetail.toString();
    }

    /**
     * 去掉名字中的括号内容
     */
    public static String stripParentheses(String name) {
        if (name == null) {
            return "";
        }
        // The match is non-greedy, so "3路(A)(B)" becomes "3路"; only ASCII parentheses match.
        return name.replaceAll("\\(.*?\\)", "");
    }

    /**
     * 点集合转换为坐标点集合
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPoints) {
        ArrayList<LatLng> latlngList = new ArrayList<>();
        // Order is kept, one output point per input point.
        for (LatLonPoint latlonPoint : latLonPoints) {
            latlngList.add(toLatLng(latlonPoint));
        }
        return latlngList;
    }

    /**
     * 获取时间
     *
     * @param second 秒
     */
    public static String formatDuration(int second) {
        // Exactly 3600 falls through to minutes as 60分钟; 3725 gives 1小时2分钟 with the leftover
        // seconds dropped, and 59 gives 59秒.
        if (second > 3600) {
            int hour = second / 3600;
            int second1 = second % 3600;
            int min = second1 / 60;
            return hour + "小时" + min + "分钟";
        } else if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    public static String formatBusSummary(BusPath busPath) {
        if (busPath == null) {
            return "";
        }
        // Casting to int truncates fractional seconds and metres; the walk distance is prefixed
        // with 步行.
        return formatDuration((int) busPath.getDuration()) + " | " + formatDistance((int) busPath.getDistance()) + " | " + "步行"
                + formatDistance((int) busPath.getWalkDistance());
    }

    public static String formatDriveSummary(DrivePath drivePath) {
        if (drivePath == null) {
            return "";
        }
        return formatDuration((int) drivePath.getDuration()) + " | " + formatDistance((int) drivePath.getDistance());
    }

    public static String formatWalkSummary(WalkPath walkPath) {
        if (walkPath == null) {
            return "";
        }
        return formatDuration((int) walkPath.getDuration()) + " | " + formatDistance((int) walkPath.getDistance());
    }
}
