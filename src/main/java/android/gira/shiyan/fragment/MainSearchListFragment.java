/*
 * Shows three search-result pages (scenic spots, hotels, food) in a swipeable ViewPager, with a
 * row of three radio buttons acting as tabs. initViews gives each child fragment its own Bundle
 * carrying the "data" value from this fragment's arguments, so the caller must set that argument
 * before the view is built. Tapping a radio button moves the pager, and swiping the pager rechecks
 * the buttons through PageChangeListener, so tab and page stay in step in both directions.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.HomePagerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

public class MainSearchListFragment extends BaseFragment {

    private ViewPager viewPager;
    private RadioButton scenicSportRadio;
    private RadioButton hotelRadio;
    private RadioButton foodRadio;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_search_list;
    }

    @Override
    protected void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        scenicSportRadio = (RadioButton) view.findViewById(R.id.rb_screnicSport);
        scenicSportRadio.setOnClickListener(this);
        hotelRadio = (RadioButton) view.findViewById(R.id.rb_hotel);
        hotelRadio.setOnClickListener(this);
        foodRadio = (RadioButton) view.findViewById(R.id.rb_food);
        foodRadio.setOnClickListener(this);

        // The order of the adds fixes each page's index: scenic spot is 0, hotel 1, food 2. Both
        // onClick and onPageSelected rely on this mapping.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        MainSearchScenicSpotFragment mScenic = new MainSearchScenicSpotFragment();
        Bundle mScenicBundle = new Bundle();
        // getArguments() must be non-null here. If "data" is absent, the child receives null under
        // the same key and has to cope with that itself.
        mScenicBundle.putSerializable("data", getArguments().getSerializable("data"));
        mScenic.setArguments(mScenicBundle);
        fragments.add(mScenic);

        MainSearchHotelFragment mHotel = new MainSearchHotelFragment();
        Bundle mHotelBundle = new Bundle();
        mHotelBundle.putSerializable("data", getArguments().getSerializable("data"));
        mHotel.setArguments(mHotelBundle);
        fragments.add(mHotel);

        MainSearchFoodFragment mFood = new MainSearchFoodFragment();
        Bundle mFoodBundle = new Bundle();
        mFoodBundle.putSerializable("data", getArguments().getSerializable("data"));
        mFood.setArguments(mFoodBundle);
        fragments.add(mFood);

        // The child FragmentManager is passed so the three pages are managed as children of this
        // fragment.
        HomePagerAdapter viewPagerAdapter = new HomePagerAdapter(
                getActivity(),
                viewPager, getChildFragmentManager(),
                fragments
        );
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Each branch moves to the page with that tab's index and checks only that tab, clearing the
     * other two by hand. A click from any other view changes nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_screnicSport) {
            viewPager.setCurrentItem(0);
            scenicSportRadio.setChecked(true);
            hotelRadio.setChecked(false);
            foodRadio.setChecked(false);
        } else if (v.getId() == R.id.rb_hotel) {
            viewPager.setCurrentItem(1);
            scenicSportRadio.setChecked(false);
            hotelRadio.setChecked(true);
            foodRadio.setChecked(false);
        } else if (v.getId() == R.id.rb_food) {
            viewPager.setCurrentItem(2);
            scenicSportRadio.setChecked(false);
            hotelRadio.setChecked(false);
            foodRadio.setChecked(true);
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Mirrors onClick for swipes: pos 1, for example, checks only the hotel button. A
            // position outside 0 to 2 leaves all three buttons as they were.
            if (pos == 0) {
                scenicSportRadio.setChecked(true);
                hotelRadio.setChecked(false);
                foodRadio.setChecked(false);
            } else if (pos == 1) {
                scenicSportRadio.setChecked(false);
                hotelRadio.setChecked(true);
                foodRadio.setChecked(false);
            } else if (pos == 2) {
                scenicSportRadio.setChecked(false);
                hotelRadio.setChecked(false);
                foodRadio.setChecked(true);
            }
        }

    }
}
