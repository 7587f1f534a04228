/*
 * Shows one planned route, passed as the "data" argument, in the item view that matches its type,
 * and lets the user pick a nearby-place category, whose choice is posted on EventBus as a
 * StatusEvent. pathType records the route kind (2 drive, 3 bus, 4 walk). It travels with every
 * StatusEvent, and it also becomes the "pos" argument when tv_up replaces fl_main with
 * MainMapNavigationFragment; a CountEvent does the same replacement with its own count as "pos".
 * BusRouteEvent, ClearEvent and WalkRouteEvent each remove this fragment. The fragment is
 * registered on EventBus from onCreate to onDestroy, and when "isMain" is true it posts
 * ToggleEvent(true) while building its views.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.event.BusRouteEvent;
import android.gira.shiyan.event.ClearEvent;
import android.gira.shiyan.event.CountEvent;
import android.gira.shiyan.event.StatusEvent;
import android.gira.shiyan.event.ToggleEvent;
import android.gira.shiyan.event.WalkRouteEvent;
import android.gira.shiyan.item.DrivingItem;
import android.gira.shiyan.item.GoOnFootItem;
import android.gira.shiyan.item.TransportationItem;
import android.gira.shiyan.util.ToastUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.WalkPath;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMapCurrentNavigationFragment extends BaseFragment {

    private DrivingItem drivingItem;
    private TransportationItem transportationItem;
    private GoOnFootItem walkItem;
    private RadioGroup modeGroup;
    private RadioButton scenicRadio, hotelRadio, foodRadio, jyzRadio, gcRadio, tccRadio;
    private TextView upButton;
    private TextView titleText;

    private RelativeLayout jyzLayout, tccLayout;

    /**
     * Defaults to 2, the drive value, so it stays 2 when the "data" argument is absent or matches
     * none of the three path types; initViews sets 3 for a bus path and 4 for a walk path.
     */
    private int pathType = 2;
    /**
     * Copied from the "isMain" argument in initViews and forwarded in every StatusEvent and to
     * MainMapNavigationFragment.
     */
    private boolean isMain;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_navigation_current;
    }

    /**
     * Replaces whatever is in fl_main with a new MainMapNavigationFragment. position becomes its
     * "pos" argument, and isMain is forwarded unchanged.
     */
    public void openNavigation(int position) {
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, where commit would throw; any exception from the transaction is printed and
        // its message shown as a toast.
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            MainMapNavigationFragment navigationFragment = new MainMapNavigationFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pos", position);
            bundle.putBoolean("isMain", isMain);
            navigationFragment.setArguments(bundle);
            transaction.replace(R.id.fl_main, navigationFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            String error = e.getMessage();
            e.printStackTrace();
            ToastUtil.showMessage(error);
        }
    }

    @Override
    protected void initViews(View view) {
        isMain = getArguments().getBoolean("isMain");
        if (isMain) {
            EventBus.getDefault().post(new ToggleEvent(true));
        }

        jyzLayout = (RelativeLayout) view.findViewById(R.id.rl_jyz);
        tccLayout = (RelativeLayout) view.findViewById(R.id.rl_tcc);
        drivingItem = (DrivingItem) view.findViewById(R.id.drivingItem);
        transportationItem = (TransportationItem) view.findViewById(R.id.transportationItem);
        walkItem = (GoOnFootItem) view.findViewById(R.id.goOnFootItem);

        titleText = (TextView) view.findViewById(R.id.tv_current);
        modeGroup = (RadioGroup) view.findViewById(R.id.rg_check);
        scenicRadio = (RadioButton) view.findViewById(R.id.rb_scenicport);
        scenicRadio.setOnClickListener(this);
        hotelRadio = (RadioButton) view.findViewById(R.id.rb_hotel);
        hotelRadio.setOnClickListener(this);
        foodRadio = (RadioButton) view.findViewById(R.id.rb_food);
        foodRadio.setOnClickListener(this);
        jyzRadio = (RadioButton) view.findViewById(R.id.rb_jyz);
        jyzRadio.setOnClickListener(this);
        gcRadio = (RadioButton) view.findViewById(R.id.rb_gc);
        gcRadio.setOnClickListener(this);
        tccRadio = (RadioButton) view.findViewById(R.id.rb_tcc);
        tccRadio.setOnClickListener(this);
        upButton = (TextView) view.findViewById(R.id.tv_up);
        upButton.setOnClickListener(this);
        // A parcelable that is none of the three path types leaves every item view as laid out and
        // pathType at 2.
        if (getArguments().getParcelable("data") != null) {
            if (getArguments().getParcelable("data") instanceof DrivePath) {
                pathType = 2;
                titleText.setText("路线规划：驾车");
                DrivePath path = getArguments().getParcelable("data");
                drivingItem.setVisibility(View.VISIBLE);
                drivingItem.setCurrentClick(false);
                drivingItem.bindData(path, getActivity());

                transportationItem.setVisibility(View.GONE);
                walkItem.setVisibility(View.GONE);

                modeGroup.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            } else if (getArguments().getParcelable("data") instanceof BusPath) {
                pathType = 3;
                titleText.setText("路线规划：公交");
                BusPath busPath = getArguments().getParcelable("data");
                drivingItem.setVisibility(View.GONE);
                transportationItem.setVisibility(View.VISIBLE);
                transportationItem.setCurrentClick(false);
                transportationItem.bind(busPath, getActivity());
                walkItem.setVisibility(View.GONE);
                modeGroup.setVisibility(View.GONE);
            }
            // Unlike the drive branch, the walk branch also hides the jyz and tcc rows.
            if (getArguments().getParcelable("data") instanceof WalkPath) {
                pathType = 4;
                titleText.setText("路线规划：步行");
                WalkPath walkPath = getArguments().getParcelable("data");
                drivingItem.setVisibility(View.GONE);
                transportationItem.setVisibility(View.GONE);
                walkItem.setVisibility(View.VISIBLE);
                walkItem.setCurrentClick(false);
                walkItem.bindData(walkPath, getActivity());

                modeGroup.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);

                jyzLayout.setVisibility(View.GONE);
                tccLayout.setVisibility(View.GONE);
            }

        }
    }
    /**
     * Removes this fragment from its manager; exceptions are only printed, so a failed removal
     * leaves the fragment in place with no message to the user.
     */
    public void closeSelf(){
        try{
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_up) {
            openNavigation(pathType);
        } else if (v.getId() == R.id.rb_scenicport) {
            scenicRadio.setChecked(true);
            hotelRadio.setChecked(false);
            foodRadio.setChecked(false);
            jyzRadio.setChecked(false);
            gcRadio.setChecked(false);
            tccRadio.setChecked(false);
            EventBus.getDefault().post(new StatusEvent(isMain, "scenery", pathType));
        } else if (v.getId() == R.id.rb_hotel) {
            scenicRadio.setChecked(false);
            hotelRadio.setChecked(true);
            foodRadio.setChecked(false);
            jyzRadio.setChecked(false);
            gcRadio.setChecked(false);
            tccRadio.setChecked(false);
            EventBus.getDefault().post(new StatusEvent(isMain, "hotel", pathType));
        } else if (v.getId() == R.id.rb_food) {
            scenicRadio.setChecked(false);
            hotelRadio.setChecked(false);
            foodRadio.setChecked(true);
            jyzRadio.setChecked(false);
            gcRadio.setChecked(false);
            tccRadio.setChecked(false);
            EventBus.getDefault().post(new StatusEvent(isMain, "food", pathType));
        } else if (v.getId() == R.id.rb_jyz) {
            scenicRadio.setChecked(false);
            hotelRadio.setChecked(false);
            foodRadio.setChecked(false);
            jyzRadio.setChecked(true);
            gcRadio.setChecked(false);
            tccRadio.setChecked(false);
            EventBus.getDefault().post(new StatusEvent(isMain, "jyz", pathType));
        } else if (v.getId() == R.id.rb_gc) {
            scenicRadio.setChecked(false);
            hotelRadio.setChecked(false);
            foodRadio.setChecked(false);
            jyzRadio.setChecked(false);
            gcRadio.setChecked(true);
            tccRadio.setChecked(false);
            EventBus.getDefault().post(new StatusEvent(isMain, "gc", pathType));
        } else if (v.getId() == R.id.rb_tcc) {
            scenicRadio.setChecked(false);
            hotelRadio.setChecked(false);
            foodRadio.setChecked(false);
            jyzRadio.setChecked(false);
            gcRadio.setChecked(false);
            tccRadio.setChecked(true);
            EventBus.getDefault().post(new StatusEvent(isMain, "tcc", pathType));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//EventBus注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, where the fragment transactions in
     * openNavigation run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountEvent event) {
        openNavigation(event.getCount());
    }

    /**
     * Each of the three route events below removes this fragment through closeSelf.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusRouteEvent event) {
        closeSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearEvent event) {
        closeSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalkRouteEvent event) {
        closeSelf();
    }
}
