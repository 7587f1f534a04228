/*
 * Builds the user's own page: a header with avatar and nickname, plus entries for suggestions,
 * update check, scenic-spot photos and an about page. The header is filled from CacheManager's
 * login state when the view is built and again on each RefreshEvent, because the fragment stays
 * subscribed on the EventBus from onCreate to onDestroy. The version label and the update entry
 * both compare Bugly Beta's upgrade info with the local version code. Every entry except update
 * opens its screen through SharedFragmentActivity, and the profile, suggestion and photo entries
 * send users who are not logged in to LoginFragment instead.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.RefreshEvent;
import android.gira.shiyan.model.User;
import android.gira.shiyan.util.CacheManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    /**
     * Read once in initViews and reused by onClick. A null value makes both the version label and
     * the update entry treat the app as current.
     */
    UpgradeInfo upgradeInfo;
    private RelativeLayout logoLayout;
    private TextView nameText;
    private TextView suggestText;
    private RelativeLayout updateLayout;
    private TextView photosText;
    private TextView aboutText;
    private SimpleDraweeView avatarView;
    private TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View view) {
        versionText = (TextView) view.findViewById(R.id.tv_version);
        logoLayout = (RelativeLayout) view.findViewById(R.id.rl_logo);
        logoLayout.setOnClickListener(this);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        suggestText = (TextView) view.findViewById(R.id.tv_suggest);
        suggestText.setOnClickListener(this);
        updateLayout = (RelativeLayout) view.findViewById(R.id.rl_update);
        updateLayout.setOnClickListener(this);
        photosText = (TextView) view.findViewById(R.id.tv_photos);
        photosText.setOnClickListener(this);
        aboutText = (TextView) view.findViewById(R.id.tv_about);
        aboutText.setOnClickListener(this);
        avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_user);
        refreshUserInfo();
        upgradeInfo = Beta.getUpgradeInfo();
        // Only a strictly higher remote version code counts as new. With upgrade 12 against local
        // 11 the label says an update is available, while 11 against 11 says the app is already
        // current.
        if (upgradeInfo != null && upgradeInfo.versionCode > CacheManager.instance.getLocalVersion(getContext())) {
            versionText.setText("有新版本更新啦");
        } else {
            versionText.setText("已是最新版本啦");
        }
    }

    public void refreshUserInfo() {
        if (CacheManager.instance.isLogin()) {
            User user = CacheManager.instance.getUser();
            avatarView.setImageURI(user.getAvatar());
            nameText.setText(user.getNickname());
        } else {
            nameText.setText("请登录");
            avatarView.setImageURI(Uri.parse("res://" + getActivity().getPackageName() + "/2131427429"));
        }
    }


    @Override
    public void onClick(View v) {
        // The profile, suggestion and photo entries check login first and fall back to the
        // animated LoginFragment start. The about entry opens with no login check.
        if (v.getId() == R.id.rl_logo) {
            if (CacheManager.instance.isLogin()) {
                SharedFragmentActivity.start(getActivity(), UserInfoFragment.class, null);
            } else {
                SharedFragmentActivity.startWithAnimation(getActivity(), LoginFragment.class, null, 1);
            }
        } else if (v.getId() == R.id.tv_suggest) {
            if (CacheManager.instance.isLogin()) {
                SharedFragmentActivity.start(getActivity(), SuggestFragment.class, null);
            } else {
                SharedFragmentActivity.startWithAnimation(getActivity(), LoginFragment.class, null, 1);
            }
        } else if (v.getId() == R.id.rl_update) {
            // Repeats the initViews comparison against the upgrade info captured there, so a tap
            // does nothing unless a newer version was known when the view was built.
            if (upgradeInfo != null && upgradeInfo.versionCode > CacheManager.instance.getLocalVersion(getContext())) {
                Beta.checkUpgrade();
            }
        } else if (v.getId() == R.id.tv_photos) {
            if (CacheManager.instance.isLogin()) {
                SharedFragmentActivity.start(getActivity(), ScenicSpotPhotosFragment.class, null);
            } else {
                SharedFragmentActivity.startWithAnimation(getActivity(), LoginFragment.class, null, 1);
            }
        } else if (v.getId() == R.id.tv_about) {
            // WebViewFragment receives the page address and its title under the "url" and "title"
            // keys.
            Bundle arg = new Bundle();
            arg.putString("url", "http://www.travel-app.example/api/v1/about/show?sort=appus");
            arg.putString("title", "关于我们");
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, arg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without that pairing, the default EventBus
        // would keep referencing this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which refreshUserInfo needs because it
     * updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        refreshUserInfo();
    }
}
