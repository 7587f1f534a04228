/*
 * Lets the user attach a phone number. sendSmsCode checks the number and requests a verification
 * code, then locks the send button behind a 120-second countdown. submitBinding sends the number
 * and code with the openid, avatar, nickname and source strings from the fragment arguments. On
 * success it stores the returned user in CacheManager, posts a RefreshEvent on the default
 * EventBus and closes the activity. Server errors are shown as toasts, and the countdown is
 * cancelled in onDestroy.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.event.RefreshEvent;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.UserResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.ToastUtil;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class BindingTelFragment extends BaseFragment
{
        private ImageView backButton;
        private Button submitButton;
        private Button sendCodeButton;
        private EditText telEdit;
        private EditText codeEdit;

        @Override
        protected int getLayoutId()
        {
                return R.layout.fragment_binding_tel;
        }

        @Override
        protected void initViews(View view)
        {
                backButton = (ImageView) view.findViewById(R.id.iv_back);
                backButton.setOnClickListener(this);
                submitButton = (Button) view.findViewById(R.id.bt_submit);
                submitButton.setOnClickListener(this);
                sendCodeButton = (Button) view.findViewById(R.id.bt_send);
                sendCodeButton.setOnClickListener(this);
                telEdit = (EditText) view.findViewById(R.id.et_tel);
                codeEdit = (EditText) view.findViewById(R.id.et_code);
        }

        /**
         * Counts down 120 s in 1 s ticks, and each tick shows the remaining whole seconds,
         * truncated, so 119,400 ms left reads "119S". onFinish re-enables the button with a resend
         * label. The timer is built with the fragment but only touches sendCodeButton once
         * started, after initViews has set it.
         */
        private CountDownTimer countDownTimer = new CountDownTimer(120 * 1000, 1000)
        {

                @Override
                public void onTick(long millisUntilFinished)
                {
                        sendCodeButton.setText(millisUntilFinished / 1000 + "S");
                }

                @Override
                public void onFinish()
                {
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText("重新发送");
                }
        };

        /**
         * An empty number is checked before its format, so each case gets its own message, and in
         * neither case is a request sent.
         */
        public void sendSmsCode()
        {
                if (DateUtils.isEmpty(telEdit.getText().toString()))
                {
                        ToastUtil.showMessage("手机号不能为空");
                        return;
                }
                else if (!DateUtils.isPhoneNumber(telEdit.getText().toString()))
                {
                        ToastUtil.showMessage("请填写正确的手机号");
                        return;
                }
                RequestParams requestParams = new RequestParams();
                requestParams.setMobile(telEdit.getText().toString());
                ApiClientProvider.getInstance(getActivity()).request("member/getsmscode", ApiResponse.class, requestParams, new ResultCallback<ApiResponse>()
                {
                        @Override
                        public void onSuccess(ApiResponse response)
                        {
                                ToastUtil.showMessage("发送验证码成功");
                                // keep the button disabled until the countdown finishes
                                sendCodeButton.setEnabled(false);
                                countDownTimer.start();
                        }

                        @Override
                        public void onError(String errorMessage)
                        {
                                ToastUtil.showMessage(errorMessage);
                        }
                });

        }

        /**
         * Only emptiness is checked here; the number's format is checked only in sendSmsCode. The
         * arguments must be present, since four request fields are read from them.
         */
        public void submitBinding()
        {
                if (DateUtils.isEmpty(telEdit.getText().toString()))
                {
                        ToastUtil.showMessage("手机号不能为空");
                        return;
                }
                else if (DateUtils.isEmpty(codeEdit.getText().toString()))
                {
                        ToastUtil.showMessage("验证码不能为空");
                        return;
                }
                RequestParams requestParams = new RequestParams();
                requestParams.setMobile(telEdit.getText().toString());
                requestParams.setRsmscode(codeEdit.getText().toString());
                requestParams.setOpenid(getArguments().getString("openid"));
                requestParams.setAvatar(getArguments().getString("avatar"));
                requestParams.setNickname(getArguments().getString("nickname"));
                requestParams.setSource(getArguments().getString("source"));
                ApiClientProvider.getInstance(getActivity()).request("member/chksmscode", UserResponse.class, requestParams, new ResultCallback<UserResponse>()
                {
                        @Override
                        public void onSuccess(UserResponse userResponse)
                        {
                                // The user is saved before the RefreshEvent is posted, so
                                // subscribers to that event can read the new user from
                                // CacheManager.
                                CacheManager.instance.savaUser(userResponse.getData());
                                EventBus.getDefault().post(new RefreshEvent());
                                // The screen may have been closed before the answer came.
                                if (getActivity() != null)
                                {
                                        getActivity().finish();
                                }
                        }

                        @Override
                        public void onError(String errorMessage)
                        {
                                ToastUtil.showMessage(errorMessage);
                        }
                });
        }

        /**
         * Routes the three buttons registered in initViews: back closes the activity, submit
         * binds, and send requests a code.
         */
        @Override
        public void onClick(View view)
        {
                if (view.getId() == R.id.iv_back)
                {
                        getActivity().finish();
                }
                else if (view.getId() == R.id.bt_submit)
                {
                        submitBinding();
                }
                else if (view.getId() == R.id.bt_send)
                {
                        sendSmsCode();
                }
        }

        @Override
        public void onDestroy()
        {
                super.onDestroy();
                // Cancelling stops the pending ticks and the finish callback, so they no longer
                // set text on the button of a destroyed fragment.
                countDownTimer.cancel();
        }
}
