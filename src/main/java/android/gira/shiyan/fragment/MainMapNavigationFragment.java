/*
 * Shows a five-tab route panel over the map. The radio buttons pick which child list fragment is
 * visible in fl_container, and the origin and destination labels come from the cached Route. The
 * isMain argument is read once in initViews, then decides the back button and ToggleEvent and is
 * passed on to every screen and event this panel creates. The fragment stays on EventBus from
 * onCreate to onDestroy. A RoutePathEvent closes the panel and re-posts its path as a drive, bus
 * or walk event, which this same fragment also subscribes to, turning it into a
 * MainMapCurrentNavigationFragment in fl_main.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.BusRouteEvent;
import android.gira.shiyan.event.ClearEvent;
import android.gira.shiyan.event.DriveRouteEvent;
import android.gira.shiyan.event.ModelEvent;
import android.gira.shiyan.event.PayloadEvent;
import android.gira.shiyan.event.ToggleEvent;
import android.gira.shiyan.event.WalkRouteEvent;
import android.gira.shiyan.item.RoutePathEvent;
import android.gira.shiyan.model.AirportInfo;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.TrainInfo;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.WalkPath;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 导航父类
 *
 */

public class MainMapNavigationFragment extends BaseFragment {
    /**
     * The array index is the tab index used by selectTab and onClick: 0 aircraft, 1
     * train, 2 driving, 3 transportation, 4 on foot. Each child is created once per fragment and
     * reused, so it is added at most once and afterwards only hidden or shown.
     */
    private Fragment[] fragments = new Fragment[]{
            new AircraftListFragment(), new TrainListFragment(), new DrivingListFragment(),
            new TransportationListFragment(), new GoOnFootListFragment()};
    /**
     * -1 means no child is shown yet, so selectTab must add without hiding anything first.
     */
    private int currentIndex = -1;

    /**
     * 当前的位置
     */
    private TextView tvCurrent;
    /**
     * 目的地
     */
    private TextView tvDestination;
    /**
     * 搜索
     */
    private TextView tvSearch;
    /**
     * 返回的按钮
     */
    private TextView tvUp;
    /**
     * 是否为主界面
     */
    private boolean isMain;
    /**
     * 导航方式的单选
     * 飞机
     */
    private RadioButton rbAircraft;
    /**
     * 火车
     */
    private RadioButton rbTrain;
    /**
     * 驾车式
     */
    private RadioButton rbDriving;
    /**
     * 公共交通
     */
    private RadioButton rbTransportation;
    /**
     * 步行
     */
    private RadioButton rbGoOnFoot;

    /**
     * Supplies the layout that BaseFragment inflates and hands to initViews.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_navigation;
    }
    /**
     * 作为RadioButton的点选项
     * 进行切换显示的当前的Fragment
     */
    public void selectTab(int index) {
        // The index must be 0 to 4. Any other value leaves the radio buttons unchanged and then
        // fails with ArrayIndexOutOfBoundsException on fragments[index].
        if (index == 0) {
            rbAircraft.setChecked(true);
            rbTrain.setChecked(false);
            rbDriving.setChecked(false);
            rbTransportation.setChecked(false);
            rbGoOnFoot.setChecked(false);
        } else if (index == 1) {
            rbAircraft.setChecked(false);
            rbTrain.setChecked(true);
            rbDriving.setChecked(false);
            rbTransportation.setChecked(false);
            rbGoOnFoot.setChecked(false);
        } else if (index == 2) {
            rbAircraft.setChecked(false);
            rbTrain.setChecked(false);
            rbDriving.setChecked(true);
            rbTransportation.setChecked(false);
            rbGoOnFoot.setChecked(false);
        } else if (index == 3) {
            rbAircraft.setChecked(false);
            rbTrain.setChecked(false);
            rbDriving.setChecked(false);
            rbTransportation.setChecked(true);
            rbGoOnFoot.setChecked(false);
        } else if (index == 4) {
            rbAircraft.setChecked(false);
            rbTrain.setChecked(false);
            rbDriving.setChecked(false);
            rbTransportation.setChecked(false);
            rbGoOnFoot.setChecked(true);
        }

        // Fragment.equals is identity, so this only skips a repeat of the current tab. With
        // currentIndex 2, index 2 does nothing here, while index 4 hides child 2 and then adds or
        // shows child 4.
        if (currentIndex == -1 || !fragments[index].equals(fragments[currentIndex])) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (currentIndex != -1) {
                ft.hide(fragments[currentIndex]);
            }
            // The first visit adds the child with tag "tab" plus the index, such as "tab3". Later
            // visits only show it again, so its state survives switching.
            if (!fragments[index].isAdded()) {
                ft.add(R.id.fl_container, fragments[index], "tab" + index).commitAllowingStateLoss();
            } else {
                ft.show(fragments[index]).commitAllowingStateLoss();
            }
            // Runs the commit now, so isAdded is already true if selectTab is called again soon.
            // Without it, two quick taps could queue two adds of the same child, and the manager
            // rejects a fragment that is already added.
            getChildFragmentManager().executePendingTransactions();
            // Updated only after the transaction, so the next call hides the child that is really
            // on screen.
            currentIndex = index;
        }
    }

    /**
     * 取消当前的导航的界面
     */
    public void removeSelf(AirportInfo mAirportInfo) {
        // The info argument only chooses this overload for the flight event. The body removes this
        // fragment from its parent manager, and any exception, such as the one from a detached
        // fragment, is printed and ignored.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取消当前的导航的界面
     */
    public void removeSelf(TrainInfo trainInfo) {
        // Same removal as the flight overload, chosen for the train event.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 初始化组件
     */
    @Override
    protected void initViews(View rootView) {
        // The arguments Bundle must be set. A missing "isMain" key reads as false. On the main
        // screen, ToggleEvent(true) is posted before any view is bound.
        isMain = getArguments().getBoolean("isMain"); // 主页面
        if(isMain){
            EventBus.getDefault().post(new ToggleEvent(true));
        }
        // 当前的位置
        tvCurrent = (TextView) rootView.findViewById(R.id.tv_current);
        tvCurrent.setOnClickListener(this);
        // 目的地的
        tvDestination = (TextView) rootView.findViewById(R.id.tv_destination);
        tvDestination.setOnClickListener(this);
        // 搜索
        tvSearch = (TextView) rootView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        // 返回
        tvUp = (TextView) rootView.findViewById(R.id.tv_up);
        tvUp.setOnClickListener(this);
        // 飞机
        rbAircraft = (RadioButton) rootView.findViewById(R.id.rb_aircraft);
        rbAircraft.setOnClickListener(this);
        // 火车
        rbTrain = (RadioButton) rootView.findViewById(R.id.rb_train);
        rbTrain.setOnClickListener(this);
        // 驾车式
        rbDriving = (RadioButton) rootView.findViewById(R.id.rb_driving);
        rbDriving.setOnClickListener(this);
        //公共交通
        rbTransportation = (RadioButton) rootView.findViewById(R.id.rb_transportation);
        rbTransportation.setOnClickListener(this);
        // 步行
        rbGoOnFoot = (RadioButton) rootView.findViewById(R.id.rb_goonfoot);
        rbGoOnFoot.setOnClickListener(this);
        // 显示位置信息
        Route mRoute = (Route) CacheManager.instance.getCacheData(Route.class.getSimpleName());
        if (!DateUtils.isEmpty(mRoute.getCurrentName())) {
            tvCurrent.setText(mRoute.getCurrentName());
        }
        // 显示目的地信息
        if (!DateUtils.isEmpty(mRoute.getGoName())) {
            // A destination ending in "十堰市", for example "湖北省十堰市", is shown as "十堰市政府". Any other
            // name is shown as it is.
            if(mRoute.getGoName().endsWith("十堰市")){
                tvDestination.setText("十堰市政府");
            }else{
                tvDestination.setText(mRoute.getGoName());
            }
        }

        // The back button is visible only on the main screen, which matches onClick, where tv_up
        // only acts when isMain is true.
        if (isMain) {
            tvUp.setVisibility(View.VISIBLE);
        } else {
            tvUp.setVisibility(View.GONE);
        }

        // Without "pos" the driving tab opens. This must run after the radio buttons are found,
        // because selectTab sets their checked state. Tabs brought back by a recreation are kept,
        // and the one that was shown stays selected.
        currentIndex = restoreTabs(fragments);
        // When a tab is restored, for example index 3, currentIndex already equals it. selectTab
        // then only sets the radio buttons and skips the transaction at the equality check.
        selectTab(currentIndex == -1 ? getArguments().getInt("pos", 2) : currentIndex);
    }
    /**
     * 展示公交的方式的导航
     */
    public void showBusNavigation(BusPath mBusPath) {
        // Wraps the bus path and isMain in the arguments of a new
        // MainMapCurrentNavigationFragment. It then replaces fl_main through the parent manager,
        // because that container is not part of this fragment's layout.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            MainMapCurrentNavigationFragment mMainMapCurrentNavigationFragment = new MainMapCurrentNavigationFragment();
            Bundle args = new Bundle();
            args.putParcelable("data", mBusPath);
            args.putBoolean("isMain", isMain);
            mMainMapCurrentNavigationFragment.setArguments(args);
            ft.replace(R.id.fl_main, mMainMapCurrentNavigationFragment);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 展示驾车的方式的导航
     */
    public void showDriveNavigation(DrivePath mDrivePath) {
        // Same replacement as the bus case, carrying a DrivePath under the same "data" key.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            MainMapCurrentNavigationFragment mMainMapCurrentNavigationFragment = new MainMapCurrentNavigationFragment();
            Bundle args = new Bundle();
            args.putParcelable("data", mDrivePath);
            args.putBoolean("isMain",isMain);
            mMainMapCurrentNavigationFragment.setArguments(args);
            ft.replace(R.id.fl_main, mMainMapCurrentNavigationFragment);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 展示步行的方式的导航
     */
    public void showWalkNavigation(WalkPath mWalkPath) {
        // Same replacement as the bus case, carrying a WalkPath under the same "data" key.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            MainMapCurrentNavigationFragment mMainMapCurrentNavigationFragment = new MainMapCurrentNavigationFragment();
            Bundle args = new Bundle();
            args.putParcelable("data", mWalkPath);
            args.putBoolean("isMain", isMain);
            mMainMapCurrentNavigationFragment.setArguments(args);
            ft.replace(R.id.fl_main, mMainMapCurrentNavigationFragment);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /** 关闭当前的导航界面 */
    public void closeFragment(){
        // The commit is asynchronous, so the fragment stays attached and subscribed until the
        // manager runs the removal.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(MainMapNavigationFragment.this);
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The radio buttons map to tab indexes 0 to 4 in the same order as the fragments array.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_aircraft) {
            // 飞机
            selectTab(0);
        } else if (v.getId() == R.id.rb_train) {
            // 火车
            selectTab(1);
        } else if (v.getId() == R.id.rb_driving) {
            // 自驾
            selectTab(2);
        }else if(v.getId() == R.id.rb_transportation){
            // 公共交通
            selectTab(3);
        }else if (v.getId() == R.id.rb_goonfoot) {
            // 步行
            selectTab(4);
        } else if (v.getId() == R.id.tv_up) {
            // 隐藏导航布局
            if (isMain) {
                // ClearEvent also reaches this fragment's own ClearEvent subscriber, which calls
                // closeFragment again.
                EventBus.getDefault().post(new ClearEvent());
                closeFragment();
            }
        } else if (v.getId() == R.id.tv_search) {
            // 关闭导航
             closeFragment();
        } else if (v.getId() == R.id.tv_destination) {
            // 搜索目的地
            Bundle args = new Bundle();
            // The search screen opens in SharedFragmentActivity and gets isMain, so it knows which
            // screen started it.
            args.putBoolean("isMain", isMain);
            SharedFragmentActivity.start(getActivity(), MainSearchFragment.class, args);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, not in onResume, keeps the handlers live while the panel is hidden or
        // its removal is pending.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Event作为客户端的接收数据的方法
     * A tapped train closes the navigation panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelEvent mModelEvent) {
        // The train info is passed only to pick the removeSelf overload.
        removeSelf(mModelEvent.getTrainInfo());
    }

    /** Event作为客户端的接收数据的方法
     * 展示出公交导航的布局的视图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusRouteEvent mBusRouteEvent) {
        // Shows the bus route in fl_main in place of the current content.
        showBusNavigation(mBusRouteEvent.getBusPath());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayloadEvent mPayloadEvent) {
        // A tapped flight closes the navigation panel, as a tapped train does.
        removeSelf(mPayloadEvent.getAirportInfo());
    }

    /**
     * Event作为客户端的接收数据的方法
     * 消除导航的界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearEvent mClearEvent) {
        // Closes the panel when any component posts ClearEvent.
        closeFragment();
    }
    /**
     * Event作为客户端的接收数据的方法
     * 展示驾车导航的方案
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriveRouteEvent mDriveRouteEvent) {
        // Shows the drive route in fl_main in place of the current content.
        showDriveNavigation(mDriveRouteEvent.getDrivePath());
    }
    /**
     * Event作为客户端的接收数据的方法
     * 展示步行的导航的方案
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalkRouteEvent mWalkRouteEvent) {
        // Shows the walk route in fl_main in place of the current content.
        showWalkNavigation(mWalkRouteEvent.getWalkPath());
    }
    /**
     * Event作为客户端的接收数据的方法
     * 选择线路后执行关闭当前导航的页面的功能
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoutePathEvent mRoutePathEvent) {
        // The removal is only queued. A main-thread post from here reaches this fragment's own
        // route handlers right away, so they still find the parent manager. Drive wins over bus,
        // and bus over walk. An event with all three paths null only closes the panel.
        closeFragment();
        // 自驾
        if (mRoutePathEvent.getDrivePath() != null && isMain) {
            EventBus.getDefault().post(new DriveRouteEvent(isMain, mRoutePathEvent.getDrivePath()));
        } else if (mRoutePathEvent.getDrivePath() != null && !isMain) {
            EventBus.getDefault().post(new DriveRouteEvent(isMain, mRoutePathEvent.getDrivePath()));

        }
        // 公共交通
        else if (mRoutePathEvent.getBusPath() != null && isMain) {
            EventBus.getDefault().post(new BusRouteEvent(isMain, mRoutePathEvent.getBusPath()));
        } else if (mRoutePathEvent.getBusPath() != null&& !isMain) {
            EventBus.getDefault().post(new BusRouteEvent(isMain, mRoutePathEvent.getBusPath()));
        }
        // 步行
        else if (mRoutePathEvent.getWalkPath() != null && isMain) {
            EventBus.getDefault().post(new WalkRouteEvent(isMain, mRoutePathEvent.getWalkPath()));
        } else if (mRoutePathEvent.getWalkPath() != null && !isMain) {
            EventBus.getDefault().post(new WalkRouteEvent(isMain, mRoutePathEvent.getWalkPath()));
        }
    }
}
