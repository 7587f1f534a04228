/*
 * Shows one scenic spot's detail from the "scenery/detail" path, with its ticket offer, notices,
 * photos, comments, directions and sharing. getParams builds the query from the fragment arguments
 * and the cached location, and a loaded response passed to onData is cast, stored in the detail
 * field and rendered by showDetail. Most click handlers and the ResultEvent handler read that
 * stored detail, so they assume a load has finished. The fragment is registered with EventBus from
 * onCreate to onDestroy and closes its activity on route, reset and login events.
 */
package android.gira.shiyan.fragment;

import android.content.Intent;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.EvaluateListAdapter;
import android.gira.shiyan.event.LoginEvent;
import android.gira.shiyan.event.ResetEvent;
import android.gira.shiyan.event.ResultEvent;
import android.gira.shiyan.event.WalkRouteEvent;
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
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenicSpotSpecialDetailFragment extends BaseNetFragment {

    /**
     * One params object is kept and refilled by each getParams call rather than rebuilt, so a
     * treeid set once stays set on later calls.
     */
    private RequestParams request = new RequestParams();

    private SimpleDraweeView logoImage;
    private TextView nameText;
    private TextView tagText;
    private TextView addressText;
    private TextView telText;
    private TextView desText;
    private TextView desMoreText;
    private TextView priceText;
    private TextView timeText;
    private TextView salePriceText;
    private SmartScrollView scrollView;
    private ImageView goImage;
    private ImageView backImage;
    private ImageView shareImage;
    private TextView photoText;
    private RelativeLayout titleLayout;
    private ImageView titleBackImage;

    /**
     * Null until the first response arrives; showDetail does nothing while it is null, and the
     * click handlers that read it assume it is set.
     */
    private ScenicDetailResponse detail;

    private TextView telButton;

    private TextView noticeText;
    private TextView noticeMoreText;
    private TextView buyText;
    private TextView customerText;

    private TextView evaluateText;
    private TextView evaluateMoreText;
    private XRecyclerView evaluateList;
    private RelativeLayout evaluateLayout;
    private RelativeLayout priceLayout;
    private TextView useTimeText;

    /**
     * Created in showDetail, so it stays null until a detail has been shown, and the share click
     * does nothing before then.
     */
    SharePopup shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_special_detail;
    }

    @Override
    protected void initViews(View view) {
        useTimeText = view.findViewById(R.id.tv_usetime);
        salePriceText = view.findViewById(R.id.tv_salePrice);
        priceLayout = view.findViewById(R.id.rl_price);
        shareImage = view.findViewById(R.id.iv_share);
        shareImage.setOnClickListener(this);
        customerText=view.findViewById(R.id.tv_customer);
        customerText.setOnClickListener(this);
        buyText = view.findViewById(R.id.tv_buy);
        buyText.setOnClickListener(this);
        evaluateText=view.findViewById(R.id.tv_evaluate);
        evaluateText.setOnClickListener(this);
        evaluateMoreText=view.findViewById(R.id.tv_evaluate_more);
        evaluateMoreText.setOnClickListener(this);
        evaluateLayout=view.findViewById(R.id.rl_evaluate);
        evaluateList=view.findViewById(R.id.recycleview_evaluate);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        evaluateList.setLayoutManager(manager);

        // The comment list only shows the comments in the detail response, so pull refresh and
        // load more are turned off.
        evaluateList.setPullRefreshEnabled(false);
        evaluateList.setLoadingMoreEnabled(false);

        telButton = view.findViewById(R.id.bt_tel);
        telButton.setOnClickListener(this);
        photoText = view.findViewById(R.id.bt_photo);
        photoText.setOnClickListener(this);
        goImage = view.findViewById(R.id.iv_go);
        goImage.setOnClickListener(this);
        backImage = view.findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        titleBackImage=view.findViewById(R.id.iv_title_back);
        titleBackImage.setOnClickListener(this);
        scrollView = view.findViewById(R.id.scrollView);
        titleLayout = view.findViewById(R.id.rl_title);
        logoImage = view.findViewById(R.id.iv_logo);
        logoImage.setOnClickListener(this);
        nameText = view.findViewById(R.id.tv_name);
        tagText = view.findViewById(R.id.tv_tag);
        addressText = view.findViewById(R.id.tv_address);
        telText = view.findViewById(R.id.tv_tel);
        desText = view.findViewById(R.id.tv_des);
        desMoreText = view.findViewById(R.id.tv_up);
        desMoreText.setOnClickListener(this);
        photosText = view.findViewById(R.id.tv_photos);
        photosText.setOnClickListener(this);
        priceText = view.findViewById(R.id.tv_price);
        timeText = view.findViewById(R.id.tv_time);
        noticeText = view.findViewById(R.id.tv_notice);
        noticeMoreText = view.findViewById(R.id.tv_notice_up);
        noticeMoreText.setOnClickListener(this);
        // At the top of the page only the floating back button shows; once the page scrolls away
        // from the top, the title bar with its own back button replaces it.
        scrollView.setScanScrollChangedListener(new SmartScrollView.OnScanScrollChangedListener() {
            @Override
            public void onTopChanged(boolean isTop) {
                if (isTop) {
                    titleLayout.setVisibility(View.GONE);
                    backImage.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBottomReached() {

            }
        });

        // The logo is 3/5 as tall as the screen width less 40dp. For example, on a 1080px wide
        // screen where 40dp converts to 120px, the height is (1080 - 120) * 3 / 5 = 576px.
        int logoHeight = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 40)) * 3 / 5;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, logoHeight);
        logoImage.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams goParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The go button sits 30dp above the logo's bottom edge and 10dp from the right. If 30dp
        // converts to 90px, the top margin in the example above is 576 - 90 = 486px.
        goParams.topMargin = logoHeight - DisplayUtil.dip2px(getContext(), 30);
        goParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        goParams.rightMargin = DisplayUtil.dip2px(getContext(), 10);
        goImage.setLayoutParams(goParams);
    }

    @Override
    public void onData(Object data) {
        // The cast matches the class returned by getResponseClass.
        onDetailLoaded((ScenicDetailResponse) data);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    protected String getApiPath() {
        return "scenery/detail";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }

    public void onRequestCreated(DataRequest dataRequest) {

    }

    @Override
    protected RequestParams getParams() {
        // The arguments must exist and carry an "id"; latitude and longitude are turned into
        // strings by concatenation.
        request.setContentid(getArguments().getString("id"));
        request.setLat(CacheManager.instance.getLat() + "");
        request.setLng(CacheManager.instance.getLng() + "");
        // getBoolean returns false when the "sale" key is missing, so treeid is only set when the
        // caller asks for the sale view.
        if(getArguments().getBoolean("sale")){
            request.setTreeid("onsale");
        }
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return ScenicDetailResponse.class;
    }

    /**
     * Assumes getData is non-null and that the intro, opening time and notice texts are non-null,
     * since replace is called on each of them.
     */
    public void showDetail() {
        if (detail != null) {
            logoImage.setImageURI(Uri.parse(detail.getData().getThumb()));
            nameText.setText(detail.getData().getName());
            tagText.setText(detail.getData().getTag());
            addressText.setText(detail.getData().getRange() + "|" + detail.getData().getAddress());
            // The intro is HTML; the CSS indent rule text is removed from it before Html.fromHtml
            // converts it to styled text.
            desText.setText(Html.fromHtml(detail.getData().getIntro().replace("p{text-indent:2em;}", "")));
            // post runs the check after layout, when getLineCount reflects the wrapped text. Text
            // shorter than 4 lines has nothing to expand, so the expand toggle is hidden.
            desText.post(new Runnable() {
                @Override
                public void run() {
                    if (desText.getLineCount() < 4) {
                        desMoreText.setVisibility(View.GONE);
                    }

                }
            });
            telText.setText(detail.getData().getTel());
            // Every space and a fixed label are removed from the opening time before the HTML is
            // converted.
            timeText.setText(Html.fromHtml(detail.getData().getOpentime().replace(" ", "").replace("营业时间:", "")));

            // The photo button shows only when the photo list has entries, which keeps its handler
            // from walking an empty or null list.
            if (detail.getData().getPhotolist() != null && detail.getData().getPhotolist().size() > 0) {
                photoText.setVisibility(View.VISIBLE);
            } else {
                photoText.setVisibility(View.GONE);
            }

            // Scrolls back to the top so the page opens at the header.
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            // The first ticket in the list supplies the sale price, the validity range, the notice
            // text and the buy button. Without tickets, the notice shows the traffic text and the
            // buy button is hidden.
            if (detail.getData().getPiaolist() != null && detail.getData().getPiaolist().size() > 0) {
                salePriceText.setText("￥" + detail.getData().getPiaolist().get(0).getSalePrice() + "/人");
                buyText.setVisibility(View.VISIBLE);
                useTimeText.setText("有效期："+detail.getData().getPiaolist().get(0).getStartDate()+"至"+detail.getData().getPiaolist().get(0).getEndDate());

                // The Java literals "\\n", "\\r" and "\\t" are a backslash followed by a letter,
                // so escaped sequences written into the text are removed, not real line breaks.
                noticeText.setText(Html.fromHtml(detail.getData().getPiaolist().get(0).getOrderDesc().replace("p{text-indent:2em;}", "").replace("\\n", "").replace("\\r", "").replace("\\t", "")));
                noticeText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (noticeText.getLineCount() < 4) {
                            noticeMoreText.setVisibility(View.GONE);
                        }

                    }
                });
            } else {
                noticeText.setText(Html.fromHtml(detail.getData().getTraffic().replace("\\n", "").replace("\\r", "").replace("\\t", "")));
                buyText.setVisibility(View.GONE);
                noticeText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (noticeText.getLineCount() < 4) {
                            noticeMoreText.setVisibility(View.GONE);
                        }

                    }
                });
            }
            // The list price is drawn struck through; OR-ing the flag keeps the paint's other
            // flags, and the sale price is shown in its own view.
            priceText.setText(detail.getData().getPrice() + "/人");
            priceText.getPaint().setFlags(priceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The spot name is used as both the share title and the share text, with the thumbnail
            // and a page address built from the content id.
            shareDialog=new SharePopup(getActivity(), detail.getData().getName(), detail.getData().getName(),detail.getData().getThumb(),"http://www.travel.example/wap/zhly/index/detail?id="+detail.getData().getContentid()+"&treeid=1");
            // The comment section is only made visible when comments exist; otherwise it keeps the
            // visibility set by the layout.
            if (detail.getData().getCommentlist() != null && detail.getData().getCommentlist().size() > 0) {
               evaluateLayout.setVisibility(View.VISIBLE);
                evaluateList.setAdapter(new EvaluateListAdapter(detail.getData().getCommentlist(),getActivity()));
            }
        }
    }

    /**
     * The field must be set before showDetail runs, because showDetail reads it.
     */
    public void onDetailLoaded(ScenicDetailResponse data) {
        detail = data;
        showDetail();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_photo) {
            // Photo URLs are collected in list order and passed to the image list under "data".
            ArrayList<String> photos = new ArrayList<>();
            for (PhotoItem item : detail.getData().getPhotolist()) {
                photos.add(item.getUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", photos);
            SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);
        } else if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        }else if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.bt_tel) {
            // The dialog shows the spot's number, and on confirm the value it hands back is
            // dialled. ACTION_DIAL opens the dialer with the number filled in and does not place
            // the call.
            DialogHelper.instance.showTelDialog(getActivity(), "拨打电话", detail.getData().getTel(), "拨打", "取消", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(Object data) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.toString()));
                    startActivity(intent);
                }

                @Override
                public void onCancel(Object data) {

                }
            });
        } else if (v.getId() == R.id.iv_go) {
            // The route runs from the cached current position to the spot. It reaches the map
            // through CacheManager, and no bundle is passed.
            Route route = new Route();
            route.setCurrentName("当前位置");
            route.setCurrentLng(CacheManager.instance.getLng() + "");
            route.setCurrentLat(CacheManager.instance.getLat() + "");
            route.setGoName(detail.getData().getName());
            route.setGoLng(detail.getData().getLng());
            route.setGoLat(detail.getData().getLat());
            CacheManager.instance.saveCacheData(route);
            SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
        } else if (v.getId() == R.id.tv_up) {
            // A max of 4 lines means collapsed. The click expands the text, and any other value
            // collapses it back to 4. The text is reset in both directions, with the indent rule
            // stripped as in showDetail.
            if (desText.getMaxLines() == 4) {
                desText.setMaxLines(Integer.MAX_VALUE);
                desText.setText(Html.fromHtml(detail.getData().getIntro().replace("p{text-indent:2em;}", "")));
                desMoreText.setText("收起");
            } else {
                desMoreText.setText("展开");
                desText.setMaxLines(4);
                desText.setText(Html.fromHtml(detail.getData().getIntro().replace("p{text-indent:2em;}", "")));
            }
        } else if (v.getId() == R.id.tv_notice_up) {
            // Works like the description toggle, rebuilding the text from the same source
            // showDetail chose: the first ticket's order notice, or the traffic text when there
            // are no tickets.
            if (noticeText.getMaxLines() == 4) {
                noticeText.setMaxLines(Integer.MAX_VALUE);
                if (detail.getData().getPiaolist() != null && detail.getData().getPiaolist().size() > 0) {
                    noticeText.setText(Html.fromHtml(detail.getData().getPiaolist().get(0).getOrderDesc().replace("p{text-indent:2em;}", "").replace("\\n", "").replace("\\r", "").replace("\\t", "")));
                } else {
                    noticeText.setText(Html.fromHtml(detail.getData().getTraffic().replace("\\n", "").replace("\\r", "").replace("\\t", "")));
                }
                noticeMoreText.setText("收起");
            } else {
                noticeMoreText.setText("展开");
                noticeText.setMaxLines(4);
                if (detail.getData().getPiaolist() != null && detail.getData().getPiaolist().size() > 0) {
                    noticeText.setText(Html.fromHtml(detail.getData().getPiaolist().get(0).getOrderDesc().replace("p{text-indent:2em;}", "").replace("\\n", "").replace("\\r", "").replace("\\t", "")));
                } else {
                    noticeText.setText(Html.fromHtml(detail.getData().getTraffic().replace("\\n", "").replace("\\r", "").replace("\\t", "")));
                }
            }
        } else if (v.getId() == R.id.tv_photos) {
            // The photo album needs a login; without one, the login screen opens with an animation
            // instead.
            if (CacheManager.instance.isLogin()) {
                Bundle bundle=new Bundle();
                bundle.putString("title",detail.getData().getName());
                bundle.putString("id",detail.getData().getContentid());
                SharedFragmentActivity.start(getActivity(),PhotosListFragment.class,bundle);
            } else {
                SharedFragmentActivity.startWithAnimation(getActivity(), LoginFragment.class, null, 1);
            }
        }else if (v.getId() == R.id.tv_evaluate_more) {
            // Unlike the tv_evaluate branch below, this one also passes typeid "1" to the comment
            // list.
            Bundle bundle=new Bundle();

            bundle.putString("id",detail.getData().getContentid());
            bundle.putString("typeid","1");
            SharedFragmentActivity.start(getActivity(),EvaluateListFragment.class,bundle);
        }  else if (v.getId() == R.id.tv_evaluate) {
            Bundle bundle=new Bundle();

            bundle.putString("id",detail.getData().getContentid());
            SharedFragmentActivity.start(getActivity(),EvaluateListFragment.class,bundle);
        }else if (v.getId() == R.id.iv_logo) {
            // Tapping the logo opens the gallery only when photos exist, and does nothing
            // otherwise.
            if(detail.getData().getPhotolist()!=null&&detail.getData().getPhotolist().size()>0) {
                ArrayList<String> photos = new ArrayList<>();
                for (PhotoItem item : detail.getData().getPhotolist()) {
                    photos.add(item.getUrl());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", photos);
                SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);
            }
        } else if (v.getId() == R.id.iv_share) {
            // The popup is anchored below photoText.
            if(shareDialog!=null) {
                shareDialog.showAsDropDown(photoText);
            }
        } else if (v.getId() == R.id.tv_customer) {
            // Dials a fixed number and ignores the value the dialog hands back.
            DialogHelper.instance.showTelDialog(getActivity(), "拨打电话", "12301", "拨打", "取消", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(Object data) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "12301"));
                    startActivity(intent);
                }

                @Override
                public void onCancel(Object data) {

                }
            });
        }else if (v.getId() == R.id.tv_buy) {
            // The ticket fields are read from the first list entry before the list check below.
            // This relies on showDetail showing the buy button only when the list has entries. A
            // style block is prepended to the description for the buy screen.
            if (CacheManager.instance.isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putString("logo", detail.getData().getThumb());
                bundle.putString("name", detail.getData().getName());
                bundle.putString("price", detail.getData().getPiaolist().get(0).getSalePrice());
                bundle.putString("productno", detail.getData().getPiaolist().get(0).getProductNo());
                bundle.putString("productname", detail.getData().getPiaolist().get(0).getProductName());
                bundle.putString("contentid", detail.getData().getContentid());
                if (detail.getData().getPiaolist() != null && detail.getData().getPiaolist().size() > 0) {
                    bundle.putString("desc", "<style>* {font-size:16px;} p {color:#797979;} a {color:#797979;} img {max-width:310px;}pre {font-size:9pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;}</style>" + detail.getData().getPiaolist().get(0).getOrderDesc());
                } else {
                    bundle.putString("desc", "<style>* {font-size:16px;} p {color:#797979;} a {color:#797979;} img {max-width:310px;}pre {font-size:9pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;}</style>" + detail.getData().getTraffic());
                }
                SharedFragmentActivity.start(getActivity(), ScenicSpotSpecialBuyFragment.class, bundle);
            } else {
                // This login path opens without the animation used in the tv_photos branch.
                SharedFragmentActivity.start(getActivity(), LoginFragment.class, null);
            }
        }
    }

    /**
     * Assigned in initViews like the other views, although it is declared here.
     */
    private TextView photosText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscriber methods only receive events
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Route, reset and login events all arrive on the main thread and close the hosting activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalkRouteEvent event) {
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent event) {
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        // Opens the buy screen for the product carried by the event rather than the first ticket.
        // It assumes the detail has loaded. The description here has no style block prepended.
        // Only the screen in front answers, as the ticket was tapped there; detail screens below
        // it stay registered.
        if (!isResumed()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("logo", detail.getData().getThumb());
        bundle.putString("name", detail.getData().getName());
        bundle.putString("price", event.getResult().getSalePrice());
        bundle.putString("productno", event.getResult().getProductNo());
        bundle.putString("productname", event.getResult().getProductName());
        bundle.putString("contentid", detail.getData().getContentid());
        if (detail.getData().getPiaolist() != null && detail.getData().getPiaolist().size() > 0) {
            bundle.putString("desc", detail.getData().getPiaolist().get(0).getOrderDesc());
        } else {
            bundle.putString("desc", detail.getData().getTraffic());
        }
        SharedFragmentActivity.start(getActivity(), ScenicSpotSpecialBuyFragment.class, bundle);
    }

    /**
     * A login event also finishes the hosting activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        getActivity().finish();
    }
}
