/*
 * Edits the nickname of the cached user. initViews fills the input from the cache, and the right
 * title button calls submitNickname. submitNickname rejects an empty name, then sends the new
 * nickname to member/store together with the avatar, birthday, sex and uid copied from the cached
 * user. Only after the server succeeds is the nickname written to the cache, a RefreshEvent posted
 * and the screen closed.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.event.RefreshEvent;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.User;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.ToastUtil;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class UpdateUserNameFragment extends BaseFragment{


    private EditText nameInput;
    private ImageView backButton;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private TextView rightButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_name;
    }

    @Override
    protected void initViews(View view) {

        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        rightButton = (TextView) view.findViewById(R.id.tv_right);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        nameInput = (EditText) view.findViewById(R.id.et_name);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("修改用户昵称");
        nameInput.setText(CacheManager.instance.getUser().getNickname());
    }

    public void submitNickname(){
        // Final so that the success callback can store exactly the value that was sent.
        final String nickname = nameInput.getText().toString();

        // An empty name shows a toast and sends no request.
        if (DateUtils.isEmpty(nickname)){
            ToastUtil.showMessage("昵称不能为空");
        }else {

            User user = CacheManager.instance.getUser();
            RequestParams params = new RequestParams();
            params.setNickname(nickname);
            // The other profile fields are sent back unchanged from the cache, so the store call
            // carries a full profile in which only the nickname differs.
            params.setAvatar(user.getAvatar());
            params.setBirthday(user.getBirthday());
            params.setSex(user.getSex());
            params.setUid(CacheManager.instance.getUser().getUid());

            ApiClientProvider.getInstance(getActivity()).request("member/store", ApiResponse.class, params, new ResultCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    // The user is read from the cache again when the answer arrives, and only its
                    // nickname is changed before it is saved back.
                    User user = CacheManager.instance.getUser();
                    user.setNickname(nickname);
                    CacheManager.instance.savaUser(user);
                    // Subscribers such as UserInfoFragment redisplay the profile from the cache
                    // they now find updated.
                    EventBus.getDefault().post(new RefreshEvent());
                    // The screen may have been closed before the answer came.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onError(String error) {
                    // On failure the error text is shown and the screen stays open with the typed
                    // name.
                    ToastUtil.showMessage(error);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId()== R.id.iv_title_back){
            getActivity().finish();
        }else if (view.getId()== R.id.tv_right){
            submitNickname();
        }
    }
}
