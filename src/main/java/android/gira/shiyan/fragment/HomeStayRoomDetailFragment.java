/*
 * Shows one room and the total price for the number of nights passed in, then forwards a booking
 * to HomeStayBuyFragment. The arguments are "id" (the room id), "num", "stayid", "type",
 * "starttime" and "endtime". initViews reads "num" and "stayid", and getApiPath and getParams use
 * "type" and "id" for the fetch. onData passes the RoomInfoResponse to showRoom, which keeps it in
 * detail for the submit handler. The booking bundle carries the dates and type through unchanged,
 * and route, reset or login events close the activity.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.LoginEvent;
import android.gira.shiyan.event.ResetEvent;
import android.gira.shiyan.event.WalkRouteEvent;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.RoomInfoResponse;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.FileUtil;
import android.gira.shiyan.util.CacheManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeStayRoomDetailFragment extends BaseNetFragment {

    /**
     * Reused for each getParams call; only the room id is set on it.
     */
    private RequestParams request;

    public HomeStayRoomDetailFragment() {
        this.request = new RequestParams();
    }

    private ImageView ivTitleBack;

    private SimpleDraweeView ivLogo;
    private TextView tvTitle, tvDes, tvPrice, tvTotal;
    private WebView webView;
    private TextView btSubmit;
    private RoomInfoResponse detail;
    /**
     * Nights to price. It comes from the "num" argument and defaults to 1 when the argument is
     * absent.
     */
    private int num;
    private String stayId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homestay_room_detail;
    }

    @Override
    protected void initViews(View view) {
        // Read here so that num is set before showRoom multiplies by it.
        stayId = getArguments().getString("stayid");
        num = getArguments().getInt("num", 1);
        tvTotal = view.findViewById(R.id.tv_total);
        ivTitleBack = view.findViewById(R.id.iv_title_back);
        ivTitleBack.setOnClickListener(this);
        ivLogo = view.findViewById(R.id.iv_logo);
        ivLogo.setOnClickListener(this);
        tvTitle = view.findViewById(R.id.tv_title);
        tvDes = view.findViewById(R.id.tv_des);
        tvPrice = view.findViewById(R.id.tv_price);
        btSubmit = view.findViewById(R.id.tv_submit);
        btSubmit.setOnClickListener(this);
        webView = view.findViewById(R.id.webView);
    }

    @Override
    public void onData(Object dataResponse) {
        showRoom((RoomInfoResponse) dataResponse);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    protected String getApiPath() {
        // Type 1 fetches from the hotel room endpoint; any other value, including 0 when "type" is
        // absent, uses the homestay endpoint.
        return getArguments().getInt("type") == 1 ? "hotel/roominfo" : "homestay/roominfo";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }

    @Override
    protected RequestParams getParams() {
        request.setRid(getArguments().getString("id"));
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return RoomInfoResponse.class;
    }

    /**
     * Stores the response for the submit handler and fills the views. The intro HTML is loaded
     * into the WebView with the app's save path as base URL, so relative references in it resolve
     * against that path.
     */
    public void showRoom(RoomInfoResponse detail) {
        this.detail = detail;
        ivLogo.setImageURI(Uri.parse(detail.getData().getThumb()));
        tvTitle.setText(detail.getData().getName());
        tvDes.setText(detail.getData().getFacilities());
        webView.loadDataWithBaseURL(FileUtil.getSaveFilePath(getActivity()), detail.getData().getIntro(), "text/html", "utf-8", null);
        tvTotal.setText("共" + num + "晚");
        // The total is nights times the unit price; e.g. 3 nights at 198 shows "￥" followed by
        // 594.
        tvPrice.setText("￥" + (num * detail.getData().getPrice()));
    }

    public void onRequestCreated(DataRequest dataRequest) {
    }

    @Override
    public void onClick(View view) {
        // A logged-in user goes to HomeStayBuyFragment with the room data, night count, stay id,
        // type and the dates exactly as received. Otherwise only the login screen opens, and the
        // LoginEvent subscriber below finishes this screen afterwards.
        if (view.getId() == R.id.tv_submit) {
            if (CacheManager.instance.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", detail.getData());
                bundle.putInt("num", num);
                bundle.putString("starttime", getArguments().getString("starttime"));
                bundle.putString("endtime", getArguments().getString("endtime"));
                bundle.putString("stayid", stayId);
                bundle.putInt("type", getArguments().getInt("type"));
                SharedFragmentActivity.start(getContext(), HomeStayBuyFragment.class, bundle);
            } else {
                SharedFragmentActivity.start(getContext(), LoginFragment.class, null);
            }
        } else if (view.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }

    /**
     * EventBus registration spans onCreate to onDestroy, so the finishing subscribers below act
     * even while another screen covers this one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()

    {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalkRouteEvent walkRouteEvent) {
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent resetEvent) {
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        getActivity().finish();
    }
}
