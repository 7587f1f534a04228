/*
 * Collects a ticket order for one scenic product and submits it. Product details (logo, name,
 * price, product number, notes) come from the fragment arguments. The current month's price table
 * is described by getApiPath, getParams and getResponseClass, and onData passes it through
 * onPriceLoaded to refreshTimeSlots. refreshTimeSlots fills the three-column date grid with today,
 * a neighbouring day and a "more dates" entry. The selected slot and the quantity field together
 * drive updateTotal, and submitOrder validates the form, posts it to "scenery/saveorder" and then
 * opens OrderBuyFragment. An OrderListEvent replaces the dates shown, and a ResetEvent closes the
 * screen.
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
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.ToastUtil;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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

public class ScenicSpotBuyFragment extends BaseNetFragment {

    private RelativeLayout titleBar;
    private ImageView backButton, addButton, reduceButton;
    private TextView titleView;
    private SimpleDraweeView productImage;
    private TextView nameView, priceView;
    private RequestParams draftOrder = new RequestParams();
    private TextView tagView;
    private RelativeLayout timeLayout;
    private Button buyButton;
    private TextView totalView;
    private EditText numEdit;
    /**
     * The current month (1 to 12) and year are read once in initViews; currentMonth sets the month
     * of the price request.
     */
    private int currentMonth, currentYear;
    private XRecyclerView recyclerView;
    private TimeSelectAdapter timeAdapter;
    /**
     * Backing list shared with timeAdapter. refreshTimeSlots clears and refills it, and the item
     * listener indexes into it by adapter position.
     */
    List<TimeSlot> timeSlots = new ArrayList<>();
    /**
     * Today's day of the month, 1-based; onPriceLoaded converts it to a 0-based index into the
     * month's price list.
     */
    private int currentDay;
    private CheckBox agreeBox;
    private EditText remarkEdit, nameEdit, phoneEdit;
    private TextView orderLinkView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenicsport_buy;
    }


    public void onRequestCreated(DataRequest dataRequest) {

    }

    public void onPriceLoaded(TimeSlotListResponse data) {
        // On the 15th the index is 14, which assumes the month's list starts with day 1 and stays
        // in day order.
        refreshTimeSlots(data.getData(), currentDay - 1);
    }

    @Override
    protected void initViews(View view) {
        tagView = (TextView) view.findViewById(R.id.tv_tag);
        tagView.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        recyclerView = (XRecyclerView) view.findViewById(R.id.recycleview);
        // Three columns fit everything refreshTimeSlots can produce: at most two days plus the
        // more-dates entry.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);


        agreeBox = (CheckBox) view.findViewById(R.id.cb_order);
        orderLinkView = (TextView) view.findViewById(R.id.tv_order);
        // The agreement label is built from three font-tagged pieces so that only the middle
        // phrase takes the second colour; tapping the label opens the booking notice.
        String gray = "<font color=" + getResources().getColor(R.color.tv_797979) + ">";
        String green = "<font color=" + getResources().getColor(R.color.tv_1BA174) + ">";
        String gray2 = "<font color=" + getResources().getColor(R.color.tv_797979) + ">";
        String html = gray + "我已查看" + "</font>" + green + "预定须知" + "</font>" + gray2 + "，并同意该内容" + "</font>";
        orderLinkView.setText(Html.fromHtml(html));
        orderLinkView.setOnClickListener(this);
        remarkEdit = (EditText) view.findViewById(R.id.et_des);
        nameEdit = (EditText) view.findViewById(R.id.et_name);
        phoneEdit = (EditText) view.findViewById(R.id.et_tel);
        totalView = (TextView) view.findViewById(R.id.tv_total);
        numEdit = (EditText) view.findViewById(R.id.et_num);
        timeLayout = ((RelativeLayout) view.findViewById(R.id.rl_time));
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleBar.setVisibility(View.VISIBLE);
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("填写订单");
        productImage = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        buyButton = (Button) view.findViewById(R.id.bt_buy);
        buyButton.setOnClickListener(this);
        reduceButton = (ImageView) view.findViewById(R.id.iv_reduce);
        reduceButton.setOnClickListener(this);
        addButton = (ImageView) view.findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        productImage.setImageURI(Uri.parse(getArguments().getString("logo")));
        // The name is shown with any "1张" text removed. The "price" argument is shown as given and
        // is later parsed as a double for the more-dates entry, so it must hold a number.
        nameView.setText(getArguments().getString("productname").replace("1张", ""));
        priceView.setText("￥" + getArguments().getString("price"));


        timeAdapter = new TimeSelectAdapter(timeSlots, getActivity(), new TimeSelectAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // The more-dates entry is recognised by its date text ending in the marker that
                // refreshTimeSlots sets. Choosing it opens the three-month picker for this product
                // and leaves the current selection unchanged.
                if (timeSlots.get(i).getDate().endsWith("更多日期")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productno", getArguments().getString("productno"));
                    SharedFragmentActivity.start(getActivity(), ScenicSportTimeFragment.class, bundle);
                } else {
                    // A real day becomes the selection, and the total is recomputed with that
                    // day's price.
                    timeAdapter.setSelectedIndex(i);
                    updateTotal();
                }
            }
        });
        recyclerView.setAdapter(timeAdapter);


        // Every change to the quantity recomputes the total, including the setText calls made by
        // the plus and minus buttons and by updateTotal.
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


        // Contact name and phone are prefilled from the cached user; both stay editable and are
        // checked in submitOrder.
        nameEdit.setText(CacheManager.instance.getUser().getNickname());
        phoneEdit.setText(CacheManager.instance.getUser().getMobile());


    }

    @Override
    public void onData(Object data) {
        onPriceLoaded((TimeSlotListResponse) data);
    }

    @Override
    public void onError(String message) {

    }


    /**
     * Shows two consecutive days. If the day after currentDay exists and has a date, it shows
     * currentDay and the next day with index 0 selected. Otherwise it shows the day before and
     * currentDay with index 1, so currentDay stays selected; on the first of the month, which has
     * no day before, it shows currentDay alone at index 0. An empty list leaves only the marker,
     * at index 0.
     */
    public void refreshTimeSlots(List<TimeSlot> monthSlots, int currentDay) {
        timeSlots.clear();
        int index = 0;

        if (monthSlots.size() > 0) {
            // With a 30-entry list on day 10 (index 9), entry 10 has a date, so days 10 and 11 are
            // shown with day 10 selected. On day 30 (index 29) there is no entry 30, so days 29
            // and 30 are shown with index 1 selected.
            if (currentDay < monthSlots.size() - 1 && !DateUtils.isEmpty(monthSlots.get(currentDay + 1).getDate())) {
                index = 0;
                timeSlots.add(monthSlots.get(currentDay));
                timeSlots.add(monthSlots.get(currentDay + 1));

            } else {
                if (currentDay > 0) {
                    index = 1;
                    timeSlots.add(monthSlots.get(currentDay - 1));
                }
                timeSlots.add(monthSlots.get(currentDay));
            }
        }

        TimeSlot timeSlot = new TimeSlot();
        timeSlot.setDate("更多日期");
        // The marker also carries the product's listed price, which gives updateTotal a price to
        // multiply whenever the marker is the selected entry.
        timeSlot.setSalePrice(Double.parseDouble(getArguments().getString("price")));
        timeSlots.add(timeSlot);
        // The adapter receives the new list and the chosen index, and the total is then recomputed
        // for that selection.
        timeAdapter.updateItems(timeSlots, index);
        updateTotal();
    }

    @Override
    protected String getApiPath() {
        // Always the scenery price table, unlike the month pages, which can also request the line
        // table.
        return "scenery/scenery_pricedate";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }


    @Override
    protected RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.setProductNo(getArguments().getString("productno"));
        // The travel date is the first of the current month, with the month zero-padded; month 7
        // gives "-07-01" after the year. The year comes from a fresh Calendar, not from
        // currentYear.
        if (currentMonth < 10)
            requestParams.setTravelDate(Calendar.getInstance().get(Calendar.YEAR) + "-" + "0" + currentMonth + "-01");
        else
            requestParams.setTravelDate(Calendar.getInstance().get(Calendar.YEAR) + "-" + currentMonth + "-01");
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return TimeSlotListResponse.class;
    }

    /**
     * The total is quantity × the selected slot's price, worked out in decimal. For example, 3
     * tickets at 80.0 show "￥240.0" and 3 at 19.9 show "￥59.7". An empty quantity is replaced by
     * "0" and gives a total of 0.
     */
    public void updateTotal() {
        int number = 0;
        // An empty field is set to "0". That setText fires the quantity watcher, which re-enters
        // updateTotal and shows a total of 0 before this call finishes with number still 0.
        if (DateUtils.isEmpty(numEdit.getText().toString())) {
            numEdit.setText("0");
        } else {
            number = Integer.valueOf(numEdit.getText().toString());
        }
        // BigDecimal.valueOf starts from the double's shortest decimal text, which is why 19.9 × 3
        // gives 59.7 rather than a binary rounding residue.
        double total = BigDecimal.valueOf(timeAdapter.getItems().get(timeAdapter.getSelectedIndex()).getSalePrice()).multiply(BigDecimal.valueOf(number)).doubleValue();
        totalView.setText("￥" + total);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: quantity
     * not zero, phone not empty, name not empty, a selected slot with a non-zero price and
     * remaining count, the agreement box ticked, and finally a valid phone format. Progress is
     * shown and the order is sent only after every check passes.
     */
    public void submitOrder() {

        String mobile = phoneEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String remark = remarkEdit.getText().toString();

        if (Integer.valueOf(numEdit.getText().toString()).intValue() == 0) {
            ToastUtil.showMessage("购票不能为0");
            return;
        } else if (DateUtils.isEmpty(mobile)) {
            ToastUtil.showMessage("请输入游客联系方式");
            return;
        } else if (DateUtils.isEmpty(name)) {
            ToastUtil.showMessage("请输入游客姓名");
            return;
        }
        TimeSlot timeSlot = timeAdapter.getItems().get(timeAdapter.getSelectedIndex());
        // A price or remaining count of 0 is treated as no bookable date, and the user is asked to
        // pick one.
        if (timeSlot != null && (timeSlot.getSalePrice() != 0 && timeSlot.getRemainNum() != 0)) {
            if (!agreeBox.isChecked()) {
                ToastUtil.showMessage("请认真阅读预定须知并勾选");
                return;
            } else if (!DateUtils.isPhoneNumber(mobile)) {
                ToastUtil.showMessage("请填写正确的手机号");
                return;
            }
            showProgress("提交中");
            RequestParams requestParams = new RequestParams();
            // The travel date comes from the selected slot, and the quantity is sent as the
            // field's raw text.
            requestParams.setTreeid("0");
            requestParams.setProductNo(getArguments().getString("productno"));
            requestParams.setProductName(getArguments().getString("productname"));
            requestParams.setTravelDate(timeSlot.getDate());
            requestParams.setContentid(getArguments().getString("contentid"));
            requestParams.setUid(CacheManager.instance.getUser().getUid());
            requestParams.setProductnum(numEdit.getText().toString());
            requestParams.setOrder_linkphone(mobile);
            requestParams.setOrder_linkname(name);
            requestParams.setOrder_remark(remark);
            ApiClientProvider.getInstance(getActivity()).request("scenery/saveorder", ScenicOrderResponse.class, requestParams, new ResultCallback<ScenicOrderResponse>() {
                @Override
                public void onSuccess(ScenicOrderResponse result) {
                    dismissProgress();
                    Bundle b = new Bundle();
                    b.putString("orderno", result.getData().getOrder_sn());
                    b.putString("ordermoney", result.getData().getOrder_money());
                    b.putString("productname", getArguments().getString("productname"));
                    b.putString("num", numEdit.getText().toString());
                    b.putInt("type", 1);
                    SharedFragmentActivity.start(getContext(), OrderBuyFragment.class, b);
                    getActivity().finish();
                }

                @Override
                public void onError(String msg) {
                    // On failure the server's message is shown and the progress dialog is removed,
                    // leaving the form as it was for another try.
                    ToastUtil.showMessage(msg);
                    dismissProgress();
                }
            });

        } else {
            ToastUtil.showMessage("请选择日期");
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
            // Minus never goes below 0, and an empty field first becomes "0". Each setText
            // triggers the watcher, so the total follows the quantity.
            int num = 0;
            if (DateUtils.isEmpty(numEdit.getText().toString())) {
                numEdit.setText("0");
            } else {
                num = Integer.valueOf(numEdit.getText().toString());
            }
            num = num > 0 ? num - 1 : num;
            numEdit.setText(num + "");
        } else if (v.getId() == R.id.iv_add) {
            int num = 0;
            if (DateUtils.isEmpty(numEdit.getText().toString())) {
                numEdit.setText("0");
            } else {
                num = Integer.valueOf(numEdit.getText().toString());
            }
            // Plus adds one with no upper limit; the remaining count is not compared here.
            num = num + 1;
            numEdit.setText(num + "");
        } else if (v.getId() == R.id.bt_buy) {
            submitOrder();
        } else if (v.getId() == R.id.tv_order) {
            Bundle b = new Bundle();
            b.putString("url", "http://www.travel-portal.example/api/v1/about/show?sort=appon");
            b.putString("title", "预定须知");
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, b);
        } else if (v.getId() == R.id.tv_tag) {
            Bundle b = new Bundle();
            // The ticket notes from the "des" argument are handed to the web view as page content
            // under "data", not as a URL.
            b.putString("data", getArguments().getString("des"));
            b.putString("title", "购票须知");
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, b);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so both subscribers below act
        // only while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A ResetEvent closes the activity that holds this order form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent event) {
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderListEvent event) {
        // The event's list and 0-based day index replace the fetched prices and today's day. The
        // month pages close their activity on the same event, so one post both ends the picker and
        // updates the dates shown here.
        refreshTimeSlots(event.getItems(), event.getCount());
    }


}
