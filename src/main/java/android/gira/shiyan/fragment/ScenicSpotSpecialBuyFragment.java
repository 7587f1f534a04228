/*
 * Shows an order form for a discounted scenic-spot ticket and submits it to the server. The
 * product's logo, name, unit price, description and ids come from the fragment arguments; the
 * contact fields are prefilled from the cached user. Every change to the quantity field, from
 * typing or from the plus and minus buttons, goes through the text watcher to updateTotal, which
 * redraws the total price. Submitting checks the inputs in a fixed order, posts the order, then
 * opens the order-payment screen and finishes this activity. A ResetEvent posted while the
 * fragment exists also finishes the activity.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.event.ResetEvent;
import android.gira.shiyan.model.ScenicOrderResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.ToastUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.math.BigDecimal;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenicSpotSpecialBuyFragment extends BaseFragment {

    private RelativeLayout titleBar;

    private ImageView backButton;

    private TextView titleView;

    private SimpleDraweeView logoView;

    private TextView productNameView;
    private TextView priceView;

    private TextView tagView;

    private Button buyButton;

    private TextView totalView;
    private EditText nameEdit;
    private EditText telEdit;
    private EditText desEdit;
    private EditText numberEdit;

    private ImageView reduceButton;
    private ImageView addButton;

    private RequestParams order = new RequestParams();
    private CheckBox orderCheckBox;
    private TextView orderTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_special_buy;
    }

    @Override
    protected void initViews(View view) {

        tagView = (TextView) view.findViewById(R.id.tv_tag);
        tagView.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        orderCheckBox = (CheckBox) view.findViewById(R.id.cb_order);
        orderTextView = (TextView) view.findViewById(R.id.tv_order);
        // getColor returns a packed int, so each font tag carries that number as its color; the
        // middle segment of the sentence gets a different color from the text around it.
        String color_1 = "<font color=" + getResources().getColor(R.color.tv_797979) + ">";
        String color_2 = "<font color=" + getResources().getColor(R.color.tv_1BA174) + ">";
        String color_3 = "<font color=" + getResources().getColor(R.color.tv_797979) + ">";
        String txt = color_1 + "我已查看" + "</font>" + color_2 + "预定须知" + "</font>" + color_3 + "，并同意该内容" + "</font>";
        orderTextView.setText(Html.fromHtml(txt));
        // The whole sentence is clickable, not only its colored middle part; onClick opens the
        // booking notes page for it.
        orderTextView.setOnClickListener(this);

        desEdit = (EditText) view.findViewById(R.id.et_des);
        nameEdit = (EditText) view.findViewById(R.id.et_name);
        telEdit = (EditText) view.findViewById(R.id.et_tel);
        totalView = (TextView) view.findViewById(R.id.tv_total);
        numberEdit = (EditText) view.findViewById(R.id.et_num);
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleBar.setVisibility(View.VISIBLE);

        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("填写订单");

        logoView = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
        productNameView = (TextView) view.findViewById(R.id.tv_name);
        priceView = (TextView) view.findViewById(R.id.tv_price);

        buyButton = (Button) view.findViewById(R.id.bt_buy);
        buyButton.setOnClickListener(this);
        reduceButton = (ImageView) view.findViewById(R.id.iv_reduce);
        reduceButton.setOnClickListener(this);
        addButton = (ImageView) view.findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);

        logoView.setImageURI(Uri.parse(getArguments().getString("logo")));
        // The "1张" text is stripped only for display; submitOrder and the success bundle still
        // send the raw "productname" argument.
        productNameView.setText(getArguments().getString("productname").replace("1张", ""));
        priceView.setText("￥" + getArguments().getString("price"));


        // Each setText on this field, including those made by the plus and minus buttons and by
        // updateTotal itself, passes through here, so the total always follows the field.
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The cached user must already be set, since its nickname and mobile are read here without
        // a check.
        nameEdit.setText(CacheManager.instance.getUser().getNickname());
        telEdit.setText(CacheManager.instance.getUser().getMobile());
        // This call draws the first total; with an empty field it writes "0", which re-enters
        // updateTotal through the watcher and shows "￥0.0".
        updateTotal();
    }


    /**
     * Reads the quantity field and writes unit price times quantity into the total view.
     */
    public void updateTotal() {
        int num = 0;
        // An empty field is reset to "0" and num stays 0, so clearing the field shows a zero
        // total.
        if (DateUtils.isEmpty(numberEdit.getText().toString())) {
            numberEdit.setText("0");
        } else {
            num = Integer.valueOf(numberEdit.getText().toString());
        }
        // The unit price comes from the "price" argument, so three tickets at "25.5" show "￥76.5".
        // The product is worked out in decimal, so three at "19.9" show "￥59.7".
        double price = BigDecimal.valueOf(Double.valueOf(getArguments().getString("price"))).multiply(BigDecimal.valueOf(num)).doubleValue();
        totalView.setText("￥" + price);
    }

    /**
     * Validates the form and, only if every check passes, sends the order; each failed check shows
     * one toast and stops.
     */
    public void submitOrder() {

        String tel = telEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String des = desEdit.getText().toString();

        // The count is checked first, so 12 tickets with an empty phone number report only the
        // over-10 limit. The plus button has no upper bound, so this is the only place the limit
        // of 10 is enforced.
        int count = Integer.valueOf(numberEdit.getText().toString());
        if (count == 0) {
            ToastUtil.showMessage("购票不能为0");
        } else if (count > 10) {
            ToastUtil.showMessage("购买特价票的数量不能超过10张");
        } else if (DateUtils.isEmpty(tel)) {
            ToastUtil.showMessage("请输入游客联系方式");
        } else if (DateUtils.isEmpty(name)) {
            ToastUtil.showMessage("请输入游客姓名");
        } else if (orderCheckBox.isChecked() == false) {
            ToastUtil.showMessage("请认真阅读预定须知并勾选");
        } else if (!DateUtils.isPhoneNumber(tel)) {
            ToastUtil.showMessage("请填写正确的手机号");
        } else {

            // The progress dialog is shown only after validation passes, and both callbacks below
            // dismiss it.
            showProgress("提交中");

            RequestParams params = new RequestParams();
            params.setContentid(getArguments().getString("contentid"));

            params.setOrder_linkname(name);
            params.setOrder_linkphone(tel);
            params.setOrder_remark(des);

            params.setProductName(getArguments().getString("productname"));
            params.setProductNo(getArguments().getString("productno"));
            params.setProductnum(numberEdit.getText().toString());

            // The travel date is always today's date as returned by DateUtils, with its spaces
            // removed; no date is picked on this screen.
            params.setTravelDate(DateUtils.getCurrentDate().replace(" ", ""));
            params.setUid(CacheManager.instance.getUser().getUid());
            // The tree id is fixed at "1" for every order sent from this form.
            params.setTreeid("1");

            ApiClientProvider.getInstance(getActivity()).request("scenery/saveorder", ScenicOrderResponse.class, params, new ResultCallback<ScenicOrderResponse>() {

                @Override
                public void onSuccess(ScenicOrderResponse response) {

                    // The order number and amount come from the server's response, not from the
                    // total shown on screen.
                    dismissProgress();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderno", response.getData().getOrder_sn());
                    bundle.putString("ordermoney", response.getData().getOrder_money());
                    bundle.putString("productname", getArguments().getString("productname"));
                    bundle.putString("num", numberEdit.getText().toString());
                    // Type 1 is the value this screen passes to OrderBuyFragment for its orders.
                    bundle.putInt("type", 1);
                    SharedFragmentActivity.start(getContext(), OrderBuyFragment.class, bundle);
                    // Finishing here drops the filled form from the back stack, so going back from
                    // the payment screen does not return to it.
                    getActivity().finish();

                }

                @Override
                public void onError(String e) {
                    // The form keeps its contents after an error, so the user can correct them and
                    // submit again.
                    ToastUtil.showMessage(e);
                    dismissProgress();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.rl_time) {
            Bundle bundle = new Bundle();
            bundle.putString("productno", getArguments().getString("productno"));
            SharedFragmentActivity.start(getActivity(), ScenicSportTimeFragment.class, bundle);
        } else if (v.getId() == R.id.iv_reduce) {
            int num = 0;
            if (DateUtils.isEmpty(numberEdit.getText().toString())) {
                numberEdit.setText("0");
            } else {
                num = Integer.valueOf(numberEdit.getText().toString());
            }
            // The count never drops below zero: 1 becomes 0, and 0 stays 0.
            if (num > 0) {
                num = num - 1;
            }
            // Writing the new value triggers the text watcher, which updates the total.
            numberEdit.setText("" + num);
        } else if (v.getId() == R.id.iv_add) {
            int num = 0;
            if (DateUtils.isEmpty(numberEdit.getText().toString())) {
                numberEdit.setText("0");
            } else {
                num = Integer.valueOf(numberEdit.getText().toString());
            }
            // For example, 3 becomes 4 and the total becomes four times the unit price.
            num = num + 1;
            numberEdit.setText("" + num);
        } else if (v.getId() == R.id.bt_buy) {
            submitOrder();
        } else if (v.getId() == R.id.tv_order) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.tour-info.example/api/v1/about/show?sort=appon");
            bundle.putString("title", "预定须知");
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, bundle);
        } else if (v.getId() == R.id.tv_tag) {
            Bundle bundle = new Bundle();
            // Unlike the booking notes, which load a fixed page address, this passes the product's
            // own "desc" argument as the page content.
            bundle.putString("data", getArguments().getString("desc"));
            bundle.putString("title", "购票须知");
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the ResetEvent subscription
        // alive for the fragment's whole lifetime, including while another screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Closes this screen when the event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent event) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the activity is finished from
        // there even if the event was posted from a background thread.
        getActivity().finish();
    }
}
