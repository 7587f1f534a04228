/*
 * Renders one month of a product's daily price calendar as a seven-column grid. initViews reads
 * the DateSelection passed under "data" to set the year, month and product number. getApiPath,
 * getParams and getResponseClass describe the price request, and onData passes the parsed
 * TimeSlotListResponse to renderCalendar. renderCalendar places each day under its weekday and
 * installs a TimeItemAdapter. The fragment stays registered with EventBus from onCreate to
 * onDestroy and closes its activity when an OrderListEvent arrives.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.TimeItemAdapter;
import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.model.TimeSlotListResponse;
import android.gira.shiyan.model.DateSelection;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.TimeSlot;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.shiyan.wudanglvyou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenicSportTimeDetailFragment extends BaseNetFragment {
    private XRecyclerView recyclerView;
    private int year;
    private int month;
    /**
     * Month numbers are stored as text and compared with String.valueOf(month); a month found in
     * neither list is treated as February.
     */
    private String[] thirtyOneDayMonths = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    private String[] thirtyDayMonths = new String[]{"4", "6", "9", "11"};
    private String productNo;

    /**
     * 根据年 月 获取对应的月份 天数
     */
    public void renderCalendar(TimeSlotListResponse priceDateResponse) {
        String[] days = null;
        List<String> thirtyOneDayList = Arrays.asList(thirtyOneDayMonths);
        List<String> thirtyDayList = Arrays.asList(thirtyDayMonths);
        if (thirtyOneDayList.contains(String.valueOf(month))) {
            days = new String[31];
        } else if (thirtyDayList.contains(String.valueOf(month))) {
            days = new String[30];
        } else {
            // Divisible by 4 but not by 100, or divisible by 400, is a leap year: 2024 and 2000
            // give 29 days, and 1900 gives 28.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                days = new String[29];
            else
                days = new String[28];
        }
        // Labels are the 1-based day numbers as text, "1" up to the month's length.
        for (int i = 0; i < days.length; i++) {
            days[i] = "" + (i + 1);
        }

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
        // the column of day 1 with Sunday in column 0; a month that starts on a Wednesday gives 3
        // and leaves cells 0 to 2 blank.
        int firstWeekDay = weekdayOf(year, month, 1) - 1;
        List<TimeSlot> timeSlotList = new ArrayList<>();
        // 42 cells make six rows of seven, enough for a 31-day month starting on Saturday (offset
        // 6 + 31 days = 37 cells); cells before day 1 or after the last day keep an empty
        // TimeSlot.
        for (int i = 0; i < 42; i++) {
            TimeSlot timeSlot = new TimeSlot();
            if (i >= firstWeekDay && (i - firstWeekDay) < days.length) {
                timeSlot.setCurrenttime(days[i - firstWeekDay]);
                // Cell i reads response entry i - firstWeekDay, so the response must hold at least
                // one entry per day of the month, in day order, with entry 0 for day 1.
                timeSlot.setSalePrice(priceDateResponse.getData().get(i - firstWeekDay).getSalePrice());
                timeSlot.setRemainNum(priceDateResponse.getData().get(i - firstWeekDay).getRemainNum());
                timeSlot.setDate(priceDateResponse.getData().get(i - firstWeekDay).getDate());
            }
            timeSlotList.add(timeSlot);
        }
        recyclerView.setAdapter(new TimeItemAdapter(timeSlotList, getActivity()));
    }

    /**
     * Formats the day, the month (1 to 12) and the year as "dd MM yyyy" text and parses it back in
     * the default time zone, then returns Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for
     * Saturday.
     */
    public static int weekdayOf(int yy, int mm, int dd) {
        String d = dd + " " + mm + " " + yy;
        SimpleDateFormat df = new SimpleDateFormat("dd MM yyyy");
        Date date = null;
        try {
            date = df.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_time_detail;
    }

    @Override
    protected void initViews(View view) {

        recyclerView = (XRecyclerView) view.findViewById(R.id.recycleview);
        // Seven columns match the seven weekday cells that renderCalendar lays out per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The calendar is a fixed 42-cell grid, so pull-to-refresh and load-more are both switched
        // off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The arguments must carry a DateSelection under "data"; getApiPath reads the same entry
        // again when it builds the path.
        DateSelection dateSelection = (DateSelection) getArguments().getSerializable("data");
        year = dateSelection.getYear();
        month = dateSelection.getMonth();
        productNo=dateSelection.getProductno();


    }


    @Override
    public void onData(Object data) {
        // The cast depends on getResponseClass naming TimeSlotListResponse.
        renderCalendar((TimeSlotListResponse) data);
    }

    @Override
    public void onError(String message) {

    }


    @Override
    protected String getApiPath() {
        // A true type flag selects the line price table, and false selects the scenery one.
        return ((DateSelection) getArguments().getSerializable("data")).isType()? "line/line_pricedate": "scenery/scenery_pricedate";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }


    @Override
    protected RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.setProductNo(productNo);
        // Single-digit months are zero-padded so the travel date is always year-MM-01; for
        // example, month 3 gives "-03-01" after the year.
        if (month < 10)
            requestParams.setTravelDate(year + "-" + "0" + month + "-01");
        else
            requestParams.setTravelDate(year + "-" + month + "-01");
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return TimeSlotListResponse.class;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so events reach the
        // fragment only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderListEvent event) {
        // Any OrderListEvent closes the activity that hosts this month page, whichever month it
        // shows.
        getActivity().finish();
    }

    public void onRequestCreated(DataRequest dataRequest) {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
