/*
 * Shows an order summary built from the fragment arguments and pays for it through WeChat.
 * Pressing the submit button requests signed payment fields from a server path chosen by "type",
 * fills a PayReq with them and hands it to the WeChat API. The outcome returns later as a
 * PositionEvent on EventBus, which is subscribed from onCreate to onDestroy. handlePayResult then
 * maps the code to a result page or a toast. A Handler separately turns Alipay result maps,
 * delivered as message 1 or 2, into navigation or toasts.
 */
package android.gira.shiyan.fragment;

import android.annotation.SuppressLint;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.alipay.AliPayAuthResult;
import android.gira.shiyan.alipay.AliPayResult;
import android.gira.shiyan.event.PositionEvent;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.model.WechatPayResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.util.ToastUtil;
import android.gira.shiyan.view.SmartScrollView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads the argument keys "orderno", "productname", "num", "ordermoney" and "type".
 */
public class OrderBuyFragment extends BaseFragment {
    private RelativeLayout titleLayout;
    private SmartScrollView scrollView;
    private Button payButton;
    private TextView titleText, orderNoText, productNameText, numText, priceText, numLabelText;
    private ImageView backButton;
    private RequestParams requestParams = new RequestParams();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success opens OrderDetailFragment and finishes this activity. The
                        // failure branch opens the same page but leaves this activity open, so
                        // going back returns to the pay screen.
                        Bundle mBundle = new Bundle();
                        mBundle.putString("id", getArguments().getString("orderno"));
                        mBundle.putString("title", "支付成功");
                        SharedFragmentActivity.start(getActivity(), OrderDetailFragment.class, mBundle);
                        getActivity().finish();
                    } else {
                        // resultStatus 为非"9000"则代表可能支付失败
                        Bundle mBundle = new Bundle();
                        mBundle.putString("id", getArguments().getString("orderno"));
                        mBundle.putString("title", "支付失败");
                        SharedFragmentActivity.start(getActivity(), OrderDetailFragment.class, mBundle);
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AliPayAuthResult authResult = new AliPayAuthResult((Map<String, String>) msg.obj, true);
                    // resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Both outcomes show a toast that includes the auth code, and neither one
                        // navigates.
                        ToastUtil.showMessage("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showMessage("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private IWXAPI wxApi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_buy;
    }

    /**
     * Codes 0 and -1 both open SuccessFragment with a different title and close this screen. Codes
     * -2 to -5 only show a toast and keep the page open, and any other value does nothing.
     */
    public void handlePayResult(int position) {
        if (position == 0) {//支付成功
            Bundle mBundle = new Bundle();
            mBundle.putString("id", getArguments().getString("orderno"));
            mBundle.putString("title", "恭喜您支付成功！");
            SharedFragmentActivity.start(getActivity(), SuccessFragment.class, mBundle);
            getActivity().finish();
        } else if (position == -1) {//支付失败
            Bundle mBundle = new Bundle();
            mBundle.putString("id", getArguments().getString("orderno"));
            mBundle.putString("title", "支付失败");
            SharedFragmentActivity.start(getActivity(), SuccessFragment.class, mBundle);
            getActivity().finish();
        } else if (position == -4) {
            //授权失败
            ToastUtil.showMessage(R.string.PayFragment_auth_error);
        } else if (position == -5) {
            //不支持
            ToastUtil.showMessage(R.string.PayFragment_err_unsupport);
        } else if (position == -2) {//取消支付
            ToastUtil.showMessage(R.string.PayFragment_user_cancle);
        } else if (position == -3) {//支付失败
            ToastUtil.showMessage(R.string.PayFragment_send_error);
        }
    }

    @Override
    protected void initViews(View root) {
        scrollView = (SmartScrollView) root.findViewById(R.id.scrollView);
        // Creates and registers the WeChat API here, and submitWxPay creates and registers it
        // again on every press.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        //设置title
        titleLayout = root.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        backButton = root.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        payButton = (Button) root.findViewById(R.id.bt_submit);
        payButton.setOnClickListener(this);
        //初始化内容
        titleText = (TextView) root.findViewById(R.id.tv_title);
        titleText.setText("支付");
        orderNoText = (TextView) root.findViewById(R.id.tv_orderno);
        productNameText = (TextView) root.findViewById(R.id.tv_oderName);
        numText = (TextView) root.findViewById(R.id.tv_oderNum);//次数
        numLabelText = (TextView) root.findViewById(R.id.tv_oderNum1);
        priceText = (TextView) root.findViewById(R.id.tv_oderPrice);
        orderNoText.setText(getArguments().getString("orderno"));
        // productname must be non-null. "1张" is removed only for display, and the full name is
        // still sent with the payment request.
        productNameText.setText(getArguments().getString("productname").replace("1张", ""));
        // Types 3 and 4 show a room and night count, so num "2" displays as "1间共2晚"; any other
        // type, including a missing one (default 0 here), displays "2张".
        if (getArguments().getInt("type") == 3 || getArguments().getInt("type") == 4) {
            numLabelText.setText("房间");
            numText.setText("1间共" + getArguments().getString("num") + "晚");
        } else {
            numLabelText.setText("票数");
            numText.setText(getArguments().getString("num") + "张");
        }
        priceText.setText("￥" + getArguments().getString("ordermoney"));
    }


    public void submitWxPay() {
        // Missing type defaults to 1 here, which selects the scenery path. A type outside 1–4
        // leaves path null, and it is passed to request as is.
        String path = null;
        wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        RequestParams requestParams = new RequestParams();
        requestParams.setProductName(getArguments().getString("productname"));
        requestParams.setOrder_money(getArguments().getString("ordermoney"));
        requestParams.setOrder_sn(getArguments().getString("orderno"));

        // The progress dialog opens before the request, and both callbacks close it.
        showProgress("提交中");
        if (getArguments().getInt("type", 1) == 1) {//景区
            path = "scenery/wechatpay";
        } else if (getArguments().getInt("type", 1) == 3) {//民宿
            path = "homestay/wechatpay";
        } else if (getArguments().getInt("type", 1) == 4) {//酒店
            path = "hotel/wechatpay";
        } else if (getArguments().getInt("type", 1) == 2) {//线路
            path = "line/wechatpay";
        }
        // Sends product name, order amount and order number, and expects the signed WeChat fields
        // in the response data.
        ApiClientProvider.getInstance(getActivity()).request(path, WechatPayResponse.class, requestParams, new ResultCallback<WechatPayResponse>() {
            @Override
            public void onSuccess(WechatPayResponse response) {
                dismissProgress();
                PayReq mPayReq = new PayReq();
                mPayReq.appId = response.getData().getAppid();
                mPayReq.partnerId = response.getData().getPartnerid();
                mPayReq.prepayId = response.getData().getPrepayid();
                mPayReq.nonceStr = response.getData().getNoncestr();
                mPayReq.timeStamp = response.getData().getTimestamp();
                // Fixed package value that the WeChat SDK requires for app payment. Every other
                // field comes from the server response.
                mPayReq.packageValue = "Sign=WXPay";
                mPayReq.sign = response.getData().getSign();
                // sendReq only starts WeChat; the payment result arrives later through the
                // PositionEvent subscriber below.
                wxApi.sendReq(mPayReq);
            }

            @Override
            public void onError(String message) {
                ToastUtil.showMessage(message);
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.bt_submit) {
            submitWxPay();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps this fragment receiving
        // PositionEvents for as long as it exists, including while WeChat is in front.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so handlePayResult can show toasts, start activities and finish
     * this one directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionEvent event) {
        handlePayResult(event.getPosition());
    }
}
