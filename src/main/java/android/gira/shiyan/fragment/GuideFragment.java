/*
 * Runs a first-launch guide as a swipeable pager of full-screen images with a row of indicator
 * dots below it. initViews looks up the pager, dot row and skip label, then initPager builds one
 * image view and one dot per entry in guideImages and attaches the adapter and page listener. The
 * page listener keeps the enabled dot in step with the selected page, shows the skip label only on
 * the second-to-last page, and calls goToMain when the last page is reached. goToMain, also
 * reached from the skip label, records the guide as done and replaces the guide with MainFragment.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.util.CacheManager;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

public class GuideFragment extends BaseFragment {

    /**
     * Page sources in display order; the array length is also the page count, so the four entries
     * give four pages and four dots.
     */
    private static final int[] guideImages = {
            R.mipmap.icon_guide_one,
            R.mipmap.icon_guide_two,
            R.mipmap.icon_guide_three,
            R.color.nocolor
    };
    ViewPager viewPager;
    LinearLayout pointLayout;
    /**
     * Index of the dot that is currently enabled; it starts at 0 to match the first dot, which
     * initPager enables.
     */
    protected   int  currentPosition;
    TextView skipView;

    /**
     * Built once by initPager and reused by the adapter, which adds and removes these same views
     * instead of creating new ones.
     */
    private ArrayList<ImageView> guideViews;

    /**
     * Must run after pointLayout and viewPager are found, because it adds dots to the one and sets
     * the adapter on the other.
     */
    private void initPager() {
        try {
            this.guideViews = new ArrayList<>();

            for (int i = 0; i < guideImages.length; i++) {
                final SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Uri uri = Uri.parse("res://" + getActivity().getPackageName() + "/" + guideImages[i]);
                imageView.setImageURI(uri);
                this.guideViews.add(imageView);

                //创建点
                ImageView point = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Spaces the dots apart, since they sit side by side in the horizontal dot row.
                params.rightMargin = 20;
                point.setLayoutParams(params);
                point.setBackgroundResource(R.drawable.point_bg);

                // Only the first dot starts enabled, so the row matches the initial page and
                // currentPosition 0.
                if (i == 0) {
                    point.setEnabled(true);
                } else {
                    point.setEnabled(false);
                }

                pointLayout.addView(point);
            }

            // The adapter is set only after the loop, because its instantiateItem reads guideViews
            // by index.
            viewPager.setAdapter(new GuidePagerAdapter());
            viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        pointLayout = (LinearLayout) view.findViewById(R.id.ll_point);
        skipView = (TextView) view.findViewById(R.id.tv_skip);
        // The fragment itself handles the click, and onClick routes the skip label to goToMain.
        skipView.setOnClickListener(this);
        initPager();
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // getCount equals guideViews.size(), so the modulo leaves the position unchanged; with
            // four pages, position 2 gives 2.
            int newPosition = position % guideViews.size();

            // The new dot is enabled before the old one is disabled; this keeps exactly one dot
            // enabled whenever the page changes.
            pointLayout.getChildAt(newPosition).setEnabled(true);
            pointLayout.getChildAt(currentPosition).setEnabled(false);

            currentPosition = newPosition;

            // With four pages, position 3 leaves the guide, position 2 shows the skip label, and
            // positions 0 or 1 hide it again after swiping back.
            if (position == guideViews.size() - 1) {
                goToMain();
            } else if (position == guideViews.size() - 2) {
                skipView.setVisibility(View.VISIBLE);
            } else if (position < guideViews.size() - 2) {
                skipView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Marks the guide as seen in CacheManager before the swap, and any exception from the
     * transaction is printed and swallowed.
     */
    public void goToMain() {
        try {
            //设置已经引导
            CacheManager.instance.setFirst();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.fl_main,new MainFragment());
            // Allowing state loss lets the replace go through even if it runs after the activity
            // has saved its state, such as from a late page change.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Returns the view itself as the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts the key back to a View.
            int newPosition = position % guideViews.size();
            System.out.println("instantiateItem  ::" + newPosition);
            container.addView(guideViews.get(newPosition));
            return guideViews.get(newPosition);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_skip:
                goToMain();
                break;
        }
    }

}
