/*
 * Detail screen for one route. Through the base class it fetches the route by the "id" argument
 * together with the cached location, and onData passes the result to onDetailResponse. That method
 * stores the response, fills the header, shows the ticket and comment lists when they have
 * entries, builds the share popup and opens the first of four tabs. Each tab is a
 * CommonWebViewFragment added lazily by showTab and then hidden or shown. Most click branches,
 * showTab and the ResultEvent handler read detailResponse, so they rely on the response having
 * arrived first. A ResultEvent from a ticket tap opens TouristRouteBuyFragment with the route and
 * ticket fields it needs.
 */
package android.gira.shiyan.fragment;

import android.content.Intent;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.EvaluateListAdapter;
import android.gira.shiyan.adapter.PiaoListAdapter;
import android.gira.shiyan.popup.SharePopup;
import android.gira.shiyan.event.ResetEvent;
import android.gira.shiyan.event.ResultEvent;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.TravelDetailResponse;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DialogHelper;
import android.gira.shiyan.view.SmartScrollView;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TouristRouteDetailFragment extends BaseNetFragment {


    private SimpleDraweeView logoImage;

    private TextView nameText;

    private TextView addressText;

    private TextView companyText;

    private TextView telText;

    private TextView photoButton;

    private ImageView backIcon;

    private ImageView titleBackButton;

    private SmartScrollView scrollView;

    private RelativeLayout titleBar;

    private RelativeLayout evaluateLayout;
    private XRecyclerView evaluateRecycler;
    /**
     * One child fragment per tab: indexes 0 to 3 match showTab's argument and rb_one to rb_four.
     * They are created with this fragment but attached only on first use.
     */
    private Fragment[] mFragments = {new CommonWebViewFragment(), new CommonWebViewFragment(),
            new CommonWebViewFragment(), new CommonWebViewFragment()};
    /**
     * -1 means no tab has been shown yet, so the first showTab has nothing to hide.
     */
    private int currIndex = -1;//当前页卡编号


    private TextView priceText;

    private TextView customerText;

    private TextView telButton;

    private TextView shareText;

    private RadioButton oneRadio;

    private RadioButton twoRadio;

    private RadioButton threeRadio;

    private RadioButton fourRadio;

    private RelativeLayout piaoLayout;

    private XRecyclerView piaoRecycler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_touristroute_detail;
    }


    public void onRequestCreated(DataRequest dataRequest) {

    }

    /**
     * Null until onDetailResponse runs.
     */
    private TravelDetailResponse detailResponse;

    public void onDetailResponse(TravelDetailResponse response) {
        detailResponse = response;
        logoImage.setImageURI(Uri.parse(response.getData().getThumb()));
        // The name line is the start date and the title joined by "|".
        nameText.setText(response.getData().getStartdate() + "|" + response.getData().getTitle());
        companyText.setText(response.getData().getLxs_name());
        addressText.setText(response.getData().getPlace());
        telText.setText(response.getData().getTel());
        priceText.setText(response.getData().getPrice());
        // A list is shown only when it has entries; otherwise its layout keeps the visibility the
        // layout file gives it.
        if (response.getData().getPiaolist() != null && response.getData().getPiaolist().size() > 0) {
            piaoLayout.setVisibility(View.VISIBLE);
            PiaoListAdapter adapter = new PiaoListAdapter(response.getData().getPiaolist(), getActivity());
            piaoRecycler.setAdapter(adapter);
        }

        if (response.getData().getCommentlist() != null && response.getData().getCommentlist().size() > 0) {
            evaluateLayout.setVisibility(View.VISIBLE);
            EvaluateListAdapter adapter = new EvaluateListAdapter(response.getData().getCommentlist(), getActivity());
            evaluateRecycler.setAdapter(adapter);
        }

        // The share popup is built only here, so the share tap does nothing before the detail
        // arrives. The share link is built from the route's contentid.
        shareDialog = new SharePopup(getActivity(), response.getData().getName(), response.getData().getTitle()
                , response.getData().getThumb()
                , "http://www.tour-portal.example/wap/zhly/index/xl_show?id=" + response.getData().getContentid());

        // The first tab opens only now because showTab reads the tab's content from
        // detailResponse.
        showTab(0);
    }

    @Override
    protected void initViews(View view) {

        customerText = (TextView) view.findViewById(R.id.tv_customer);
        customerText.setOnClickListener(this);
        shareText = (TextView) view.findViewById(R.id.tv_share);
        shareText.setOnClickListener(this);
        telButton = (TextView) view.findViewById(R.id.bt_tel);
        telButton.setOnClickListener(this);

        titleBar = (RelativeLayout) view.findViewById(R.id.rl_title);

        photoButton = (TextView) view.findViewById(R.id.bt_photo);
        photoButton.setOnClickListener(this);
        backIcon = (ImageView) view.findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);

        titleBackButton = (ImageView) view.findViewById(R.id.iv_title_back);
        titleBackButton.setOnClickListener(this);
        scrollView = (SmartScrollView) view.findViewById(R.id.scrollView);

        priceText = (TextView) view.findViewById(R.id.tv_price);
        logoImage = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        companyText = (TextView) view.findViewById(R.id.tv_company);
        telText = (TextView) view.findViewById(R.id.tv_tel);

        oneRadio = (RadioButton) view.findViewById(R.id.rb_one);
        oneRadio.setOnClickListener(this);
        twoRadio = (RadioButton) view.findViewById(R.id.rb_two);
        twoRadio.setOnClickListener(this);
        threeRadio = (RadioButton) view.findViewById(R.id.rb_three);
        threeRadio.setOnClickListener(this);
        fourRadio = (RadioButton) view.findViewById(R.id.rb_four);
        fourRadio.setOnClickListener(this);


        ////票列表
        piaoLayout = (RelativeLayout) view.findViewById(R.id.rl_piao);
        piaoRecycler = (XRecyclerView) view.findViewById(R.id.recycleview_piao);

        /**
         * The vertical LinearLayoutManager shows the elements in a vertically scrolling list.
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        piaoRecycler.setLayoutManager(layoutManager);
        piaoRecycler.setPullRefreshEnabled(false);
        piaoRecycler.setLoadingMoreEnabled(false);

        // At the top of the scroll the title bar is hidden and the floating back icon is shown;
        // once the view scrolls away from the top the two swap.
        scrollView.setScanScrollChangedListener(new SmartScrollView.OnScanScrollChangedListener() {
            @Override
            public void onBottomReached() {
            }

            @Override
            public void onTopChanged(boolean isTop) {

                if (isTop) {
                    titleBar.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.GONE);
                }
            }
        });


        ////评论列表
        evaluateLayout = (RelativeLayout) view.findViewById(R.id.rl_evaluate);
        // A tap on the comment block opens the full comment list through the rl_evaluate branch of
        // onClick.
        evaluateLayout.setOnClickListener(this);
        evaluateRecycler = (XRecyclerView) view.findViewById(R.id.recycleview_evaluate);

        /**
         * The vertical LinearLayoutManager shows the elements in a vertically scrolling list.
         */
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        evaluateRecycler.setLayoutManager(layoutManager1);
        evaluateRecycler.setPullRefreshEnabled(false);
        evaluateRecycler.setLoadingMoreEnabled(false);

    }


    /**
     * This one instance is filled again on every getParams call rather than created anew.
     */
    private RequestParams params = new RequestParams();

    @Override
    public void onData(Object object) {
        onDetailResponse((TravelDetailResponse) object);
    }


    @Override
    public void onError(String errorMessage) {

    }


    @Override
    protected String getApiPath() {
        return "line/detail";
    }


    /**
     * Hides the tab that is showing, then either adds the chosen tab with its content or shows it
     * again if it was already added. Tabs 0 to 3 take intro, tese, charge_explain and tip from the
     * detail. commitAllowingStateLoss lets the change go through even after the state has been
     * saved, where commit would throw.
     */
    public void showTab(int tabIndex) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currIndex != -1) {
            transaction.hide(mFragments[currIndex]);
        }
        if (!mFragments[tabIndex].isAdded()) {
            // Arguments are set only before the first add, so a tab keeps the content it was first
            // given.
            Bundle bundle = new Bundle();
            if (tabIndex == 0) {
                bundle.putString("content", detailResponse.getData().getIntro());
            } else if (tabIndex == 1) {
                bundle.putString("content", detailResponse.getData().getTese());
            } else if (tabIndex == 2) {
                bundle.putString("content", detailResponse.getData().getCharge_explain());
            } else if (tabIndex == 3) {
                bundle.putString("content", detailResponse.getData().getTip());
            }
            mFragments[tabIndex].setArguments(bundle);
            transaction.add(R.id.fl_main, mFragments[tabIndex]).commitAllowingStateLoss();
        } else {
            transaction.show(mFragments[tabIndex]).commitAllowingStateLoss();
        }
        // 加载完Fragment后重置currIndex值
        getChildFragmentManager().executePendingTransactions();
        currIndex = tabIndex;
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }


    @Override
    protected RequestParams getParams() {
        // The route id comes in as "id" and is sent as contentid, with the cached latitude and
        // longitude turned into strings.
        params.setContentid(getArguments().getString("id"));
        params.setLat(CacheManager.instance.getLat() + "");
        params.setLng(CacheManager.instance.getLng() + "");

        return params;
    }

    @Override
    protected Class getResponseClass() {
        return TravelDetailResponse.class;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rb_one) {
            showTab(0);
        } else if (view.getId() == R.id.rb_two) {
            showTab(1);
        } else if (view.getId() == R.id.rb_three) {
            showTab(2);
        } else if (view.getId() == R.id.rb_four) {
            showTab(3);
        } else if (view.getId() == R.id.bt_photo && detailResponse.getData().getPhotolist() != null) {
            ArrayList<String> list = new ArrayList<String>();
            // The photo list is copied into an ArrayList because putStringArrayList requires one. A
            // route without a photo list opens nothing.
            for (String url : detailResponse.getData().getPhotolist()) {
                list.add(url);
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", list);
            SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);

        } else if (view.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (view.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (view.getId() == R.id.bt_tel) {
            DialogHelper.instance.showTelDialog(getActivity(), "拨打电话", detailResponse.getData().getTel(), "拨打", "取消", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(Object entity) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.toString()));
                    startActivity(intent);
                }

                @Override
                public void onCancel(Object entity) {

                }
            });

        } else if (view.getId() == R.id.tv_share) {
            if (shareDialog != null) {
                // The popup is anchored below photoButton.
                shareDialog.showAsDropDown(photoButton);
            }

        } else if (view.getId() == R.id.tv_customer) {

            // The customer-service dialog always dials its fixed number, whatever value the dialog
            // passes back.
            DialogHelper.instance.showTelDialog(getActivity(), "拨打电话", "01234567890", "拨打", "取消", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(Object entity) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                    startActivity(intent);
                }

                @Override
                public void onCancel(Object entity) {

                }
            });

        } else if (view.getId() == R.id.rl_evaluate) {
            Bundle bundle = new Bundle();
            bundle.putString("id", detailResponse.getData().getContentid());
            // The comment list gets the route's contentid, and typeid "2" is sent along with it.
            bundle.putString("typeid", "2");
            SharedFragmentActivity.start(getActivity(), EvaluateListFragment.class, bundle);
        }
    }

    /**
     * Set in onDetailResponse; the share branch checks it for null.
     */
    SharePopup shareDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so a detail screen lower in the stack still
        // receives events; the ResultEvent handler skips the ones that are not resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent event) {
        // A ResetEvent closes the hosting activity.
        getActivity().finish();
    }

    /**
     * The order form reads logo, price, productno, pno, productname and contentid from this
     * bundle. The price must parse once "¥" is stripped, or the form's showDates throws. Only the
     * screen in front answers, as the ticket was tapped there; detail screens below it stay
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        if (!isResumed()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("logo", detailResponse.getData().getThumb());
        bundle.putString("name", detailResponse.getData().getName());
        // The price and product fields come from the tapped ticket, while the logo, pno and
        // contentid come from the route.
        bundle.putString("price", event.getResult().getSalePrice());
        bundle.putString("productno", event.getResult().getProductNo());
        bundle.putString("pno", detailResponse.getData().getPno());
        bundle.putString("productname", event.getResult().getProductName());
        bundle.putString("contentid", detailResponse.getData().getContentid());
        SharedFragmentActivity.start(getActivity(), TouristRouteBuyFragment.class, bundle);
    }
}
