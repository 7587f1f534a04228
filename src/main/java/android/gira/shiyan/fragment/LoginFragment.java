/*
 * Sign-in screen offering SMS-code login, QQ login and WeChat login, each ending in a cached user,
 * a RefreshEvent and the host activity closing. QQ results reach QqAuthListener, which forwards
 * them to authHandler as what-codes 0, 1 or 2. On success the handler installs the token on the
 * Tencent instance, fetches the QQ profile and passes it to loginThirdParty. WeChat's profile
 * arrives instead as a DetailEvent and takes the same loginThirdParty path, which opens the
 * phone-binding screen when the server returns no uid. The EventBus registration made in onCreate
 * and dropped in onDestroy is what lets activity results, DetailEvents and RefreshEvents reach
 * this fragment.
 */
package android.gira.shiyan.fragment;

import android.app.Activity;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.ActivityResultEvent;
import android.gira.shiyan.event.DetailEvent;
import android.gira.shiyan.event.RefreshEvent;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.UserResponse;
import android.gira.shiyan.model.QqToken;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.UserProfile;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.ToastUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shiyan.wudanglvyou.R;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment {

    private ImageView backButton;
    private ImageView wechatButton;
    private ImageView qqButton;
    private TextView submitButton;
    private TextView sendCodeButton;
    private EditText telEdit;
    private EditText codeEdit;
    private TextView agreementText;
    /**
     * One shared listener instance is handed both to tencent.login and to the activity-result
     * forwarding, so every QQ callback funnels into authHandler.
     */
    IUiListener qqListener = new QqAuthListener();
    Tencent tencent;
    IWXAPI wxApi;
    /**
     * Gate that lets only the first QQ success through. It is cleared when a token is handled and
     * set again on any auth or profile error or cancel. onEventMainThread passes the same result
     * to two Tencent calls, so a completion may arrive twice; this flag drops the second one.
     */
    private boolean authPending = true;
    private Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (authPending) {
                        authPending = false;
                        ToastUtil.showMessage("授权成功");
                        // msg.obj holds the Tencent response. String.valueOf turns it into JSON
                        // text for Gson to map onto QqToken.
                        String token = String.valueOf(msg.obj);
                        QqToken qqToken = new Gson().fromJson(token, QqToken.class);
                        // The openid and access token must be set before fetchQqUserInfo, because
                        // its UserInfo is built from tencent.getQQToken().
                        tencent.setOpenId(qqToken.getOpenid());
                        tencent.setAccessToken(qqToken.getAccess_token(), qqToken.getExpires_in());
                        fetchQqUserInfo(qqToken.getOpenid());
                    }
                    break;
                case 1:
                    authPending = true;
                    ToastUtil.showMessage("授权失败");
                    break;
                case 2:
                    authPending = true;
                    ToastUtil.showMessage("授权取消");
                    break;
            }
        }
    };
    // 每隔1s执行一次
    private CountDownTimer countDownTimer = new CountDownTimer(120 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // After the full 120 s the button is enabled again and relabelled, so another code can
            // be requested.
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initViews(View view) {
        //tencent初始化
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        //返回按钮
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        //微信登录
        wechatButton = (ImageView) view.findViewById(R.id.iv_wechat);
        wechatButton.setOnClickListener(this);
        //qq登录
        qqButton = (ImageView) view.findViewById(R.id.iv_qq);
        qqButton.setOnClickListener(this);
        //登录按钮
        submitButton = (TextView) view.findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
        //获取验证码
        sendCodeButton = (TextView) view.findViewById(R.id.bt_send);
        sendCodeButton.setOnClickListener(this);
        //服务协议按钮
        agreementText = (TextView) view.findViewById(R.id.tv_xieyi);
        agreementText.setOnClickListener(this);
        //手机号码
        telEdit = (EditText) view.findViewById(R.id.et_tel);
        //验证码
        codeEdit = (EditText) view.findViewById(R.id.et_code);
        //更新服务协议文字
        String html = "<font color=" + getResources().getColor(R.color.tv_797979) + ">";
        html += "登录即代表您已经同意我们的";
        html += "</font>";
        html += "<font color=" + getResources().getColor(R.color.tv_1BA174) + ">";
        html += "服务协议";
        html += "</font>";
        html += "<font color=" + getResources().getColor(R.color.tv_797979) + ">";
        html += "和";
        html += "</font>";
        html += "<font color=" + getResources().getColor(R.color.tv_1BA174) + ">";
        html += "用户协议";
        html += "</font>";
        //设置文字
        agreementText.setText(Html.fromHtml(html));

    }

    /**
     * Needs the openid and access token already installed on tencent, which authHandler does. The
     * profile JSON is mapped onto UserProfile, and its avatar and nickname go to loginThirdParty
     * with source qq. A failure or cancel reopens the authPending gate so the user can retry.
     */
    public void fetchQqUserInfo(final String openID) {
        UserInfo userInfo = new UserInfo(getActivity(), tencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                ToastUtil.showMessage("登录成功");
                String result = String.valueOf(response);
                UserProfile profile = new Gson().fromJson(result, UserProfile.class);
                loginThirdParty(openID, profile.getFigureurl(), profile.getNickname(), "qq");
            }

            @Override
            public void onError(UiError uiError) {
                authPending = true;
                ToastUtil.showMessage("登录失败");
            }

            @Override
            public void onCancel() {
                authPending = true;
                ToastUtil.showMessage("登录取消");
            }
        });
    }

    //第三方登录
    public void loginThirdParty(final String openId, final String avatar, final String nickname, final String source) {
        // Only the openid is sent; avatar, nickname and source are kept for the binding screen.
        RequestParams params = new RequestParams();
        params.setOpenid(openId);
        ApiClientProvider.getInstance(getActivity()).sendRequest("member/login", UserResponse.class, params, new ResultCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse result) {
                // An empty uid means the third-party account is not yet linked to a member. In
                // that case the profile goes to BindingTelFragment, started with request code 1;
                // otherwise the returned user is cached and the screen closes.
                if (DateUtils.isEmpty(result.getData().getUid())) {
                    //没有绑定就去绑定页面
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", openId);
                    bundle.putString("avatar", avatar);
                    bundle.putString("nickname", nickname);
                    bundle.putString("source", source);
                    // The screen may have been closed before the answer came.
                    if (getContext() != null) {
                        SharedFragmentActivity.startWithAnimation(getContext(), BindingTelFragment.class, bundle, 1);
                    }
                } else {
                    CacheManager.instance.savaUser(result.getData());
                    // While registered, this fragment also receives its own RefreshEvent, and that
                    // subscriber finishes the activity as well.
                    EventBus.getDefault().post(new RefreshEvent());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showMessage(message);
            }
        });
    }

    //获取短信验证码
    public void sendSmsCode() {
        // The phone number must be non-empty and pass DateUtils.isPhoneNumber before a code is
        // requested. The countdown starts only once the server accepts the request.
        if (DateUtils.isEmpty(telEdit.getText().toString())) {
            ToastUtil.showMessage("手机号不能为空");
        } else if (!DateUtils.isPhoneNumber(telEdit.getText().toString())) {
            ToastUtil.showMessage("请填写正确的手机号");
        } else {
            RequestParams request = new RequestParams();
            request.setMobile(telEdit.getText().toString());
            ApiClientProvider.getInstance(getActivity()).sendRequest("member/getsmscode", ApiResponse.class, request, new ResultCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    ToastUtil.showMessage("发送验证码成功");
                    // The screen may have been closed before the answer came.
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtil.showMessage(message);
                }
            });
        }
    }

    //登录
    public void loginWithSmsCode() {
        // Checks run in order: empty phone, empty code, phone format. Only the first failing check
        // is reported.
        if (DateUtils.isEmpty(telEdit.getText().toString())) {
            ToastUtil.showMessage("手机号不能为空");
        } else if (DateUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtil.showMessage("验证码不能为空");
        } else if (!DateUtils.isPhoneNumber(telEdit.getText().toString())) {
            ToastUtil.showMessage("请填写正确的手机号");
        } else {
            RequestParams request = new RequestParams();
            request.setMobile(telEdit.getText().toString());
            request.setRsmscode(codeEdit.getText().toString());
            request.setSource("mobile");
            ApiClientProvider.getInstance(getActivity()).sendRequest("member/chksmscode", UserResponse.class, request, new ResultCallback<UserResponse>() {
                @Override
                public void onSuccess(UserResponse result) {
                    // A successful response still counts as a failed login unless it carries a
                    // non-empty uid.
                    if (!DateUtils.isEmpty(result.getData().getUid())) {
                        //保存登录后的用户信息
                        CacheManager.instance.savaUser(result.getData());
                        //发送刷新事件
                        EventBus.getDefault().post(new RefreshEvent());
                        //结束页面
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        ToastUtil.showMessage("登录失败");
                    }
                }

                @Override
                public void onError(String message) {
                    ToastUtil.showMessage(message);
                }
            });
        }
    }

    //QQ登录
    public void loginWithQq() {
        // Requests scope all. Results are delivered to qqListener, including through the
        // activity-result forwarding in onEventMainThread.
        tencent.login(getActivity(), "all", qqListener);
    }

    //微信登录
    public void loginWithWechat() {
        // Registers the app with the WeChat API on every tap, and sends an authorization request
        // only when the WeChat client is installed. Any exception's message is shown as a toast.
        try {
            //注册api
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            //检查是否安装了微信
            if (wxApi.isWXAppInstalled() == false) {
                ToastUtil.showMessage("您还未安装微信客户端");
            } else {
                SendAuth.Req request = new SendAuth.Req();
                request.scope = "snsapi_userinfo";
                request.state = "wechat_sdk_demo";
                wxApi.sendReq(request);
            }
        } catch (Exception e) {
            ToastUtil.showMessage(e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The agreement link opens WebViewFragment with a fixed URL and
        // title.
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.bt_submit) {
            loginWithSmsCode();
        } else if (v.getId() == R.id.bt_send) {
            sendSmsCode();
        } else if (v.getId() == R.id.tv_xieyi) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.travel.example/api/v1/about/show?sort=appagt");
            bundle.putString("title", "用户协议");
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, bundle);
        } else if (v.getId() == R.id.iv_wechat) {
            loginWithWechat();
        } else if (v.getId() == R.id.iv_qq) {
            loginWithQq();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets events reach the fragment for its whole lifetime; onDestroy
        // undoes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching sendCodeButton. Nulling the field is what
        // the null check in sendSmsCode's callback relies on, so no timer is started after
        // destroy.
        countDownTimer.cancel();
        countDownTimer = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityResultEvent event) {
        // Only RESULT_OK results are passed to Tencent; any other result is dropped and never
        // reaches qqListener.
        if (event.getResultCode() == Activity.RESULT_OK) {
            Tencent.onActivityResultData(event.getRequestCode(), event.getResultCode(), event.getData(), qqListener);
            Tencent.handleResultData(event.getData(), qqListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        // Any RefreshEvent posted while this fragment is registered closes the host activity.
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DetailEvent event) {
        // The WeChat profile in the event takes the same bind-or-login path as QQ, tagged wx.
        loginThirdParty(event.getDetail().getOpenid(), event.getDetail().getHeadimgurl(), event.getDetail().getNickname(), "wx");
    }

    /**
     * Hands every QQ callback to authHandler as what 0 (complete, with the response), 1 (error) or
     * 2 (cancel). The handling therefore runs on the thread of the looper authHandler was created
     * with, not on the SDK's callback thread.
     */
    private class QqAuthListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Message message = authHandler.obtainMessage();
            message.what = 0;
            message.obj = response;
            authHandler.sendMessage(message);
        }

        @Override
        public void onError(UiError e) {
            Message message = authHandler.obtainMessage();
            message.what = 1;
            authHandler.sendMessage(message);
        }

        @Override
        public void onCancel() {
            Message message = authHandler.obtainMessage();
            message.what = 2;
            authHandler.sendMessage(message);
        }
    }
}
