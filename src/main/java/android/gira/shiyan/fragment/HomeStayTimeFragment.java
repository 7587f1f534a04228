/*
 * Offers three consecutive months, starting from the current one, as swipeable pages with a
 * matching row of three radio buttons for picking a stay date. initViews reads the current year
 * and month and builds one DateSelection per month, each holding its own
 * HomeStayTimeDetailFragment and the "type" argument. It labels the buttons and hands the list to
 * a TimePagerAdapter. Swiping and tapping both keep the pager page and the checked button in step
 * through currentIndex. The fragment stays registered on the default EventBus from onCreate to
 * onDestroy, and any OrderListEvent closes the hosting activity.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.adapter.TimePagerAdapter;
import android.gira.shiyan.model.DateSelection;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeStayTimeFragment extends BaseFragment {

    private ImageView backButton;
    private TextView titleView;

    private RadioButton oneButton;
    private RadioButton twoButton;
    private RadioButton threeButton;

    private ViewPager viewPager;
    /**
     * Index of the shown page, kept in 0..2 by onPageSelected and read by updateTabs.
     */
    private int currentIndex = 0;
    /**
     * Holds exactly three entries after initViews; entry i belongs to button i and to pager item
     * i.
     */
    ArrayList<DateSelection> pages = new ArrayList<>();

    private int year;
    private int month;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_time;
    }

    @Override
    protected void initViews(View rootView) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 gives a month in 1..12, as the page labels show
        // it.
        month = calendar.get(Calendar.MONTH) + 1;

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        oneButton = (RadioButton) rootView.findViewById(R.id.rb_one);
        oneButton.setOnClickListener(this);

        twoButton = (RadioButton) rootView.findViewById(R.id.rb_two);
        twoButton.setOnClickListener(this);

        threeButton = (RadioButton) rootView.findViewById(R.id.rb_three);
        threeButton.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // Arguments must be set with a "title" string; the "type" boolean below is read from the
        // same bundle.
        titleView.setText(getArguments().getString("title"));

        pages.add(new DateSelection(null, year, month, getArguments().getBoolean("type"), new HomeStayTimeDetailFragment()));

        // Three consecutive months, wrapping into the next year where needed
        if (month == 11) {
            // November cannot add 1 and 2 within the year: the pages become Y-11, Y-12 and
            // (Y+1)-1.
            pages.add(new DateSelection(null, year, 12, getArguments().getBoolean("type"), new HomeStayTimeDetailFragment()));
            pages.add(new DateSelection(null, year + 1, 1, getArguments().getBoolean("type"), new HomeStayTimeDetailFragment()));

            oneButton.setText(year + "-" + month);
            twoButton.setText(year + "-" + 12);
            threeButton.setText((year + 1) + "-" + 1);
        } else if (month == 12) {
            // December moves both later pages into the next year: Y-12, (Y+1)-1, (Y+1)-2.
            pages.add(new DateSelection(null, year + 1, 1, getArguments().getBoolean("type"), new HomeStayTimeDetailFragment()));
            pages.add(new DateSelection(null, year + 1, 2, getArguments().getBoolean("type"), new HomeStayTimeDetailFragment()));

            oneButton.setText(year + "-" + month);
            twoButton.setText((year + 1) + "-" + 1);
            threeButton.setText((year + 1) + "-" + 2);
        } else {
            // Months 1 to 10 stay in the same year; month 10 gives 10, 11 and 12.
            pages.add(new DateSelection(null, year, month + 1, getArguments().getBoolean("type"), new HomeStayTimeDetailFragment()));
            pages.add(new DateSelection(null, year, month + 2, getArguments().getBoolean("type"), new HomeStayTimeDetailFragment()));

            // Labels are unpadded "year-month" text, e.g. "Y-3".
            oneButton.setText(year + "-" + month);
            twoButton.setText(year + "-" + (month + 1));
            threeButton.setText(year + "-" + (month + 2));
        }
        // The pages are nested fragments, so the adapter gets the child fragment manager.
        viewPager.setAdapter(new TimePagerAdapter(getActivity(), viewPager, getChildFragmentManager(), pages));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps any position the adapter reports back into 0..2; with three
                // pages, position 4 becomes 1.
                currentIndex = position % pages.size();
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Checks only the button for currentIndex, then moves the pager there. For an index already
     * shown, setCurrentItem targets the same page, so the selection does not loop.
     */
    public void updateTabs() {
        if (currentIndex == 0) {
            viewPager.setCurrentItem(0);
            oneButton.setChecked(true);
            twoButton.setChecked(false);
            threeButton.setChecked(false);
        } else if (currentIndex == 1) {
            oneButton.setChecked(false);
            twoButton.setChecked(true);
            threeButton.setChecked(false);
        } else if (currentIndex == 2) {
            oneButton.setChecked(false);
            twoButton.setChecked(false);
            threeButton.setChecked(true);
        }
        viewPager.setCurrentItem(currentIndex);
    }


    /**
     * Each month button moves the pager itself; the page change then runs onPageSelected, which
     * checks the same button again through updateTabs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.rb_one) {
            viewPager.setCurrentItem(0);
            oneButton.setChecked(true);
            twoButton.setChecked(false);
            threeButton.setChecked(false);
        } else if (v.getId() == R.id.rb_two) {
            viewPager.setCurrentItem(1);
            oneButton.setChecked(false);
            twoButton.setChecked(true);
            threeButton.setChecked(false);
        } else if (v.getId() == R.id.rb_three) {
            viewPager.setCurrentItem(2);
            oneButton.setChecked(false);
            twoButton.setChecked(false);
            threeButton.setChecked(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscriber active for
        // the fragment's whole life, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * HotelDetailFragment also subscribes to OrderListEvent and reads the picked date from it,
     * while this screen just closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderListEvent event) {
        getActivity().finish();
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
