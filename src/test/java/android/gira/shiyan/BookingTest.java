/*
 * Drives the booking screens end to end under Robolectric against a fake server whose tables start
 * as the JSON given to ServerRule. Each test opens a fragment inside SharedFragmentActivity, waits
 * with ServerRule.await for the server's reply, and idles the main looper so RecyclerView rows get
 * bound. It then clicks views and checks both the text on screen and the rows the server now
 * holds. setUp fixes the device clock, the location and the logged-in user before every test, so
 * seeded prices, dates and distances line up. Screens are chained by clicking and then calling
 * follow, which builds the activity from the intent the click started.
 */
package android.gira.shiyan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.fragment.HomeStayBuyFragment;
import android.gira.shiyan.fragment.HomeStayDetailFragment;
import android.gira.shiyan.fragment.HomeStayRoomDetailFragment;
import android.gira.shiyan.fragment.HomeStayTimeFragment;
import android.gira.shiyan.fragment.HotelDetailFragment;
import android.gira.shiyan.fragment.OrderBuyFragment;
import android.gira.shiyan.fragment.OrderDetailFragment;
import android.gira.shiyan.fragment.ScenicSpotBuyFragment;
import android.gira.shiyan.fragment.ScenicSpotDetailFragment;
import android.gira.shiyan.fragment.TouristRouteBuyFragment;
import android.gira.shiyan.fragment.TouristRouteDetailFragment;
import android.gira.shiyan.model.TimeSlot;
import android.gira.shiyan.model.User;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shiyan.wudanglvyou.R;
import com.shiyan.wudanglvyou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit creates a new instance per test, so the server field below is rebuilt from the seed every
 * time and no test sees another's orders or stock.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * The app reads the month from the JDK's calendar and the day from the device clock, which the
     * test sets to the 10th of this month.
     */
    private static final LocalDate TENTH = LocalDate.now().withDayOfMonth(10);

    /**
     * The order tests rely on the seed. P1 costs 243 on the 10th and 200 on the 11th. P2 and L1
     * cost 19.9. Room r1 (300) belongs to hotel h1 and r2 (200) to homestay m1. The two paid
     * orders at state 2 fill indexes 0 and 1, so any order a test places is row 2.
     */
    @Rule
    public ServerRule server = new ServerRule("{\"sceneries\":["
            + "{\"contentid\":\"s1\",\"name\":\"武当山\",\"tag\":\"5A\",\"thumb\":\"\",\"address\":\"武当山特区\",\"lat\":\"32.4006\",\"lng\":\"111.0043\","
            + "\"price\":\"￥243\",\"intro\":\"道教名山\",\"traffic\":\"十堰东站乘大巴\",\"tel\":\"0719-5665678\",\"opentime\":\"07:00-18:00\",\"photolist\":[],"
            + "\"piaolist\":[{\"productNo\":\"P1\",\"productName\":\"武当山门票1张\",\"salePrice\":\"243\",\"orderDesc\":\"当日有效\"}]},"
            + "{\"contentid\":\"s2\",\"name\":\"太极湖\",\"tag\":\"4A\",\"thumb\":\"\",\"lat\":\"32.4300\",\"lng\":\"111.0300\"}],"
            + "\"places\":[{\"cate\":\"gc\",\"name\":\"太子坡公厕\",\"address\":\"太子坡\",\"lat\":\"32.41\",\"lng\":\"111.01\"}],"
            + "\"comments\":[{\"contentid\":\"s1\",\"typeid\":\"1\",\"username\":\"游客乙\",\"avatar\":\"\",\"content\":\"金顶日出\",\"pleased\":3,\"piclist\":[]}],"
            + "\"scenery_prices\":[{\"productNo\":\"P1\",\"date\":\"" + TENTH + "\",\"salePrice\":243,\"remainNum\":5},"
            + "{\"productNo\":\"P1\",\"date\":\"" + TENTH.plusDays(1) + "\",\"salePrice\":200,\"remainNum\":5},"
            + "{\"productNo\":\"P2\",\"date\":\"" + TENTH + "\",\"salePrice\":19.9,\"remainNum\":5}],"
            + "\"line_prices\":[{\"productNo\":\"L1\",\"date\":\"" + TENTH + "\",\"salePrice\":19.9,\"remainNum\":5}],"
            + "\"hotels\":[{\"contentid\":\"h1\",\"name\":\"武当山宾馆\",\"tag\":\"\",\"thumb\":\"\",\"intro\":\"山门旁\",\"lat\":\"32.45\",\"lng\":\"111.0\"},"
            + "{\"contentid\":\"h2\",\"name\":\"太极湖酒店\",\"thumb\":\"\",\"lat\":\"32.43\",\"lng\":\"111.03\"}],"
            + "\"homestays\":[{\"contentid\":\"m1\",\"name\":\"茶园人家\",\"thumb\":\"\",\"intro\":\"茶园旁\",\"lat\":\"32.47\",\"lng\":\"111.06\"}],"
            + "\"rooms\":[{\"rid\":\"r1\",\"contentid\":\"h1\",\"name\":\"标准间\",\"price\":300,\"thumb\":\"\",\"facilities\":\"含早\",\"total\":1},"
            + "{\"rid\":\"r2\",\"contentid\":\"m1\",\"name\":\"大床房\",\"price\":200,\"thumb\":\"\",\"facilities\":\"\",\"total\":1}],"
            + "\"lines\":[{\"contentid\":\"l1\",\"title\":\"武当山二日游\",\"thumb\":\"\",\"startdate\":\"每天\",\"intro\":\"第一天金顶\","
            + "\"piaolist\":[{\"productNo\":\"L1\",\"productName\":\"成人票\",\"salePrice\":\"399\"}],\"lat\":\"32.4\",\"lng\":\"111.0\"}],"
            + "\"orders\":[{\"order_sn\":\"PAID1\",\"typeid\":\"1\",\"name\":\"武当山门票1张\",\"order_num\":1,\"order_money\":\"243.00\",\"state\":2,\"isCancel\":1,\"iscomment\":0},"
            + "{\"order_sn\":\"PAID2\",\"typeid\":\"1\",\"name\":\"武当山门票1张\",\"order_num\":1,\"order_money\":\"243.00\",\"state\":2,\"isCancel\":1,\"iscomment\":0}]}");

    @Before
    public void setUp() {
        // The app's "today" becomes TENTH at 10:00 local time, which is the same date the seeded
        // scenery_prices and line_prices rows use.
        SystemClock.setCurrentTimeMillis(TENTH.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // This is exactly s1's lat/lng, which is why the spot's distance reads 0.0km.
        CacheManager.instance.savaLat(32.4006);
        CacheManager.instance.savaLng(111.0043);
        // Every test runs as user u1, parsed from JSON the way a server user would be.
        CacheManager.instance.savaUser(new Gson().fromJson("{\"uid\":\"u1\",\"nickname\":\"游客甲\",\"mobile\":\"13800000000\"}", User.class));
    }

    /**
     * Runs the tasks posted to the main looper, such as adapter updates and row binding, so that
     * views read afterwards hold the new data.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with a ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * XRecyclerView keeps one extra item ahead of the data, so data item n sits at adapter
     * position n+1; for example, row(..., 0) reads position 1. The same extra item is why item
     * counts elsewhere subtract one. The holder is only there once laid out, which is why callers
     * idle first.
     */
    private static View row(Activity activity, int list, int position) {
        return ((XRecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position + 1).itemView;
    }

    /** Starts the screen that the activity started last. */
    private static SharedFragmentActivity follow(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be followed only once. Calling this when nothing was started passes a null intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        SharedFragmentActivity activity = Robolectric.buildActivity(SharedFragmentActivity.class, next).setup().get();
        idle();
        return activity;
    }

    /**
     * Scans the server's orders table linearly for the serial number. If it is absent, it throws
     * AssertionError carrying the serial, so the test fails instead of getting null.
     */
    private static JsonObject order(String sn) throws Exception {
        for (Object row : ServerRule.server().table("orders")) {
            if (((JsonObject) row).get("order_sn").getAsString().equals(sn)) {
                return (JsonObject) row;
            }
        }
        throw new AssertionError(sn);
    }

    @Test
    public void detailsShowTheServersPlaceWithTicketsCommentsAndWhatIsNearby() throws Exception {
        // The lat/lng extras equal the cached location, so the address line starts with a 0.0km
        // distance.
        final SharedFragmentActivity spot = PickersTest.open(ScenicSpotDetailFragment.class, "id", "s1", "lat", "32.4006", "lng", "111.0043");
        // The name alone is not enough to wait for, because the rows are read from rl_scenic's
        // lists, which only count once that block is visible.
        ServerRule.await(() -> !text(spot, R.id.tv_name).isEmpty() && spot.findViewById(R.id.rl_scenic).getVisibility() == View.VISIBLE);
        idle();
        assertEquals("0.0km|武当山特区", text(spot, R.id.tv_address));
        assertEquals("￥243", ((TextView) row(spot, R.id.recycleview_piao, 0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("金顶日出", ((TextView) row(spot, R.id.recycleview_evaluate, 0).findViewById(R.id.tv_content)).getText().toString());
        // the nearby list leaves the spot itself out, and lists the places around it
        assertEquals(1, ((XRecyclerView) spot.findViewById(R.id.recycleview_scenic)).getAdapter().getItemCount() - 1);
        assertEquals("太极湖", ((TextView) row(spot, R.id.recycleview_scenic, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("太子坡公厕", ((TextView) row(spot, R.id.recycleview_gc, 0).findViewById(R.id.tv_name)).getText().toString());

        // The route is opened without lat/lng extras, unlike the spot above.
        final SharedFragmentActivity line = PickersTest.open(TouristRouteDetailFragment.class, "id", "l1");
        ServerRule.await(() -> !text(line, R.id.tv_name).isEmpty());
        idle();
        // The route's startdate and title are joined with "|" in a single view.
        assertEquals("每天|武当山二日游", text(line, R.id.tv_name));
        assertEquals("成人票", ((TextView) row(line, R.id.recycleview_piao, 0).findViewById(R.id.tv_name)).getText().toString());
        // the route has no photos: its photo button opens nothing
        line.findViewById(R.id.bt_photo).performClick();
        assertNull(shadowOf(line).getNextStartedActivity());
    }

    @Test
    public void aTicketOpensOneOrderFormFromTheSpotInFrontOnly() throws Exception {
        // This first spot screen is built from its own intent and kept as a controller, so it can
        // be paused and stopped when another copy opens on top.
        ActivityController<SharedFragmentActivity> below = Robolectric.buildActivity(SharedFragmentActivity.class,
                new Intent(App.getInstance(), SharedFragmentActivity.class).putExtra("intent_fragment_name", ScenicSpotDetailFragment.class).putExtra("id", "s1")).setup();
        ServerRule.await(() -> ((XRecyclerView) below.get().findViewById(R.id.recycleview_piao)).getAdapter() != null);
        // the spot opened again on top of it
        below.pause().stop();
        final SharedFragmentActivity spot = PickersTest.open(ScenicSpotDetailFragment.class, "id", "s1");
        ServerRule.await(() -> ((XRecyclerView) spot.findViewById(R.id.recycleview_piao)).getAdapter() != null);
        idle();
        // Clicking rl_root of the first ticket row is what starts the order form.
        row(spot, R.id.recycleview_piao, 0).findViewById(R.id.rl_root).performClick();
        assertEquals(ScenicSpotBuyFragment.class, shadowOf(spot).getNextStartedActivity().getSerializableExtra("intent_fragment_name"));
        // Only the front screen reacts to the ticket click; the stopped copy beneath must have
        // started nothing.
        assertNull(shadowOf(below.get()).getNextStartedActivity());
    }

    @Test
    public void orderFormsTotalADecimalPriceExactly() throws Exception {
        // Both forms get the price as the string "19.9". Three tickets must read ￥59.7, whereas
        // multiplying 19.9 by 3 in plain double arithmetic gives 59.699999999999996.
        final SharedFragmentActivity line = PickersTest.open(TouristRouteBuyFragment.class, "logo", "", "productname", "成人票", "price", "19.9", "productno", "L1");
        final SharedFragmentActivity spot = PickersTest.open(ScenicSpotBuyFragment.class, "logo", "", "productname", "门票1张", "price", "19.9", "productno", "P2");
        for (SharedFragmentActivity form : Arrays.asList(line, spot)) {
            // The form waits until its date row list holds more than two items, meaning the
            // server's dates have arrived, before the quantity is changed.
            ServerRule.await(() -> ((XRecyclerView) form.findViewById(R.id.recycleview)).getAdapter().getItemCount() > 2);
            // Two clicks on iv_add take the quantity from its starting value of one to three.
            form.findViewById(R.id.iv_add).performClick();
            form.findViewById(R.id.iv_add).performClick();
            assertEquals("￥59.7", text(form, R.id.tv_total));
        }
    }

    @Test
    public void ticketOrderIsPricedByTheServerLeftUnpaidByWeChatAndPaidOrdersAreUsedAndRefunded() throws Exception {
        final SharedFragmentActivity spot = PickersTest.open(ScenicSpotDetailFragment.class, "id", "s1");
        ServerRule.await(() -> ((XRecyclerView) spot.findViewById(R.id.recycleview_piao)).getAdapter() != null);
        idle();
        row(spot, R.id.recycleview_piao, 0).findViewById(R.id.rl_root).performClick();
        // The ticket click started the order form; it is followed here so the rest of the flow
        // runs on it.
        final SharedFragmentActivity form = follow(spot);
        ServerRule.await(() -> ((XRecyclerView) form.findViewById(R.id.recycleview)).getAdapter().getItemCount() > 2);
        idle();
        // today and tomorrow, then the whole calendar; tomorrow is cheaper
        row(form, R.id.recycleview, 1).performClick();
        form.findViewById(R.id.iv_add).performClick();
        // Two tickets at tomorrow's 200 give 400; the form shows one decimal place.
        assertEquals("￥400.0", text(form, R.id.tv_total));
        form.findViewById(R.id.cb_order).performClick();
        // Buying only proceeds with cb_order ticked, which the line above does.
        form.findViewById(R.id.bt_buy).performClick();
        // The form finishes once the server has accepted the order.
        ServerRule.await(form::isFinishing);

        // Index 2, because the two seeded orders occupy 0 and 1.
        JsonObject saved = (JsonObject) ServerRule.server().table("orders").get(2);
        // The server stores the money with two decimals: 2 × 200 = 400.00.
        assertEquals("400.00", saved.get("order_money").getAsString());
        assertEquals(TENTH.plusDays(1).toString(), saved.get("startdate").getAsString());
        // scenery_prices row 1 is P1 for tomorrow; its stock of 5 drops by the 2 tickets ordered,
        // leaving 3.
        assertEquals(3, ((JsonObject) ServerRule.server().table("scenery_prices").get(1)).get("remainNum").getAsInt());
        // The screen the form started on success is the payment screen, which carries the new
        // order's serial, count and money.
        SharedFragmentActivity pay = follow(form);
        assertEquals(saved.get("order_sn").getAsString(), text(pay, R.id.tv_orderno));
        assertEquals("2张", text(pay, R.id.tv_oderNum));
        assertEquals("￥400.00", text(pay, R.id.tv_oderPrice));
        pay.findViewById(R.id.bt_submit).performClick();
        // Submitting shows a dialog while the pay request runs; its closing marks the end of the
        // attempt.
        ServerRule.await(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // WeChat is not installed here: the request goes nowhere and the screen stays
        assertFalse(pay.isFinishing());

        // The order placed above, reopened by its serial, is still unpaid and so offers payment.
        final SharedFragmentActivity unpaid = PickersTest.open(OrderDetailFragment.class, "id", saved.get("order_sn").getAsString());
        ServerRule.await(() -> !text(unpaid, R.id.tv_oderStatus).isEmpty());
        assertEquals("待支付", text(unpaid, R.id.tv_oderStatus));
        assertEquals("支付", text(unpaid, R.id.bt_submit));

        // PAID1 is a paid ticket (state 2) that has not been commented on.
        final SharedFragmentActivity used = PickersTest.open(OrderDetailFragment.class, "id", "PAID1");
        ServerRule.await(() -> !text(used, R.id.tv_oderStatus).isEmpty());
        // Clicking tv_linkname starts ticket checking, which first asks for confirmation.
        used.findViewById(R.id.tv_linkname).performClick();
        // the ticket is marked used only once that is confirmed
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认验票？", shadowOf(confirm).getMessage().toString());
        // Until the dialog is confirmed, the server's state stays 2.
        assertEquals(2, order("PAID1").get("state").getAsInt());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> text(used, R.id.tv_oderStatus).equals("已完成"));
        assertEquals("验票通过", ShadowToast.getTextOfLatestToast());
        // A completed order with iscomment 0 offers a comment next.
        assertEquals("评价", text(used, R.id.bt_submit));

        final SharedFragmentActivity refunded = PickersTest.open(OrderDetailFragment.class, "id", "PAID2");
        // PAID2 is cancellable (isCancel 1), so once loaded its button offers a refund.
        ServerRule.await(() -> text(refunded, R.id.bt_submit).equals("退票"));
        refunded.findViewById(R.id.bt_submit).performClick();
        // Confirming the refund dialog sets the order's server state to 3, and the screen shows
        // 已退款.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> text(refunded, R.id.tv_oderStatus).equals("已退款"));
        assertEquals(3, order("PAID2").get("state").getAsInt());
    }

    /** WeChat hands its pay answer with the code given to the app's entry for it. */
    private static void weChatPayAnswers(int code) {
        // The pay response is built by hand and passed to onResp directly. The entry activity is
        // only created, not shown, so no real SDK call takes place. In the WeChat SDK, errCode -2
        // means the user cancelled and 0 means success.
        PayResp answer = new PayResp();
        answer.errCode = code;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(answer);
    }

    @Test
    public void weChatsPayAnswerOpensTheSuccessPageAndACancelKeepsThePaymentScreen() throws Exception {
        // The payment screen is opened directly with the extras a placed order would pass to it.
        SharedFragmentActivity pay = PickersTest.open(OrderBuyFragment.class, "orderno", "SN1", "productname", "武当山门票", "num", "1", "ordermoney", "243.00");
        weChatPayAnswers(-2);
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // A success answer finishes the payment screen and starts the success page, which follow
        // then opens.
        weChatPayAnswers(0);
        assertTrue(pay.isFinishing());
        assertEquals("恭喜您支付成功！", text(follow(pay), R.id.tv_success));
    }

    @Test
    public void roomBookingWithoutContactPhoneIsRefusedAndWithOneIsPricedForTheNightsChosen() throws Exception {
        // The room list starts with the default check-in and check-out dates.
        final SharedFragmentActivity hotel = PickersTest.open(HotelDetailFragment.class, "id", "h1", "lat", "32.45", "lng", "111.0");
        final XRecyclerView rooms = (XRecyclerView) hotel.findViewById(R.id.recycleview_room);
        ServerRule.await(() -> rooms.getAdapter() != null);
        // A reload of rooms replaces the adapter, so comparing against this reference shows when
        // the rooms for new dates have arrived.
        final Object roomsBefore = rooms.getAdapter();
        // Clicking rl_end opens the date picker for the check-out. The event posted next stands in
        // for the picker's answer and is applied to the check-out.
        hotel.findViewById(R.id.rl_end).performClick();
        assertEquals(HomeStayTimeFragment.class, shadowOf(hotel).getNextStartedActivity().getSerializableExtra("intent_fragment_name"));
        // what the date picker posts
        TimeSlot day = new TimeSlot();
        // The check-out is set two days after the shown check-in, which gives 共2晚.
        day.setDate(LocalDate.parse(text(hotel, R.id.tv_start)).plusDays(2).toString());
        EventBus.getDefault().post(new OrderListEvent(Collections.singletonList(day), 0));
        assertEquals("共2晚", text(hotel, R.id.tv_num));
        // the rooms of the new dates
        ServerRule.await(() -> rooms.getAdapter() != roomsBefore);
        idle();
        // Row 0 is room r1, priced 300 a night.
        row(hotel, R.id.recycleview_room, 0).performClick();
        final SharedFragmentActivity room = follow(hotel);
        assertEquals(HomeStayRoomDetailFragment.class, room.getIntent().getSerializableExtra("intent_fragment_name"));
        ServerRule.await(() -> !text(room, R.id.tv_price).isEmpty());
        assertEquals("共2晚", text(room, R.id.tv_total));
        room.findViewById(R.id.tv_submit).performClick();
        SharedFragmentActivity form = follow(room);
        assertEquals(HomeStayBuyFragment.class, form.getIntent().getSerializableExtra("intent_fragment_name"));
        // 300 a night × 2 nights = 600, shown with one decimal place.
        assertEquals("￥600.0", text(form, R.id.tv_total));

        ((EditText) form.findViewById(R.id.et_tel)).setText("");
        form.findViewById(R.id.cb_order).performClick();
        form.findViewById(R.id.bt_buy).performClick();
        assertEquals("请输入游客联系方式", ShadowToast.getTextOfLatestToast());
        // The table still holds only the two seeded orders, so nothing was saved.
        assertEquals(2, ServerRule.server().table("orders").size());

        ((EditText) form.findViewById(R.id.et_tel)).setText("13900000000");
        // cb_order is not clicked again: it stays ticked from the attempt above, and a second
        // click would untick it.
        form.findViewById(R.id.bt_buy).performClick();
        ServerRule.await(form::isFinishing);
        JsonObject saved = (JsonObject) ServerRule.server().table("orders").get(2);
        assertEquals("600.00", saved.get("order_money").getAsString());
        // Room orders are stored with typeid 4, while ticket orders use 1.
        assertEquals("4", saved.get("typeid").getAsString());
        // The payment screen describes a room order by rooms and nights instead of a ticket count.
        assertEquals("1间共2晚", text(follow(form), R.id.tv_oderNum));
        // the order's picture opens the hotel
        final SharedFragmentActivity detail = PickersTest.open(OrderDetailFragment.class, "id", saved.get("order_sn").getAsString());
        ServerRule.await(() -> !text(detail, R.id.tv_oderStatus).isEmpty());
        // rl_logo reopens the booked place, which is the hotel detail for a typeid 4 order.
        detail.findViewById(R.id.rl_logo).performClick();
        assertEquals(HotelDetailFragment.class, shadowOf(detail).getNextStartedActivity().getSerializableExtra("intent_fragment_name"));

        // a check-out on or before the check-in is refused; a check-in on or after the check-out moves the check-out
        String checkOut = text(hotel, R.id.tv_end);
        // The check-out picker opened at rl_end is still the one answering, so posting the
        // check-in date as the check-out is refused and the check-out stays as it was.
        day.setDate(text(hotel, R.id.tv_start));
        EventBus.getDefault().post(new OrderListEvent(Collections.singletonList(day), 0));
        assertEquals("离店日期须晚于入住日期", ShadowToast.getTextOfLatestToast());
        assertEquals(checkOut, text(hotel, R.id.tv_end));
        // After rl_start, the next posted date is taken as the check-in. A check-in one day past
        // the old check-out pushes the check-out to the day after the check-in, which gives one
        // night.
        hotel.findViewById(R.id.rl_start).performClick();
        day.setDate(LocalDate.parse(checkOut).plusDays(1).toString());
        EventBus.getDefault().post(new OrderListEvent(Collections.singletonList(day), 0));
        assertEquals(LocalDate.parse(checkOut).plusDays(2).toString(), text(hotel, R.id.tv_end));
        assertEquals("共1晚", text(hotel, R.id.tv_num));
    }

    @Test
    public void homestayCheckInOnTheCheckOutDayMovesTheCheckOutAndDatesWithoutRoomsListNone() throws Exception {
        // m1's only room is r2, at index 1 of the rooms table.
        final SharedFragmentActivity stay = PickersTest.open(HomeStayDetailFragment.class, "id", "m1");
        final XRecyclerView rooms = (XRecyclerView) stay.findViewById(R.id.recycleview_room);
        ServerRule.await(() -> rooms.getAdapter() != null);
        final Object roomsBefore = rooms.getAdapter();
        // the server has no room left for the dates picked next
        ServerRule.server().table("rooms").remove(1);
        stay.findViewById(R.id.rl_start).performClick();
        // a check-in on the check-out day moves the check-out to the day after
        TimeSlot day = new TimeSlot();
        // The check-in is picked on the current check-out day.
        day.setDate(text(stay, R.id.tv_end));
        EventBus.getDefault().post(new OrderListEvent(Collections.singletonList(day), 0));
        assertEquals(LocalDate.parse(day.getDate()).plusDays(1).toString(), text(stay, R.id.tv_end));
        assertEquals("共1晚", text(stay, R.id.tv_num));
        ServerRule.await(() -> rooms.getAdapter() != roomsBefore);
        // Only the extra item is left, so the list shows no rooms.
        assertEquals(0, rooms.getAdapter().getItemCount() - 1);
    }
}
