/*
 * Exercises the app's own widgets, adapters and popups one at a time inside a bare Activity, with
 * the shared TravelServer holding two cities and one weather entry. Each test builds its view in
 * code, sets it as the content view and idles the main looper so that layout and binding happen.
 * It then drives the view with clicks or with synthetic touch events from touch(). Results are
 * collected into lists through listeners, or through the EventBus subscriber onItem, and compared
 * with the expected order.
 */
package android.gira.shiyan;

import android.app.Activity;
import android.gira.shiyan.adapter.CityAdapter;
import android.gira.shiyan.event.ItemEvent;
import android.gira.shiyan.item.AreaItem;
import android.gira.shiyan.model.City;
import android.gira.shiyan.model.CityListResponse;
import android.gira.shiyan.model.Destination;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.SubjectOption;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.popup.FilterListPopup;
import android.gira.shiyan.popup.SharePopup;
import android.gira.shiyan.util.BitmapUtil;
import android.gira.shiyan.util.PopupHelper;
import android.gira.shiyan.view.BSTabWidget;
import android.gira.shiyan.view.LineTabIndicator;
import android.gira.shiyan.view.SideBar;
import android.gira.shiyan.view.wheel.WheelView;
import android.gira.shiyan.view.wheel.adapter.ArrayWheelAdapter;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * 丹江口市 is the second city, the row the first test taps; the single weather entry is the one
     * AreaItem's test expects.
     */
    @Rule
    public ServerRule server = new ServerRule("{\"cities\":[{\"id\":\"1\",\"name\":\"十堰市\"},{\"id\":\"2\",\"name\":\"丹江口市\"}],"
            + "\"weathers\":[{\"city\":\"丹江口\",\"weather\":\"多云 10℃\"}]}");

    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up Activity
     * and an empty heard list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> heard = new ArrayList<>();

    @Subscribe
    public void onItem(ItemEvent event) {
        heard.add(event.getItem());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float y) {
        // The down time and event time are both now, x is fixed at 10 and only y varies; recycle
        // returns the event to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private XRecyclerView showList(List<City> cities) {
        XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CityAdapter(cities, activity));
        // Setting the list as the content view and idling gives it a size and binds its rows.
        activity.setContentView(list);
        idle();
        return list;
    }

    @Test
    public void cityAnswerBindsRowsAndTapPostsTheCity() throws Exception {
        final CityListResponse[] answer = new CityListResponse[1];
        // A real request goes through the app's client to TravelServer. The answer arrives on the
        // main looper, which ServerRule.await pumps.
        ApiClientProvider.getInstance(activity).request("food/city", CityListResponse.class, new RequestParams(),
                new ResultCallback<CityListResponse>() {
                    @Override
                    public void onSuccess(CityListResponse response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onError(String s) {
                    }
                });
        ServerRule.await(() -> answer[0] != null);
        XRecyclerView list = showList(answer[0].getData());

        // Position 0 is the refresh header; the rows follow it.
        View secondRow = list.findViewHolderForAdapterPosition(2).itemView;
        TextView name = (TextView) secondRow.findViewById(R.id.tv_name);
        assertEquals("丹江口市", name.getText().toString());
        // Registering only around the click keeps other posts out of heard, and finally
        // unregisters even if the click throws.
        EventBus.getDefault().register(this);
        try {
            name.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The posted item equals the second City of the answer, which matches the tapped row.
        assertEquals(Arrays.asList(answer[0].getData().get(1)), heard);
    }

    @Test
    public void listAsksForNextPageAtItsEndAndRefreshesOnPull() {
        List<City> cities = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            City city = new City();
            city.setName("城市" + i);
            cities.add(city);
        }
        final List<String> calls = new ArrayList<>();
        XRecyclerView list = showList(cities);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });

        // 300 px is short of the end of 40 rows, so nothing is asked for yet.
        list.scrollBy(0, 300);
        assertEquals(Arrays.asList(), calls);
        // Two scrolls far past the end still give one call: no second page is asked for before
        // loadMoreComplete.
        list.scrollBy(0, 100000);
        list.scrollBy(0, 100000);
        assertEquals(Arrays.asList("more"), calls);

        list.loadMoreComplete();
        // The list is back at the top and idled, so the drag below pulls the refresh header down.
        list.scrollToPosition(0);
        idle();
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // The moves run from y 40 to 400 in 40 px steps, a 390 px pull from the down at 10; the
        // release then asks for a refresh.
        for (int y = 40; y <= 400; y += 40) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 400);
        assertEquals(Arrays.asList("more", "refresh"), calls);
    }

    @Test
    public void pickersReportTheChoice() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        WheelView wheel = new WheelView(activity, null);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, new String[]{"男", "女"}));
        final List<String> reports = new ArrayList<>();
        // The changing listener gives the old and new index, recorded as old>new.
        wheel.addChangingListener((w, oldValue, newValue) -> reports.add(oldValue + ">" + newValue));
        SideBar sideBar = new SideBar(activity, null);
        TextView letter = new TextView(activity);
        // The side bar shows the touched letter in this TextView and hides it when the touch ends.
        sideBar.setTextView(letter);
        sideBar.setOnTouchingLetterChangedListener(reports::add);
        BSTabWidget tabs = new BSTabWidget(activity, null);
        tabs.setOnTabSelectedListener(index -> reports.add("tab " + index));
        layout.addView(wheel);
        // The letter arithmetic in the comment below depends on this 270 px height.
        layout.addView(sideBar, new LinearLayout.LayoutParams(40, 270));
        layout.addView(tabs, new LinearLayout.LayoutParams(400, 50));
        activity.setContentView(layout);
        idle();

        // Dragging the wheel up by a row moves it to the next item.
        touch(wheel, MotionEvent.ACTION_DOWN, 90);
        touch(wheel, MotionEvent.ACTION_MOVE, 50);
        touch(wheel, MotionEvent.ACTION_UP, 50);
        assertEquals(1, wheel.getCurrentItem());
        // 27 letters in 270 px: y 25 is the third, C.
        touch(sideBar, MotionEvent.ACTION_DOWN, 25);
        assertEquals("C", letter.getText().toString());
        touch(sideBar, MotionEvent.ACTION_UP, 25);
        // On release the letter view is GONE, not just invisible.
        assertEquals(View.GONE, letter.getVisibility());
        tabs.getChildAt(2).performClick();
        // Reports arrive in event order: wheel, then side bar, then tab.
        assertEquals(Arrays.asList("0>1", "C", "tab 2"), reports);
    }

    @Test
    public void lineTabsReportAReselectedTabAndDrawTheirBottomLineInItsColour() {
        ViewPager pager = new ViewPager(activity);
        // The adapter gives only a count and titles, which is what the tab row is built from.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "景点" : "酒店";
            }
        });
        // The attribute set gives a blue bottom line and a green divider, so the colour drawn
        // tells which of the two came first.
        LineTabIndicator tabs = new LineTabIndicator(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ltiBottomLineColor, "#ff0000ff").addAttribute(R.attr.ltiDividerColor, "#ff00ff00").build());
        tabs.setViewPager(pager);
        final List<Integer> reselected = new ArrayList<>();
        tabs.setOnTabReselectedListener(reselected::add);
        LinearLayout tabRow = (LinearLayout) tabs.getChildAt(0);
        // Tab 0 is already current, so clicking it reports a reselection; clicking tab 1 switches
        // the page and reports nothing.
        tabRow.getChildAt(0).performClick();
        tabRow.getChildAt(1).performClick();
        assertEquals(Arrays.asList(0), reselected);
        assertEquals(1, pager.getCurrentItem());

        // The indicator is not in the content view, so it is measured and laid out by hand at 400
        // by 100 px before drawing.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 400, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        tabs.draw(canvas);
        // The shadow canvas records each drawRect. Rect 0, the first drawn, must carry the bottom
        // line's blue.
        assertEquals(0xff0000ff, shadowOf(canvas).getDrawnRect(0).paint.getColor());
    }

    @Test
    public void shareThumbnailIsCompressedWithinItsSize() {
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        // The result is the compressed byte array, and its length must not exceed the 1000 bytes
        // asked for.
        assertTrue(BitmapUtil.compressBitmapToSize(icon, 1000, false).length <= 1000);
    }

    @Test
    public void filterPopupHandsOnTheTappedOption() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        idle();
        List<SubjectOption> options = Arrays.asList(new SubjectOption("5", "AAAAA"), new SubjectOption("0", "不限"));
        final List<SubjectOption> picked = new ArrayList<>();
        FilterListPopup<SubjectOption> popup = new FilterListPopup<>(activity, FilterListPopup.LayoutType.linearlayout, options, picked::add);
        // The popup needs an anchor in a laid-out window, hence the content view and the idle
        // above.
        PopupHelper.instance.showPop(popup, anchor);
        idle();

        RecyclerView list = (RecyclerView) popup.getContentView();
        // Each row of the popup's list is itself a TextView. Position 1 is the second option,
        // since this list has no header.
        TextView second = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("不限", second.getText().toString());
        second.performClick();
        assertEquals(Arrays.asList(options.get(1)), picked);
        // A tap both hands the option to the listener and dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void wechatShareSaysWechatIsMissing() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        idle();
        SharePopup popup = new SharePopup(activity, "武当山", "武当山", null, "http://travel.example/");
        popup.showAsDropDown(anchor);
        // The Robolectric host has no WeChat client installed, so tapping WeChat ends in the
        // not-installed toast.
        popup.getContentView().findViewById(R.id.tv_wechat).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void areaItemShowsTheWeatherOfItsPlace() throws Exception {
        AreaItem item = new AreaItem(activity);
        Destination destination = new Destination();
        // This area's weather is asked for under the name of its city.
        destination.setTitle("武当山");
        destination.setPhotoBanner("http://travel.example/wds.jpg");
        // Binding starts the weather request. The text arrives later, so the test waits for it to
        // be non-empty.
        item.bindData(destination, activity);
        TextView weather = (TextView) item.findViewById(R.id.tv_wether);
        ServerRule.await(() -> weather.getText().length() > 0);
        // 多云 10℃ is the server's weather for 丹江口, the one weathers entry in the rule's data.
        assertEquals("多云 10℃", weather.getText().toString());
    }
}
