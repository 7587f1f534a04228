/*
 * Exercises the area screens under Robolectric against a ServerRule seeded by data(). It covers
 * the area list, an area's village map and panel, the village list and detail, an area's home
 * page, and the map tab's nearest-first scenic spots and hotels. Each screen is a
 * SharedFragmentActivity; started() takes the intent a tap produced, checks the fragment it names
 * and builds it. Asynchronous loads are awaited with ServerRule.await, and then the main looper is
 * idled so the adapters bind their rows before names() or marked() read them.
 */
package android.gira.shiyan;

import android.content.Intent;
import android.gira.shiyan.fragment.AreaFragment;
import android.gira.shiyan.fragment.AreaHomeFragment;
import android.gira.shiyan.fragment.CityDetailFragment;
import android.gira.shiyan.fragment.HomeMapFragment;
import android.gira.shiyan.fragment.HotelDetailFragment;
import android.gira.shiyan.fragment.ImageListFragment;
import android.gira.shiyan.fragment.MainMapFragment;
import android.gira.shiyan.fragment.VillageDetailFragment;
import android.gira.shiyan.model.Destination;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.model.ScenicDetail;
import android.gira.shiyan.model.Village;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.shiyan.wudanglvyou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreasTest {

    @Rule
    public ServerRule server = new ServerRule(data());

    /**
     * Two areas, two villages of the first (the first without a photo list) and one of the second, a village homestay
     * and a hotel that is not a village one near the first village; eleven menu entries and an article of the second
     * area, an article of the first; scenic spots and hotels going north from the stand-in's position (32.629052,
     * 110.798576) in another order than they are stored.
     */
    private static String data() {
        // Ten ly entries and then one gk entry make eleven menu entries for area 2, enough to
        // spill onto a second menu page.
        StringBuilder menus = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            menus.append("{\"areaid\":\"2\",\"type\":\"ly\",\"name\":\"景区").append(i).append("\",\"image\":\"\"},");
        }
        // Area 1 is public and area 2 is not; only homestay m1 has a cate_id, and v1 alone has no
        // photos key.
        return "{\"menus\":[" + menus + "{\"areaid\":\"2\",\"type\":\"gk\",\"name\":\"概况\",\"image\":\"\"}],"
                + "\"articles\":[{\"id\":\"a1\",\"areaid\":\"1\",\"cateid\":\"1\",\"title\":\"武当武术节\",\"thumb\":\"\"},"
                + "{\"id\":\"a2\",\"areaid\":\"2\",\"cateid\":\"1\",\"title\":\"樱桃节\",\"thumb\":\"\"}],"
                + "\"areas\":["
                + "{\"id\":\"1\",\"title\":\"武当山\",\"ispublic\":1,\"lat\":\"32.40\",\"lng\":\"111.00\",\"photoBanner\":\"\",\"photos\":[],\"intro\":\"道教名山\",\"bestseason\":\"秋季\",\"bestdays\":\"\"},"
                + "{\"id\":\"2\",\"title\":\"郧阳区\",\"ispublic\":0,\"lat\":\"32.83\",\"lng\":\"110.81\",\"photoBanner\":\"\",\"photos\":[],\"intro\":\"\"}],"
                + "\"villages\":["
                + "{\"id\":\"v1\",\"areaid\":\"1\",\"name\":\"八仙观村\",\"addr\":\"八仙观\",\"lat\":\"32.47\",\"lng\":\"111.06\",\"photoBanner\":\"\",\"content\":\"茶园古村\",\"trait\":\"<p>道茶</p>\",\"traffic\":\"村村通班车\"},"
                + "{\"id\":\"v2\",\"areaid\":\"1\",\"name\":\"元和观村\",\"addr\":\"元和观\",\"lat\":\"32.44\",\"lng\":\"111.01\",\"photoBanner\":\"\",\"photos\":[],\"content\":\"\",\"trait\":\"\",\"traffic\":\"\"},"
                + "{\"id\":\"v3\",\"areaid\":\"2\",\"name\":\"樱桃沟村\",\"addr\":\"樱桃沟\",\"lat\":\"32.80\",\"lng\":\"110.80\",\"photoBanner\":\"\",\"photos\":[],\"content\":\"\",\"trait\":\"\",\"traffic\":\"\"}],"
                + "\"homestays\":[{\"contentid\":\"m1\",\"cate_id\":\"3\",\"name\":\"茶园人家\",\"thumb\":\"\",\"lat\":\"32.471\",\"lng\":\"111.06\",\"price\":\"180\"},"
                + "{\"contentid\":\"m2\",\"name\":\"城里客栈\",\"thumb\":\"\",\"lat\":\"32.472\",\"lng\":\"111.06\",\"price\":\"150\"}],"
                + "\"sceneries\":["
                + "{\"contentid\":\"s3\",\"name\":\"赛武当\",\"tag\":\"4A\",\"thumb\":\"\",\"address\":\"\",\"lat\":\"32.66\",\"lng\":\"110.798576\"},"
                + "{\"contentid\":\"s1\",\"name\":\"四方山\",\"tag\":\"\",\"thumb\":\"\",\"address\":\"\",\"lat\":\"32.64\",\"lng\":\"110.798576\"},"
                + "{\"contentid\":\"s2\",\"name\":\"牛头山\",\"tag\":\"\",\"thumb\":\"\",\"address\":\"\",\"lat\":\"32.65\",\"lng\":\"110.798576\"}],"
                + "\"hotels\":["
                + "{\"contentid\":\"h2\",\"name\":\"车城宾馆\",\"tag\":\"\",\"thumb\":\"\",\"address\":\"\",\"lat\":\"32.70\",\"lng\":\"110.798576\"},"
                + "{\"contentid\":\"h1\",\"name\":\"武当大酒店\",\"tag\":\"\",\"thumb\":\"\",\"address\":\"\",\"lat\":\"32.63\",\"lng\":\"110.798576\"},"
                + "{\"contentid\":\"h3\",\"name\":\"茶园宾馆\",\"tag\":\"\",\"thumb\":\"\",\"address\":\"\",\"lat\":\"32.47\",\"lng\":\"111.06\"}]}";
    }

    /**
     * Runs every task already posted to the main looper, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the list's rows, read by scrolling to each. */
    private static List<String> names(XRecyclerView list) {
        return SectionsTest.column(list, R.id.tv_name);
    }

    /** The names of the places that the map's markers stand for, in the order they were drawn. */
    private static List<String> marked(AMap map) {
        List<String> names = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            Object place = marker.getObject();
            // The marker's attached object decides which getter gives the name; anything that is
            // not a ScenicDetail or Hotel is cast to Village.
            names.add(place instanceof ScenicDetail ? ((ScenicDetail) place).getName()
                    : place instanceof Hotel ? ((Hotel) place).getName() : ((Village) place).getName());
        }
        return names;
    }

    private static SharedFragmentActivity started(SharedFragmentActivity from, Class<?> fragment) {
        // Takes the next started intent and checks the fragment it names before building it;
        // idling afterwards lets the new screen's posted work run.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(fragment, intent.getSerializableExtra("intent_fragment_name"));
        SharedFragmentActivity activity = Robolectric.buildActivity(SharedFragmentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void anAreaOfTheListShowsItsVillagesOnItsMapAndAVillageItsDetailWithItsNearbyPlaces() throws Exception {
        SharedFragmentActivity areas = PickersTest.open(AreaFragment.class);
        final XRecyclerView list = (XRecyclerView) areas.findViewById(R.id.root);
        // The adapter is set only after the server answers; the idle that follows binds the rows.
        ServerRule.await(() -> list.getAdapter() != null);
        idle();
        assertEquals(Arrays.asList("武当山", "郧阳区"), names(list));

        // Position 1 opens 武当山, the first of the two rows listed above.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        SharedFragmentActivity map = started(areas, MainMapFragment.class);
        final AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The wait covers both the area panel and the drawn markers.
        ServerRule.await(() -> map.findViewById(R.id.rl_city).getVisibility() == View.VISIBLE && !aMap.getMarkers().isEmpty());
        // Only area 1's villages v1 and v2 are marked; v3 belongs to area 2.
        assertEquals(Arrays.asList("八仙观村", "元和观村"), marked(aMap));
        // a second tap on a village closes the window that the first opened
        aMap.clickMarker(aMap.getMarkers().get(0));
        aMap.clickMarker(aMap.getMarkers().get(0));
        assertNull(aMap.getShownInfoWindowMarker());
        // The panel shows area 1's intro.
        assertEquals("道教名山", ((TextView) map.findViewById(R.id.tv_des)).getText().toString());
        map.findViewById(R.id.rl_city).performClick();
        SharedFragmentActivity city = started(map, CityDetailFragment.class);
        ServerRule.await(() -> ((TextView) city.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals("武当山", ((TextView) city.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("秋季", ((TextView) city.findViewById(R.id.tv_season)).getText().toString());
        // Area 1's bestdays is empty in the seed, and the play row stays hidden.
        assertEquals(View.GONE, city.findViewById(R.id.rl_play).getVisibility());

        map.findViewById(R.id.ll_right).performClick();
        idle();
        // The village list is the fragment placed in fl_main by the ll_right tap.
        final XRecyclerView villages = (XRecyclerView) map.getSupportFragmentManager().findFragmentById(R.id.fl_main).getView().findViewById(R.id.root);
        ServerRule.await(() -> villages.getAdapter() != null);
        idle();
        assertEquals(Arrays.asList("八仙观村", "元和观村"), names(villages));
        // Position 1 opens the first village, 八仙观村.
        villages.findViewHolderForAdapterPosition(1).itemView.performClick();

        SharedFragmentActivity village = started(map, VillageDetailFragment.class);
        ServerRule.await(() -> ((TextView) village.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals("八仙观村", ((TextView) village.findViewById(R.id.tv_name)).getText().toString());
        // The line text is v1's traffic field.
        assertEquals("村村通班车", ((TextView) village.findViewById(R.id.tv_line)).getText().toString());
        // its nearby section lists the village homestays round it
        Fragment nearby = village.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        final XRecyclerView stays = (XRecyclerView) nearby.getView().findViewById(R.id.recycleview_hotel);
        ServerRule.await(() -> stays.getAdapter() != null);
        idle();
        // m2 lies about as near to v1 as m1 but has no cate_id, and only m1 is listed.
        assertEquals(Arrays.asList("茶园人家"), names(stays));
        // the trait's style block holds only its rules, and a village without a photo list opens an empty gallery
        assertFalse(shadowOf((WebView) village.findViewById(R.id.wv_characteristic)).getLastLoadDataWithBaseURL().data.contains("\u007f"));
        // v1's seed has no photos key, and the tap still opens the gallery screen.
        village.findViewById(R.id.bt_photo).performClick();
        started(village, ImageListFragment.class);
    }

    @Test
    public void anAreaWithoutItsInfoShowsNoAreaPanelWhenItsVillageListCloses() {
        // Only id, title and numeric coordinates are given, so the area carries no intro or
        // season.
        Destination area = new Gson().fromJson("{\"id\":\"9\",\"title\":\"神农架\",\"lat\":31.7,\"lng\":110.7}", Destination.class);
        Intent intent = new Intent(App.getInstance(), SharedFragmentActivity.class)
                .putExtra("intent_fragment_name", MainMapFragment.class).putExtra("data", area);
        SharedFragmentActivity map = Robolectric.buildActivity(SharedFragmentActivity.class, intent).setup().get();
        idle();
        map.findViewById(R.id.ll_right).performClick();
        idle();
        // Closing the village list must not reveal the area panel, which has no info to show.
        map.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, map.findViewById(R.id.rl_city).getVisibility());
    }

    @Test
    public void anAreaWhoseVillagesAreNotOnThePlatformOpensItsHomeWithItsMenuAndArticles() throws Exception {
        SharedFragmentActivity areas = PickersTest.open(AreaFragment.class);
        final XRecyclerView list = (XRecyclerView) areas.findViewById(R.id.root);
        ServerRule.await(() -> list.getAdapter() != null);
        idle();
        // Position 2 is 郧阳区, whose ispublic is 0; its tap shows the not-open toast.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("该区域乡村旅游尚未在智慧旅游平台开通", ShadowToast.getTextOfLatestToast());

        // After the toast, the area's home page opens instead of the village map.
        SharedFragmentActivity home = started(areas, AreaHomeFragment.class);
        final TextView city = (TextView) home.findViewById(R.id.tv_city);
        final XRecyclerView news = (XRecyclerView) home.findViewById(R.id.recycleview);
        final ViewPager menu = (ViewPager) home.findViewById(R.id.vp_recomment);
        // All three must be filled before the page is read.
        ServerRule.await(() -> city.getText().length() > 0 && news.getAdapter() != null && menu.getAdapter() != null);
        idle();
        assertEquals("郧阳区", city.getText().toString());
        // Only article a2 belongs to area 2; a1 is area 1's.
        assertEquals(Arrays.asList("樱桃节"), names(news));
        // the second page of the menu goes on from the eleventh entry
        XRecyclerView second = (XRecyclerView) menu.getChildAt(1);
        // With ten entries on the first page, the second holds only the eleventh, 概况.
        assertEquals(Arrays.asList("概况"), names(second));
        // Position 1 of the second page is 概况, the gk entry.
        second.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CityDetailFragment.class, detail.getSerializableExtra("intent_fragment_name"));
        // The detail screen is given the area's id, 2.
        assertEquals("2", detail.getStringExtra("id"));
    }

    @Test
    public void theMapTabListsScenicSpotsAndHotelsNearestFirstAndMarksThem() throws Exception {
        // The position is cached before the screen opens, since the distances are measured from
        // it.
        CacheManager.instance.savaLat(32.629052);
        CacheManager.instance.savaLng(110.798576);
        SharedFragmentActivity activity = PickersTest.open(HomeMapFragment.class);
        final AMap aMap = ((MapView) activity.findViewById(R.id.map)).getMap();
        final XRecyclerView scenic = (XRecyclerView) activity.findViewById(R.id.fl_container).findViewById(R.id.root);
        ServerRule.await(() -> scenic.getAdapter() != null);
        idle();
        // All three spots share the position's longitude, so only latitude counts: 32.64, 32.65
        // and 32.66 are 0.011, 0.021 and 0.031 away, which reverses the stored order s3, s1, s2.
        List<String> nearestFirst = Arrays.asList("四方山", "牛头山", "赛武当");
        assertEquals(nearestFirst, names(scenic));
        assertEquals(nearestFirst, marked(aMap));

        activity.findViewById(R.id.rb_hotel).performClick();
        // Waiting for a hotel name shows that the hotel markers have replaced the scenic ones.
        ServerRule.await(() -> marked(aMap).contains("车城宾馆"));
        // h1 at 32.63 is 0.001 away and h2 at 32.70 is 0.071 away on the same longitude, while h3
        // at 32.47, 111.06 is farther in both directions, so the stored order h2, h1, h3 becomes
        // h1, h2, h3.
        assertEquals(Arrays.asList("武当大酒店", "车城宾馆", "茶园宾馆"), marked(aMap));
        // a second tap on a marker closes the window that the first opened
        aMap.clickMarker(aMap.getMarkers().get(1));
        aMap.clickMarker(aMap.getMarkers().get(1));
        assertNull(aMap.getShownInfoWindowMarker());
        // A third tap reopens the window, and tapping the window opens marker 1's hotel, 车城宾馆,
        // whose id is h2.
        aMap.clickMarker(aMap.getMarkers().get(1));
        aMap.getShownInfoWindowMarker().getInfoWindow().performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelDetailFragment.class, detail.getSerializableExtra("intent_fragment_name"));
        assertEquals("h2", detail.getStringExtra("id"));

        // back on the scenic tab its markers come back
        activity.findViewById(R.id.rb_screnicsport).performClick();
        idle();
        // The scenic markers are drawn again in the same nearest-first order.
        assertEquals(nearestFirst, marked(aMap));
    }
}
