/*
 * Order form for one route ticket. The product's logo, name and price arrive as arguments, and the
 * base class is given the path, params and response class for the month's price dates; onData
 * hands that list to showDates, which fills the short date grid. dateList is the same list the
 * TimeSelectAdapter renders, and its last entry is always the "更多日期" placeholder, whose tap opens
 * the full date screen; an OrderListEvent later replaces the grid through showDates. Every change
 * to the count, the selection or the dates runs updateTotal, which leaves the amount both as text
 * and as the total view's tag. submitOrder checks the form, posts the order with that amount and,
 * on success, opens OrderBuyFragment and closes this screen; initViews must build timeAdapter
 * before any response or event reaches showDates.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.TimeSelectAdapter;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.event.ResetEvent;
import android.gira.shiyan.model.ScenicOrderResponse;
import android.gira.shiyan.model.TimeSlotListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.TimeSlot;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.ToastUtil;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with the default EventBus from onCreate until onDestroy, so ResetEvent and
 * OrderListEvent reach it for its whole life, not only while it is shown.
 */
public class TouristRouteBuyFragment extends BaseNetFragment {


    private RelativeLayout titleBar;

    private TextView titleText;

    private ImageView backButton;

    private Button buyButton;

    private RelativeLayout timeLayout;

    private TextView totalText;

    private ImageView addButton;

    private ImageView reduceButton;

    private TextView tagText;

    private TextView orderText;

    private CheckBox orderCheckBox;

    private TextView priceText;

    private TextView nameText;

    private EditText desEdit;

    private EditText nameEdit;

    private EditText telEdit;

    private EditText numEdit;

    private SimpleDraweeView logoImage;

    private XRecyclerView recyclerView;

    private TimeSelectAdapter timeAdapter;

    /**
     * Today's date, captured once in initViews: month is 1 to 12 and feeds the travel date in
     * getParams, and day is turned into a list index when the dates arrive.
     */
    private int year;

    private int month;

    private int day;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_buy;
    }


    /**
     * Reached only through accept; the request object is not kept.
     */
    public void onRequestCreated(DataRequest dataRequest) {

    }

    /**
     * The response is taken as one entry per day of the month, starting at the 1st that getParams
     * asks for, so day - 1 is today's index: on the 15th it is 14, and showDates shows the 15th
     * and the 16th.
     */
    public void onDateListResponse(TimeSlotListResponse response) {
        showDates(response.getData(), day - 1);
    }

    @Override
    protected void initViews(View view) {

        tagText = (TextView) view.findViewById(R.id.tv_tag);
        tagText.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month that the travel date
        // string needs.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        recyclerView = (XRecyclerView) view.findViewById(R.id.recycleview);

        /**
         * The GridLayoutManager allows the user to have a multiple column list.
         */
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // Three columns hold the at most three grid entries (two dates and the placeholder) in a
        // single row.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The grid only ever holds the entries showDates puts in it, so pull-to-refresh and
        // load-more are turned off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);


        orderCheckBox = (CheckBox) view.findViewById(R.id.cb_order);
        orderText = (TextView) view.findViewById(R.id.tv_order);

        // The notice text is built from three font-tagged spans so that only the middle phrase
        // takes the second colour; a tap anywhere on it goes to the tv_order branch of onClick.
        String gray = "<font color=" + this.getResources().getColor(R.color.tv_797979) + ">";
        String green = "<font color=" + this.getResources().getColor(R.color.tv_1BA174) + ">";
        String gray2 = "<font color=" + this.getResources().getColor(R.color.tv_797979) + ">";
        String html = gray + "我已查看</font>" + green + "预定须知</font>" + gray2 + "，并同意该内容</font>";
        orderText.setText(Html.fromHtml(html));
        orderText.setOnClickListener(this);
        desEdit = (EditText) view.findViewById(R.id.et_des);

        nameEdit = (EditText) view.findViewById(R.id.et_name);
        telEdit = (EditText) view.findViewById(R.id.et_tel);
        totalText = (TextView) view.findViewById(R.id.tv_total);
        numEdit = (EditText) view.findViewById(R.id.et_num);


        timeLayout = (RelativeLayout) view.findViewById(R.id.rl_time);


        titleBar = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleBar.setVisibility(View.VISIBLE);

        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText("填写订单");

        logoImage = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        priceText = (TextView) view.findViewById(R.id.tv_price);

        buyButton = (Button) view.findViewById(R.id.bt_buy);
        buyButton.setOnClickListener(this);
        reduceButton = (ImageView) view.findViewById(R.id.iv_reduce);
        reduceButton.setOnClickListener(this);
        addButton = (ImageView) view.findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);


        // These keys are filled by the detail screen's ResultEvent handler; price keeps its
        // currency sign here, and showDates strips it before parsing.
        logoImage.setImageURI(Uri.parse(getArguments().getString("logo")));
        nameText.setText(getArguments().getString("productname"));
        priceText.setText(getArguments().getString("price"));

        // The adapter is built over dateList itself, so showDates must refill that list in place
        // rather than swap it for a new one.
        timeAdapter = new TimeSelectAdapter(dateList, getActivity(), new TimeSelectAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

                // Only the placeholder that showDates appends ends with this text. Tapping it
                // opens the full date screen for this productno and leaves the current selection
                // and total unchanged.
                if (dateList.get(position).getDate().endsWith("更多日期")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productno", getArguments().getString("productno"));
                    bundle.putBoolean("type", true);
                    SharedFragmentActivity.start(getActivity(), ScenicSportTimeFragment.class, bundle);
                } else {
                    timeAdapter.setSelectedIndex(position);
                    updateTotal();
                }


            }
        });
        recyclerView.setAdapter(timeAdapter);
        // The add and reduce buttons also change the count through setText, so they reach
        // updateTotal through this watcher as well. Clearing the field makes updateTotal write
        // "0", which fires the watcher once more with a non-empty value, so the nesting stops
        // after one level.
        numEdit.addTextChangedListener(new TextWatcher() {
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
        // The contact fields start with the cached user's nickname and mobile and can be edited
        // before submitting.
        nameEdit.setText(CacheManager.instance.getUser().getNickname());
        telEdit.setText(CacheManager.instance.getUser().getMobile());
    }


    private RequestParams params = new RequestParams();

    /**
     * Shared with timeAdapter and rebuilt by each showDates call; it holds at most two real dates
     * followed by the placeholder.
     */
    List<TimeSlot> dateList = new ArrayList<>();


    /**
     * A failed date load changes nothing, so the grid keeps whatever it showed before.
     */
    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onData(Object object) {
        // getResponseClass names TimeSlotListResponse, so the delivered object is cast to that
        // type.
        onDateListResponse((TimeSlotListResponse) object);
    }


    /**
     * Shows at most two real dates plus the placeholder. If the entry after sDay has a date, it
     * shows sDay and the next day and selects index 0. Otherwise it shows the previous day and
     * sDay and selects index 1, so sDay stays selected; on the first of the month, which has no
     * previous day, it shows sDay alone at index 0. With 31 entries, sDay 14 shows 14 and 15;
     * sDay 30 shows 29 and 30. An empty result leaves only the placeholder at index 0.
     */
    public void showDates(List<TimeSlot> resultList, int sDay) {
        // Cleared in place because timeAdapter holds this same list.
        dateList.clear();
        int selectDay = 0;
        if (resultList.size() > 0) {
            // The bound check keeps sDay + 1 inside the list before that entry's date is read.
            if (sDay < resultList.size() - 1 && !DateUtils.isEmpty(resultList.get(sDay + 1).getDate())) {
                dateList.add(resultList.get(sDay));
                dateList.add(resultList.get(sDay + 1));
            } else {
                if (sDay > 0) {
                    dateList.add(resultList.get(sDay - 1));
                    selectDay = 1;
                }
                dateList.add(resultList.get(sDay));
            }

        }
        TimeSlot timeSlot = new TimeSlot();
        timeSlot.setDate("更多日期");
        // The placeholder carries the listed price, so when no date came back the total is still
        // the count times that price; for example, "¥88" gives a sale price of 88.0.
        timeSlot.setSalePrice(Double.parseDouble(getArguments().getString("price").replace("¥", "")));
        dateList.add(timeSlot);
        timeAdapter.updateItems(dateList, selectDay);
        // The selected index has just changed, so the total is worked out again for the new item.
        updateTotal();
    }

    @Override
    protected String getApiPath() {
        return "line/line_pricedate";
    }


    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }


    @Override
    protected RequestParams getParams() {
        RequestParams requestParams = new RequestParams();

        requestParams.setProductNo(getArguments().getString("productno"));
        // The month is zero-padded and the day is always the 1st: month 3 gives "-03-01" after the
        // year and month 11 gives "-11-01". The year is read again from a new Calendar, not from
        // the year field.
        if (month < 10) {
            requestParams.setTravelDate(Calendar.getInstance().get(Calendar.YEAR) + "-0" + month + "-01");
        } else {
            requestParams.setTravelDate(Calendar.getInstance().get(Calendar.YEAR) + "-" + (month) + "-01");
        }

        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return TimeSlotListResponse.class;
    }


    /**
     * Total = count × sale price of the selected item, worked out in decimal. For example, 3 ×
     * 120.0 shows "￥360.0" and 3 × 19.9 shows "￥59.7". The raw Double is also kept as the view's
     * tag, and submitOrder sends it as the pay amount.
     */
    public void updateTotal() {
        // An empty field counts as 0 and is written back as "0", so the field always shows the
        // number the total was worked out from.
        int num = 0;

        if (DateUtils.isEmpty(numEdit.getText().toString())) {
            num = 0;
            numEdit.setText("0");

        } else {
            num = Integer.valueOf(numEdit.getText().toString());
        }

        // The selected item can be the placeholder, in which case the listed price is used.
        TimeSlot timeSlot = timeAdapter.getItems().get(timeAdapter.getSelectedIndex());
        // BigDecimal.valueOf goes through the double's shortest decimal form, so 19.9 stays 19.9.
        // Multiplying the raw doubles would give 59.699999999999996 for 3 × 19.9 instead of 59.7.
        double total = BigDecimal.valueOf(timeSlot.getSalePrice()).multiply(BigDecimal.valueOf(num)).doubleValue();
        totalText.setText("￥" + total);
        totalText.setTag(total);
    }

    /**
     * Checks run in a fixed order: count, phone present, name present, a real date, the notice
     * box, then phone format. The first one that fails shows its toast and returns, so only one
     * message appears per tap, and nothing is sent until all checks pass.
     */
    public void submitOrder() {
        String phone = telEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String remark = desEdit.getText().toString();

        int num = Integer.valueOf(numEdit.getText().toString());

        if (num == 0) {
            ToastUtil.showMessage("购票不能为0");
            return;
        }
        if (DateUtils.isEmpty(phone)) {
            ToastUtil.showMessage("请输入游客联系方式");
            return;
        }
        if (DateUtils.isEmpty(name)) {
            ToastUtil.showMessage("请输入游客姓名");
            return;
        }


        TimeSlot timeSlot = timeAdapter.getItems().get(timeAdapter.getSelectedIndex());
        // The "更多日期" placeholder is selected only when no date came back, so it is no date.
        if (null == timeSlot || timeSlot.getDate().endsWith("更多日期")) {
            ToastUtil.showMessage("请选择日期");
            return;
        }
        if (!orderCheckBox.isChecked()) {
            ToastUtil.showMessage("请认真阅读预定须知并勾选");
            return;
        }

        if (!DateUtils.isPhoneNumber(phone)) {
            ToastUtil.showMessage("请填写正确的手机号");
            return;
        }

        // The progress dialog is shown only after every check has passed, and both callbacks below
        // dismiss it.
        showProgress("提交中");


        RequestParams requestParams = new RequestParams();
        requestParams.setContentid(getArguments().getString("contentid"));
        requestParams.setProductName(getArguments().getString("productname"));
        requestParams.setPno(getArguments().getString("pno"));
        // The selected entry is a real date here, because the placeholder was rejected above.
        requestParams.setTravelDate(timeSlot.getDate());
        requestParams.setUid(CacheManager.instance.getUser().getUid());
        requestParams.setProductnum(numEdit.getText().toString());
        requestParams.setOrder_linkphone(phone);
        requestParams.setOrder_linkname(name);
        requestParams.setOrder_remark(remark);
        // The amount sent is the value updateTotal last stored as the tag, which is the same
        // number the total view shows.
        requestParams.setPay_amount(totalText.getTag().toString());


        ApiClientProvider.getInstance(getActivity()).sendRequest(
                "line/saveorder"
                , ScenicOrderResponse.class
                , requestParams
                , new ResultCallback<ScenicOrderResponse>() {
                    @Override
                    public void onSuccess(ScenicOrderResponse response) {
                        // On success the order number, order money, product name, count and type 2
                        // go to OrderBuyFragment, and this activity is finished so that going back
                        // skips the filled-in form.
                        dismissProgress();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderno", response.getData().getOrder_sn());
                        bundle.putString("ordermoney", response.getData().getOrder_money());
                        bundle.putString("productname", getArguments().getString("productname"));
                        bundle.putString("num", numEdit.getText().toString());
                        bundle.putInt("type", 2);
                        SharedFragmentActivity.start(getContext(), OrderBuyFragment.class, bundle);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // On failure the server's message is shown and the form stays as it was,
                        // so the user can submit again.
                        ToastUtil.showMessage(errorMessage);
                        dismissProgress();
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (view.getId() == R.id.rl_time) {
            Bundle bundle = new Bundle();
            bundle.putString("productno", getArguments().getString("productno"));
            bundle.putBoolean("type", true);
            SharedFragmentActivity.start(getActivity(), ScenicSportTimeFragment.class, bundle);
        } else if (view.getId() == R.id.iv_reduce) {
            // Reduce stops at 0. The setText call below fires the count watcher, which updates the
            // total.
            int num = 0;
            if (DateUtils.isEmpty(numEdit.getText().toString())) {
                num = 0;
                numEdit.setText("0");

            } else {
                num = Integer.valueOf(numEdit.getText().toString());
            }

            if (num > 0) {
                num--;
            }
            numEdit.setText(num + "");
        } else if (view.getId() == R.id.iv_add) {

            // Add has no upper bound, and like reduce it reaches the total through the count
            // watcher.
            int num = 0;
            if (DateUtils.isEmpty(numEdit.getText().toString())) {
                num = 0;
                numEdit.setText("0");

            } else {
                num = Integer.valueOf(numEdit.getText().toString());
            }

            num++;

            numEdit.setText(num + "");
        } else if (view.getId() == R.id.bt_buy) {

            submitOrder();

        } else if (view.getId() == R.id.tv_order) {
            // Both notice links open a WebViewFragment with a fixed page and title: tv_order opens
            // the booking notice and tv_tag opens the ticket notice.
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.tour-portal.example/api/v1/about/show?sort=appon");
            bundle.putString("title", "预定须知");
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, bundle);
        } else if (view.getId() == R.id.tv_tag) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://www.tour-portal.example/api/v1/about/show?sort=apptn");
            bundle.putString("title", "购票须知");
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent event) {
        // A ResetEvent closes the whole hosting activity, not only this fragment.
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderListEvent event) {
        // Replaces the grid with the list from the date screen, and the event's count is used as
        // the index of the entry to centre on, just as day - 1 is in onDateListResponse.
        showDates(event.getItems(), event.getCount());
    }
}
