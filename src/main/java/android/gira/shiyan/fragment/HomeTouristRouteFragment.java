/*
 * Shows three tour-route lists under one title, switching between them inside fl_container. Each
 * tab is its own TouristRouteListFragment, paired by index with an id string and a radio button.
 * Buttons and BSTabWidget callbacks both go through showTab. showTab hides the tab in
 * currentIndex, passes the new tab its id, and adds or shows it in one child transaction. The
 * transaction runs at once, so isAdded reflects it on the next switch.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.view.BSTabWidget;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class HomeTouristRouteFragment extends BaseFragment implements BSTabWidget.OnTabChangeListener {

    private FrameLayout container;

    private RadioButton oneButton;
    private RadioButton twoButton;
    private RadioButton threeButton;

    private TextView titleView;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_touristroute;
    }

    /**
     * The index must be 0..2, since it indexes fragments and ids directly.
     */
    @Override
    public void onTabSelected(int index) {
        showTab(index);
    }

    /**
     * Three instances of the same list class; only the "id" argument set in showTab tells them
     * apart.
     */
    private Fragment[] fragments = {new TouristRouteListFragment(), new TouristRouteListFragment(), new TouristRouteListFragment()};
    /**
     * -1 means no tab is shown yet, so showTab hides nothing.
     */
    private int currentIndex = -1;
    /**
     * Entry i becomes the "id" argument of tab i, e.g. tab 1 receives "4".
     */
    String[] ids = new String[]{"3","4","5"};

    @Override
    protected void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText("旅游线路");
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        container = (FrameLayout) rootView.findViewById(R.id.fl_container);

        oneButton = (RadioButton) rootView.findViewById(R.id.rb_one);
        oneButton.setOnClickListener(this);

        twoButton = (RadioButton) rootView.findViewById(R.id.rb_two);
        twoButton.setOnClickListener(this);

        threeButton = (RadioButton) rootView.findViewById(R.id.rb_three);
        threeButton.setOnClickListener(this);
        // Tabs brought back by a recreation are kept, and the one left shown counts as current, so
        // that showing the first tab hides it.
        currentIndex = restoreTabs(fragments);
        showTab(0);
    }

    public void showTab(int idx) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hiding the old tab first leaves only one list visible. When idx equals currentIndex, the
        // same fragment is hidden and shown again in one transaction.
        if (currentIndex != -1) {
            transaction.hide(fragments[currentIndex]);
        }
        Bundle bundle = new Bundle();
        bundle.putString("id",ids[idx]);
        // The bundle is rebuilt on every switch but always carries the same id for a given tab.
        fragments[idx].setArguments(bundle);
        if (!fragments[idx].isAdded()) {
            // The tag is "tab" plus the index, e.g. "tab2". commitAllowingStateLoss lets the
            // switch go through even after the host has saved its state.
            transaction.add(R.id.fl_container, fragments[idx], "tab" + idx).commitAllowingStateLoss();
        } else {
            transaction.show(fragments[idx]).commitAllowingStateLoss();
        }
        // Running the transaction immediately makes isAdded true before the next showTab call, so
        // a tab is never added twice.
        getChildFragmentManager().executePendingTransactions();
        currentIndex = idx;
    }

    @Override
    public void onClick(View v) {
        // Buttons map in order to tabs 0, 1 and 2; the title back button closes the activity.
        if (v.getId() == R.id.rb_one) {
            showTab(0);
        } else if (v.getId() == R.id.rb_two) {
            showTab(1);
        } else if (v.getId() == R.id.rb_three) {
            showTab(2);
        } else if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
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
