/*
 * Switches between two order-list tabs in one container, each a separate OrderListFragment that
 * gets "1" or "2" as its "id" argument. selectTab hides the previously shown child, then adds the
 * chosen one on first use or shows it again later, so each child keeps its state across switches.
 * Radio button clicks and BSTabWidget callbacks both go through selectTab, and initViews opens the
 * first tab.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.view.BSTabWidget;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.shiyan.wudanglvyou.R;

public class HomeOrderListFragment extends BaseFragment implements BSTabWidget.OnTabChangeListener {
    private RadioButton oneButton;
    private RadioButton twoButton;

    private FrameLayout container;

    /**
     * -1 means no child has been shown yet, so the first selectTab has nothing to hide.
     */
    private int selectedIndex = -1;
    private Fragment[] fragments = new Fragment[]{new OrderListFragment(), new OrderListFragment()};

    /**
     * Parallel to fragments: ids[i] becomes the "id" argument of fragments[i].
     */
    String[] ids = new String[]{"1", "2"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_order;
    }

    @Override
    public void onTabSelected(int index) {
        selectTab(index);
    }

    @Override
    protected void initViews(View v) {
        container = (FrameLayout) v.findViewById(R.id.fl_container);
        oneButton = (RadioButton) v.findViewById(R.id.rb_one);
        oneButton.setOnClickListener(this);
        twoButton = (RadioButton) v.findViewById(R.id.rb_two);
        twoButton.setOnClickListener(this);
        selectTab(0);
    }

    public void selectTab(int index) {


        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (selectedIndex != -1) {
            transaction.hide(fragments[selectedIndex]);
        }

        Bundle bundle = new Bundle();
        bundle.putString("id", ids[index]);
        fragments[index].setArguments(bundle);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fl_container, fragments[index]).commitAllowingStateLoss();
        } else {
            transaction.show(fragments[index]).commitAllowingStateLoss();
        }
        // Runs the commit at once, so isAdded already reflects it by the next tab switch.
        getChildFragmentManager().executePendingTransactions();


        this.selectedIndex = index;

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.rb_one){
            selectTab(0);
        }else if (view.getId()==R.id.rb_two){
            selectTab(1);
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
