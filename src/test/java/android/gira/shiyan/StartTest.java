/*
 * Drives MainActivity end to end against the shared TravelServer loaded with the JSON below. It
 * covers the start-up choice between guide and splash, the splash's prefetch into CacheManager,
 * the login gate on two tabs, the back-press hint and the home screen's lists. Tests mark a later
 * launch with CacheManager.setFirst and tap the progress ring to skip the splash. They use shown()
 * or ServerRule.await so that transactions and network answers land before asserting.
 */
package android.gira.shiyan;

import android.content.Intent;
import android.gira.shiyan.fragment.GuideFragment;
import android.gira.shiyan.fragment.LoginFragment;
import android.gira.shiyan.fragment.MainFragment;
import android.gira.shiyan.fragment.MainScenicSpotFragment;
import android.gira.shiyan.fragment.WelcomeFragment;
import android.gira.shiyan.model.ContentAliasListResponse;
import android.gira.shiyan.model.ContentRefListResponse;
import android.gira.shiyan.model.StringResponse;
import android.gira.shiyan.model.SubjectItemListResponse;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.BSTabWidget;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The asserted values come from this data. The three sceneries give 3家景区 and the empty hotels
     * give 0家酒店. The first food_cates, cities and scenery_subjects names and the weather string
     * are what the prefetch test expects, and the city's tags fill ll_type.
     */
    @Rule
    public ServerRule server = new ServerRule("{\"weather\":\"小雨 8℃\",\"food_cates\":[{\"contentid\":\"1\",\"name\":\"小吃\"}],"
            + "\"cities\":[{\"contentid\":\"9\",\"name\":\"郧阳区\"}],\"scenery_subjects\":[{\"subjectid\":\"3\",\"name\":\"山水\"}],"
            + "\"menus\":[{\"type\":\"ly\",\"name\":\"景点\",\"image\":\"\"},{\"type\":\"jd\",\"name\":\"酒店\",\"image\":\"\"}],"
            + "\"city\":{\"title\":\"十堰市\",\"photoBanner\":\"\",\"video_url\":\"\",\"tags\":[\"武当山\",\"车城\"],\"lat\":\"32.6\",\"lng\":\"110.8\"},"
            + "\"sceneries\":[{\"contentid\":\"s1\",\"name\":\"武当山\",\"lat\":\"32.4\",\"lng\":\"111.0\",\"price\":\"243\",\"salePrice\":\"200\",\"thumb\":\"\"},"
            + "{\"contentid\":\"s2\",\"name\":\"太极湖\",\"lat\":\"32.5\",\"lng\":\"111.0\",\"price\":\"80\",\"salePrice\":\"60\",\"thumb\":\"\"},"
            + "{\"contentid\":\"s3\",\"name\":\"赛武当\",\"lat\":\"32.6\",\"lng\":\"110.9\",\"price\":\"60\",\"salePrice\":\"50\",\"thumb\":\"\"}],"
            + "\"homestays\":[{\"contentid\":\"m0\",\"name\":\"城里客栈\",\"istop\":\"0\",\"price\":\"150\",\"thumb\":\"\",\"lat\":\"32.43\",\"lng\":\"111.03\"},{\"contentid\":\"m1\",\"name\":\"太极湖民宿\",\"istop\":\"1\",\"price\":\"180\",\"thumb\":\"\",\"lat\":\"32.43\",\"lng\":\"111.03\"}],"
            + "\"specproducts\":[{\"contentid\":\"p1\",\"name\":\"武当道茶\",\"price\":\"88\",\"image\":\"\",\"url\":\"http://shop.example/tea\"}],"
            + "\"articles\":[{\"id\":\"a1\",\"cateid\":\"1\",\"istop\":\"1\",\"title\":\"庙会开幕\",\"thumb\":\"\"}],"
            + "\"hotels\":[],\"foods\":[{\"contentid\":\"f1\",\"name\":\"三合汤\"}]}");

    /**
     * Runs only the tasks already due on the paused main looper; the clock does not move.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist
     * once this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The fragment that fills fl_main once the activity's transactions have run. */
    private static Object shown(MainActivity activity) {
        // Idling first lets queued fragment transactions commit; without it, findFragmentById can
        // return the previous fragment or null.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    @Test
    public void laterLaunchPrefetchesAndTheSplashRunsToTheTabs() throws Exception {
        // setFirst makes this a later launch, so the splash (WelcomeFragment) shows instead of the
        // guide.
        CacheManager.instance.setFirst();
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof WelcomeFragment);
        // The cache is keyed by the response class's simple name. The wait ends only when all four
        // prefetches have been stored.
        ServerRule.await(() -> CacheManager.instance.getCacheData("SubjectItemListResponse") != null
                && CacheManager.instance.getCacheData("ContentAliasListResponse") != null
                && CacheManager.instance.getCacheData("ContentRefListResponse") != null
                && CacheManager.instance.getCacheData("StringResponse") != null);
        assertEquals("小吃", ((ContentAliasListResponse) CacheManager.instance.getCacheData("ContentAliasListResponse")).getData().get(0).getName());
        assertEquals("郧阳区", ((ContentRefListResponse) CacheManager.instance.getCacheData("ContentRefListResponse")).getData().get(0).getName());
        assertEquals("山水", ((SubjectItemListResponse) CacheManager.instance.getCacheData("SubjectItemListResponse")).getData().get(0).getName());
        assertEquals("小雨 8℃", ((StringResponse) CacheManager.instance.getCacheData("StringResponse")).getData());

        // The splash then hands over to MainFragment without any tap.
        ServerRule.await(() -> shown(activity) instanceof MainFragment);
    }

    @Test
    public void aTapOnTheRingSkipsTheSplash() {
        CacheManager.instance.setFirst();
        MainActivity activity = start();
        // The click is enough: shown() idles once and MainFragment is already in place, with no
        // wait for the prefetch.
        activity.findViewById(R.id.progressBar).performClick();
        assertTrue(shown(activity) instanceof MainFragment);
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseSkipMarksItSeen() {
        // There is no setFirst here, so the launch counts as the first and the guide shows.
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof GuideFragment);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Page 2 is where tv_skip is visible. Skipping from there opens the tabs and clears the
        // first-launch flag.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_skip).getVisibility());
        activity.findViewById(R.id.tv_skip).performClick();
        assertTrue(shown(activity) instanceof MainFragment);
        assertFalse(CacheManager.instance.isFirst());
    }

    @Test
    public void theGuidesLastPageOpensTheTabs() {
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Selecting page 3 alone, without any tap, is what leads to MainFragment here.
        assertTrue(shown(activity) instanceof MainFragment);
        assertFalse(CacheManager.instance.isFirst());
    }

    @Test
    public void ordersAndMineAskForLoginFirst() {
        CacheManager.instance.setFirst();
        MainActivity activity = start();
        activity.findViewById(R.id.progressBar).performClick();
        // The ring click and this idle put MainFragment, and with it tab_widget, on screen before
        // the tabs are looked up.
        idle();
        BSTabWidget tabs = (BSTabWidget) activity.findViewById(R.id.tab_widget);
        tabs.getChildAt(2).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        // The started activity learns which fragment to host from the intent_fragment_name extra,
        // here LoginFragment.
        assertEquals(LoginFragment.class, login.getSerializableExtra("intent_fragment_name"));
        // getNextStartedActivity consumes the intent it returned, so the next call sees only what
        // the fourth tab started.
        tabs.getChildAt(3).performClick();
        assertEquals(LoginFragment.class, shadowOf(activity).getNextStartedActivity().getSerializableExtra("intent_fragment_name"));
    }

    @Test
    public void backShowsTheExitHintAgainOnlyAfterTwoSeconds() {
        CacheManager.instance.setFirst();
        MainActivity activity = start();
        // The host's clock starts near 0, a device's at the date: the first press comes well after 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clearing the toasts makes the next assertion see only the toast from the second press.
        ShadowToast.reset();
        // A second press within two seconds would end the process; after three it hints again.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsTheServersCityMenuSpotsAndListsAndItsMenuOpensASection() throws Exception {
        CacheManager.instance.setFirst();
        MainActivity activity = start();
        activity.findViewById(R.id.progressBar).performClick();
        idle();
        final ViewPager menu = (ViewPager) activity.findViewById(R.id.vp_recomment);
        final ViewPager spots = (ViewPager) activity.findViewById(R.id.viewpager);
        final XRecyclerView homestays = (XRecyclerView) activity.findViewById(R.id.xv_homestay);
        final XRecyclerView products = (XRecyclerView) activity.findViewById(R.id.xv_food);
        final XRecyclerView news = (XRecyclerView) activity.findViewById(R.id.xv_touristroute);
        final TextView stats = (TextView) activity.findViewById(R.id.tv_num);
        final LinearLayout tags = (LinearLayout) activity.findViewById(R.id.ll_type);
        // Each view is filled by its own request, so the wait covers all seven: the menu and spot
        // pagers, the three lists, the scenery count and the city tags.
        ServerRule.await(() -> menu.getAdapter() != null && spots.getAdapter() != null && homestays.getAdapter() != null
                && products.getAdapter() != null && news.getAdapter() != null && stats.length() > 0 && tags.getChildCount() > 0);
        // One more idle runs anything those answers posted to the looper before the rows are read.
        idle();
        // Each tag is a child view with its own tv_name, and 武当山 is the first of the city's tags.
        assertEquals("武当山", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3家景区", stats.getText().toString());
        assertEquals("0家酒店", ((TextView) activity.findViewById(R.id.tv_hotelNum)).getText().toString());
        assertEquals(2, spots.getAdapter().getCount());
        // a spot's list price is struck through and keeps the text's smooth edges
        XRecyclerView spotPage = (XRecyclerView) spots.getChildAt(0);
        // The list is measured and laid out by hand at 1000 by 1000 px so that its rows are
        // created and bound before they are looked up.
        spotPage.measure(0, 0);
        spotPage.layout(0, 0, 1000, 1000);
        idle();
        // Position 1 is the first row, after the list's header at position 0.
        int flags = ((TextView) spotPage.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_price)).getPaintFlags();
        // Masking with the two flags checks only those, whatever other paint flags the row sets.
        assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG, flags & (Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));
        // Row 1 holds m1, the second homestay in the data, not m0.
        assertEquals("太极湖民宿", text(homestays, 1));
        assertEquals("武当道茶", text(products, 1));

        XRecyclerView menuPage = (XRecyclerView) ((ViewGroup) menu.getChildAt(0));
        menuPage.measure(0, 0);
        menuPage.layout(0, 0, 1000, 1000);
        idle();
        // Menu position 1 is the first menu in the data, of type ly and named 景点. It starts an
        // activity that hosts MainScenicSpotFragment.
        menuPage.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(MainScenicSpotFragment.class, shadowOf(activity).getNextStartedActivity().getSerializableExtra("intent_fragment_name"));

        activity.findViewById(R.id.iv_share).performClick();
        // The share button's popup is checked only by its being the latest popup shown.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** The name on the list's row at the adapter position. */
    private static String text(XRecyclerView list, int position) {
        // Measures the list, lays it out at 1000 by 2000 px and idles so its rows exist; positions
        // count the header at 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }
}
