/*
 * Shows one village's details. getParams supplies the current location and an optional id argument
 * for the "villages/show" path, and onData passes the typed response to bindDetail. bindDetail
 * fills the banner, name, distance, HTML description and trait page, then embeds a NearbyFragment
 * for the village's coordinates. The bound response is kept in detail, which the photo, map and
 * expand click handlers read, so those clicks depend on data having been bound first. Scrolling
 * swaps a floating back button for a title bar, and the description toggles between four lines and
 * full length.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.model.VillageDetailResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.PhotoItem;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.FileUtil;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.view.SmartScrollView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

public class VillageDetailFragment extends BaseNetFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_village_detail;
    }

    /**
     * Reused across requests, so a field set by one getParams call stays set until it is
     * overwritten.
     */
    private RequestParams params = new RequestParams();
    /**
     * Null until bindDetail runs; every click branch except the two back buttons dereferences it.
     */
    private VillageDetailResponse detail;

    public void onRequestCreated(DataRequest dataRequest) {
    }

    public void bindDetail(VillageDetailResponse response) {
        // Resets the scroll position so a newly bound village is shown from the top.
        scrollView.scrollTo(0,0);
        // Must be assigned before showNearbyFragment, which reads the coordinates and id from
        // detail.
        detail = response;
        // Builds a distance label followed by a "|" separator and the address, e.g. range "2.3km"
        // and address "X" give "距您2.3km|X".
        rangeView.setText("距您" + response.getData().getRange() + "|" + response.getData().getAddr());
        logoView.setImageURI(Uri.parse(response.getData().getPhotoBanner()));
        nameView.setText(response.getData().getName());
        titleView.setText(response.getData().getName());
        descView.setText(Html.fromHtml(response.getData().getContent()));
        // getLineCount is only meaningful after the TextView has laid out the new text, so the
        // check runs in a posted Runnable; with 3 lines the expand toggle is hidden, with 4 or
        // more it is left as it is.
        descView.post(new Runnable() {
            @Override
            public void run() {
                if (descView.getLineCount() < 4) {
                    expandView.setVisibility(View.GONE);
                }
            }
        });
        // Prepends a fixed stylesheet to the trait HTML; images are capped at 310px wide and text
        // at 13px, and relative references resolve against the app's save-file path used as the
        // base URL.
        traitWebView.loadDataWithBaseURL(FileUtil.getSaveFilePath(getActivity()),
                "<style>* {font-size:13px;} p {color:#797979;} a {color:#797979;} img {max-width:310px;}" +
                        "\n" +
                        "pre {font-size:9pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;}</style>" + response.getData().getTrait(), "text/html", "utf-8", null);
        trafficView.setText(response.getData().getTraffic());

        // Runs on every bind, so each new response replaces the nearby list with one for the new
        // village.
        showNearbyFragment();
    }

    private TextView titleView;
    private TextView descView;
    private TextView expandView;
    private WebView traitWebView;
    private TextView rangeView;
    private TextView nameView;
    private TextView trafficView;
    private RelativeLayout titleLayout;
    private Button photoButton;
    private ImageView backView;
    private ImageView titleBackView;
    private ImageView goView;
    private SmartScrollView scrollView;
    private SimpleDraweeView logoView;

    @Override
    protected void initViews(View v) {
        descView = (TextView) v.findViewById(R.id.tv_des);
        expandView = (TextView) v.findViewById(R.id.tv_up);
        // The five views given this fragment as listener are told apart by id in onClick.
        expandView.setOnClickListener(this);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        traitWebView = (WebView) v.findViewById(R.id.wv_characteristic);
        rangeView = (TextView) v.findViewById(R.id.tv_range);
        titleLayout = (RelativeLayout) v.findViewById(R.id.rl_title);
        photoButton = (Button) v.findViewById(R.id.bt_photo);
        photoButton.setOnClickListener(this);
        backView = (ImageView) v.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        goView = (ImageView) v.findViewById(R.id.iv_go);
        goView.setOnClickListener(this);
        titleBackView = (ImageView) v.findViewById(R.id.iv_title_back);
        titleBackView.setOnClickListener(this);
        scrollView = (SmartScrollView) v.findViewById(R.id.scrollView);
        logoView = (SimpleDraweeView) v.findViewById(R.id.iv_logo);
        logoView.setOnClickListener(this);
        nameView = (TextView) v.findViewById(R.id.tv_name);
        trafficView = (TextView) v.findViewById(R.id.tv_line);
        // At the top of the scroll the title bar is hidden and the floating back button shown;
        // once scrolled away the two swap, so exactly one back control is visible.
        scrollView.setScanScrollChangedListener(new SmartScrollView.OnScanScrollChangedListener() {
            @Override
            public void onBottomReached() {
            }

            @Override
            public void onTopChanged(boolean top) {
                if (top) {
                    titleLayout.setVisibility(View.GONE);
                    backView.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    backView.setVisibility(View.GONE);
                }
            }
        });
        // Banner height is 3/5 of the screen width less 40dp; at density 3 on a 1080px screen that
        // is (1080 - 120) * 3 / 5 = 576px.
        int width = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 40);
        int height = width * 3 / 5;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        logoView.setLayoutParams(params);
        RelativeLayout.LayoutParams goLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the go button 30dp above the banner's bottom edge, so it overlaps the banner;
        // with the 576px height above and density 3 the top margin is 576 - 90 = 486px.
        goLayoutParams.topMargin = height - DisplayUtil.dip2px(getContext(), 30);
        goLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        goLayoutParams.rightMargin = DisplayUtil.dip2px(getContext(), 10);
        goView.setLayoutParams(goLayoutParams);


    }

    @Override
    public void onData(Object object) {
        // The cast matches the type returned by getResponseClass.
        bindDetail((VillageDetailResponse) object);
    }

    @Override
    public void onError(String error) {
    }

    @Override
    protected String getApiPath() {
        return "villages/show";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }

    @Override
    protected RequestParams getParams() {
        // Location is sent as strings; the + "" converts whatever numeric value CacheManager
        // holds.
        params.setLat(CacheManager.instance.getLat() + "");
        params.setLng(CacheManager.instance.getLng() + "");
        // getArguments() must be non-null. The id is only set when the argument is non-empty;
        // otherwise params keeps any id it already had.
        if (!DateUtils.isEmpty(getArguments().getString("id"))) {
            params.setId(getArguments().getString("id"));
        }
        return params;
    }

    @Override
    protected Class getResponseClass() {
        return VillageDetailResponse.class;
    }

    /**
     * commitAllowingStateLoss lets the replacement go through even if it happens after the
     * activity has saved its state, at the cost of that change not being restored.
     */
    public void showNearbyFragment() {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        NearbyFragment fragment = new NearbyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lat", detail.getData().getLat());
        bundle.putString("lng", detail.getData().getLng());
        bundle.putInt("type", 3);
        bundle.putString("id", detail.getData().getId());
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fl_main, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_photo) {

            List<String> stringList = new ArrayList<>();
            // Collects the photo URLs in order and passes them to ImageListFragment under the
            // "data" key; a village without a photo list passes an empty one.
            if (detail.getData().getPhotos() != null) {
                for (PhotoItem photoItem : detail.getData().getPhotos()) {
                    stringList.add(photoItem.getUrl());
                }
            }
            Bundle bundle = new Bundle();
            // The cast holds because stringList was created as an ArrayList.
            bundle.putStringArrayList("data", (ArrayList<String>) stringList);

            SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);

        } else if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.iv_logo) {
            // Unlike the photo button, tapping the banner opens the gallery only when there is at
            // least one photo.
            if (detail.getData().getPhotos() != null && detail.getData().getPhotos().size() > 0) {
                List<String> stringList = new ArrayList<>();
                for (PhotoItem photoItem : detail.getData().getPhotos()) {
                    stringList.add(photoItem.getUrl());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", (ArrayList<String>) stringList);
                SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);

            }
        } else if (v.getId() == R.id.iv_go) {
            // The activity is finished first and the map started from the same activity reference.
            // The route reaches MapFragment only through CacheManager, since the map is started
            // with no bundle.
            getActivity().finish();
            Route route = new Route();
            route.setCurrentName("当前位置");
            route.setCurrentLng(CacheManager.instance.getLng() + "");
            route.setCurrentLat(CacheManager.instance.getLat() + "");
            route.setGoName("十堰市");
            route.setGoLng(detail.getData().getLng());
            route.setGoLat(detail.getData().getLat());
            CacheManager.instance.saveCacheData(route);
            SharedFragmentActivity.start(getActivity(),MapFragment.class,null);
        }else if (v.getId() == R.id.tv_up) {
            // The collapsed state is recognised only by maxLines being exactly 4; any other value
            // counts as expanded, so this tap then collapses to 4 lines. The text is set again
            // after each maxLines change so it is redrawn with the new limit.
            if (descView.getMaxLines() == 4) {
                descView.setMaxLines(Integer.MAX_VALUE);
                descView.setText(Html.fromHtml(detail.getData().getContent()));
                expandView.setText("收起");
            } else {
                expandView.setText("展开");
                descView.setMaxLines(4);
                descView.setText(Html.fromHtml(detail.getData().getContent()));
            }

        }
    }
}
