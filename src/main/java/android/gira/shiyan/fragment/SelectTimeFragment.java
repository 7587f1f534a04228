/*
 * Lets the user pick a year, month and day on three wheels and reports the choice as a
 * MessageEvent on EventBus. initViews binds views and listeners, then setupWheels fills the
 * wheels: initDateData builds the year and month lists around today, and updateDays rebuilds the
 * day list whenever the year or month wheel moves. Submit posts "year-month-day". Cancel, a
 * background tap or any other exit ends in one MessageEvent built with no argument, with the
 * submitted flag keeping onDestroy from adding a second event.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.event.MessageEvent;
import android.gira.shiyan.view.wheel.OnWheelChangedListener;
import android.gira.shiyan.view.wheel.WheelView;
import android.gira.shiyan.view.wheel.adapter.ArrayWheelAdapter;
import android.view.View;
import android.widget.Button;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SelectTimeFragment extends BaseFragment implements OnWheelChangedListener {
    private View popLayout;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private Button submitButton;
    private Button cancelButton;

    private int year;
    private int month;
    private int day;
    private int selectedYearIndex;
    private int selectedMonthIndex;
    private int selectedDayIndex;
    private String[] monthItems;
    private String[] yearItems;
    private String[] dayItems;

    /**
     * These are the 31-day and 30-day months, held as strings so updateDays can match them against
     * the month wheel's text. A month in neither list is treated as February.
     */
    private String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};
    private String[] shortMonths = {"4", "6", "9", "11"};

    /**
     * Set by submit and by cancel once they have posted, so onDestroy can tell whether an event
     * was delivered.
     */
    private boolean submitted;

    private void bindViews(View view) {
        popLayout = view.findViewById(R.id.rl_pop);
        yearWheel = (WheelView) view.findViewById(R.id.wv_year);
        monthWheel = (WheelView) view.findViewById(R.id.wv_month);
        dayWheel = (WheelView) view.findViewById(R.id.wv_day);
        submitButton = (Button) view.findViewById(R.id.bt_submit);
        cancelButton = (Button) view.findViewById(R.id.bt_cancle);
    }

    private void setListeners() {
        popLayout.setOnClickListener(this);
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * The order matters here. initDateData must fill yearItems and the month adapter before the
     * year adapter is set, and updateDays comes last because it reads the current item of both the
     * year and month wheels.
     */
    private void setupWheels() {
        try {
            initDateData();
            yearWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), yearItems));
            yearWheel.setCurrentItem(selectedYearIndex);
            yearWheel.setVisibleItems(7);
            monthWheel.setVisibleItems(7);
            updateDays();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_time;
    }

    /**
     * Both year and month changes rebuild the day list, since February's length depends on the
     * year.
     */
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == yearWheel) {
            updateDays();
        } else if (wheel == monthWheel) {
            updateDays();
        } else if (wheel == dayWheel) {
            // Day wheel has no dependent listeners
        }
    }

    @Override
    protected void initViews(View view) {
        bindViews(view);
        setListeners();
        setupWheels();
    }


    /**
     * Fills yearItems with 100 consecutive years, from 50 before the current year at index 0 to 49
     * after it at index 99, so index 50 is the current year. Calendar.MONTH is zero-based while
     * monthItems holds "1" to "12", so matching against item i - 1 and storing i lands on the
     * right wheel index. In March, MONTH is 2, which matches item "2" at i = 2, and index 2 shows
     * "3". In January nothing matches, the index stays 0, and the wheel shows "1".
     */
    public void initDateData() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            yearItems = new String[100];

            for (int i = 0; i < 100; i++) {
                yearItems[i] = "" + (year - 50 + i);
                selectedYearIndex = 50;
            }

            monthItems = new String[12];
            for (int i = 1; i <= 12; i++) {
                monthItems[i - 1] = "" + (i);
                if (month == Integer.parseInt(monthItems[i - 1])) {
                    selectedMonthIndex = i;
                }
            }
            monthWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), monthItems));
            monthWheel.setCurrentItem(selectedMonthIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the day wheel for the shown year and month: 31 items for a long month, 30 for a
     * short one, otherwise 29 or 28 by the leap rule. For example, a year divisible by 400 gives
     * February 29 days, while one divisible by 100 but not 400 gives 28. The day field is not
     * changed here, so each rebuild reselects the same day of the month through setCurrentItem(day
     * - 1).
     */
    public void updateDays() {
        try {
            year = Integer.valueOf(yearItems[yearWheel.getCurrentItem()]);
            month = Integer.valueOf(monthItems[monthWheel.getCurrentItem()]);
            List<String> longList = Arrays.asList(longMonths);
            List<String> shortList = Arrays.asList(shortMonths);

            if (longList.contains(String.valueOf(month))) {
                dayItems = new String[31];
                for (int i = 1; i <= dayItems.length; i++) {
                    dayItems[i - 1] = "" + (i);
                    if (day == Integer.parseInt(dayItems[i - 1])) {
                        selectedDayIndex = i;
                    }
                }
            } else if (shortList.contains(String.valueOf(month))) {
                dayItems = new String[30];
                for (int i = 1; i <= dayItems.length; i++) {
                    dayItems[i - 1] = "" + (i);
                    if (day == Integer.parseInt(dayItems[i - 1])) {
                        selectedDayIndex = i;
                    }

                }
            } else if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                dayItems = new String[29];
                for (int i = 1; i <= dayItems.length; i++) {
                    dayItems[i - 1] = "" + (i);
                    if (day == Integer.parseInt(dayItems[i - 1])) {
                        selectedDayIndex = i - 1;
                    }
                }

            } else {
                dayItems = new String[28];
                for (int i = 1; i <= dayItems.length; i++) {
                    dayItems[i - 1] = "" + (i);
                    if (day == Integer.parseInt(dayItems[i - 1])) {
                        selectedDayIndex = i - 1;
                    }
                }
            }
            dayWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), dayItems));
            dayWheel.setVisibleItems(7);
            dayWheel.setCurrentItem(day - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all three wheels at the tap and joins the numbers without zero padding, so month 3 and
     * day 7 end the message in "-3-7".
     */
    public void submitDate() {

            year = Integer.valueOf(yearItems[yearWheel.getCurrentItem()]);
            month = Integer.valueOf(monthItems[monthWheel.getCurrentItem()]);
            day = Integer.valueOf(dayItems[dayWheel.getCurrentItem()]);
            String message = year + "-" + month + "-" + day;
            EventBus.getDefault().post(new MessageEvent(message));
            getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pop:
                getActivity().finish();
                break;
            case R.id.bt_submit:
                // Set before submitDate so that the onDestroy following finish() does not add an
                // empty event after the dated one.
                submitted = true;
                submitDate();
                break;
            case R.id.bt_cancle:
                // Set so that onDestroy does not post a second empty event.
                submitted = true;
                getActivity().finish();
                EventBus.getDefault().post(new MessageEvent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This runs on every exit other than submit and cancel, which have posted their own event.
        if (!submitted) {
            EventBus.getDefault().post(new MessageEvent());

        }
    }


}
