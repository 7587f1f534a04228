/*
 * Shows a three-month date picker made of a ViewPager of month pages for the current month and the
 * next two, with three radio-button tabs kept in step with it. initViews builds one DateSelection
 * per month from the "productno" and "type" arguments, gives each one a new
 * ScenicSportTimeDetailFragment, and passes the list to TimePagerAdapter. Swiping updates the tabs
 * through onPageSelected and updateTabs, while tapping a tab moves the pager and sets the checks
 * directly. The fragment is registered with EventBus from onCreate until onDestroy.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.TimePagerAdapter;
import android.gira.shiyan.event.LoginEvent;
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

public class ScenicSportTimeFragment extends BaseFragment {
    /**
     * Index of the month page on screen, from 0 to 2; onPageSelected writes it and updateTabs
     * reads it.
     */
    private int currentPage = 0;
    private ViewPager viewPager;
    private ImageView backButton;
    private TextView titleView;

    private int year;
    private int month;
    /**
     * Entries are in page order (this month, next month, the month after), and the tab labels
     * follow the same order.
     */
    ArrayList<DateSelection> monthList = new ArrayList<>();

    private RadioButton tabOne, tabTwo, tabThree;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_time;
    }

    @Override
    protected void initViews(View view) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to get 1 for January through 12 for December,
        // the range the month branches below expect.
        month = calendar.get(Calendar.MONTH) + 1;

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        tabOne = ((RadioButton) view.findViewById(R.id.rb_one));
        tabOne.setOnClickListener(this);
        tabTwo = ((RadioButton) view.findViewById(R.id.rb_two));
        tabTwo.setOnClickListener(this);
        tabThree = ((RadioButton) view.findViewById(R.id.rb_three));
        tabThree.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        //初始化月份数据 本月（+0） 下月(+1) 下下月(+2)
        monthList.add(new DateSelection(getArguments().getString("productno"), year, month, getArguments().getBoolean("type"), new ScenicSportTimeDetailFragment()));
        // Only November and December reach past the end of the year and need the year advanced;
        // for every other month, month + 2 is at most 12, so October gives 10, 11 and 12.
        if (month == 11)//11月
        {
            monthList.add(new DateSelection(getArguments().getString("productno"), year, 12, getArguments().getBoolean("type"), new ScenicSportTimeDetailFragment()));
            monthList.add(new DateSelection(getArguments().getString("productno"), year + 1, 1, getArguments().getBoolean("type"), new ScenicSportTimeDetailFragment()));
            // Tab labels are year-month without zero padding, so a January tab reads as the year
            // followed by "-1".
            tabOne.setText(year + "-" + month);
            tabTwo.setText(year + "-" + 12);
            tabThree.setText((year + 1) + "-" + 1);
        } else if (month == 12) {
            //12月
            monthList.add(new DateSelection(getArguments().getString("productno"), year + 1, 1, getArguments().getBoolean("type"), new ScenicSportTimeDetailFragment()));
            // December: the next two pages are January and February of the following year, both
            // created with year + 1.
            monthList.add(new DateSelection(getArguments().getString("productno"), year + 1, 2, getArguments().getBoolean("type"), new ScenicSportTimeDetailFragment()));
            tabOne.setText(year+ "-" + month);
            tabTwo.setText((year + 1) + "-" + 1);
            tabThree.setText((year + 1) + "-" + 2);
        }
        else {
            monthList.add(new DateSelection(getArguments().getString("productno"), year, month + 1, getArguments().getBoolean("type"), new ScenicSportTimeDetailFragment()));
            monthList.add(new DateSelection(getArguments().getString("productno"), year, month + 2, getArguments().getBoolean("type"), new ScenicSportTimeDetailFragment()));
            tabOne.setText(year + "-" + month);
            tabTwo.setText(year + "-" + (month + 1));
            tabThree.setText(year + "-" + (month + 2));
        }
        // The child fragment manager is used because the month pages are fragments nested inside
        // this one.
        viewPager.setAdapter(new TimePagerAdapter(getActivity(), viewPager, getChildFragmentManager(), monthList));
        // Keeps the tabs in step when the user swipes between month pages.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //0 1 2循环利用
                // The modulo keeps the index within 0..2 for the three entries, matching the three
                // tabs that updateTabs handles.
                currentPage = position % monthList.size();
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Checks the one tab that matches currentPage and clears the other two, then moves the pager
     * to currentPage; an index outside 0 to 2 changes no check but is still passed to
     * setCurrentItem.
     */
    public void updateTabs() {
        if (currentPage == 0) {
            viewPager.setCurrentItem(0);
            tabOne.setChecked(true);
            tabTwo.setChecked(false);
            tabThree.setChecked(false);
        } else if (currentPage == 1) {
            tabOne.setChecked(false);
            tabTwo.setChecked(true);
            tabThree.setChecked(false);
        } else if (currentPage == 2) {
            tabOne.setChecked(false);
            tabTwo.setChecked(false);
            tabThree.setChecked(true);
        }
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onClick(View v) {
        // Tapping a tab moves the pager directly. When that changes the page, the ViewPager fires
        // onPageSelected, so updateTabs also runs and sets the same checks.
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.rb_one) {
            viewPager.setCurrentItem(0);
            tabOne.setChecked(true);
            tabTwo.setChecked(false);
            tabThree.setChecked(false);
        } else if (v.getId() == R.id.rb_two) {
            viewPager.setCurrentItem(1);
            tabOne.setChecked(false);
            tabTwo.setChecked(true);
            tabThree.setChecked(false);
        } else if (v.getId() == R.id.rb_three) {
            viewPager.setCurrentItem(2);
            tabOne.setChecked(false);
            tabTwo.setChecked(false);
            tabThree.setChecked(true);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so the subscriber below
        // receives events only while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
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
