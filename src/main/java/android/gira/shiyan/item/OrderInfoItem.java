/*
 * Order list row. bindData shows the order's thumbnail, its name with quantity and unit, its price
 * and its order date, then picks a status label and an action button from the numeric state. State
 * 1 offers payment through OrderBuyFragment; state 2 marks the order paid and may offer a refund
 * behind a confirm dialog; state 3 marks it refunded; state 4 offers a review through
 * EvaluateAddFragment until one exists. A confirmed refund calls refund, which sends the request
 * to the server and, on success, posts a StopEvent on the default EventBus.
 */
package android.gira.shiyan.item;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.event.StopEvent;
import android.gira.shiyan.fragment.EvaluateAddFragment;
import android.gira.shiyan.fragment.OrderBuyFragment;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.ScenicOrder;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DialogHelper;
import android.gira.shiyan.util.ToastUtil;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;

public class OrderInfoItem extends BaseCustomLayout {

    private SimpleDraweeView logoView;
    private TextView nameView;
    private TextView priceView;
    private TextView timeView;
    private TextView statusView;
    private TextView payButton;

    public OrderInfoItem(Context context) {
        super(context);
    }

    public OrderInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderInfoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        logoView = (SimpleDraweeView) findViewById(R.id.iv_logo);
        statusView = (TextView) findViewById(R.id.tv_status);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        timeView = (TextView) findViewById(R.id.tv_time);
        payButton = (TextView) findViewById(R.id.bt_pay);
    }


    public void bindData(final ScenicOrder scenicOrder, final Context context) {
        if (!DateUtils.isEmpty(scenicOrder.getThumb())) {
            // The image is set only when a thumb is present. An empty thumb clears the image that
            // a recycled row may still show.
            logoView.setImageURI(Uri.parse(scenicOrder.getThumb()));
        } else {
            logoView.setImageURI((Uri) null);
        }
        // Type ids "3" and "4" count the quantity in rooms (间), and every other type counts it in
        // tickets (张). Any "1张" in the name is stripped first, so "门票1张" with order_num 2 and
        // typeid "1" shows "门票X2张".
        if (scenicOrder.getTypeid().equals("3") || scenicOrder.getTypeid().equals("4")) {
            nameView.setText(scenicOrder.getName().replace("1张", "") + "X" + scenicOrder.getOrder_num() + "间");
        } else {
            nameView.setText(scenicOrder.getName().replace("1张", "") + "X" + scenicOrder.getOrder_num() + "张");
        }

        // Builds HTML with two font tags whose colors come from the tv_4d4d4d and tv_ff6300
        // resources, so the label "价格：" and the "￥" amount render in different colors.
        priceView.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.tv_4d4d4d) + ">价格：</font><font color=" +
                getResources().getColor(R.color.tv_ff6300) + ">￥" + scenicOrder.getOrder_money() + "</font>"));

        timeView.setText("下单日期：" + scenicOrder.getOrderdate());


        // getState must hold a decimal integer string, because Integer.valueOf throws
        // NumberFormatException otherwise; the string is parsed again for each branch tested. A
        // state outside 1 to 4 matches no branch, so both views keep whatever an earlier bind
        // left.
        if (Integer.valueOf(scenicOrder.getState()) == 1) {
            statusView.setVisibility(GONE);
            payButton.setVisibility(VISIBLE);
            payButton.setText("待支付");
            // The listener reads scenicOrder when tapped. The bundle gives OrderBuyFragment the
            // order number, the amount, the product name, the quantity as a string and the type id
            // parsed to an int.
            payButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderno", scenicOrder.getOrder_sn());
                    bundle.putString("ordermoney", scenicOrder.getOrder_money());
                    bundle.putString("productname", scenicOrder.getName());
                    bundle.putString("num", scenicOrder.getOrder_num() + "");
                    bundle.putInt("type", Integer.valueOf(scenicOrder.getTypeid()));
                    SharedFragmentActivity.start(context, OrderBuyFragment.class, bundle);
                }
            });


        } else if (Integer.valueOf(scenicOrder.getState()) == 2) {
            statusView.setVisibility(VISIBLE);
            statusView.setText("已支付");
            // A refund is offered only when getIsCancel is positive. Otherwise the button shows
            // "不可退票", and the listener of an earlier bind is removed.
            if (scenicOrder.getIsCancel()>0) {
                payButton.setVisibility(VISIBLE);
                payButton.setText("退票");
                payButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is sent until the user confirms; onCancel does nothing, so
                        // cancelling makes no request.
                        DialogHelper.instance.showCommonDialog(context, "是否真的退票？", "确定", "取消", new DialogHelper.DialogCallback() {
                            @Override
                            public void onConfirm(Object data) {
                                refund(scenicOrder.getOrder_sn());
                            }

                            @Override
                            public void onCancel(Object data) {

                            }
                        });
                    }
                });
            }else{
                payButton.setVisibility(VISIBLE);
                payButton.setText("不可退票");
                payButton.setOnClickListener(null);
            }


        } else if (Integer.valueOf(scenicOrder.getState()) == 3) {
            // Refunded orders show only the label; the button is hidden, so no action is offered.
            statusView.setText("已退票");
            statusView.setVisibility(VISIBLE);
            payButton.setVisibility(GONE);
        } else if (Integer.valueOf(scenicOrder.getState()) == 4) {
            // In this branch, an iscomment of 0 means there is no review yet: the row shows "已完成"
            // and a "评价" button. Any other value shows "已评价" and hides the button.
            if (scenicOrder.getIscomment() == 0) {
                statusView.setVisibility(VISIBLE);
                statusView.setText("已完成");
                payButton.setVisibility(VISIBLE);
                payButton.setText("评价");
                payButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // EvaluateAddFragment receives the product id, the order number as
                        // orderid, and the type id as a string.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", scenicOrder.getProductid());
                        bundle.putString("orderid", scenicOrder.getOrder_sn());
                        bundle.putString("typeid", scenicOrder.getTypeid());
                        SharedFragmentActivity.start(context, EvaluateAddFragment.class, bundle);
                    }
                });
            } else {
                statusView.setVisibility(VISIBLE);
                statusView.setText("已评价");
                payButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Sends order_sn to the order/wechatRefund endpoint through ApiClientProvider and reports the
     * outcome in a toast. On success it posts a StopEvent and does not change this row itself, so
     * the row keeps its paid look until something rebinds it with the new state. On error the
     * server's message is shown as given.
     */
    public void refund(String orderSn) {
        RequestParams requestParams = new RequestParams();
        requestParams.setOrder_sn(orderSn);
        ApiClientProvider.getInstance(getContext()).request("order/wechatRefund", ApiResponse.class, requestParams, new ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                EventBus.getDefault().post(new StopEvent());
                ToastUtil.showMessage("退票成功");


            }

            @Override
            public void onError(String errorMessage) {
                ToastUtil.showMessage(errorMessage);

            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_item_item;
    }
}
