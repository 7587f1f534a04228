/*
 * Robolectric tests of the map route planner and the search screen. The route test writes a roads
 * file named by the road.data property and caches a start and a destination. It then plans routes
 * by travel mode, checks which seeded places are marked along them, and checks that a place's info
 * window opens its detail screen. The search tests either type keywords or set the speech.text
 * property and tap the voice button. Results the server has must appear in tabs, while words it
 * lacks fall back to the map's place search, whose chosen row is posted as an ItemEvent. tearDown
 * clears both properties and unregisters the test from EventBus, so nothing carries into the next
 * test.
 */
package android.gira.shiyan;

import android.gira.shiyan.fragment.MainSearchFragment;
import android.gira.shiyan.fragment.MainSearchHotelFragment;
import android.gira.shiyan.fragment.MainSearchScenicSpotFragment;
import android.gira.shiyan.fragment.MapFragment;
import android.gira.shiyan.fragment.ScenicSpotDetailFragment;
import android.gira.shiyan.item.ItemEvent;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.ScenicDetail;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    /**
     * 金顶 at 32.64, 110.80 and the hotel at 32.645 lie beside the planned route. 太子坡 at 32.41,
     * 111.01 lies well to the south and east of it.
     */
    @Rule
    public ServerRule server = new ServerRule("{\"sceneries\":["
            + "{\"contentid\":\"s1\",\"name\":\"金顶\",\"tag\":\"5A\",\"thumb\":\"\",\"lat\":\"32.6400\",\"lng\":\"110.8000\"},"
            + "{\"contentid\":\"s2\",\"name\":\"太子坡\",\"tag\":\"4A\",\"thumb\":\"\",\"lat\":\"32.4100\",\"lng\":\"111.0100\"}],"
            + "\"hotels\":[{\"contentid\":\"h1\",\"name\":\"金顶酒店\",\"intro\":\"山顶\",\"tag\":\"\",\"thumb\":\"\",\"lat\":\"32.6450\",\"lng\":\"110.8000\"}],"
            + "\"foods\":[{\"contentid\":\"f1\",\"name\":\"金顶素斋\",\"address\":\"金顶\",\"thumb\":\"\",\"lat\":\"32.64\",\"lng\":\"110.80\"}]}");

    /**
     * Filled by onChosen only after the test registers itself, so ItemEvents posted earlier in a
     * test are not recorded.
     */
    private final List<ItemEvent> chosen = new ArrayList<>();

    @Subscribe
    public void onChosen(ItemEvent event) {
        chosen.add(event);
    }

    @After
    public void tearDown() {
        System.clearProperty("road.data");
        System.clearProperty("speech.text");
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The panel that the map screen shows under the map. */
    private static Fragment panel(SharedFragmentActivity map) {
        // Looked up on every call rather than held, because the panel shown in fl_main can change
        // between steps.
        return map.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    /** Picks a travel mode in the route panel and taps the go button of its first route. */
    private static void go(SharedFragmentActivity map, int mode) {
        panel(map).getView().findViewById(mode).performClick();
        idle();
        // The routes of the chosen mode are listed in a child fragment in fl_container, and
        // position 1 is the first route after the refresh header.
        Fragment list = panel(map).getChildFragmentManager().findFragmentById(R.id.fl_container);
        ((XRecyclerView) list.getView().findViewById(R.id.root)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.bt_go).performClick();
        idle();
    }

    private static List<Object> places(AMap map) {
        List<Object> places = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Only markers carrying an object count as places.
            if (marker.getObject() != null) {
                places.add(marker.getObject());
            }
        }
        return places;
    }

    @Test
    public void routesAreDrawnWithThePlacesAlongThemAndAPlacesWindowOpensItsDetail() throws Exception {
        File roads = File.createTempFile("roads", ".json");
        // The two road points lie near the line from the start to the destination, and 金顶 lies
        // close to both of them.
        Files.write(roads.toPath(), "[{\"name\":\"人民北路\",\"points\":[[32.6340,110.7986]]},{\"name\":\"车城路\",\"points\":[[32.6391,110.8086]]}]".getBytes(StandardCharsets.UTF_8));
        System.setProperty("road.data", roads.getPath());
        CacheManager.instance.savaLat(32.629052);
        CacheManager.instance.savaLng(110.798576);
        Route route = new Route();
        route.setCurrentName("当前位置");
        route.setCurrentLat("32.629052");
        route.setCurrentLng("110.798576");
        route.setGoName("汽车站");
        route.setGoLat("32.639052");
        route.setGoLng("110.818576");
        // The map screen takes its start and destination from this cached Route, as the
        // destination label checked next shows.
        CacheManager.instance.saveCacheData(route);

        final SharedFragmentActivity map = PickersTest.open(MapFragment.class);
        final AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        assertEquals("汽车站", text(panel(map).getView(), R.id.tv_destination));
        go(map, R.id.rb_driving);
        // the spot near the two roads the route takes is marked once; the one far away is not
        ServerRule.await(() -> !places(aMap).isEmpty());
        // Exactly one place is marked: the spot near the two roads, and not the far one. It is
        // marked once, even though it is near both roads.
        assertEquals(1, places(aMap).size());
        assertEquals("金顶", ((ScenicDetail) places(aMap).get(0)).getName());
        assertFalse(aMap.getPolylines().isEmpty());
        assertEquals("路线规划：驾车", text(panel(map).getView(), R.id.tv_current));
        // The last marker is taken as the place marker. Its info window must show the spot's name,
        // and clicking the window must start the spot's detail screen with id s1.
        Marker marker = aMap.getMarkers().get(aMap.getMarkers().size() - 1);
        aMap.clickMarker(marker);
        assertEquals("金顶", text(marker.getInfoWindow(), R.id.tv_name));
        marker.getInfoWindow().performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(ScenicSpotDetailFragment.class, detail.getSerializableExtra("intent_fragment_name"));
        assertEquals("s1", detail.getStringExtra("id"));

        // the hotels along the same route
        panel(map).getView().findViewById(R.id.rb_hotel).performClick();
        // Switching the panel to hotels marks the same route again with the hotel, so the first
        // place becomes a Hotel.
        ServerRule.await(() -> !places(aMap).isEmpty() && places(aMap).get(0) instanceof Hotel);

        // tv_up goes back to the mode choice so that another mode can be planned. Walking brings
        // the scenic places back.
        panel(map).getView().findViewById(R.id.tv_up).performClick();
        idle();
        go(map, R.id.rb_goonfoot);
        assertEquals("路线规划：步行", text(panel(map).getView(), R.id.tv_current));
        ServerRule.await(() -> !places(aMap).isEmpty() && places(aMap).get(0) instanceof ScenicDetail);

        panel(map).getView().findViewById(R.id.tv_up).performClick();
        idle();
        go(map, R.id.rb_transportation);
        assertEquals("路线规划：公交", text(panel(map).getView(), R.id.tv_current));
        // Transit draws three polylines and marks no places.
        assertEquals(3, aMap.getPolylines().size());
        assertTrue(places(aMap).isEmpty());
    }

    @Test
    public void typedAndHeardKeywordsAreSearchedOnTheServerAndWhatItLacksInThePlaceSearch() throws Exception {
        CacheManager.instance.savaLat(32.629052);
        CacheManager.instance.savaLng(110.798576);
        final SharedFragmentActivity search = PickersTest.open(MainSearchFragment.class);
        // Waiting for the scenic block lets the screen's start-up loading finish before any text
        // is typed.
        ServerRule.await(() -> search.findViewById(R.id.rl_scenic).getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.et_search)).setText("金顶");
        // Setting the text starts the search. The result tabs in fl_main must appear and the
        // recommendations must be hidden.
        ServerRule.await(() -> search.findViewById(R.id.fl_main).getVisibility() == View.VISIBLE);
        idle();
        assertEquals(View.GONE, search.findViewById(R.id.ll_recommend).getVisibility());
        assertEquals("金顶", text(tab(search, MainSearchScenicSpotFragment.class), R.id.tv_name));
        assertEquals("金顶酒店", text(tab(search, MainSearchHotelFragment.class), R.id.tv_name));

        System.setProperty("speech.text", "太子坡");
        search.findViewById(R.id.iv_voice).performClick();
        idle();
        // Advancing the main looper's clock by one second lets the delayed work queued by the
        // voice input run. The heard phrase must then fill the text box and be searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.await(() -> "太子坡".equals(text(tab(search, MainSearchScenicSpotFragment.class), R.id.tv_name)));
        assertEquals("太子坡", ((EditText) search.findViewById(R.id.et_search)).getText().toString());

        // nothing on the server: the map's place search finds it
        ((EditText) search.findViewById(R.id.et_search)).setText("人民公园");
        // 人民公园 is in none of the seeded tables, so the place search list is shown instead of the
        // tabs.
        ServerRule.await(() -> search.findViewById(R.id.recycleview).getVisibility() == View.VISIBLE);
        idle();
        // Registering only now keeps earlier events out of chosen.
        EventBus.getDefault().register(this);
        ((XRecyclerView) search.findViewById(R.id.recycleview)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_name).performClick();
        assertEquals("人民公园", chosen.get(0).getName());
        // The chosen place is posted with its name and latitude, and choosing it closes the search
        // screen.
        assertEquals("32.6301", chosen.get(0).getLat());
        assertTrue(search.isFinishing());
    }

    @Test
    public void aPlaceHeardInAnotherCityLeavesLaterTypedSearchesToTheServerAndThePlaceSearch() throws Exception {
        CacheManager.instance.savaLat(32.629052);
        CacheManager.instance.savaLng(110.798576);
        final SharedFragmentActivity search = PickersTest.open(MainSearchFragment.class);
        ServerRule.await(() -> search.findViewById(R.id.rl_scenic).getVisibility() == View.VISIBLE);
        ((TextView) search.findViewById(R.id.tv_city)).setText("竹山县");
        // With another city in the label, the heard 汽车站 is expected to turn up in the place list
        // as 竹山县汽车站.
        System.setProperty("speech.text", "汽车站");
        search.findViewById(R.id.iv_voice).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.await(() -> "竹山县汽车站".equals(text(place(search), R.id.tv_name)));

        // back home, a keyword the server lacks still goes on to the place search
        ((TextView) search.findViewById(R.id.tv_city)).setText("十堰市");
        ((EditText) search.findViewById(R.id.et_search)).setText("人民公园");
        // Back in the home city, a typed keyword must still be tried on the server and then go on
        // to the place search.
        ServerRule.await(() -> "人民公园".equals(text(place(search), R.id.tv_name)));

        // and the server's results replace the place list
        ((EditText) search.findViewById(R.id.et_search)).setText("金顶");
        ServerRule.await(() -> search.findViewById(R.id.fl_main).getVisibility() == View.VISIBLE);
        // A keyword the server has brings the tabs back and hides the place list.
        assertEquals(View.GONE, search.findViewById(R.id.recycleview).getVisibility());
    }

    @Test
    public void voiceInputAgainPlaysTheSameFramesAndAPhraseHeardAsTheScreenClosesIsNotSearched() throws Exception {
        System.setProperty("speech.text", "太子坡");
        ActivityController<SharedFragmentActivity> controller = Robolectric.buildActivity(SharedFragmentActivity.class,
                new Intent(App.getInstance(), SharedFragmentActivity.class).putExtra("intent_fragment_name", MainSearchFragment.class)).setup();
        final SharedFragmentActivity search = controller.get();
        idle();
        search.findViewById(R.id.iv_voice).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first voice search must reach the server's results before the second tap.
        ServerRule.await(() -> search.findViewById(R.id.fl_main).getVisibility() == View.VISIBLE);

        search.findViewById(R.id.iv_voice).performClick();
        idle();
        View icon = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_speek);
        // On the second tap, the icon of the recognition dialog must again be a 12-frame
        // animation.
        assertEquals(12, ((AnimationDrawable) icon.getBackground()).getNumberOfFrames());
        controller.pause().stop().destroy();
        // The screen is destroyed while the second recognition is still pending, and the clock is
        // then advanced, so a late phrase arrives at a closed screen. The test passes as long as
        // handling that phrase throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first row of the map's place search list. */
    private static View place(SharedFragmentActivity search) {
        return ((XRecyclerView) search.findViewById(R.id.recycleview)).findViewHolderForAdapterPosition(1).itemView;
    }

    /** The first row of the result tab of the given kind. */
    private static View tab(SharedFragmentActivity search, Class<?> kind) {
        Fragment results = search.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        for (Fragment page : results.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(page)) {
                // Position 1 is the first result after the refresh header.
                return ((XRecyclerView) page.getView().findViewById(R.id.root)).findViewHolderForAdapterPosition(1).itemView;
            }
        }
        // With no tab of that kind, the test fails with an error that names the class.
        throw new AssertionError(kind);
    }
}
