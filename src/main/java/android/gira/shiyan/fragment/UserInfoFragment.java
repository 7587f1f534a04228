/*
 * Profile screen that loads the user from member/show for the cached uid and shows each field,
 * storing the result in the cache. Tapping a row opens an editor screen, and the edits come back
 * as EventBus events: TextEvent carries the sex, MessageEvent the birthday, and StringListEvent an
 * image path to upload as the avatar. Each edit goes through saveProfile, which posts the whole
 * profile to member/store and, on success, updates the cache, redisplays and posts a RefreshEvent.
 * A RefreshEvent from any sender redisplays from the cache, and logout clears the cached user.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SelectSharedFragmentActivity;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.MessageEvent;
import android.gira.shiyan.event.RefreshEvent;
import android.gira.shiyan.event.StringListEvent;
import android.gira.shiyan.event.TextEvent;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.User;
import android.gira.shiyan.model.UserResponse;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DialogHelper;
import android.gira.shiyan.util.ToastUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoFragment extends BaseNetFragment {


    private ImageView backButton;
    private RelativeLayout titleLayout;
    private TextView titleView;

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView mobileView;
    private TextView birthdayView;
    private TextView sexView;
    private TextView submitButton;

    private RelativeLayout nameLayout;
    private RelativeLayout logoLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout telLayout;

    /**
     * Reused for the member/show request, and only its uid is set, from the cached user.
     */
    private RequestParams request = new RequestParams();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    public void onRequestCreated(DataRequest request) {

    }

    public void onUserInfoLoaded(UserResponse response) {
        showUser(response.getData());
    }


    /**
     * Saves the user to the cache before showing it, so the cache always holds the last user
     * displayed here.
     */
    public void showUser(User user){
        CacheManager.instance.savaUser(user);
        // Empty fields are skipped, so that label keeps whatever text it had before.
        if (!DateUtils.isEmpty(user.getAvatar())){
            avatarView.setImageURI(user.getAvatar());
        }

        if (!DateUtils.isEmpty(user.getNickname())){
            nameView.setText(user.getNickname());
        }

        if (!DateUtils.isEmpty(user.getMobile())){
            mobileView.setText(user.getMobile());
        }

        if (!DateUtils.isEmpty(user.getBirthday())){
            birthdayView.setText(user.getBirthday());
        }

        if (!DateUtils.isEmpty(user.getSex())){
            sexView.setText(user.getSex());
        }

    }

    @Override
    protected void initViews(View view){

        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("个人资料");

        submitButton = (TextView) view.findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);

        telLayout = (RelativeLayout) view.findViewById(R.id.rl_tel);
        telLayout.setOnClickListener(this);

        birthdayLayout = (RelativeLayout) view.findViewById(R.id.rl_birthday);
        birthdayLayout.setOnClickListener(this);

        sexLayout = (RelativeLayout) view.findViewById(R.id.rl_sex);
        sexLayout.setOnClickListener(this);

        logoLayout = (RelativeLayout) view.findViewById(R.id.rl_logo);
        logoLayout.setOnClickListener(this);

        nameLayout = (RelativeLayout) view.findViewById(R.id.rl_name);
        nameLayout.setOnClickListener(this);

        avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_user);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        mobileView = (TextView) view.findViewById(R.id.tv_tel);
        birthdayView = (TextView) view.findViewById(R.id.tv_birthday);
        sexView = (TextView) view.findViewById(R.id.tv_sex);
    }


    @Override
    public void onData(Object o) {
        onUserInfoLoaded((UserResponse) o);
    }

    @Override
    public void onError(String error) {

    }

    /**
     * The arguments are the new or kept sex, birthday and avatar, while nickname and uid always
     * come from the cached user.
     */
    public void saveProfile(final String sex,final String birthday,final String avatar){
        RequestParams params = new RequestParams();
        params.setSex(sex);
        params.setBirthday(birthday);
        params.setAvatar(avatar);
        params.setNickname(CacheManager.instance.getUser().getNickname());
        params.setUid(CacheManager.instance.getUser().getUid());
        ApiClientProvider.getInstance(getActivity()).request("member/store", ApiResponse.class, params, new ResultCallback<ApiResponse>() {


            @Override
            public void onSuccess(ApiResponse response) {

                // The cache changes only after the server accepts the save; on error the cache and
                // labels keep their old values.
                User user = CacheManager.instance.getUser();
                user.setSex(sex);
                user.setBirthday(birthday);
                user.setAvatar(avatar);
                user.setNickname(user.getNickname());
                user.setUid(user.getUid());

                CacheManager.instance.savaUser(user);
                showUser(user);

                // This fragment also receives its own RefreshEvent and redisplays once more from
                // the cache.
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onError(String error) {
                ToastUtil.showMessage(error);
            }
        });
    }

    @Override
    protected String getApiPath() {
        return "member/show";
    }

    @Override
    public void accept(Object request) {
        onRequestCreated((DataRequest) request);
    }

    @Override
    protected RequestParams getParams() {
        request.setUid(CacheManager.instance.getUser().getUid());
        return request;
    }

    public void uploadAvatar(final String path){

        File file = new File(path);
        showProgress("上传中");
        // Uploads the file under the form field "avatar" with no other parameters.
        ApiClientProvider.getInstance(getActivity()).upload("member/avatar", UserResponse.class, new RequestParams(), "avatar", file, new ResultCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                dismissProgress();
                // The new image is shown at once. The returned URL is then saved with the sex and
                // birthday taken from the labels' current text.
                avatarView.setImageURI(Uri.parse(response.getData().getUrl()));
                saveProfile(sexView.getText().toString(), birthdayView.getText().toString(), response.getData().getUrl());
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                ToastUtil.showMessage(error);
            }
        });
    }



    @Override
    protected Class getResponseClass() {
        return UserResponse.class;
    }

    @Override
    public void onClick(View view) {

        if (view.getId()==R.id.iv_title_back){
            getActivity().finish();
        }else if (view.getId()==R.id.rl_tel){
            // The phone row only acts when no mobile number is cached; with a number, the tap does
            // nothing.
            if (DateUtils.isEmpty(CacheManager.instance.getUser().getMobile())){
                SharedFragmentActivity.startWithAnimation(getActivity(), BindingTelFragment.class, null, 1);
            }
        }else if (view.getId()==R.id.rl_birthday){
            SelectSharedFragmentActivity.start(getActivity(), SelectTimeFragment.class, null);
        }else if (view.getId()==R.id.rl_sex){
            SelectSharedFragmentActivity.start(getActivity(), SelectSexFragment.class, null);
        }else if (view.getId()==R.id.rl_logo){
            SelectSharedFragmentActivity.start(getActivity(), PhotoImageListFragment.class, null);
        }else if (view.getId()==R.id.bt_submit){
            DialogHelper.instance.showCommonDialog(getActivity(), "退出后将无法查看该用户相关信息，您想好了吗？", "退出登录", "再想一想", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(Object data) {
                    // The user is cleared before the screen closes, so subscribers that read the
                    // cache after the RefreshEvent find no user.
                    CacheManager.instance.clearUser();
                    getActivity().finish();

                    EventBus.getDefault().post(new RefreshEvent());

                }

                @Override
                public void onCancel(Object data) {

                }
            });
        }else if (view.getId()==R.id.rl_name){
            SharedFragmentActivity.start(getActivity(),UpdateUserNameFragment.class,null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so edits made on the editor screens reach this
        // fragment while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextEvent event) {

        // The event text is saved as the sex; the birthday comes from the label and the avatar
        // from the cache.
        saveProfile(event.getText(), birthdayView.getText().toString(), CacheManager.instance.getUser().getAvatar());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // The message is saved as the birthday, and the sex is kept from its label.
        saveProfile(sexView.getText().toString(), event.getMessage().toString(),CacheManager.instance.getUser().getAvatar());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {

        showUser(CacheManager.instance.getUser());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListEvent event) {
        // The event name is used as the local file path of the chosen image.
        uploadAvatar(event.getName());
    }


}
