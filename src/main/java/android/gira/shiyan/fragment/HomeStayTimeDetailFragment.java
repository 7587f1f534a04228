/*
 * Builds a one-month calendar grid for the DateSelection passed under "data". The month length is
 * chosen from the month lists and the leap-year rule, and the weekday of day 1 sets how many blank
 * cells lead the grid. The grid always has 42 cells in 7 columns; each cell inside the month gets
 * its day number and a zero-padded year-month-day string, and these slots go to
 * HomeStayTimeItemAdapter. The fragment is registered with EventBus from onCreate to onDestroy and
 * finishes its activity when an OrderListEvent arrives.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.HomeStayTimeItemAdapter;
import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.model.DateSelection;
import android.gira.shiyan.model.TimeSlot;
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

public class HomeStayTimeDetailFragment extends BaseFragment {

    private XRecyclerView recyclerView;

    private int year;
    /**
     * Month numbers are 1-based and kept as strings, matched through String.valueOf(month); a
     * month in neither list is treated as February.
     */
    private String[] longMonths = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    private String[] shortMonths = new String[]{"4", "6", "9", "11"};
    private int month;

    /**
     * Returns Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7. The date is parsed from a
     * "day month year" string; the numeric fields also accept single digits, e.g. "1 3 2024".
     */
    public static int getWeekday(int year, int month, int day)

    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
        String dateInString = day + " " + month + " " + year;
        Date date = null;
        try {
            date = sdf.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_time_detail;
    }

    @Override
    protected void initViews(View view) {

        recyclerView = view.findViewById(R.id.recycleview);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 7);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        String[] days;
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        DateSelection dateSelection = (DateSelection) getArguments().getSerializable("data");
        year = dateSelection.getYear();
        month = dateSelection.getMonth();
        if (Arrays.asList(longMonths).contains(String.valueOf(month))) {
            days = new String[31];
        } else if (Arrays.asList(shortMonths).contains(String.valueOf(month))) {
            days = new String[30];
        } else {
            // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; e.g. year
            // 2000 gives 29 days and 1900 gives 28.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                days = new String[29];
            } else {
                days = new String[28];
            }
        }
        for (int i = 0; i < days.length; i++) {
            days[i] = "" + (i + 1);
        }
        // Number of blank cells before day 1, with the week starting on Sunday; e.g. a month
        // starting on Wednesday (DAY_OF_WEEK 4) gives 3, so cells 0 to 2 are blank and cell 3 is
        // day 1.
        int off = getWeekday(year, month, 1) - 1;
        List<TimeSlot> timeSlots = new ArrayList<>();
        // a fixed grid of six weeks; cells outside the month stay empty
        for (int i = 0; i < 42; i++) {
            TimeSlot timeSlot = new TimeSlot();
            // A cell is in the month when its index, shifted by the offset, is between 0 and the
            // month length minus 1. The largest case, 31 days with offset 6, ends at cell 36, so
            // all 42 cells are enough.
            if (i >= off && i - off < days.length) {
                timeSlot.setCurrenttime(days[i - off]);
                // Months and days below 10 are zero-padded, e.g. month 3 day 7 gives "-03-07".
                if (month < 10) {
                    if (Integer.valueOf(days[i - off]) < 10) {
                        timeSlot.setDate(year + "-0" + month + "-0" + days[i - off]);
                    } else {
                        timeSlot.setDate(year + "-0" + month + "-" + days[i - off]);
                    }

                } else if (Integer.valueOf(days[i - off]) < 10) {
                    timeSlot.setDate(year + "-" + month + "-0" + days[i - off]);
                } else {
                    timeSlot.setDate(year + "-" + month + "-" + days[i - off]);
                }
            }
            timeSlots.add(timeSlot);
        }
        HomeStayTimeItemAdapter adapter = new HomeStayTimeItemAdapter(timeSlots, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()

    {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderListEvent orderListEvent) {
        getActivity().finish();
    }


}
