/*
 * Checks the route, location and speech features under Robolectric. Each route test runs one
 * search through search(), which stores the listener's first path in the shared found slot and
 * drains the main looper. The test then passes that path to RouteFormatUtil for its summary text
 * and to a route overlay that draws onto this instance's map. The location and speech tests feed
 * their helpers through system properties, and clearSettings removes those properties after every
 * test.
 */
package android.gira.shiyan;

import android.gira.shiyan.overlay.BusRouteOverlay;
import android.gira.shiyan.overlay.DriveRouteOverlay;
import android.gira.shiyan.overlay.WalkRouteOverlay;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.LocationHelper;
import android.gira.shiyan.util.RouteFormatUtil;
import android.gira.shiyan.util.SpeechResultParser;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.shiyan.wudanglvyou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * The two ends lie 0.01° of latitude and 0.02° of longitude apart, and the walk test expects
     * the camera to settle on their midpoint.
     */
    private final LatLonPoint from = new LatLonPoint(32.629052, 110.798576);
    private final LatLonPoint to = new LatLonPoint(32.639052, 110.818576);
    /**
     * Each test instance gets its own map, so the polylines and markers a test counts are only the
     * ones its own overlay drew.
     */
    private final AMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
    /**
     * A one-element array lets the anonymous listener store the path it receives, and search()
     * reads it back once the looper is idle.
     */
    private final Object[] found = new Object[1];

    @After
    public void clearSettings() {
        // These properties are set by the location and speech tests, and a value left behind would
        // feed the next test.
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
        System.clearProperty("location.city");
        System.clearProperty("speech.text");
    }

    /** Runs a search of the route search stand-in and returns its path. */
    private Object search(String kind) {
        RouteSearch search = new RouteSearch(RuntimeEnvironment.getApplication());
        // Each callback keeps the first path only when the code is 1000 and stores null otherwise,
        // so a failed search gives the caller null instead of a path.
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            public void onBusRouteSearched(BusRouteResult result, int code) {
                found[0] = code == 1000 ? result.getPaths().get(0) : null;
            }

            public void onDriveRouteSearched(DriveRouteResult result, int code) {
                found[0] = code == 1000 ? result.getPaths().get(0) : null;
            }

            public void onWalkRouteSearched(WalkRouteResult result, int code) {
                found[0] = code == 1000 ? result.getPaths().get(0) : null;
            }

            // No ride search is ever issued, so this result is ignored.
            public void onRideRouteSearched(RideRouteResult result, int code) {
            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
        // Any kind other than drive or walk falls through to a bus search in 十堰.
        if (kind.equals("drive")) {
            search.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 5, null, null, ""));
        } else if (kind.equals("walk")) {
            search.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
        } else {
            search.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, 0, "十堰", 0));
        }
        // The search reports back through the main looper; idling it runs the callback, so
        // found[0] is filled before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    @Test
    public void driveRouteIsDescribedAndDrawnInAlternatingColours() {
        // The two steps add up to 1112 + 1873 = 2985 m, shown as 3.0 km; at 40 km/h that takes
        // about 269 s, shown as 4 minutes.
        DrivePath path = (DrivePath) search("drive");
        // 1112 m north, then 1873 m east, at 40 km/h.
        assertEquals("4分钟 | 3.0公里", RouteFormatUtil.formatDriveSummary(path));

        DriveRouteOverlay overlay = new DriveRouteOverlay(RuntimeEnvironment.getApplication(), map, path, from, to, null);
        // One polyline is drawn per step, so the first line starts at from and the second ends at
        // to.
        overlay.refresh();
        List<Polyline> lines = map.getPolylines();
        assertEquals(2, lines.size());
        assertEquals(new LatLng(32.629052, 110.798576), lines.get(0).getPoints().get(0));
        assertEquals(new LatLng(32.639052, 110.818576), lines.get(1).getPoints().get(1));
        int green = RuntimeEnvironment.getApplication().getColor(R.color.tv_42bd56);
        assertEquals(green, lines.get(0).getColor());
        // With colourful lines on, the second step is drawn in route_step_alt rather than the
        // first step's green.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.route_step_alt), lines.get(1).getColor());
        assertEquals(4, map.getMarkers().size());

        // removeAll must clear both markers and polylines; after colourful lines are turned off, a
        // redraw paints the second step green as well.
        overlay.removeAll();
        assertTrue(map.getMarkers().isEmpty() && map.getPolylines().isEmpty());
        overlay.setColorfulLine(false);
        overlay.refresh();
        assertEquals(green, map.getPolylines().get(1).getColor());
    }

    @Test
    public void walkRouteMarksEachStepAndZoomsToBothEnds() {
        WalkPath path = (WalkPath) search("walk");
        assertEquals("41分钟 | 3.0公里", RouteFormatUtil.formatWalkSummary(path));

        WalkRouteOverlay overlay = new WalkRouteOverlay(RuntimeEnvironment.getApplication(), map, path, from, to);
        // Hiding node markers still adds them, so all four markers stay on the map and only the
        // two step markers are invisible.
        overlay.setNodeMarkersVisible(false);
        overlay.refresh();
        // Framing both ends puts the camera target at their midpoint: (32.629052 + 32.639052) / 2
        // = 32.634052 and (110.798576 + 110.818576) / 2 = 110.808576.
        overlay.zoomToRoute();
        // Start to the first step, the two steps, the last step to the end.
        assertEquals(4, map.getPolylines().size());
        List<String> hidden = new ArrayList<>();
        // Each hidden marker is recorded as title|snippet; its title holds the direction and then
        // an empty road name on a second line.
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible()) {
                hidden.add(marker.getTitle() + "|" + marker.getSnippet());
            }
        }
        assertEquals("[方向:向北\n道路:|向北步行1112米, 方向:向东\n道路:|向东步行1873米]", hidden.toString());
        assertEquals(4, map.getMarkers().size());
        assertEquals(32.634052, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(110.808576, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void busRouteNamesItsLineAndDrawsWalkBusAndEnd() {
        BusPath path = (BusPath) search("bus");
        // The bus path is named by its line, and its summary adds the walking distance after the
        // time and the total length.
        assertEquals("十堰公交", RouteFormatUtil.formatBusPath(path));
        assertEquals("21分钟 | 3.0公里 | 步行1.1公里", RouteFormatUtil.formatBusSummary(path));

        new BusRouteOverlay(RuntimeEnvironment.getApplication(), map, path, from, to).refresh();
        // Dotted walk, bus line, dotted line from the last stop to the end.
        List<Polyline> lines = map.getPolylines();
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).isDottedLine() && !lines.get(1).isDottedLine() && lines.get(2).isDottedLine());
        // The second marker's snippet names the boarding and alighting stops and the stop count,
        // and the third marker is titled as the start.
        assertEquals("(上车站-->下车站) 经过3站", map.getMarkers().get(1).getSnippet());
        assertEquals("起点", map.getMarkers().get(2).getTitle());
    }

    @Test
    public void locationFromTheSettingIsKeptAndLocatingStops() {
        // The location helper takes its fix from these three properties, city included.
        System.setProperty("location.lat", "32.2251");
        System.setProperty("location.lng", "110.2291");
        System.setProperty("location.city", "竹山县");
        final List<AMapLocation> fixes = new ArrayList<>();
        LocationHelper.instance.onCreate(new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(AMapLocation location) {
                fixes.add(location);
            }
        });
        // Ten seconds of looper time give any repeated update a chance to fire, so exactly one
        // callback shows that locating stops after the first fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(1, fixes.size());
        // The fix is also written to CacheManager, with the values unchanged.
        assertEquals(32.2251, CacheManager.instance.getLat(), 0);
        assertEquals(110.2291, CacheManager.instance.getLng(), 0);
        assertEquals("竹山县", CacheManager.instance.getCity());
    }

    @Test
    public void recognisedSpeechIsParsedToTheHeardText() {
        // Slot 0 receives the parsed text and slot 1 marks an error, so null in slot 1 means
        // onError never ran.
        final String[] heard = new String[2];
        RecognizerListener listener = new RecognizerListener() {
            public void onVolumeChanged(int volume, byte[] data) {
            }

            public void onBeginOfSpeech() {
            }

            public void onEndOfSpeech() {
            }

            public void onResult(RecognizerResult result, boolean isLast) {
                heard[0] = SpeechResultParser.parseResult(result.getResultString());
            }

            public void onError(SpeechError error) {
                heard[1] = "error";
            }

            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        };
        SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(RuntimeEnvironment.getApplication(), null);
        // The text is set after the recognizer is created and before startListening, the call that
        // produces the result.
        System.setProperty("speech.text", "武当山门票");
        recognizer.startListening(listener);
        // onResult arrives through the main looper, so the looper is idled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("武当山门票", heard[0]);
        assertNull(heard[1]);
    }
}
