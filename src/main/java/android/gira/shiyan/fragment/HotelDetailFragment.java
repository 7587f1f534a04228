/*
 * Shows one hotel's details, its bookable rooms for a date range, and a nearby-places panel.
 * BaseNetFragment requests getApiPath with getParams and delivers a HotelResponse to onData.
 * onData fills the views through showHotel, which then calls loadRooms for the dates shown in
 * tvStart and tvEnd. Tapping a date row records selectType and opens HomeStayTimeFragment; the
 * OrderListEvent it causes changes one date, recomputes the nights and reloads the rooms. A tapped
 * room opens a booking screen for logged-in users and the login screen otherwise. The fragment
 * stays on the default EventBus from onCreate to onDestroy, and three other events simply close
 * the activity.
 */
package android.gira.shiyan.fragment;

import android.content.Intent;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.event.LoginEvent;
import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.event.ResetEvent;
import android.gira.shiyan.event.WalkRouteEvent;
import android.gira.shiyan.adapter.HomeStayRoomAdapter;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.model.HotelResponse;
import android.gira.shiyan.model.FilterParam;
import android.gira.shiyan.model.PhotoItem;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.RoomInfoListResponse;
import android.gira.shiyan.util.CountCallback;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DialogHelper;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.ToastUtil;
import android.gira.shiyan.view.SmartScrollView;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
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

public class HotelDetailFragment extends BaseNetFragment {

    private TextView tvTel;
    private ImageView ivBack;
    private ImageView ivTitleBack;

    private SmartScrollView scrollView;

    private TextView btPhoto;

    private TextView tvName;
    private TextView tvAddress;
    private SimpleDraweeView logo;
    private TextView btTel;

    private TextView tvTag;
    private TextView tvPrice;
    private TextView tvTime;

    private TextView tvRange;

    private TextView tvDes;
    private TextView tvUp;
    private TextView tvFacilities;

    private RelativeLayout rlTitle;

    /**
     * Stays null until the first showHotel; the photo, phone, route and expand handlers all read
     * it.
     */
    private HotelResponse hotelData;

    private XRecyclerView roomList;

    private ImageView ivGo;

    /**
     * Used only for the detail request; loadRooms builds its own params.
     */
    private RequestParams request = new RequestParams();

    private RelativeLayout rlRoomTime;
    private RelativeLayout rlStart;
    private RelativeLayout rlEnd;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvNum;

    // 1 = picking the check-in date, 2 = picking the check-out date
    private int selectType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_hotel_detail;
    }


    public void onRequestCreated(DataRequest dataRequest) {
    }

    public void showHotel(HotelResponse response) {
        this.hotelData = response;
        logo.setImageURI(Uri.parse(response.getData().getThumb()));
        tvName.setText(response.getData().getName());
        // The tag is hidden when empty or ending in "0"; both "0" and "10" hide it, while "5"
        // shows.
        if (DateUtils.isEmpty(response.getData().getTag()) || response.getData().getTag().endsWith("0")) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(response.getData().getTag());
        }
        tvAddress.setText(response.getData().getAddress());
        tvPrice.setText(response.getData().getPrice());
        tvDes.setText(Html.fromHtml(response.getData().getIntro()));
        // Posting waits until the text has been laid out, so getLineCount is real. Fewer than 4
        // lines leaves nothing to expand, so the toggle is hidden.
        tvDes.post(new Runnable() {
            @Override
            public void run() {
                if (tvDes.getLineCount() < 4) {
                    tvUp.setVisibility(View.GONE);
                }
            }
        });
        tvRange.setText(response.getData().getRange());
        tvTel.setText(response.getData().getTel());
        tvFacilities.setText(response.getData().getFacilities());

        // The photo button appears only for a non-empty list, and the bt_photo click handler
        // iterates that list.
        if (response.getData().getPhotolist() != null && response.getData().getPhotolist().size() > 0) {
            btPhoto.setVisibility(View.VISIBLE);
        } else {
            btPhoto.setVisibility(View.GONE);
        }

        // Each new load starts at the top of the page.
        scrollView.fullScroll(View.FOCUS_UP);

        // Rooms are fetched only after the details arrive, using the default or chosen date range.
        loadRooms();
    }

    @Override
    protected void initViews(View rootView) {
        rlRoomTime = (RelativeLayout) rootView.findViewById(R.id.rl_roomtime);

        tvNum = (TextView) rootView.findViewById(R.id.tv_num);

        rlStart = (RelativeLayout) rootView.findViewById(R.id.rl_start);
        rlStart.setOnClickListener(this);

        rlEnd = (RelativeLayout) rootView.findViewById(R.id.rl_end);
        rlEnd.setOnClickListener(this);

        tvStart = (TextView) rootView.findViewById(R.id.tv_start);
        tvEnd = (TextView) rootView.findViewById(R.id.tv_end);

        roomList = (XRecyclerView) rootView.findViewById(R.id.recycleview_room);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roomList.setLayoutManager(layoutManager);
        roomList.setPullRefreshEnabled(false);
        roomList.setLoadingMoreEnabled(false);


        btTel = (TextView) rootView.findViewById(R.id.bt_tel);
        btTel.setOnClickListener(this);

        ivGo = (ImageView) rootView.findViewById(R.id.iv_go);
        ivGo.setOnClickListener(this);

        btPhoto = (TextView) rootView.findViewById(R.id.bt_photo);
        btPhoto.setOnClickListener(this);

        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivTitleBack = (ImageView) rootView.findViewById(R.id.iv_title_back);
        ivTitleBack.setOnClickListener(this);


        scrollView = (SmartScrollView) rootView.findViewById(R.id.scrollView);
        rlTitle = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        logo = (SimpleDraweeView) rootView.findViewById(R.id.iv_logo);
        logo.setOnClickListener(this);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvTag = (TextView) rootView.findViewById(R.id.tv_tag);
        tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        tvTel = (TextView) rootView.findViewById(R.id.tv_tel);
        tvDes = (TextView) rootView.findViewById(R.id.tv_des);
        tvUp = (TextView) rootView.findViewById(R.id.tv_up);
        tvUp.setOnClickListener(this);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvRange = (TextView) rootView.findViewById(R.id.tv_range);
        tvFacilities = (TextView) rootView.findViewById(R.id.tv_facilities);


        scrollView.setScanScrollChangedListener(new SmartScrollView.OnScanScrollChangedListener() {
            @Override
            public void onTopChanged(boolean top) {
                if (top) {
                    rlTitle.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                } else {
                    rlTitle.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBottomReached() {

            }
        });
        // The image height is 3/5 of the screen width less 40dp. For example, a 1080 px width with
        // 40dp as 120 px gives (1080 - 120) * 3 / 5 = 576.
        int height = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 40)) * 3 / 5;
        logo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placing the route button 30dp above the image's bottom edge and 10dp in from the right
        // sets it over the image's lower right corner.
        params.topMargin = height - DisplayUtil.dip2px(getContext(), 30);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = DisplayUtil.dip2px(getContext(), 10);

        ivGo.setLayoutParams(params);

        // The range defaults to today through tomorrow. tvNum's tag holds daysBetween of the two
        // displayed texts, the night count used later.
        tvStart.setText(DateUtils.getCurrentDate());
        tvEnd.setText(DateUtils.getTomorrowDate());
        tvNum.setTag(DateUtils.daysBetween(tvStart.getText().toString(), tvEnd.getText().toString()));


        // The nearby panel is set up at view creation, before the hotel details arrive.
        showNearbyFragment();

    }

    @Override
    public void onData(Object response) {
        // The cast matches getResponseClass, so onData always receives a HotelResponse here.
        showHotel(((HotelResponse) response));
    }

    @Override
    public void onError(String result) {

    }

    @Override
    protected String getApiPath() {
        return "hotel/detail";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }

    @Override
    protected RequestParams getParams() {
        // The "id" argument is the hotel's content id; the same id is used for the rooms request,
        // the nearby filter and the booking bundle. Coordinates come from CacheManager and are
        // turned into strings by adding "".
        request.setContentid(getArguments().getString("id"));
        request.setLat(CacheManager.instance.getLat() + "");
        request.setLng(CacheManager.instance.getLng() + "");
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return HotelResponse.class;
    }

    public void showNearbyFragment() {
        // Uses getFragmentManager, not the child manager, and replaces whatever fl_main holds with
        // a new NearbyFragment on every call.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        NearbyFragment nearbyFragment = new NearbyFragment();
        Bundle bundle = new Bundle(); // 可以用来传参
        // Unlike getParams, the coordinates here come from this fragment's own arguments.
        bundle.putString("lat", getArguments().getString("lat"));
        bundle.putString("lng", getArguments().getString("lng"));

        // The filter is passed as JSON of FilterParam("hotel", id).
        bundle.putString("filter", new Gson().toJson(new FilterParam("hotel", getArguments().getString("id"))));
        nearbyFragment.setArguments(bundle);
        transaction.replace(R.id.fl_main, nearbyFragment);
        transaction.commitAllowingStateLoss();
    }

    public void loadRooms() {
        // A local RequestParams, separate from the field used by the detail request.
        RequestParams request = new RequestParams();
        request.setContentid(getArguments().getString("id"));
        // The range sent is whatever the two date texts show at call time, so every date change
        // must be followed by another call.
        request.setStarttime(tvStart.getText().toString());
        request.setEndtime(tvEnd.getText().toString());

        ApiClientProvider.getInstance(getContext()).request("hotel/rooms", RoomInfoListResponse.class, request, new ResultCallback<RoomInfoListResponse>() {
            @Override
            public void onSuccess(final RoomInfoListResponse response) {
                // The list shows only for code 200 with at least one room. Otherwise the whole
                // date row is hidden; an error empties the list, so no room of earlier dates stays
                // to be booked.
                if (response.getCode() == 200 && response.getData().size() > 0) {
                    rlRoomTime.setVisibility(View.VISIBLE);
                    HomeStayRoomAdapter adapter = new HomeStayRoomAdapter(response.getData(), getContext(), new CountCallback() {
                        @Override
                        public void onItemClick(int position) {
                            // position is the index of the tapped room in the response list.
                            // Users who are not logged in go to login instead of booking.
                            if (CacheManager.instance.isLogin()) {
                                Bundle bundle = new Bundle(); // 可以用来传参
                                bundle.putSerializable("data", response.getData().get(position));
                                // "num" is the nights between the displayed dates, computed the
                                // same way as tvNum's tag.
                                bundle.putInt("num", DateUtils.daysBetween(tvStart.getText().toString(), tvEnd.getText().toString()));
                                bundle.putString("starttime", tvStart.getText().toString());
                                bundle.putString("endtime", tvEnd.getText().toString());
                                bundle.putString("stayid", getArguments().getString("id"));
                                bundle.putInt("type", 1);
                                // The room is identified by its rid, while "stayid" carries the
                                // hotel id.
                                bundle.putString("id", response.getData().get(position).getRid());
                                SharedFragmentActivity.start(getContext(), HomeStayRoomDetailFragment.class, bundle);
                            } else {
                                SharedFragmentActivity.start(getContext(), LoginFragment.class, null);
                            }
                        }
                    });
                    roomList.setAdapter(adapter);
                } else {
                    rlRoomTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                // An empty adapter with no click callback replaces any earlier list; the date
                // row's visibility is left as it was.
                roomList.setAdapter(new HomeStayRoomAdapter(new ArrayList(), getContext(), null));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_photo) {
            // Collects each photo's URL in list order for the image viewer.
            ArrayList<String> str = new ArrayList<>();
            for (PhotoItem item : hotelData.getData().getPhotolist()) {
                str.add(item.getUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", str);
            SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);
        } else if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.bt_tel) {
            // On confirm, the number handed back by the dialog becomes a tel: URI. ACTION_DIAL
            // opens the dialer with it and does not place the call.
            DialogHelper.instance.showTelDialog(getActivity(), "拨打电话", hotelData.getData().getTel(), "拨打", "取消", new DialogHelper.DialogCallback() {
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
            // The route runs from the cached current coordinates to the hotel's coordinates. It is
            // stored in CacheManager before MapFragment starts, since no bundle is passed.
            Route route = new Route();
            route.setCurrentName("当前位置");
            route.setCurrentLng(CacheManager.instance.getLng() + "");
            route.setCurrentLat(CacheManager.instance.getLat() + "");
            route.setGoName(hotelData.getData().getName());
            route.setGoLng(hotelData.getData().getLng());
            route.setGoLat(hotelData.getData().getLat());
            CacheManager.instance.saveCacheData(route);
            SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
        } else if (v.getId() == R.id.tv_up) {
            // A maxLines of exactly 4 counts as collapsed, so the tap expands to unlimited lines.
            // Any other value counts as expanded, so the tap collapses to 4 and the label switches
            // back.
            if (tvDes.getMaxLines() == 4) {
                tvUp.setText("收起");
                tvDes.setMaxLines(Integer.MAX_VALUE);
                tvDes.setText(Html.fromHtml(hotelData.getData().getIntro()));
            } else {
                tvUp.setText("展开");
                tvDes.setMaxLines(4);
                tvDes.setText(Html.fromHtml(hotelData.getData().getIntro()));
            }
        } else if (v.getId() == R.id.rl_start) {
            // selectType must be set before the picker opens, because the OrderListEvent handler
            // reads it to decide which date to change.
            selectType = 1;
            Bundle bundle = new Bundle();
            bundle.putString("title", "请选择入住时间");
            SharedFragmentActivity.start(getContext(), HomeStayTimeFragment.class, bundle);
        } else if (v.getId() == R.id.rl_end) {
            selectType = 2;
            Bundle bundle = new Bundle();
            bundle.putString("title", "请选择离店时间");
            SharedFragmentActivity.start(getContext(), HomeStayTimeFragment.class, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so events posted while the date picker screen
        // is on top still reach this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalkRouteEvent event) {
        getActivity().finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent event) {
        getActivity().finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderListEvent event) {
        // event.getCount() indexes into event.getItems(), and that item must be a TimeSlot. A
        // check-in on or after the check-out moves the check-out to the next day; a check-out on or
        // before the check-in is refused. After either date changes, the nights are recomputed and
        // the rooms are reloaded for the new range.
        if (selectType == 1) {
            tvStart.setText(event.getItems().get(event.getCount()).getDate());
        } else if (DateUtils.daysBetween(tvStart.getText().toString(), event.getItems().get(event.getCount()).getDate()) < 1) {
            ToastUtil.showMessage("离店日期须晚于入住日期");
            return;
        } else {
            tvEnd.setText(event.getItems().get(event.getCount()).getDate());
        }
        // For example, a check-out one day after the check-in gives num 1. A check-in set later
        // than the check-out gives a result below 1, which resets the check-out to the day after
        // the check-in.
        int num = DateUtils.daysBetween(tvStart.getText().toString(), tvEnd.getText().toString());
        if (num < 1) {
            tvEnd.setText(DateUtils.getNextDate(tvStart.getText().toString()));
            num = 1;
        }
        // The text "共N晚" and the integer tag always carry the same night count after a date
        // change.
        tvNum.setText("共" + num + "晚");
        tvNum.setTag(num);
        loadRooms();
    }
}
