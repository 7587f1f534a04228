/*
 * Shows the detail page of one scenic spot. getApiPath, getParams and getResponseClass describe a
 * "scenery/detail" request, and onData receives its result as a ScenicDetailResponse, which
 * showDetail stores in detailData before bindData fills the views. initViews finds the views,
 * routes every button to onClick, sizes the header image from the screen width and embeds a
 * NearbyFragment filtered to this spot. bindData, onClick and the ResultEvent handler all read
 * detailData, so the actions that use it depend on a response having arrived. The fragment stays
 * registered on EventBus from onCreate to onDestroy, and it finishes its activity on walk-route,
 * reset and login events.
 */
package android.gira.shiyan.fragment;

import android.content.Intent;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.EvaluateListAdapter;
import android.gira.shiyan.adapter.PiaoListAdapter;
import android.gira.shiyan.event.LoginEvent;
import android.gira.shiyan.event.ResetEvent;
import android.gira.shiyan.event.ResultEvent;
import android.gira.shiyan.event.WalkRouteEvent;
import android.gira.shiyan.model.FilterParam;
import android.gira.shiyan.model.PhotoItem;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.ScenicDetailResponse;
import android.gira.shiyan.popup.SharePopup;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DialogHelper;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.view.SmartScrollView;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenicSpotDetailFragment extends BaseNetFragment {

    private SimpleDraweeView logoView;
    private TextView nameText;
    private TextView tagText;
    private TextView addressText;
    private TextView telText;
    private TextView introText;
    private TextView priceText;
    private TextView openTimeText;
    private TextView telButton;
    private TextView photoButton;
    private ImageView goButton;
    private ImageView backButton;
    private TextView introUpButton;
    private TextView noticeText;
    private TextView noticeUpButton;
    private SmartScrollView scrollView;
    private RelativeLayout titleLayout;
    private ImageView titleBackButton;
    private RelativeLayout piaoLayout;
    private XRecyclerView piaoList;
    private TextView photosButton;
    private RelativeLayout priceLayout;
    private TextView customerButton;
    private TextView shareButton;
    private RelativeLayout evaluateLayout;
    private XRecyclerView evaluateList;
    private TextView evaluateButton;
    private TextView evaluateMoreButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_detail;
    }

    public void onRequestCreated(DataRequest dataRequest) {

    }

    /**
     * Holds the last response given to showDetail. It is null until then, and bindData does
     * nothing while it is null.
     */
    private ScenicDetailResponse detailData;

    public void showDetail(ScenicDetailResponse response) {
        detailData = response;
        bindData();
    }

    @Override
    protected void initViews(View view) {
        priceLayout = (RelativeLayout) view.findViewById(R.id.rl_price);
        noticeText = (TextView) view.findViewById(R.id.tv_notice);
        noticeUpButton = (TextView) view.findViewById(R.id.tv_notice_up);
        noticeUpButton.setOnClickListener(this);
        customerButton = (TextView) view.findViewById(R.id.tv_customer);
        customerButton.setOnClickListener(this);
        shareButton = (TextView) view.findViewById(R.id.tv_share);
        shareButton.setOnClickListener(this);
        evaluateButton = (TextView) view.findViewById(R.id.tv_evaluate);
        evaluateButton.setOnClickListener(this);
        evaluateMoreButton = (TextView) view.findViewById(R.id.tv_evaluate_more);
        evaluateMoreButton.setOnClickListener(this);
        piaoLayout = (RelativeLayout) view.findViewById(R.id.rl_piao);
        piaoList = (XRecyclerView) view.findViewById(R.id.recycleview_piao);
        // Both embedded lists are plain vertical lists with pull-to-refresh and load-more turned
        // off, since bindData fills their rows all at once from the detail response.
        LinearLayoutManager piaoManager = new LinearLayoutManager(getActivity());
        piaoManager.setOrientation(LinearLayoutManager.VERTICAL);
        piaoList.setLayoutManager(piaoManager);
        piaoList.setPullRefreshEnabled(false);
        piaoList.setLoadingMoreEnabled(false);
        evaluateLayout = (RelativeLayout) view.findViewById(R.id.rl_evaluate);
        evaluateList = (XRecyclerView) view.findViewById(R.id.recycleview_evaluate);
        LinearLayoutManager evaluateManager = new LinearLayoutManager(getActivity());
        evaluateManager.setOrientation(LinearLayoutManager.VERTICAL);
        evaluateList.setLayoutManager(evaluateManager);
        evaluateList.setPullRefreshEnabled(false);
        evaluateList.setLoadingMoreEnabled(false);
        telButton = (TextView) view.findViewById(R.id.bt_tel);
        telButton.setOnClickListener(this);
        photoButton = (TextView) view.findViewById(R.id.bt_photo);
        photoButton.setOnClickListener(this);
        goButton = (ImageView) view.findViewById(R.id.iv_go);
        goButton.setOnClickListener(this);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleBackButton = (ImageView) view.findViewById(R.id.iv_title_back);
        titleBackButton.setOnClickListener(this);
        scrollView = (SmartScrollView) view.findViewById(R.id.scrollView);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        logoView = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
        logoView.setOnClickListener(this);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        tagText = (TextView) view.findViewById(R.id.tv_tag);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        telText = (TextView) view.findViewById(R.id.tv_tel);
        introText = (TextView) view.findViewById(R.id.tv_des);
        introUpButton = (TextView) view.findViewById(R.id.tv_up);
        introUpButton.setOnClickListener(this);
        photosButton = (TextView) view.findViewById(R.id.tv_photos);
        photosButton.setOnClickListener(this);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        openTimeText = (TextView) view.findViewById(R.id.tv_time);
        // Only the top/not-top transition is acted on; reaching the bottom is ignored.
        scrollView.setScanScrollChangedListener(new SmartScrollView.OnScanScrollChangedListener() {
            @Override
            public void onBottomReached() {
            }

            @Override
            public void onTopChanged(boolean isTopState) {
                // At the top, the floating back button over the image is shown. Once the page is
                // scrolled, the title bar with its own back button replaces it. onClick makes both
                // buttons finish the activity.
                if (isTopState) {
                    titleLayout.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                }
            }
        });
        // The header image keeps a 5:3 ratio of the screen width less 40dp. For example, a
        // 1080px-wide screen at density 3 gives (1080 - 120) * 3 / 5 = 576px.
        int height = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 40)) * 3 / 5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        logoView.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the go button 30dp above the image's bottom edge and 10dp from the right, so it
        // overlaps the image. In the 576px example the top margin is 576 - 90 = 486px.
        params1.topMargin = height - DisplayUtil.dip2px(getContext(), 30);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.rightMargin = DisplayUtil.dip2px(getContext(), 10);
        goButton.setLayoutParams(params1);
        // Runs on every view creation, so each new view hierarchy gets a fresh nearby list.
        addNearbyFragment();
    }

    /**
     * One parameter object is reused by every getParams call on this instance, so a treeid set
     * once stays set on later calls.
     */
    private RequestParams request = new RequestParams();

    @Override
    public void onData(Object result) {
        showDetail((ScenicDetailResponse) result);
    }

    @Override
    public void onError(String message) {

    }

    @Override
    protected String getApiPath() {
        return "scenery/detail";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }


    @Override
    protected RequestParams getParams() {
        // The content id comes from the "id" argument. The cached position is a number, which the
        // + "" turns into a string.
        request.setContentid(getArguments().getString("id"));
        request.setLat(CacheManager.instance.getLat() + "");
        request.setLng(CacheManager.instance.getLng() + "");
        // The "onsale" treeid is only added when the "sale" argument is true. A missing flag reads
        // as false.
        if (getArguments().getBoolean("sale"))
            request.setTreeid("onsale");
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return ScenicDetailResponse.class;
    }

    public void addNearbyFragment() {
        // Replaces whatever is in the fl_main container with a NearbyFragment.
        // commitAllowingStateLoss commits even after the host state has been saved, in which case
        // the change can be lost on restore instead of throwing.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        NearbyFragment nearbyFragment = new NearbyFragment();
        Bundle bundle = new Bundle();
        // The nearby list is centred on the "lat"/"lng" arguments, not on the cached device
        // position used in getParams.
        bundle.putString("lat", getArguments().getString("lat"));
        bundle.putString("lng", getArguments().getString("lng"));
        bundle.putInt("type", 1);
        // The filter travels as JSON text: Gson serialises a FilterParam built from the type
        // "scenery" and this spot's id.
        bundle.putString("filter", new Gson().toJson(new FilterParam("scenery", getArguments().getString("id"))));
        nearbyFragment.setArguments(bundle);
        transaction.replace(R.id.fl_main, nearbyFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Created by bindData from the loaded spot. onClick returns early while it is still null.
     */
    SharePopup shareDialog;

    public void bindData() {
        if (detailData != null) {
            logoView.setImageURI(Uri.parse(detailData.getData().getThumb()));
            nameText.setText(detailData.getData().getName());
            tagText.setText(detailData.getData().getTag());
            // Shows range and address joined by a "|", in that order.
            addressText.setText(detailData.getData().getRange() + "|" + detailData.getData().getAddress());
            priceText.setText(detailData.getData().getPrice());
            // The intro is HTML. An inline indent style rule is removed first, along with literal
            // two-character escape sequences (a backslash followed by n, r or t). Html.fromHtml
            // then renders the rest.
            introText.setText(Html.fromHtml(detailData.getData().getIntro().replace("p{text-indent:2em;}", "").replace("\\n", "").replace("\\r", "").replace("\\t", "")));
            // Line count is only known after layout, so the check is posted to run once the view
            // has measured the new text. With fewer than four lines, the expand button is hidden.
            introText.post(new Runnable() {
                @Override
                public void run() {
                    if (introText.getLineCount() < 4) {
                        introUpButton.setVisibility(View.GONE);
                    }
                }
            });
            // The traffic text goes into the notice view, cleaned the same way as the intro and
            // with the same posted check on its own expand button.
            noticeText.setText(Html.fromHtml(detailData.getData().getTraffic().replace("p{text-indent:2em;}", "").replace("\\n", "").replace("\\r", "").replace("\\t", "")));
            noticeText.post(new Runnable() {
                @Override
                public void run() {
                    if (noticeText.getLineCount() < 4) {
                        noticeUpButton.setVisibility(View.GONE);
                    }
                }
            });
            telText.setText(detailData.getData().getTel());
            // Spaces and a leading label are removed from the opening time before it is rendered
            // as HTML.
            openTimeText.setText(Html.fromHtml(detailData.getData().getOpentime().replace(" ","").replace("营业时间:","")));
            // The photo button is visible only when the photo list is non-empty. This is what lets
            // the bt_photo branch of onClick loop over the list without its own check.
            if (detailData.getData().getPhotolist() != null && detailData.getData().getPhotolist().size() > 0)
                photoButton.setVisibility(View.VISIBLE);
            else photoButton.setVisibility(View.GONE);
            // Returns the scroll position to the top, so the title bar state starts from the top
            // state after new data is bound.
            scrollView.fullScroll(View.FOCUS_UP);
            // With tickets, the ticket list replaces the plain price row. Without them, only the
            // price row is made visible.
            if (detailData.getData().getPiaolist() != null && detailData.getData().getPiaolist().size() > 0) {
                piaoLayout.setVisibility(View.VISIBLE);
                piaoList.setAdapter(new PiaoListAdapter(detailData.getData().getPiaolist(), getActivity()));
                priceLayout.setVisibility(View.GONE);
            } else
                priceLayout.setVisibility(View.VISIBLE);
            // The spot name serves as both the title and the text of the share popup. The link is
            // built from the content id.
            shareDialog = new SharePopup(getActivity(), detailData.getData().getName(),
                    detailData.getData().getName(),
                    detailData.getData().getThumb(),
                    "http://www.scenic.example/wap/zhly/index/detail?id=" + detailData.getData().getContentid() + "&treeid=0");
            // The comments section is only made visible when the response carries at least one
            // comment.
            if (detailData.getData().getCommentlist() != null && detailData.getData().getCommentlist().size() > 0) {
                evaluateLayout.setVisibility(View.VISIBLE);
                evaluateList.setAdapter(new EvaluateListAdapter(detailData.getData().getCommentlist(), getActivity()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Collects each photo's URL in list order and opens the image viewer with them under
        // "data".
        if (v.getId() == R.id.bt_photo) {
            ArrayList<String> photos = new ArrayList<>();
            for (PhotoItem p : detailData.getData().getPhotolist()) {
                photos.add(p.getUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", photos);
            SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);
        } else if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.bt_tel) {
            // Shows a confirm dialog with the spot's phone number. On confirm, the value handed
            // back by the dialog is what gets dialled.
            DialogHelper.instance.showTelDialog(getActivity(), "拨打电话", detailData.getData().getTel(), "拨打", "取消", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(Object result) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result.toString()));
                    startActivity(intent);
                }

                @Override
                public void onCancel(Object result) {
                }
            });
        } else if (v.getId() == R.id.iv_go) {
            // Builds a route from the cached current position to the spot's coordinates. It is
            // saved to CacheManager instead of being passed in a bundle, so MapFragment starts
            // with no arguments.
            Route route = new Route();
            route.setCurrentName("当前位置");
            route.setCurrentLng(CacheManager.instance.getLng() + "");
            route.setCurrentLat(CacheManager.instance.getLat() + "");
            route.setGoName(detailData.getData().getName());
            route.setGoLng(detailData.getData().getLng());
            route.setGoLat(detailData.getData().getLat());
            CacheManager.instance.saveCacheData(route);
            SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
        } else if (v.getId() == R.id.tv_up) {
            // A text capped at four lines is expanded fully and its button relabelled. Otherwise
            // the cap and label are restored. Both branches set the same cleaned HTML again.
            if (introText.getMaxLines() == 4) {
                introText.setMaxLines(Integer.MAX_VALUE);
                introText.setText(Html.fromHtml(detailData.getData().getIntro().replace("p{text-indent:2em;}", "").replace("\\n", "").replace("\\r", "").replace("\\t", "")));
                introUpButton.setText("收起");
            } else {
                introUpButton.setText("展开");
                introText.setMaxLines(4);
                introText.setText(Html.fromHtml(detailData.getData().getIntro().replace("p{text-indent:2em;}", "").replace("\\n", "").replace("\\r", "").replace("\\t", "")));
            }
        } else if (v.getId() == R.id.tv_notice_up) {
            // Same expand and collapse toggle as the intro, applied to the notice text and its
            // button.
            if (noticeText.getMaxLines() == 4) {
                noticeText.setMaxLines(Integer.MAX_VALUE);
                noticeText.setText(Html.fromHtml(detailData.getData().getTraffic().replace("p{text-indent:2em;}", "").replace("\\n", "").replace("\\r", "").replace("\\t", "")));
                noticeUpButton.setText("收起");
            } else {
                noticeUpButton.setText("展开");
                noticeText.setMaxLines(4);
                noticeText.setText(Html.fromHtml(detailData.getData().getTraffic().replace("p{text-indent:2em;}", "").replace("\\n", "").replace("\\r", "").replace("\\t", "")));
            }
        } else if (v.getId() == R.id.tv_photos) {
            // The album needs a logged-in user. Otherwise the login screen opens, and the
            // LoginEvent handler below then finishes this activity.
            if (CacheManager.instance.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", detailData.getData().getName());
                bundle.putString("id", detailData.getData().getContentid());
                SharedFragmentActivity.start(getActivity(), PhotosListFragment.class, bundle);
            } else {
                SharedFragmentActivity.startWithAnimation(getActivity(), LoginFragment.class, null, 1);
            }
        } else if (v.getId() == R.id.tv_evaluate_more) {
            // Both comment buttons open the same list with this spot's id; only this one adds a
            // typeid of "1".
            Bundle bundle = new Bundle();
            bundle.putString("id", detailData.getData().getContentid());
            bundle.putString("typeid", "1");
            SharedFragmentActivity.start(getActivity(), EvaluateListFragment.class, bundle);
        } else if (v.getId() == R.id.tv_evaluate) {
            Bundle bundle = new Bundle();
            bundle.putString("id", detailData.getData().getContentid());
            SharedFragmentActivity.start(getActivity(), EvaluateListFragment.class, bundle);
        } else if (v.getId() == R.id.iv_logo) {
            // Unlike bt_photo, tapping the header image checks the photo list itself and does
            // nothing when it is empty.
            if (detailData.getData().getPhotolist() != null && detailData.getData().getPhotolist().size() > 0) {
                ArrayList<String> photos = new ArrayList<>();
                for (PhotoItem p : detailData.getData().getPhotolist()) {
                    photos.add(p.getUrl());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", photos);
                SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);
            }
        } else if (v.getId() == R.id.tv_share) {
            if (shareDialog == null)
                return;
            // The share popup drops down anchored to the photo button.
            shareDialog.showAsDropDown(photoButton);
        }else if (v.getId()==R.id.tv_customer){
            // Dials a fixed number. onConfirm ignores the dialog result and always uses that
            // number.
            DialogHelper.instance.showTelDialog(getActivity(), "拨打电话", "12301", "拨打", "取消", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(Object result) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12301"));
                    startActivity(intent);
                }

                @Override
                public void onCancel(Object result) {
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy. The fragment therefore receives
        // events for its whole life, even while it is not in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * UI线程订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalkRouteEvent event) {
        // Any walk-route event closes the whole detail screen.
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent event) {
        // A reset event closes the detail screen too.
        getActivity().finish();
    }

    /**
     * Opens the purchase screen, combining this spot's data with the product carried by the event.
     * Requires detailData to be loaded. Only the screen in front answers, as the ticket was tapped
     * there; detail screens below it stay registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        if (!isResumed())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("logo", detailData.getData().getThumb());
        bundle.putString("name", detailData.getData().getName());
        bundle.putString("price", event.getResult().getSalePrice());
        bundle.putString("productno", event.getResult().getProductNo());
        bundle.putString("productname", event.getResult().getProductName());
        bundle.putString("contentid", detailData.getData().getContentid());
        bundle.putString("des", event.getResult().getOrderDesc());
        SharedFragmentActivity.start(getActivity(), ScenicSpotBuyFragment.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Any login event closes the activity hosting this detail screen.
        getActivity().finish();
    }
}
