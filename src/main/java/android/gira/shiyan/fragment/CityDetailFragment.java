/*
 * Shows the detail page of a city or an area and the nearby list under it. The "id" argument picks
 * the request: without it getApiPath gives "shiyan/show" and only lat and lng are sent, with it
 * "area/show" plus the id. When data comes in, onData passes it to showDetail, which fills the
 * banner, distance, name, intro, season and days rows, cached weather and photo button, then puts
 * a NearbyFragment in fl_main. The cityDetail field saved there is read by onClick and
 * showNearbyFragment, so their photo, logo, go and expand branches need a showDetail call first.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.GroupEvent;
import android.gira.shiyan.model.GroupResponse;
import android.gira.shiyan.model.PhotoItem;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.StringResponse;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.SmartScrollView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市区域详情
 */
public class CityDetailFragment extends BaseNetFragment {
    private SimpleDraweeView logoView;
    private TextView weatherText;
    private TextView nameText;
    private TextView titleText;
    private TextView introText;
    private TextView expandText;
    private RelativeLayout seasonLayout;
    private RelativeLayout playLayout;
    private TextView seasonText;
    private TextView playText;
    /**
     * One instance is reused by every getParams call, so an id once set stays in it.
     */
    private RequestParams requestParams = new RequestParams();
    private GroupResponse cityDetail;
    private TextView rangeText;
    private SmartScrollView scrollView;
    private ImageView backButton;
    private RelativeLayout titleLayout;
    private ImageView titleBackButton;
    private Button photoButton;
    private ImageView goButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_detail;
    }

    public void onRequestCreated(DataRequest dataRequest) {
    }

    public void showDetail(final GroupResponse cityDetail) {
        // Jumps back to the top so a new record does not open at the old scroll offset.
        scrollView.scrollTo(0, 0);
        this.cityDetail = cityDetail;
        rangeText.setText("距您" + cityDetail.getData().getRange());
        logoView.setImageURI(Uri.parse(cityDetail.getData().getPhotoBanner()));
        nameText.setText(cityDetail.getData().getTitle());
        introText.setText(Html.fromHtml(cityDetail.getData().getIntro()));

        // Posting waits for layout; before that getLineCount can still be 0. An intro under 4
        // lines, the collapsed maxLines used in onClick, hides the expand toggle.
        introText.post(new Runnable() {
            @Override
            public void run() {
                if (introText.getLineCount() < 4) {
                    expandText.setVisibility(View.GONE);
                }
            }
        });


        // Each optional row is shown only when its text passes DateUtils.isEmpty, so a blank value
        // hides the whole row, label and all.
        if (!DateUtils.isEmpty(cityDetail.getData().getBestseason())) {
            seasonText.setText(cityDetail.getData().getBestseason());
            seasonLayout.setVisibility(View.VISIBLE);
        } else {
            seasonLayout.setVisibility(View.GONE);
        }

        if (!DateUtils.isEmpty(cityDetail.getData().getBestdays())) {
            playText.setText(cityDetail.getData().getBestdays());
            playLayout.setVisibility(View.VISIBLE);
        } else {
            playLayout.setVisibility(View.GONE);
        }


        // Weather comes from the shared cache, not from this response; with nothing cached the
        // text view keeps what it had.
        StringResponse stringResponse = (StringResponse) CacheManager.instance.getCacheData(StringResponse.class.getSimpleName());

        if (stringResponse != null) {
            weatherText.setText(stringResponse.getData());
        }
        // The bt_photo branch of onClick walks the photo list with no null check, so it relies on
        // the button being hidden for a null or empty list.
        if (cityDetail.getData().getPhotos() != null && cityDetail.getData().getPhotos().size() > 0) {
            photoButton.setVisibility(View.VISIBLE);
        } else {
            photoButton.setVisibility(View.GONE);
        }

        // Runs on each showDetail, replacing any NearbyFragment already in fl_main.
        showNearbyFragment();
    }


    @Override
    protected void initViews(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        seasonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_season);
        playLayout = (RelativeLayout) rootView.findViewById(R.id.rl_play);
        rangeText = (TextView) rootView.findViewById(R.id.tv_range);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        photoButton = (Button) rootView.findViewById(R.id.bt_photo);
        photoButton.setOnClickListener(this);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        goButton = (ImageView) rootView.findViewById(R.id.iv_go);
        goButton.setOnClickListener(this);
        titleBackButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        titleBackButton.setOnClickListener(this);
        scrollView = (SmartScrollView) rootView.findViewById(R.id.scrollView);
        logoView = (SimpleDraweeView) rootView.findViewById(R.id.iv_logo);
        logoView.setOnClickListener(this);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        weatherText = (TextView) rootView.findViewById(R.id.tv_wether);
        seasonText = (TextView) rootView.findViewById(R.id.tv_season);
        playText = (TextView) rootView.findViewById(R.id.tv_play);
        introText = (TextView) rootView.findViewById(R.id.tv_des);
        expandText = (TextView) rootView.findViewById(R.id.tv_up);
        expandText.setOnClickListener(this);
        scrollView.setScanScrollChangedListener(new SmartScrollView.OnScanScrollChangedListener() {


            @Override
            public void onBottomReached() {

            }

            // At the top the floating back button shows and the title bar hides; once scrolled
            // they swap, so one of the two back controls is visible.
            @Override
            public void onTopChanged(boolean atTop) {
                if (atTop) {
                    titleLayout.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                }

            }

        });
        // Banner height is 3/5 of the screen width less 40dp. With a 1080px screen and dip2px(40)
        // at 120, width is 960 and height 576. The banner itself still fills the parent's width.
        int width = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 40);
        int height = width * 3 / 5;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        logoView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The go button is placed 30dp above the banner's bottom edge and 10dp in from the right,
        // so it overlaps the banner; with height 576 and 30dp at 90px the top margin is 486.
        layoutParams2.topMargin = height - DisplayUtil.dip2px(getContext(), 30);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.rightMargin = DisplayUtil.dip2px(getContext(), 10);
        goButton.setLayoutParams(layoutParams2);
        // The same "name" argument becomes the destination name when the go button is pressed.
        titleText.setText(getArguments().getString("name"));
    }

    @Override
    public void onData(Object object) {
        showDetail((GroupResponse) object);
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    protected String getApiPath() {
        // The same emptiness test on "id" also decides the params in getParams and the nearby type
        // in showNearbyFragment.
        if (DateUtils.isEmpty(getArguments().getString("id"))) {
            return "shiyan/show";
        } else {
            return "area/show";
        }
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }

    @Override
    protected RequestParams getParams() {
        // Coordinates are turned into strings by concatenation with "".
        requestParams.setLat("" + CacheManager.instance.getLat());
        requestParams.setLng("" + CacheManager.instance.getLng());
        if (!DateUtils.isEmpty(getArguments().getString("id"))) {
            requestParams.setId(getArguments().getString("id"));
        }

        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return GroupResponse.class;
    }

    public void showNearbyFragment() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        NearbyFragment nearbyFragment = new NearbyFragment();
        Bundle nearbyBundle = new Bundle();
        nearbyBundle.putString("lat", cityDetail.getData().getLat());
        nearbyBundle.putString("lng", cityDetail.getData().getLng());
        // Areas get type 2 plus the record's id; the plain city page gets type -1 and no id.
        if (!DateUtils.isEmpty(getArguments().getString("id"))) {
            nearbyBundle.putInt("type", 2);
            nearbyBundle.putString("id", cityDetail.getData().getId());
        } else {
            nearbyBundle.putInt("type", -1);
        }

        nearbyFragment.setArguments(nearbyBundle);
        fragmentTransaction.replace(R.id.fl_main, nearbyFragment);
        // Data can arrive after the activity has saved its state, when a plain commit would throw
        // IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_photo) {
            // Gathers each photo's URL in order and passes them to ImageListFragment under "data".
            ArrayList arrayList = new ArrayList();
            for (PhotoItem photoItem : cityDetail.getData().getPhotos()) {
                arrayList.add(photoItem.getUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", arrayList);
            SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);
        } else if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.iv_logo) {
            // The logo is always clickable, so it repeats the non-empty check that otherwise only
            // governs the photo button.
            if (cityDetail.getData().getPhotos() != null && cityDetail.getData().getPhotos().size() > 0) {
                ArrayList arrayList = new ArrayList();
                for (PhotoItem photoItem : cityDetail.getData().getPhotos()) {
                    arrayList.add(photoItem.getUrl());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("data", arrayList);
                SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);
            }
        } else if (v.getId() == R.id.iv_go) {
            // finish does not end this method: after the GroupEvent is posted and the activity
            // finishes, the route is still built from the cached current position to this record
            // and saved, and MapFragment is started.
            EventBus.getDefault().post(new GroupEvent(cityDetail));
            getActivity().finish();
            Route route = new Route();
            route.setCurrentName("当前位置");
            route.setCurrentLng("" + CacheManager.instance.getLng());
            route.setCurrentLat("" + CacheManager.instance.getLat());
            route.setGoName(getArguments().getString("name"));
            route.setGoLng(cityDetail.getData().getLng());
            route.setGoLat(cityDetail.getData().getLat());
            // DrivingListFragment reads a Route from this same cache to plan its drive routes.
            CacheManager.instance.saveCacheData(route);
            SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
        } else if (v.getId() == R.id.tv_up) {
            // A maxLines of 4 is taken as collapsed, so a tap expands to unlimited lines; any
            // other value collapses back to 4. Resetting the HTML text makes the new line limit
            // take effect.
            if (introText.getMaxLines() == 4) {
                expandText.setText("收起");
                introText.setMaxLines(Integer.MAX_VALUE);
                introText.setText(Html.fromHtml(cityDetail.getData().getIntro()));

            } else {
                expandText.setText("展开");
                introText.setMaxLines(4);
                introText.setText(Html.fromHtml(cityDetail.getData().getIntro()));
            }
        }
    }
}
