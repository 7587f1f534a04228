/*
 * Collects guest details for booking a room and submits the order. initViews reads the room (a
 * RoomInfo under "data"), the number of nights, the stay dates and a type from the fragment
 * arguments, then fills the summary, the total and the contact fields from the cached user.
 * submitOrder validates the form, picks the hotel or homestay save endpoint from type, and on
 * success opens OrderBuyFragment with the returned order number and amount before finishing the
 * hosting activity. Tapping the agreement text opens the booking terms in a WebViewFragment.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.model.ScenicOrderResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.RoomInfo;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.ToastUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.Calendar;

/**
 * 住宿订单填写
 */

public class HomeStayBuyFragment extends BaseFragment {
    private RoomInfo product;
    private ImageView backImage;
    private RelativeLayout titleBar;
    private TextView titleText;
    private int num;
    private SimpleDraweeView logoView;
    private TextView nameText;
    private TextView priceText;
    private Button buyButton;
    private EditText desEdit;
    private EditText nameEdit;
    private EditText telEdit;
    private RequestParams order = new RequestParams();
    private RelativeLayout timeLayout;
    private TextView totalText;
    private TextView numText;
    private TextView orderAgreementText;
    private CheckBox orderCheckBox;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homestay_buy;
    }

    @Override
    protected void initViews(View v) {
        // Number of nights. It drives the displayed total, the pay amount sent and the "num" passed
        // on after a successful order.
        num = getArguments().getInt("num");
        product = (RoomInfo) getArguments().getSerializable("data");
        numText = (TextView) v.findViewById(R.id.tv_num);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        orderCheckBox = (CheckBox) v.findViewById(R.id.cb_order);
        orderAgreementText = (TextView) v.findViewById(R.id.tv_order);
        // The agreement line is built as three font runs; the first and last share one color
        // resource and the middle phrase uses another, while the whole TextView is the click
        // target.
        String html1 = "<font color=" + getResources().getColor(R.color.tv_797979) + ">";
        String html2 = "<font color=" + getResources().getColor(R.color.tv_1BA174) + ">";
        String html3 = "<font color=" + getResources().getColor(R.color.tv_797979) + ">";
        String html4 = html1 + "我已查看</font>" + html2 + "预定须知</font>" + html3 + "，并同意该内容</font>";
        orderAgreementText.setText(Html.fromHtml(html4));
        orderAgreementText.setOnClickListener(this);
        desEdit = (EditText) v.findViewById(R.id.et_des);
        nameEdit = (EditText) v.findViewById(R.id.et_name);
        telEdit = (EditText) v.findViewById(R.id.et_tel);
        totalText = (TextView) v.findViewById(R.id.tv_total);
        numText = (TextView) v.findViewById(R.id.tv_num);
        timeLayout = (RelativeLayout) v.findViewById(R.id.rl_time);
        titleBar = (RelativeLayout) v.findViewById(R.id.rl_title);
        titleBar.setVisibility(View.VISIBLE);
        backImage = (ImageView) v.findViewById(R.id.iv_title_back);
        backImage.setOnClickListener(this);
        titleText = (TextView) v.findViewById(R.id.tv_title);
        titleText.setText("填写订单");

        logoView = (SimpleDraweeView) v.findViewById(R.id.iv_logo);
        nameText = (TextView) v.findViewById(R.id.tv_name);
        priceText = (TextView) v.findViewById(R.id.tv_price);
        buyButton = (Button) v.findViewById(R.id.bt_buy);
        buyButton.setOnClickListener(this);
        logoView.setImageURI(Uri.parse(product.getThumb()));
        priceText.setText("￥"+product.getPrice());
        nameText.setText(product.getName());
        // The date range is shown straight from the "starttime" and "endtime" arguments, and the
        // same strings are sent with the order.
        numText.setText(getArguments().getString("starttime") + "-" + getArguments().getString("endtime") + "共" + num + "晚");
        // Contact fields are prefilled from the user held in CacheManager, so getUser must return
        // a user here.
        nameEdit.setText(CacheManager.instance.getUser().getNickname());
        telEdit.setText(CacheManager.instance.getUser().getMobile());
        // The total is nights times unit price; for example 3 nights at 200 gives 600. The same
        // product is sent as pay_amount.
        totalText.setText("￥" + num * product.getPrice());

    }


    public void submitOrder() {
        String tel = telEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String des = desEdit.getText().toString();
        // Checks run in this order and stop at the first failure, each with its own toast: empty
        // phone, empty name, unchecked agreement, then phone format. An empty phone therefore
        // never reaches the format check.
        if (DateUtils.isEmpty(tel)) {
            ToastUtil.showMessage("请输入游客联系方式");
        } else if (DateUtils.isEmpty(name)) {
            ToastUtil.showMessage("请输入游客姓名");
        } else if(!orderCheckBox.isChecked()){
            ToastUtil.showMessage("请认真阅读预定须知并勾选");
        }else if(!DateUtils.isPhoneNumber(tel)){
            ToastUtil.showMessage("请填写正确的手机号");
        }else {
            // The progress indicator is dismissed in both callbacks below.
            showProgress("提交中");
            RequestParams params = new RequestParams();
            params.setContentid(getArguments().getString("stayid"));
            params.setRid(product.getRid());
            params.setProductName(product.getName());
            params.setStarttime(getArguments().getString("starttime"));
            params.setEndtime(getArguments().getString("endtime"));
            // One room unit is ordered each time; the number of nights is carried only by the
            // dates and by pay_amount.
            params.setProductnum("1");
            params.setPay_amount(num * product.getPrice() + "");
            params.setUid(CacheManager.instance.getUser().getUid());
            params.setOrder_linkphone(tel);
            params.setOrder_linkname(name);
            params.setOrder_remark(des);


            String url;
            // Type 1 selects the hotel endpoint; any other value, including a missing key that
            // getInt reads as 0, selects homestay.
            int type = getArguments().getInt("type");
            if (type == 1) {
                url = "hotel/saveorder";
            } else {
                url = "homestay/saveorder";
            }

            ApiClientProvider.getInstance(getActivity()).request(
                    url,
                    ScenicOrderResponse.class,
                    params,
                    new ResultCallback<ScenicOrderResponse>() {
                        @Override
                        public void onSuccess(ScenicOrderResponse response) {
                            dismissProgress();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderno", response.getData().getOrder_sn());
                            bundle.putString("ordermoney", response.getData().getOrder_money());
                            bundle.putString("productname", product.getName());
                            bundle.putString("num", num + "");
                            // The next screen gets type 4 for a hotel order and 3 for anything
                            // else, matching the endpoint choice above.
                            if (getArguments().getInt("type") == 1) {
                                bundle.putInt("type", 4);
                            } else {
                                bundle.putInt("type", 3);
                            }

                            // The hosting activity is finished after the order screen starts, so
                            // going back does not return to this form.
                            SharedFragmentActivity.start(getContext(), OrderBuyFragment.class, bundle);
                            getActivity().finish();
                        }

                        @Override
                        public void onError(String msg) {
                            // On failure the form stays open with its input, so the user can
                            // correct it and submit again.
                            ToastUtil.showMessage(msg);
                            dismissProgress();
                        }
                    }
            );
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (view.getId() == R.id.bt_buy) {
            submitOrder();
        } else if (view.getId() == R.id.tv_order) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.travel-app.example/api/v1/about/show?sort=appon");
            bundle.putString("title", "预定须知");
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, bundle);
        }
    }
}
