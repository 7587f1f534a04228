/*
 * Robolectric tests of the pickers that answer through EventBus: the price calendar and the
 * check-in calendar, the birthday picker, the drive, bus, train and flight lists for a cached
 * route, and the city list with its letter sidebar. Each test opens its screen through open(),
 * registers itself when the answer is due, and collects every event in heard. setClock fixes the
 * app's date, so the calendar months and the seeded prices line up. ServerRule supplies ticket
 * prices, stations, trains, airports and flights.
 */
package android.gira.shiyan;

import android.content.Intent;
import android.gira.shiyan.event.ItemEvent;
import android.gira.shiyan.event.MessageEvent;
import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.fragment.AircraftListFragment;
import android.gira.shiyan.fragment.CityListFragment;
import android.gira.shiyan.fragment.DrivingListFragment;
import android.gira.shiyan.fragment.HomeStayTimeFragment;
import android.gira.shiyan.fragment.ScenicSportTimeFragment;
import android.gira.shiyan.fragment.SelectTimeFragment;
import android.gira.shiyan.fragment.TrainListFragment;
import android.gira.shiyan.fragment.TransportationListFragment;
import android.gira.shiyan.model.City;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.TimeSlot;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /** The app's clock is set to 10 December 2025; the calendar then shows it and the next two months. */
    private static final LocalDate FIFTH = LocalDate.of(2025, 12, 5);

    /**
     * P1 has prices on 5 December and 5 January, and P2 only on 6 December, so a P1 calendar shows
     * those two priced days and leaves the 6th without a price.
     */
    @Rule
    public ServerRule server = new ServerRule("{\"scenery_prices\":["
            + "{\"productNo\":\"P1\",\"date\":\"" + FIFTH + "\",\"salePrice\":80,\"remainNum\":20},"
            + "{\"productNo\":\"P1\",\"date\":\"2026-01-05\",\"salePrice\":70,\"remainNum\":5},"
            + "{\"productNo\":\"P2\",\"date\":\"" + FIFTH.plusDays(1) + "\",\"salePrice\":99,\"remainNum\":3}],"
            + "\"train_stations\":[{\"name\":\"十堰东\",\"lat\":32.60,\"lng\":110.80},{\"name\":\"武汉\",\"lat\":30.61,\"lng\":114.42},"
            + "{\"name\":\"襄阳东\",\"lat\":32.02,\"lng\":112.20}],"
            + "\"trains\":[{\"trainname\":\"D5201\",\"sstationname\":\"十堰东\",\"estationname\":\"武汉\",\"minprice\":\"150\"},"
            + "{\"trainname\":\"D5203\",\"sstationname\":\"十堰东\",\"estationname\":\"襄阳东\",\"minprice\":\"60\"}],"
            + "\"airports\":[{\"name\":\"武当山机场\",\"lat\":32.59,\"lng\":110.91},{\"name\":\"天河机场\",\"lat\":30.78,\"lng\":114.21}],"
            + "\"flights\":[{\"airport_flight\":\"MU2500\",\"airport_start\":\"天河机场\",\"airport_end\":\"武当山机场\"},"
            + "{\"airport_flight\":\"MU2501\",\"airport_start\":\"武当山机场\",\"airport_end\":\"天河机场\",\"airport_price\":\"450\"}]}");

    /**
     * Holds events in the order they were posted. Each subscriber stores only the value the test
     * compares.
     */
    private final List<Object> heard = new ArrayList<>();

    @Subscribe
    public void onDay(OrderListEvent event) {
        // An OrderListEvent carries a list and an index into it, and the item at that index is the
        // chosen day.
        heard.add(event.getItems().get(event.getCount()));
    }

    @Subscribe
    public void onCity(ItemEvent event) {
        heard.add(event.getItem());
    }

    @Subscribe
    public void onBirthday(MessageEvent event) {
        heard.add(event.getMessage());
    }

    @Before
    public void setClock() {
        // Uses the local time zone, so the app's clock reads 10:00 on 10 December wherever the
        // test runs.
        SystemClock.setCurrentTimeMillis(LocalDateTime.of(2025, 12, 10, 10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    @After
    public void stopListening() {
        // Unregistering stops this instance from hearing events posted while the next test runs.
        EventBus.getDefault().unregister(this);
    }

    /** Starts the screen as SharedFragmentActivity.start does, with the string arguments given in pairs. */
    static SharedFragmentActivity open(Class<?> fragment, String... args) {
        Intent intent = new Intent(App.getInstance(), SharedFragmentActivity.class).putExtra("intent_fragment_name", fragment);
        // Arguments come in key and value pairs, and an odd count fails on args[i + 1].
        for (int i = 0; i < args.length; i += 2) {
            intent.putExtra(args[i], args[i + 1]);
        }
        SharedFragmentActivity activity = Robolectric.buildActivity(SharedFragmentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at the position of the list's own adapter (after the refresh header). */
    private static View row(View list, int position) {
        // The +1 skips the refresh header at adapter position 0.
        return ((XRecyclerView) list).findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void cacheRoute(double goLat, double goLng) {
        Route route = new Route();
        // Every cached route starts at the same point, so only the destination varies between
        // tests.
        route.setCurrentLat("32.629052");
        route.setCurrentLng("110.798576");
        route.setGoLat(goLat + "");
        route.setGoLng(goLng + "");
        CacheManager.instance.saveCacheData(route);
    }

    /** The day grid of a page of the calendar's pager. */
    private static XRecyclerView grid(View pager, int page) {
        // Takes the pager's child at the given index and finds the day grid inside it.
        return (XRecyclerView) ((ViewGroup) pager).getChildAt(page).findViewById(R.id.recycleview);
    }

    /** The blank cells before the first of the month in a grid that starts on Sunday. */
    private static int blanks(LocalDate day) {
        // DayOfWeek runs from Monday as 1 to Sunday as 7, so taking it mod 7 makes Sunday 0. 1
        // December 2025 is a Monday, which gives one blank, so the 5th sits at grid cell 1 + 4 =
        // 5.
        return day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
    }

    @Test
    public void calendarLaysOutTheMonthPricesAndPostsATappedDayOnSale() throws Exception {
        SharedFragmentActivity activity = open(ScenicSportTimeFragment.class, "productno", "P1");
        // The second tab is the month after December, so its year rolls over to 2026.
        assertEquals("2026-1", ((TextView) activity.findViewById(R.id.rb_two)).getText().toString());
        final View pager = activity.findViewById(R.id.viewpager);
        ServerRule.await(() -> grid(pager, 0).getAdapter() != null && grid(pager, 1).getAdapter() != null);
        idle();
        // A day's cell is the blank count plus the day minus one. Its price and remaining count
        // come from the P1 row for the 5th.
        View fifth = row(grid(pager, 0), blanks(FIFTH) + 4);
        assertEquals("5", text(fifth, R.id.tv_time));
        assertEquals("￥80.0", text(fifth, R.id.tv_price));
        assertEquals("剩20", text(fifth, R.id.tv_num));
        // the page after December asks for January of the next year
        assertEquals("￥70.0", text(row(grid(pager, 1), blanks(LocalDate.of(2026, 1, 5)) + 4), R.id.tv_price));

        EventBus.getDefault().register(this);
        // the 6th has a price for another product only
        row(grid(pager, 0), blanks(FIFTH) + 5).performClick();
        // A day with no price for this product posts nothing and leaves the screen open.
        assertEquals(0, heard.size());
        fifth.performClick();
        assertEquals(FIFTH.toString(), ((TimeSlot) heard.get(0)).getDate());
        // Tapping a priced day posts it as a TimeSlot and closes the picker.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calendarCellsScrolledAwayAndBackShowOnlyTheirOwnDay() throws Exception {
        SharedFragmentActivity activity = open(ScenicSportTimeFragment.class, "productno", "P1");
        final View pager = activity.findViewById(R.id.viewpager);
        ServerRule.await(() -> grid(pager, 0).getAdapter() != null);
        idle();
        XRecyclerView days = grid(pager, 0);
        // Scrolling to the end reuses the top cells for the bottom ones, so a cell that kept an
        // earlier day's text or price would fail the checks below.
        days.scrollBy(0, 100000);
        idle();
        // the 31st has no price, and the cells after it no day
        assertEquals("", text(row(days, blanks(FIFTH) + 30), R.id.tv_price));
        // A month grid has 42 cells, six weeks of seven days. December's 31 days after one blank
        // fill cells 1 to 31, which leaves cells 32 to 41 empty.
        for (int cell = blanks(FIFTH) + 31; cell < 42; cell++) {
            assertEquals("", text(row(days, cell), R.id.tv_time));
        }
        days.scrollBy(0, -100000);
        idle();
        // Back at the top, the cell for the 5th must still be enabled rather than carry over the
        // state of a cell it was reused for.
        assertTrue(row(days, blanks(FIFTH) + 4).findViewById(R.id.rl_root).isEnabled());
    }

    @Test
    public void checkInPickerPostsTheTappedDate() {
        SharedFragmentActivity activity = open(HomeStayTimeFragment.class, "title", "请选择入住时间");
        assertEquals("请选择入住时间", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        EventBus.getDefault().register(this);
        // The check-in calendar needs no price data, so the 5th can be tapped at once, and it
        // posts its date.
        row(grid(activity.findViewById(R.id.viewpager), 0), blanks(FIFTH) + 4).performClick();
        assertEquals(FIFTH.toString(), ((TimeSlot) heard.get(0)).getDate());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void birthdayPickerCancelledPostsOneEmptyAnswer() {
        ActivityController<SelectSharedFragmentActivity> picker = Robolectric.buildActivity(SelectSharedFragmentActivity.class,
                new Intent(App.getInstance(), SelectSharedFragmentActivity.class).putExtra("intent_fragment_name", SelectTimeFragment.class)).setup();
        EventBus.getDefault().register(this);
        // Cancelling must post one MessageEvent with a null message and finish the picker.
        picker.get().findViewById(R.id.bt_cancle).performClick();
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy();
        // Destroying the activity afterwards must not post a second answer, so exactly one null is
        // heard.
        assertEquals(Collections.singletonList(null), heard);
    }

    @Test
    public void driveAndBusRoutesAreListedWithTheirComputedLength() {
        // 0.01° north and 0.02° east of the start: 1.1 km along the meridian, 1.9 km along the parallel
        cacheRoute(32.639052, 110.818576);
        View drives = open(DrivingListFragment.class).findViewById(R.id.root);
        // One of the counted items is the refresh header, so there is exactly one driving route.
        assertEquals(1, ((XRecyclerView) drives).getAdapter().getItemCount() - 1);
        // The length of 3.0 km is the 1.1 km north plus the 1.9 km east. The row text is passed as
        // the failure message.
        assertTrue(text(row(drives, 0), R.id.tv_time), text(row(drives, 0), R.id.tv_time).contains("3.0公里"));

        View buses = open(TransportationListFragment.class).findViewById(R.id.root);
        // The bus row joins the time, the total length and the walking length, separated by bars.
        assertEquals("21分钟 | 3.0公里 | 步行1.1公里", text(row(buses, 0), R.id.tv_name));
    }

    @Test
    public void trainAndFlightListsShowTheTripsBetweenTheNearestStations() throws Exception {
        // The destination is nearest 武汉 and 天河机场, and the start is nearest 十堰东 and 武当山机场, so only
        // trips between those pairs should be listed.
        cacheRoute(30.59, 114.30);
        final SharedFragmentActivity trains = open(TrainListFragment.class);
        ServerRule.await(() -> ((XRecyclerView) trains.findViewById(R.id.root)).getAdapter() != null);
        idle();
        View trainList = trains.findViewById(R.id.root);
        // Only D5201 runs from 十堰东 to 武汉, while D5203 ends at 襄阳东.
        assertEquals(1, ((XRecyclerView) trainList).getAdapter().getItemCount() - 1);
        assertEquals("D5201", text(row(trainList, 0), R.id.tv_flight));
        assertEquals("￥150", text(row(trainList, 0), R.id.tv_price));

        final SharedFragmentActivity flights = open(AircraftListFragment.class);
        ServerRule.await(() -> ((XRecyclerView) flights.findViewById(R.id.root)).getAdapter() != null);
        idle();
        View flightList = flights.findViewById(R.id.root);
        // Only MU2501 flies from 武当山机场 to 天河机场, while MU2500 flies the other way.
        assertEquals(1, ((XRecyclerView) flightList).getAdapter().getItemCount() - 1);
        assertEquals("MU2501", text(row(flightList, 0), R.id.tv_time));
        assertEquals("￥450", text(row(flightList, 0), R.id.tv_price));
    }

    @Test
    public void cityListJumpsToALetterAndPostsTheChosenCity() {
        SharedFragmentActivity activity = open(CityListFragment.class);
        XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        View sideBar = activity.findViewById(R.id.sidrbar);
        // 27 letters from A to #: S is the 19th
        float y = sideBar.getHeight() * 18.5f / 27;
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, y, 0);
        sideBar.dispatchTouchEvent(down);
        idle();
        // Touching the sidebar shows the letter in tv_dl and scrolls the list so that 上海 is the
        // first visible city.
        assertEquals("S", ((TextView) activity.findViewById(R.id.tv_dl)).getText().toString());
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        View top = list.findViewHolderForAdapterPosition(first).itemView;
        assertEquals("上海", text(top, R.id.tv_name));
        // A draw before the changed data is laid out again finds no holder for the first row.
        list.getAdapter().notifyDataSetChanged();
        // Drawing now must not fail, even though there is no holder for the first row.
        list.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        EventBus.getDefault().register(this);
        top.findViewById(R.id.tv_name).performClick();
        // Tapping the name posts the City as an ItemEvent and closes the list.
        assertEquals("上海", ((City) heard.get(0)).getName());
        assertTrue(activity.isFinishing());
    }
}
