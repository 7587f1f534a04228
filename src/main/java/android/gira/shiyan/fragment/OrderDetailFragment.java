/*
 * Shows a single order, fetched from the order/detail endpoint using the order number in the "id"
 * argument, and lets the user act on it. The base class builds the request from getParams,
 * getApiPath and getResponseClass, then passes the parsed response through onData to
 * showOrderDetail. showOrderDetail fills every view and keeps the response in orderDetail, which
 * the click handlers read. The action button leads to payment, a refund request or the review
 * screen, depending on the order state. A successful refund or ticket check posts a StopEvent,
 * which this fragment also receives and uses to reload the order.
 */
package android.gira.shiyan.fragment;

import android.content.Intent;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.event.StopEvent;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.ScenicOrderResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DialogHelper;
import android.gira.shiyan.util.ToastUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailFragment extends BaseNetFragment {

    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;

    private ImageView rightButton;

    private SimpleDraweeView logoImage;
    private TextView nameText;
    private TextView addressText;
    private TextView priceText;

    private TextView orderNoText;
    private TextView orderNameText;
    private TextView orderTimeText;
    private TextView orderNumText;
    private TextView orderPriceText;
    private TextView statusText;
    private TextView actionButton;

    private TextView linkNameText;
    private TextView linkTelText;
    private TextView linkRemarkText;
    private RelativeLayout logoLayout;
    /**
     * Reused for every detail fetch; getParams overwrites its order number from the arguments on
     * each call.
     */
    private RequestParams orderRequest=new RequestParams();
    /**
     * Set only by showOrderDetail; onClick reads it for the logo and action button, so a response
     * must have arrived before those handlers run.
     */
    private ScenicOrderResponse orderDetail;
    private TextView numLabelText;
    private RelativeLayout liveTimeLayout;
    private TextView liveTimeText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    /**
     * Reached through accept with the created request; nothing is done with it here.
     */
    public void onRequestCreated(DataRequest dataRequest) {

    }

    /**
     * Called from onData on every successful load, including reloads after a StopEvent, so each
     * branch sets the views it depends on rather than relying on earlier state.
     */
    public void showOrderDetail(ScenicOrderResponse orderDetail){
        this.orderDetail=orderDetail;

        // The thumbnail is set only when the value is not empty; otherwise the image view keeps
        // what it already showed.
        if(!DateUtils.isEmpty(orderDetail.getData().getThumb())){
            logoImage.setImageURI(Uri.parse(orderDetail.getData().getThumb()));
        }
        // endsWith, so a type id of "1", and also "11", shows the scenery name and address; every
        // other type shows the product name and hides the address row.
        if(orderDetail.getData().getTypeid().endsWith("1")){
            nameText.setText(orderDetail.getData().getSceneryname());
            addressText.setText(orderDetail.getData().getSceneryaddress());
        }else{
            nameText.setText(orderDetail.getData().getName());
            addressText.setVisibility(View.GONE);
        }
        orderNoText.setText(orderDetail.getData().getOrder_sn());
        // Removes the literal "1张" from the product name, so "X1张" is shown as "X"; other counts
        // are left in the text.
        orderNameText.setText(orderDetail.getData().getName().replace("1张",""));
        orderTimeText.setText(orderDetail.getData().getOrderdate());

        // Type ids "3" and "4" are counted in rooms and show the stay row with start and end
        // dates; every other type is counted in tickets and hides that row.
        if(orderDetail.getData().getTypeid().equals("3")||orderDetail.getData().getTypeid().equals("4")){
            orderNumText.setText(orderDetail.getData().getOrder_num()+"间");
            numLabelText.setText("房间数");
            liveTimeLayout.setVisibility(View.VISIBLE);
            liveTimeText.setText(orderDetail.getData().getStartdate()+"至"+orderDetail.getData().getEnddate());
        }else{
            numLabelText.setText("票数");
            orderNumText.setText(orderDetail.getData().getOrder_num()+"张");
            liveTimeLayout.setVisibility(View.GONE);
        }
        // The order money string is shown as received, behind a yuan sign, with no number
        // formatting.
        orderPriceText.setText("￥"+orderDetail.getData().getOrder_money());

        // Html.fromHtml parses the prefix and the server value as HTML, so markup in the contact
        // fields is rendered rather than shown literally.
        linkNameText.setText(Html.fromHtml("姓名："+orderDetail.getData().getOrder_linkname()));
        linkTelText.setText(Html.fromHtml("联系方式："+orderDetail.getData().getOrder_linkphone()));
        // The remark row is only ever made visible here and never hidden again, so its layout
        // default applies when there is no remark.
        if(!DateUtils.isEmpty(orderDetail.getData().getOrder_remark())){
            linkRemarkText.setVisibility(View.VISIBLE);
            linkRemarkText.setText(Html.fromHtml("备注："+orderDetail.getData().getOrder_remark()));
        }
        // State 1 awaits payment, 2 is paid, 3 is refunded and 4 is finished. Any other state
        // leaves the status and button untouched. onClick branches on the same values, so the two
        // methods must be changed together.
        if(orderDetail.getData().getState()==1){
            actionButton.setText("支付");
            statusText.setText("待支付");
        }else if(orderDetail.getData().getState()==2){
            statusText.setText("已支付");
            if(orderDetail.getData().getIsCancel()>0){
                actionButton.setText("退票");
                actionButton.setVisibility(View.VISIBLE);
            }else{
                actionButton.setText("订单不可撤销");
                actionButton.setVisibility(View.VISIBLE);
            }
        }else if(orderDetail.getData().getState()==3){
            statusText.setText("已退款");
            actionButton.setVisibility(View.GONE);
        }else if(orderDetail.getData().getState()==4){
            if(orderDetail.getData().getIscomment()==0){
                statusText.setText("已完成");
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("评价");
            }else{
                statusText.setText("已评价");
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view once and routes the logo, back, right and action buttons to onClick,
     * which tells them apart by view id.
     */
    @Override
    protected void initViews(View rootView) {
        liveTimeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_orderLiveTime);
        liveTimeText = (TextView) rootView.findViewById(R.id.tv_oderLiveTime);
        numLabelText = (TextView) rootView.findViewById(R.id.tv_order);
        logoLayout= (RelativeLayout) rootView.findViewById(R.id.rl_logo);
        logoLayout.setOnClickListener(this);

        titleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText("订单详情");

        titleBar.setVisibility(View.VISIBLE);

        rightButton= (ImageView) rootView.findViewById(R.id.iv_right);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        // The right title button opens the customer-service dial dialog handled in onClick.
        rightButton.setImageResource(R.mipmap.icon_sugest_tel);

        logoImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_logo);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);

        orderNoText = (TextView) rootView.findViewById(R.id.tv_orderNo);
        orderNameText = (TextView) rootView.findViewById(R.id.tv_oderName);
        orderTimeText = (TextView) rootView.findViewById(R.id.tv_oderTime);
        orderNumText = (TextView) rootView.findViewById(R.id.tv_oderNum);
        orderPriceText = (TextView) rootView.findViewById(R.id.tv_oderPrice);
        statusText = (TextView) rootView.findViewById(R.id.tv_oderStatus);
        actionButton = (TextView) rootView.findViewById(R.id.bt_submit);
        actionButton.setOnClickListener(this);

        linkNameText = (TextView) rootView.findViewById(R.id.tv_linkname);
        linkTelText = (TextView) rootView.findViewById(R.id.tv_linktel);
        linkRemarkText= (TextView) rootView.findViewById(R.id.tv_linkremark);

        // Tapping the contact name marks the ticket as checked, once that is confirmed
        linkNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation, sends the order number from the "id" argument to
                // order/order_use. On success a toast is shown and a StopEvent is posted. A
                // failure is ignored without any message.
                DialogHelper.instance.showCommonDialog(getActivity(),
                        "是否确认验票？", "确定", "取消",
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm(Object data) {
                                RequestParams requestParams=new RequestParams();
                                requestParams.setOrder_sn(getArguments().getString("id"));
                                ApiClientProvider.getInstance(getActivity()).request("order/order_use",
                                        ApiResponse.class, requestParams, new ResultCallback<ApiResponse>() {
                                            @Override
                                            public void onSuccess(ApiResponse response) {
                                                ToastUtil.showMessage("验票通过");
                                                // StopEvent reloads this fragment through
                                                // onEventMainThread, and it also resets
                                                // OrderListFragment to page 1, since that fragment
                                                // subscribes to the same event.
                                                EventBus.getDefault().post(new StopEvent());
                                            }

                                            @Override
                                            public void onError(String msg) {

                                            }
                                        });
                            }

                            @Override
                            public void onCancel(Object data) {
                            }
                        });
            }
        });
    }

    /**
     * The cast holds because getResponseClass names ScenicOrderResponse as the type to parse.
     */
    @Override
    public void onData(Object entity) {
        showOrderDetail((ScenicOrderResponse) entity);
    }

    /**
     * A failed detail load changes nothing, so the views keep their previous content.
     */
    @Override
    public void onError(String msg) {

    }

    @Override
    protected String getApiPath() {
        return "order/detail";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }

    @Override
    protected RequestParams getParams() {
        // Reads the order number from the "id" argument on every call, so the arguments must carry
        // it; the same params object is always returned.
        orderRequest.setOrder_sn(getArguments().getString("id"));
        return orderRequest;
    }

    @Override
    protected Class getResponseClass() {
        return ScenicOrderResponse.class;
    }

    /**
     * Shows a progress indicator and posts the order number to order/wechatRefund. Both the
     * success path and the error path dismiss the progress and show a toast. On success the toast
     * carries the server's retinfo, and a StopEvent reloads the order so the refunded state
     * appears.
     */
    public void refund(){
        showProgress("退票中");
        RequestParams requestParams = new RequestParams();
        requestParams.setOrder_sn(getArguments().getString("id"));
        ApiClientProvider.getInstance(getActivity()).request("order/wechatRefund",
                ApiResponse.class, requestParams, new ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                ToastUtil.showMessage(response.getRetinfo());
                EventBus.getDefault().post(new StopEvent());
                dismissProgress();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showMessage(msg);
                dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_title_back){
            getActivity().finish();
        }else if(view.getId()==R.id.rl_logo){
            // Type "1" opens the scenic spot detail, and "3" and "4" open the home-stay or hotel
            // detail; all of these are passed the product id and coordinates. Every other type
            // opens the tourist route detail with the id only.
            if(orderDetail.getData().getTypeid().equals("1")){
                Bundle bundle=new Bundle();
                bundle.putString("id",orderDetail.getData().getProductid());
                bundle.putString("lat",orderDetail.getData().getLat());
                bundle.putString("lng",orderDetail.getData().getLng());
                SharedFragmentActivity.start(getActivity(), ScenicSpotDetailFragment.class,bundle);
            }else if(orderDetail.getData().getTypeid().equals("3")||orderDetail.getData().getTypeid().equals("4")){
                Bundle bundle=new Bundle();
                bundle.putString("id",orderDetail.getData().getProductid());
                bundle.putString("lat",orderDetail.getData().getLat());
                bundle.putString("lng",orderDetail.getData().getLng());
                SharedFragmentActivity.start(getActivity(), orderDetail.getData().getTypeid().equals("4")?HotelDetailFragment.class:HomeStayDetailFragment.class,bundle);
            }else{
                Bundle bundle=new Bundle();
                bundle.putString("id",orderDetail.getData().getProductid());
                SharedFragmentActivity.start(getActivity(), TouristRouteDetailFragment.class,bundle);
            }
        }else if(view.getId()==R.id.bt_submit){
            // Unpaid orders go to OrderBuyFragment with the order data. Integer.valueOf throws
            // NumberFormatException if the type id is not an integer.
            if(orderDetail.getData().getState()==1){
                Bundle bundle=new Bundle();
                bundle.putString("orderno",orderDetail.getData().getOrder_sn());
                bundle.putString("ordermoney",orderDetail.getData().getOrder_money());
                bundle.putString("productname",orderDetail.getData().getName());
                bundle.putString("num",orderDetail.getData().getOrder_num()+"");
                bundle.putInt("type",Integer.valueOf(orderDetail.getData().getTypeid()));
                SharedFragmentActivity.start(getActivity(), OrderBuyFragment.class,bundle);
            }else if(orderDetail.getData().getState()==2){
                // A paid order can be refunded only when isCancel is above zero, and only after
                // the user confirms. Otherwise a toast says the ticket cannot be refunded. State 3
                // and unknown states do nothing on click.
                if(orderDetail.getData().getIsCancel()>0){
                   DialogHelper.instance.showCommonDialog(getActivity(),
                           "是否真的退票？", "确定", "取消",
                           new DialogHelper.DialogCallback() {
                               @Override
                               public void onConfirm(Object data) {
                                   refund();
                               }

                               @Override
                               public void onCancel(Object data) {
                               }
                           });
                }else{
                    ToastUtil.showMessage("不可退票");
                }
            }else if(orderDetail.getData().getState()==4){
                // Opens the review screen with the product, order and type ids; showOrderDetail
                // hides the button once iscomment is non-zero.
                Bundle bundle=new Bundle();
                bundle.putString("id",orderDetail.getData().getProductid());
                bundle.putString("orderid",orderDetail.getData().getOrder_sn());
                bundle.putString("typeid",orderDetail.getData().getTypeid());
                SharedFragmentActivity.start(getActivity(), EvaluateAddFragment.class,bundle);
            }
        }else if(view.getId()==R.id.iv_right){
            // The dialog hands the number back as data; ACTION_DIAL only opens the dialer with the
            // number filled in and does not place the call.
            DialogHelper.instance.showTelDialog(getActivity(),
                    "拨打客服电话", "01000000000", "拨打", "取消",
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm(Object data) {
                            Intent intent = new Intent(
                                    Intent.ACTION_DIAL, Uri.parse("tel:"
                                    + data.toString()));
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel(Object data) {
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so events reach this
        // fragment for its whole lifetime, even while its views are off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    // Reload the order after it was changed
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopEvent event) {
        // Repeats the base class's fetch with the same parameters, so the response comes back
        // through onData and showOrderDetail redraws every field.
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }
}
