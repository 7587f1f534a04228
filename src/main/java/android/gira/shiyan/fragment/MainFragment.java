/*
 * Hosts the app's four main tabs as child fragments inside a FrameLayout and switches between them
 * when the BSTabWidget reports a selection. Switching hides the current tab and adds the new one
 * on first use or shows it later, and only the first two tabs open without login.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.BSTabWidget;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.shiyan.wudanglvyou.R;

public class MainFragment extends BaseFragment implements BSTabWidget.OnTabChangeListener {

    private FrameLayout container;

    /**
     * Static, so the last MainFragment to run initViews replaces the widget that other code sees
     * through this field.
     */
    public static BSTabWidget tabWidget;

    /**
     * Created once per MainFragment; the array index is the tab position and also makes the "tab"
     * + index tag.
     */
    private Fragment[] fragments = new Fragment[]{new HomeFragment(), new AreaFragment(), new OrderListFragment(), new MineFragment()};

    /**
     * -1 means no tab is shown yet, so nothing is hidden on the first switch.
     */
    private int currentIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main1;
    }

    @Override
    public void onTabSelected(int position) {
        switchTab(position);
    }

    @Override
    protected void initViews(View view) {
        this.container = (FrameLayout) view.findViewById(R.id.fl_container);
        this.tabWidget = (BSTabWidget) view.findViewById(R.id.tab_widget);
        tabWidget.setOnTabSelectedListener(this);
        // Tabs brought back by a recreation are kept, and the one left shown counts as current, so
        // that switching to the first tab hides it.
        currentIndex = restoreTabs(fragments);
        switchTab(0);
    }

    public void switchTab(final int index) {
        // Only the first two tabs are reachable without logging in
        if (index != 0 && index != 1) {
            if (!CacheManager.instance.isLogin()) {
                // Opens the login screen and returns before any transaction, leaving the current
                // tab on screen.
                SharedFragmentActivity.startWithAnimation(getActivity(), LoginFragment.class, null, 1);
                return;
            }
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentIndex != -1) {
            transaction.hide(fragments[currentIndex]);
        }
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fl_container, fragments[index], "tab" + index).commitAllowingStateLoss();
        } else {
            transaction.show(fragments[index]).commitAllowingStateLoss();
        }
        // Running the transaction at once makes isAdded true for this tab before the next
        // switchTab checks it.
        getChildFragmentManager().executePendingTransactions();
        currentIndex = index;
    }

    @Override
    public void onClick(View v) {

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
