/*
 * Entry screen that, on setup, asks for location permission and shows the guide or the welcome
 * fragment. It also starts LocationHelper and fetches scenery/scenery_subject, food/cates,
 * system/weather and food/city into CacheManager. It is registered on EventBus from onCreate to
 * onDestroy, where PageIndexEvent and ToggleEvent set the two fields that decide whether a key
 * press posts ClearEvent or goes to the double-back exit check. A granted permission result starts
 * LocationHelper again.
 */
package android.gira.shiyan;

import android.content.pm.PackageManager;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.event.ClearEvent;
import android.gira.shiyan.event.PageIndexEvent;
import android.gira.shiyan.event.ToggleEvent;
import android.gira.shiyan.fragment.BaseFragment;
import android.gira.shiyan.fragment.GuideFragment;
import android.gira.shiyan.fragment.WelcomeFragment;
import android.gira.shiyan.model.ContentRefListResponse;
import android.gira.shiyan.model.ContentAliasListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.StringResponse;
import android.gira.shiyan.model.SubjectItemListResponse;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.LocationHelper;
import android.gira.shiyan.util.PermissionHelper;
import android.gira.shiyan.util.ToastUtil;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Last index from PageIndexEvent; starts at 0, the only tab on which keyLocked has effect.
     */
    private int currentTab;

    /**
     * Set from ToggleEvent; false until the first such event arrives.
     */
    private boolean keyLocked;

    /**
     * Builds the fragment from its class name with no arguments and swaps it into the given
     * container. commitAllowingStateLoss lets this run even after state is saved, in which case
     * the change may not survive a restore.
     */
    public void replaceFragment(Class<? extends BaseFragment> clazz, @IdRes int id) {

        String fragmentName = clazz.getName();

        Fragment fragment = Fragment.instantiate(this, fragmentName);

        final FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();

        ft.replace(id, fragment);

        ft.commitAllowingStateLoss();

    }

    @Override
    protected void initData() {

        // The permission answer arrives later in onRequestPermissionsResult, so the start below
        // may run before it.
        PermissionHelper.instance.locationPermission(this);

        // First launch gets GuideFragment, every later one WelcomeFragment, both in fl_main.
        if (CacheManager.instance.isFirst()) {
            replaceFragment(GuideFragment.class, R.id.fl_main);
        } else {
            replaceFragment(WelcomeFragment.class, R.id.fl_main);
        }

        LocationHelper.instance.onCreate(new LocationHelper.LocationCallback() {

        });

        // Four independent requests. Each stores its response in CacheManager on success and
        // ignores errors, so a failed request adds nothing to the cache.
        loadFoodCategories();
        loadWeather();
        loadCities();
        loadSceneryData();
    }

    public void loadSceneryData() {
        ApiClientProvider.getInstance(getApplicationContext()).request("scenery/scenery_subject", SubjectItemListResponse.class, new RequestParams(), new ResultCallback<SubjectItemListResponse>() {
            @Override
            public void onSuccess(SubjectItemListResponse cacheData) {
                CacheManager.instance.saveCacheData(cacheData);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    public void loadFoodCategories() {
        ApiClientProvider.getInstance(getApplicationContext()).request("food/cates", ContentAliasListResponse.class, new RequestParams(), new ResultCallback<ContentAliasListResponse>() {
            @Override
            public void onSuccess(ContentAliasListResponse cacheData) {
                CacheManager.instance.saveCacheData(cacheData);
            }

            @Override
            public void onError(String message) {

            }
        });
    }


    public void loadWeather() {
        ApiClientProvider.getInstance(getApplicationContext()).request("system/weather", StringResponse.class, new RequestParams(), new ResultCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse cacheData) {
                CacheManager.instance.saveCacheData(cacheData);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    public void loadCities() {
        ApiClientProvider.getInstance(getApplicationContext()).request("food/city", ContentRefListResponse.class, new RequestParams(), new ResultCallback<ContentRefListResponse>() {
            @Override
            public void onSuccess(ContentRefListResponse cacheData) {
                CacheManager.instance.saveCacheData(cacheData);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so the handlers below
        // fire only in that span.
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

    /**
     * MAIN thread mode keeps these field writes on the UI thread, where onKeyDown also reads them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageIndexEvent event) {
        currentTab = event.getIndex();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleEvent event) {
        keyLocked = event.isEnabled();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows it.
     */
    private long lastBackPressedTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This is tested before the key code, so with the lock on at tab 0 every key, not only
        // back, posts ClearEvent and returns false without calling super.
        if (keyLocked && currentTab == 0) {
            EventBus.getDefault().post(new ClearEvent());
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses at most 2000 ms apart exit. Presses at 5000 and 6500 ms are 1500
            // apart, so the second one exits; presses at 5000 and 8000 are 3000 apart, so the
            // toast shows again and the window restarts.
            if ((System.currentTimeMillis() - lastBackPressedTime) > 2000) {
                ToastUtil.showMessage("再按一次，退出程序");
                lastBackPressedTime = System.currentTimeMillis();
            } else {

                App.getInstance().exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 1000 is handled: a grant of the first listed permission restarts
            // LocationHelper, while a denial or an empty result does nothing.
            case 1000:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    LocationHelper.instance.onCreate(new LocationHelper.LocationCallback() {

                    });

                }
                break;
        }
    }
}
