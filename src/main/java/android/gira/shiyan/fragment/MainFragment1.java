/*
 * Runs the home screen: a pager holding four child fragments (map, scenic spots, hotels, food),
 * switched only by four radio buttons, and a header whose avatar, voice, search and more controls
 * open other screens through SharedFragmentActivity. Each page change sets the pager index and
 * checks exactly one matching button by hand, so the two always move together. Refresh, retry,
 * reset, login and successful item events come in over EventBus on the main thread and either
 * redraw the avatar or return to the map page. Registration happens in onCreate and ends in
 * onDestroy, while the handlers use view fields set in initViews.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.HomePagerAdapter;
import android.gira.shiyan.event.LoginEvent;
import android.gira.shiyan.event.RefreshEvent;
import android.gira.shiyan.event.ResetEvent;
import android.gira.shiyan.event.RetryEvent;
import android.gira.shiyan.item.ItemEvent;
import android.gira.shiyan.model.User;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.NoScrollViewPager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment1 extends BaseFragment {

    private NoScrollViewPager viewPager;
    private SimpleDraweeView userAvatar;
    private ImageView voiceButton;
    private RelativeLayout searchLayout;
    private ImageView moreButton;
    private RadioButton mapButton;
    private RadioButton scenicButton;
    private RadioButton hotelButton;
    private RadioButton foodButton;

    private int selectedIndex = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;

    }

    @Override
    protected void initViews(View v) {
        viewPager = (NoScrollViewPager) v.findViewById(R.id.viewpager);
        userAvatar = (SimpleDraweeView) v.findViewById(R.id.iv_user);
        userAvatar.setOnClickListener(this);
        voiceButton = (ImageView) v.findViewById(R.id.iv_voice);
        voiceButton.setOnClickListener(this);
        searchLayout = (RelativeLayout) v.findViewById(R.id.rl_search);
        searchLayout.setOnClickListener(this);
        moreButton = (ImageView) v.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        mapButton = (RadioButton) v.findViewById(R.id.rb_map);
        mapButton.setOnClickListener(this);
        scenicButton = (RadioButton) v.findViewById(R.id.rb_screnicSport);
        scenicButton.setOnClickListener(this);
        hotelButton = (RadioButton) v.findViewById(R.id.rb_hotel);
        hotelButton.setOnClickListener(this);
        foodButton = (RadioButton) v.findViewById(R.id.rb_food);
        foodButton.setOnClickListener(this);

        // With pager scrolling turned off, pages change only through the setCurrentItem calls in
        // this class.
        viewPager.setScroll(false);
        //为ViewPager添加适配器
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();// 要放到适配器上的Fragment的集合
        // The order of adding fixes the page indices used everywhere below: map 0, scenic spots 1,
        // hotels 2, food 3.
        fragments.add(new MainMapFragment());//添加地图列表
        fragments.add(new MainScenicSpotFragment());//添加景点列表
        fragments.add(new MainHotelFragment());//添加酒店
        fragments.add(new MainFoodFragment());//添加美食
        HomePagerAdapter adapter = new HomePagerAdapter(getActivity(), viewPager,
                getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);//适配器
        if (CacheManager.instance.isLogin()) {
            User user = CacheManager.instance.getUser();
            userAvatar.setImageURI(user.getAvatar());
        } else {
            userAvatar.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2131427429"));
        }

    }


    @Override
    public void onClick(View v) {
        //单击事件
        if (v.getId() == R.id.rb_map) {//地图
            // Every tab branch pairs a pager index with checking its own button and unchecking the
            // other three, so the highlight matches the page shown.
            viewPager.setCurrentItem(0);
            mapButton.setChecked(true);
            scenicButton.setChecked(false);
            hotelButton.setChecked(false);
            foodButton.setChecked(false);
        } else if (v.getId() == R.id.rb_screnicSport) {//景点
            viewPager.setCurrentItem(1);
            mapButton.setChecked(false);
            scenicButton.setChecked(true);
            hotelButton.setChecked(false);
            foodButton.setChecked(false);
        } else if (v.getId() == R.id.rb_hotel) {//住宿

            viewPager.setCurrentItem(2);
            mapButton.setChecked(false);
            scenicButton.setChecked(false);
            hotelButton.setChecked(true);
            foodButton.setChecked(false);
        } else if (v.getId() == R.id.rb_food) {//美食
            viewPager.setCurrentItem(3);
            mapButton.setChecked(false);
            scenicButton.setChecked(false);
            hotelButton.setChecked(false);
            foodButton.setChecked(true);
        } else if (v.getId() == R.id.iv_more) {//更多的功能
            // More, search, avatar and voice do not change the pager; each opens a separate
            // screen.
            SharedFragmentActivity.start(getActivity(), MainMoreFragment.class, null);

        } else if (v.getId() == R.id.rl_search) {//单击搜索栏
            Bundle data = new Bundle();
            data.putBoolean("isMain", true);
            SharedFragmentActivity.startWithAnimation(getActivity(), MainSearchFragment.class, data, 1);
        } else if (v.getId() == R.id.iv_user) {//单击小头像
            SharedFragmentActivity.startWithAnimation(getActivity(), android.gira.shiyan.fragment.MineFragment.class, null, 2);
        } else if (v.getId() == R.id.iv_voice) {//单击语音图标
            // Voice opens the same search screen as the search bar, with an extra showVedio flag
            // on top of isMain.
            Bundle data = new Bundle();//用Bundle来实现跳转时传递数据
            data.putBoolean("isMain", true);
            data.putBoolean("showVedio", true);
            SharedFragmentActivity.startWithAnimation(getActivity(), MainSearchFragment.class, data, 1);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets the handlers below receive events until onDestroy
        // unregisters this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which these handlers need because they
     * touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        // The avatar is chosen the same way as in initViews, so a login or logout elsewhere
        // updates it without rebuilding the fragment.
        if (CacheManager.instance.isLogin()) {//判断如果是登陆状态
            User user = CacheManager.instance.getUser();
            userAvatar.setImageURI(user.getAvatar());
        } else {
            userAvatar.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2131427429"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RetryEvent event) {
        // Retry, reset and login events all send the pager back to page 0 and check only the map
        // button.
        viewPager.setCurrentItem(0);//每次返回到地图列表
        mapButton.setChecked(true);
        scenicButton.setChecked(false);
        hotelButton.setChecked(false);
        foodButton.setChecked(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent event) {
        viewPager.setCurrentItem(0);
        mapButton.setChecked(true);
        scenicButton.setChecked(false);
        hotelButton.setChecked(false);
        foodButton.setChecked(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        viewPager.setCurrentItem(0);
        mapButton.setChecked(true);
        scenicButton.setChecked(false);
        hotelButton.setChecked(false);
        foodButton.setChecked(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemEvent event) {
        // Only an item event that reports success resets to the map page; a failed one leaves the
        // current page alone.
        if (event.isSuccess()) {
            viewPager.setCurrentItem(0);
            mapButton.setChecked(true);
            scenicButton.setChecked(false);
            hotelButton.setChecked(false);
            foodButton.setChecked(false);
        }
    }
}
