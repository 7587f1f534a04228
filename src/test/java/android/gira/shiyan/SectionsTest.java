/*
 * Drives the list, filter, detail and order screens inside SharedFragmentActivity against a
 * ServerRule server seeded from data(). Each test checks what a screen shows and what it sends
 * back to the server. setUp caches a position and a logged-in member before every test. Tests open
 * a fragment through PickersTest.open, wait with ServerRule.await until the server's reply reaches
 * the screen, and read rows with column, which scrolls each position into view. follow, pick and
 * pull act as a user would when moving to the next screen, choosing a popup option or dragging a
 * list to reload.
 */
package android.gira.shiyan;

import android.app.Activity;
import android.content.Intent;
import android.gira.shiyan.fragment.HomeTouristRouteFragment;
import android.gira.shiyan.fragment.MainHomeStayFragment;
import android.gira.shiyan.fragment.MainHotelFragment;
import android.gira.shiyan.fragment.MainMoreFragment;
import android.gira.shiyan.fragment.MainScenicSpotFragment;
import android.gira.shiyan.fragment.OrderBuyFragment;
import android.gira.shiyan.fragment.OrderListFragment;
import android.gira.shiyan.fragment.OtherFragment;
import android.gira.shiyan.fragment.ScenicSpotSpecialBuyFragment;
import android.gira.shiyan.fragment.ScenicSpotSpecialDetailFragment;
import android.gira.shiyan.fragment.TouristRouteDetailFragment;
import android.gira.shiyan.model.ContentRefListResponse;
import android.gira.shiyan.model.User;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shiyan.wudanglvyou.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * This is taken once when the class loads and used both in the seed data and in the expected
     * validity and order dates, so within a run the two agree.
     */
    private static final String TODAY = LocalDate.now().toString();

    @Rule
    public ServerRule server = new ServerRule(data());

    /**
     * Twelve scenic spots (the first on special sale today), three homestays in two places, eleven
     * hotels (the first of five stars), routes of two subjects, toilets and a car park, and the
     * orders of two members.
     */
    private static String data() {
        // Eleven hotels fill a first page of ten and leave one more; only 酒店1 has level 5, which
        // the star filter test relies on.
        StringBuilder hotels = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            hotels.append(i > 1 ? "," : "").append("{\"contentid\":\"h").append(i).append("\",\"name\":\"酒店").append(i)
                    .append("\",\"level\":\"").append(i == 1 ? 5 : 3).append("\",\"thumb\":\"\",\"tag\":\"\",\"intro\":\"\",\"price\":\"300\",\"lat\":\"32.6\",\"lng\":\"110.8\"}");
        }
        StringBuilder sceneries = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            sceneries.append(i > 1 ? "," : "").append("{\"contentid\":\"s").append(i).append("\",\"name\":\"景区").append(i)
                    .append("\",\"thumb\":\"\",\"tag\":\"\",\"short_intro\":\"\",\"lat\":\"32.6\",\"lng\":\"110.8\",\"price\":\"120\"");
            // Only s1 carries a sale price, address, contact fields, a long intro and a ticket
            // valid from today for thirty days. Its intro starts with a CSS indent rule that the
            // detail screen must drop.
            if (i == 1) {
                sceneries.append(",\"salePrice\":\"99\",\"address\":\"武当山特区\",\"intro\":\"p{text-indent:2em;}" + "道教名山，古称太和山。".repeat(20) + "\",\"tel\":\"0719-5665678\",\"opentime\":\"07:00-18:00\",\"traffic\":\"\",")
                        .append("\"piaolist\":[{\"productNo\":\"T1\",\"productName\":\"特价门票1张\",\"salePrice\":\"99\",\"startDate\":\"")
                        .append(TODAY).append("\",\"endDate\":\"").append(LocalDate.now().plusDays(30)).append("\",\"orderDesc\":\"当日有效\"}]");
            }
            sceneries.append("}");
        }
        // scenery_prices gives today's price and stock for ticket T1, and homestays m1 and m3
        // share place p1. The places are two toilets (cate gc) at different distances plus one car
        // park, and orders o1 and o3 belong to u1 while o2 belongs to u2.
        return "{\"sceneries\":[" + sceneries + "],\"hotels\":[" + hotels + "],"
                + "\"scenery_prices\":[{\"productNo\":\"T1\",\"date\":\"" + TODAY + "\",\"salePrice\":99,\"remainNum\":5}],"
                + "\"homestays\":[{\"contentid\":\"m1\",\"name\":\"山居\",\"place\":\"p1\",\"price\":\"200\",\"thumb\":\"\",\"lat\":\"32.6\",\"lng\":\"110.8\"},"
                + "{\"contentid\":\"m2\",\"name\":\"湖畔\",\"place\":\"p2\",\"price\":\"400\",\"thumb\":\"\",\"lat\":\"32.6\",\"lng\":\"110.8\"},"
                + "{\"contentid\":\"m3\",\"name\":\"村舍\",\"place\":\"p1\",\"price\":\"700\",\"thumb\":\"\",\"lat\":\"32.6\",\"lng\":\"110.8\"}],"
                + "\"lines\":[{\"contentid\":\"l1\",\"subjectid\":\"3\",\"name\":\"武当山一日游\",\"thumb\":\"\",\"price\":\"199\",\"tag\":\"\",\"place\":\"十堰\"},"
                + "{\"contentid\":\"l2\",\"subjectid\":\"4\",\"name\":\"三峡五日游\",\"thumb\":\"\",\"price\":\"1999\",\"tag\":\"\",\"place\":\"十堰\"}],"
                + "\"places\":[{\"cate\":\"gc\",\"name\":\"远处公厕\",\"address\":\"北京路\",\"lat\":\"32.70\",\"lng\":\"110.8\"},"
                + "{\"cate\":\"tcc\",\"name\":\"停车场\",\"address\":\"人民路\",\"lat\":\"32.60\",\"lng\":\"110.8\"},"
                + "{\"cate\":\"gc\",\"name\":\"近处公厕\",\"address\":\"人民路\",\"lat\":\"32.61\",\"lng\":\"110.8\"}],"
                + "\"orders\":[{\"order_sn\":\"o1\",\"uid\":\"u1\",\"typeid\":\"1\",\"name\":\"武当山门票1张\",\"order_num\":2,\"order_money\":\"486.00\",\"orderdate\":\"2024-05-01 10:00\",\"state\":1,\"isCancel\":1,\"iscomment\":0},"
                + "{\"order_sn\":\"o2\",\"uid\":\"u2\",\"typeid\":\"1\",\"name\":\"太极湖门票1张\",\"order_num\":1,\"order_money\":\"80.00\",\"orderdate\":\"2024-05-02 10:00\",\"state\":2,\"isCancel\":1,\"iscomment\":0},"
                + "{\"order_sn\":\"o3\",\"uid\":\"u1\",\"typeid\":\"3\",\"name\":\"标准间\",\"order_num\":1,\"order_money\":\"300.00\",\"orderdate\":\"2024-05-03 10:00\",\"state\":2,\"isCancel\":0,\"iscomment\":0}]}";
    }

    @Before
    public void setUp() {
        // The cached position matches the seed records' coordinates and is where the services list
        // measures distance from; u1 is the member whose orders the orders tab must list.
        CacheManager.instance.savaLat(32.6);
        CacheManager.instance.savaLng(110.8);
        CacheManager.instance.savaUser(new Gson().fromJson("{\"uid\":\"u1\",\"nickname\":\"游客甲\",\"mobile\":\"13800000000\"}", User.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the view with the id in the list's rows, read by scrolling to each. */
    static List<String> column(XRecyclerView list, int id) {
        // Rows off screen have no view holder, so each position is scrolled into view and laid out
        // before its holder is read. Rows without the view are skipped and add nothing to the
        // result.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View view = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Starts the screen that the activity started last. */
    private static SharedFragmentActivity follow(Activity from) {
        // Takes the last intent the activity started, builds a fully set-up activity from it, and
        // idles so the new screen's posted work runs.
        Intent next = shadowOf(from).getNextStartedActivity();
        SharedFragmentActivity activity = Robolectric.buildActivity(SharedFragmentActivity.class, next).setup().get();
        idle();
        return activity;
    }

    private static void pick(int option) {
        // The idle lets the popup opened by the last click appear before its option list is read.
        idle();
        RecyclerView options = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    @Test
    public void scenicListShowsTheFirstPageAndLoadsTheSecond() throws Exception {
        SharedFragmentActivity activity = PickersTest.open(MainScenicSpotFragment.class);
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        ServerRule.await(() -> list.getAdapter() != null);
        idle();
        // The first response holds ten of the twelve spots.
        assertEquals(10, column(list, R.id.tv_name).size());
        assertEquals("景区10", column(list, R.id.tv_name).get(9));

        list.scrollToPosition(0);
        idle();
        // Two long scrolls from the top reach the end of the list, which asks for the next page;
        // the last two spots must be appended after the first ten.
        list.scrollBy(0, 100000);
        list.scrollBy(0, 100000);
        ServerRule.await(() -> column(list, R.id.tv_name).size() == 12);
        assertEquals(Arrays.asList("景区11", "景区12"), column(list, R.id.tv_name).subList(10, 12));
    }

    @Test
    public void homestaysNarrowToThePlaceAndPriceChosen() throws Exception {
        // The place picker offers these cached places, which is why option 0 sets the label to 武当山
        // and filters to p1.
        CacheManager.instance.saveCacheData(new Gson().fromJson(
                "{\"data\":[{\"contentid\":\"p1\",\"name\":\"武当山\"},{\"contentid\":\"p2\",\"name\":\"丹江口\"}]}", ContentRefListResponse.class));
        SharedFragmentActivity activity = PickersTest.open(MainHomeStayFragment.class);
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        ServerRule.await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("山居", "湖畔", "村舍"), column(list, R.id.tv_name));

        activity.findViewById(R.id.rb_place).performClick();
        pick(0);
        // Place p1 keeps 山居 and 村舍. The price option at index 2 then keeps only 山居 at 200, and
        // each pick relabels its own button.
        ServerRule.await(() -> column(list, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("山居", "村舍"), column(list, R.id.tv_name));
        assertEquals("武当山", text(activity, R.id.rb_place));

        activity.findViewById(R.id.rb_price).performClick();
        pick(2);
        ServerRule.await(() -> column(list, R.id.tv_name).size() == 1);
        assertEquals(Arrays.asList("山居"), column(list, R.id.tv_name));
        assertEquals("￥300以下", text(activity, R.id.rb_price));
    }

    @Test
    public void hotelStarsChosenWhileTheNextPageLoadsListOnlyTheirHotels() throws Exception {
        SharedFragmentActivity activity = PickersTest.open(MainHotelFragment.class);
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        ServerRule.await(() -> list.getAdapter() != null);
        activity.findViewById(R.id.rb_star).performClick();
        idle();
        // The option list is fetched first, so the click can follow the scroll at once while the
        // second page request is still in flight.
        RecyclerView options = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the second page is asked for, and five stars are chosen before it comes back
        list.scrollBy(0, 100000);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waiting until OkHttp has no running calls ensures the late second page has returned. The
        // list must still hold only the five-star hotel, so a page answered after the filter
        // change must not add the three-star ones.
        ServerRule.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals(Arrays.asList("酒店1"), column(list, R.id.tv_name));
        assertEquals("五星酒店", text(activity, R.id.rb_star));
    }

    @Test
    public void routeTabsListTheirSubjectsRoutesAndARouteOpensItsDetail() throws Exception {
        SharedFragmentActivity activity = PickersTest.open(HomeTouristRouteFragment.class);
        ServerRule.await(() -> ((XRecyclerView) activity.findViewById(R.id.root)).getAdapter() != null);
        XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        // The first tab lists subject 3, so only l1 appears.
        assertEquals(Arrays.asList("武当山一日游"), column(list, R.id.tv_name));

        activity.findViewById(R.id.rb_two).performClick();
        idle();
        // Both tab lists can exist at once, so this waits until exactly one list is shown and it
        // holds l2.
        ServerRule.await(() -> visibleList(activity) != null && column(visibleList(activity), R.id.tv_name).equals(Arrays.asList("三峡五日游")));
        // Position 1 is the route's row; the detail screen is started with its fragment class and
        // the route id l2.
        visibleList(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouristRouteDetailFragment.class, detail.getSerializableExtra("intent_fragment_name"));
        assertEquals("l2", detail.getStringExtra("id"));
    }

    /** The list of the tab shown, once it shows. */
    private static XRecyclerView visibleList(Activity activity) {
        // Returns null unless exactly one list under fl_container is shown, which covers both the
        // moment before the new tab appears and any moment when two lists are shown.
        List<XRecyclerView> lists = new ArrayList<>();
        shownLists(activity.findViewById(R.id.fl_container), lists);
        return lists.size() == 1 ? lists.get(0) : null;
    }

    private static void shownLists(View view, List<XRecyclerView> lists) {
        // A shown list ends the search down that branch, and every other view group is walked
        // child by child.
        if (view instanceof XRecyclerView && view.isShown()) {
            lists.add((XRecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    @Test
    public void specialPriceTicketIsOrderedAtTodaysPrice() throws Exception {
        Intent intent = new Intent(App.getInstance(), SharedFragmentActivity.class)
                .putExtra("intent_fragment_name", ScenicSpotSpecialDetailFragment.class).putExtra("id", "s1").putExtra("sale", true);
        // The sale flag and id s1 select the special-price record; the name becoming non-empty
        // means the detail has arrived.
        final SharedFragmentActivity spot = Robolectric.buildActivity(SharedFragmentActivity.class, intent).setup().get();
        ServerRule.await(() -> !text(spot, R.id.tv_name).isEmpty());
        assertEquals("￥99/人", text(spot, R.id.tv_salePrice));
        assertEquals("120/人", text(spot, R.id.tv_price));
        // The validity line joins the ticket's start and end dates: today through thirty days
        // later.
        assertEquals("有效期：" + TODAY + "至" + LocalDate.now().plusDays(30), text(spot, R.id.tv_usetime));
        // the long intro expands without its indent rule
        spot.findViewById(R.id.tv_up).performClick();
        assertEquals("道教名山，古称太和山。".repeat(20), text(spot, R.id.tv_des));

        spot.findViewById(R.id.tv_buy).performClick();
        final SharedFragmentActivity form = follow(spot);
        assertEquals(ScenicSpotSpecialBuyFragment.class, form.getIntent().getSerializableExtra("intent_fragment_name"));
        // The form opens with a quantity of one, and one add makes two: 2 × 99 = 198.0.
        form.findViewById(R.id.iv_add).performClick();
        assertEquals("￥198.0", text(form, R.id.tv_total));
        // The checkbox is ticked before buying, and the form finishes once the order has been
        // placed.
        form.findViewById(R.id.cb_order).performClick();
        form.findViewById(R.id.bt_buy).performClick();
        ServerRule.await(form::isFinishing);

        // The seed holds three orders at indices 0 to 2, so the new order sits at index 3. It
        // carries 198.00, the cached member u1 and today as its start date.
        JsonObject saved = (JsonObject) ServerRule.server().table("orders").get(3);
        assertEquals("198.00", saved.get("order_money").getAsString());
        assertEquals("u1", saved.get("uid").getAsString());
        assertEquals(TODAY, saved.get("startdate").getAsString());
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderBuyFragment.class, pay.getSerializableExtra("intent_fragment_name"));
        // Payment opens with the number of the order just saved.
        assertEquals(saved.get("order_sn").getAsString(), pay.getStringExtra("orderno"));
    }

    @Test
    public void specialPriceFormTotalsADecimalPriceExactly() {
        // Two adds make three tickets; plain double multiplication of 19.9 × 3 gives
        // 59.699999999999996, so the expected ￥59.7 needs a total without that drift.
        SharedFragmentActivity form = PickersTest.open(ScenicSpotSpecialBuyFragment.class, "logo", "", "productname", "特价门票1张", "price", "19.9");
        form.findViewById(R.id.iv_add).performClick();
        form.findViewById(R.id.iv_add).performClick();
        assertEquals("￥59.7", text(form, R.id.tv_total));
    }

    @Test
    public void moreServicesOpenTheNearestServicesOfTheirKind() throws Exception {
        SharedFragmentActivity more = PickersTest.open(MainMoreFragment.class);
        more.findViewById(R.id.tv_toilet).performClick();
        final SharedFragmentActivity toilets = follow(more);
        assertEquals(OtherFragment.class, toilets.getIntent().getSerializableExtra("intent_fragment_name"));
        assertEquals("公共厕所", text(toilets, R.id.tv_title));
        final XRecyclerView list = (XRecyclerView) toilets.findViewById(R.id.root);
        ServerRule.await(() -> list.getAdapter() != null);
        // Only toilets (cate gc) are listed, nearest first. 近处公厕 at latitude 32.61 is about 1 km
        // from the cached 32.6, and 远处公厕 at 32.70 is about 11 km away; the car park is left out.
        assertEquals(Arrays.asList("近处公厕", "远处公厕"), column(list, R.id.tv_name));
    }

    @Test
    public void ordersTabListsTheLoggedInMembersOrdersNewestFirst() throws Exception {
        SharedFragmentActivity activity = PickersTest.open(OrderListFragment.class);
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        ServerRule.await(() -> list.getAdapter() != null);
        // Only u1's orders appear, newest first: o3 (one room) before o1 (two tickets). Paid,
        // non-refundable o3 shows 不可退票, and unpaid o1 shows 待支付.
        assertEquals(Arrays.asList("标准间X1间", "武当山门票X2张"), column(list, R.id.tv_name));
        assertEquals(Arrays.asList("不可退票", "待支付"), column(list, R.id.bt_pay));

        // the unpaid order is paid meanwhile and cannot be refunded: after a pull its row offers nothing
        JsonObject paid = (JsonObject) ServerRule.server().table("orders").get(0);
        paid.addProperty("state", 2);
        paid.addProperty("isCancel", 0);
        pull(list);
        ServerRule.await(() -> column(list, R.id.bt_pay).equals(Arrays.asList("不可退票", "不可退票")));
        // Neither button may start a screen now, so no intent is recorded.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_pay).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bt_pay).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Drags the list down from its top and lets go, as a finger does to reload it. */
    private static void pull(View list) {
        // Sends eleven events 40 px apart: a down at 0, moves from 40 through 360 and an up at
        // 400, making a 400 px drag.
        for (int y = 0; y <= 400; y += 40) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y < 400 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
