/*
 * Shows one homestay and the rooms it has free for a chosen stay. initViews wires the views and
 * starts with today to tomorrow. onData hands the fetched HotelResponse to showDetail, which fills
 * the fields, keeps the response in detail and then calls loadRooms, so rooms are first requested
 * only after the detail arrives. Tapping a date field sets dateType and opens
 * HomeStayTimeFragment; the OrderListEvent that later arrives is applied to the field dateType
 * names, and rooms are reloaded. Most click handlers read detail, so they depend on showDetail
 * having run; the screen registers with EventBus for its whole lifetime and closes its activity on
 * route, reset or login events.
 */
package android.gira.shiyan.fragment;

import android.content.Intent;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.HomeStayRoomAdapter;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.event.LoginEvent;
import android.gira.shiyan.event.OrderListEvent;
import android.gira.shiyan.event.ResetEvent;
import android.gira.shiyan.event.WalkRouteEvent;
import android.gira.shiyan.model.HotelResponse;
import android.gira.shiyan.model.PhotoItem;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Route;
import android.gira.shiyan.model.RoomInfoListResponse;
import android.gira.shiyan.request.DataRequest;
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
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail screen for one homestay, keyed by the "id" argument. The base class fetches the detail.
 * Rooms are then loaded for the shown check-in/check-out dates, and a tapped room is handed to
 * HomeStayRoomDetailFragment, which books it.
 */
public class HomeStayDetailFragment extends BaseNetFragment {

    /**
     * One instance kept for the fragment's life; getParams writes the content id and location into
     * it on each call rather than building a new one.
     */
    private RequestParams request;
    private ImageView ivTitleBack, ivGo, ivBack;
    private SmartScrollView scrollView;
    private RelativeLayout rlTitle;

    private SimpleDraweeView ivLogo;
    private TextView tvName, tvAddress, tvTel, tvDes, tvPrice, tvTime, tvRange, tvFacilities, tvTag, tvUp, tvNum;
    private TextView btTel, btPhoto;

    private XRecyclerView recyclerRoom;

    private TextView tvStart, tvEnd;

    private RelativeLayout rlStart, rlEnd;
    private TextView tvNoticeUp, tvNotice, tvNotice1;

    /**
     * Which date field the next OrderListEvent sets: 1 is check-in, 2 is check-out. It is set by
     * the rl_start or rl_end tap just before the picker opens, and it starts at 1.
     */
    private int dateType;

    /**
     * Last response passed to showDetail; the photo, phone, route and expand handlers read their
     * data from it.
     */
    private HotelResponse detail;

    public HomeStayDetailFragment() {
        this.request = new RequestParams();
        dateType = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_homestay_detail;
    }

    @Override
    protected void initViews(View view) {
        tvNotice1 = view.findViewById(R.id.tv_notice1);
        tvNotice = view.findViewById(R.id.tv_notice);
        tvNoticeUp = view.findViewById(R.id.tv_notice_up);
        tvNoticeUp.setOnClickListener(this);
        rlStart = view.findViewById(R.id.rl_start);
        rlStart.setOnClickListener(this);
        rlEnd = view.findViewById(R.id.rl_end);
        rlEnd.setOnClickListener(this);
        tvStart = view.findViewById(R.id.tv_start);
        tvEnd = view.findViewById(R.id.tv_end);
        recyclerRoom = view.findViewById(R.id.recycleview_room);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRoom.setLayoutManager(layoutManager);
        recyclerRoom.setPullRefreshEnabled(false);
        recyclerRoom.setLoadingMoreEnabled(false);
        btTel = view.findViewById(R.id.bt_tel);
        btTel.setOnClickListener(this);
        ivGo = view.findViewById(R.id.iv_go);
        ivGo.setOnClickListener(this);
        btPhoto = view.findViewById(R.id.bt_photo);
        btPhoto.setOnClickListener(this);
        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivTitleBack = view.findViewById(R.id.iv_title_back);
        ivTitleBack.setOnClickListener(this);
        scrollView = view.findViewById(R.id.scrollView);
        rlTitle = view.findViewById(R.id.rl_title);
        ivLogo = view.findViewById(R.id.iv_logo);
        ivLogo.setOnClickListener(this);
        tvName = view.findViewById(R.id.tv_name);
        tvTag = view.findViewById(R.id.tv_tag);
        tvAddress = view.findViewById(R.id.tv_address);
        tvTel = view.findViewById(R.id.tv_tel);
        tvDes = view.findViewById(R.id.tv_des);
        tvUp = view.findViewById(R.id.tv_up);
        tvUp.setOnClickListener(this);
        tvPrice = view.findViewById(R.id.tv_price);
        tvTime = view.findViewById(R.id.tv_time);
        tvRange = view.findViewById(R.id.tv_range);
        tvFacilities = view.findViewById(R.id.tv_facilities);
        tvNum = view.findViewById(R.id.tv_num);
        // The overlay back button shows only while the scroll view is at its top; once it scrolls
        // away, that button hides and the title bar with its own back button appears.
        scrollView.setScanScrollChangedListener(new SmartScrollView.OnScanScrollChangedListener() {
            @Override
            public void onBottomReached() {
            }

            @Override
            public void onTopChanged(boolean isTop) {
                if (isTop) {
                    rlTitle.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                } else {
                    rlTitle.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.GONE);
                }
            }
        });
        // The header image is 3/5 of the screen width minus 40dp; e.g. a 1080px screen where
        // dpToPx(40) gives 120 yields (1080 - 120) * 3 / 5 = 576px.
        int height = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dpToPx(getContext(), 40)) * 3 / 5;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        ivLogo.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the route button 30dp above the image's bottom edge and 10dp in from the right, so
        // it overlaps the image corner at any computed height.
        layoutParams1.topMargin = height - DisplayUtil.dpToPx(getContext(), 30);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.rightMargin = DisplayUtil.dpToPx(getContext(), 10);
        ivGo.setLayoutParams(layoutParams1);
        // Default range is today to tomorrow; loadRooms and the booking bundle read the dates back
        // from these texts, so the texts are the only store of the chosen range. The tag holds the
        // night count between them.
        tvStart.setText(DateUtils.getCurrentDate());
        tvEnd.setText(DateUtils.getTomorrowDate());
        tvNum.setTag(DateUtils.daysBetween(tvStart.getText().toString(), tvEnd.getText().toString()));
    }

    /**
     * The cast matches the class getResponseClass returns.
     */
    @Override
    public void onData(Object dataResponse) {
        showDetail((HotelResponse) dataResponse);
    }

    @Override
    public void onError(String error) {

    }

    @Override
    protected String getApiPath() {
        return "homestay/detail";
    }

    @Override
    public void accept(Object dataRequest) {
        onRequestCreated((DataRequest) dataRequest);
    }

    @Override
    protected RequestParams getParams() {
        // The homestay id comes from the "id" argument, and the location comes from CacheManager
        // as strings built by concatenation.
        request.setContentid(getArguments().getString("id"));
        request.setLat(CacheManager.instance.getLat() + "");
        request.setLng(CacheManager.instance.getLng() + "");
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return HotelResponse.class;
    }

    /**
     * Fills every field from detail.getData(), which is read many times, so a response without
     * data fails here. After filling the fields, it scrolls to the top and requests rooms.
     */
    public void showDetail(final HotelResponse detail) {
        this.detail = detail;
        ivLogo.setImageURI(Uri.parse(detail.getData().getThumb()));
        tvName.setText(detail.getData().getName());
        // The tag label is hidden when the tag is empty or ends in "0", and shown with the raw tag
        // text otherwise.
        if (DateUtils.isEmpty(detail.getData().getTag()) || detail.getData().getTag().endsWith("0")) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(detail.getData().getTag());
        }
        tvAddress.setText(detail.getData().getAddress());
        tvPrice.setText(detail.getData().getPrice());
        tvDes.setText(Html.fromHtml(detail.getData().getIntro()));
        // Posted so the line count is read after the text has been laid out; before layout the
        // count would not reflect the HTML just set. With fewer than 4 lines there is nothing to
        // expand, so the toggle hides.
        tvDes.post(new Runnable() {
            @Override
            public void run() {
                if (tvDes.getLineCount() < 4) {
                    tvUp.setVisibility(View.GONE);
                }
            }
        });
        tvRange.setText(detail.getData().getRange());
        tvTel.setText(detail.getData().getTel());
        tvFacilities.setText(detail.getData().getFacilities());
        // The button shows only for a non-empty photo list, which is the list onClick iterates.
        if (detail.getData().getPhotolist() != null && detail.getData().getPhotolist().size() > 0) {
            btPhoto.setVisibility(View.VISIBLE);
        } else {
            btPhoto.setVisibility(View.GONE);
        }
        // Empty features hide the notice text, its toggle and tvNotice1 together.
        if (!DateUtils.isEmpty(detail.getData().getFeatures())) {
            tvNotice.setText(Html.fromHtml(detail.getData().getFeatures()));
            tvNotice.post(new Runnable() {
                @Override
                public void run() {
                    if (tvNotice.getLineCount() < 4) {
                        tvNoticeUp.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            tvNotice.setVisibility(View.GONE);
            tvNoticeUp.setVisibility(View.GONE);
            tvNotice1.setVisibility(View.GONE);
        }
        scrollView.fullScroll(View.FOCUS_UP);
        loadRooms();
    }

    public void loadRooms() {
        // A new parameter set is built on each call from the "id" argument and the current date
        // texts, so a reload after a date change asks for the new range.
        RequestParams requestParams = new RequestParams();
        requestParams.setContentid(getArguments().getString("id"));
        requestParams.setStarttime(tvStart.getText().toString());
        requestParams.setEndtime(tvEnd.getText().toString());
        ApiClientProvider.getInstance(getContext()).request("homestay/rooms", RoomInfoListResponse.class, requestParams, new ResultCallback<RoomInfoListResponse>() {
            @Override
            public void onSuccess(final RoomInfoListResponse response) {
                // The adapter is replaced on code 200 with at least one room; no rooms or an error
                // empties the list, so no room of earlier dates stays to be booked.
                if (response.getCode() == 200 && response.getData().size() > 0) {
                    HomeStayRoomAdapter adapter = new HomeStayRoomAdapter(response.getData(), getContext(),
                            new CountCallback() {
                                @Override
                                public void onItemClick(int position) {
                                    // Room taps require a login. The bundle is built at tap time
                                    // from the date texts, giving the night count and both dates;
                                    // the room's rid goes under "id", which
                                    // HomeStayRoomDetailFragment sends as its room id. The
                                    // adapter's own list, captured as response, is what the
                                    // position indexes into.
                                    if (CacheManager.instance.isLogin()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("data", response.getData().get(position));
                                        bundle.putInt("num", DateUtils.daysBetween(tvStart.getText().toString(), tvEnd.getText().toString()));
                                        bundle.putString("starttime", tvStart.getText().toString());
                                        bundle.putString("endtime", tvEnd.getText().toString());
                                        bundle.putString("stayid", getArguments().getString("id"));
                                        bundle.putInt("type", getArguments().getInt("type"));
                                        bundle.putString("id", response.getData().get(position).getRid());
                                        SharedFragmentActivity.start(getContext(), HomeStayRoomDetailFragment.class, bundle);
                                    } else {
                                        // Without a login only the login screen opens; a
                                        // LoginEvent later finishes this activity through the
                                        // subscriber below.
                                        SharedFragmentActivity.start(getContext(), LoginFragment.class, null);
                                    }
                                }
                            });
                    recyclerRoom.setAdapter(adapter);
                } else {
                    recyclerRoom.setAdapter(new HomeStayRoomAdapter(new ArrayList(), getContext(), null));
                }
            }

            @Override
            public void onError(String error) {
                recyclerRoom.setAdapter(new HomeStayRoomAdapter(new ArrayList(), getContext(), null));
            }
        });
    }

    public void onRequestCreated(DataRequest dataRequest) {
    }

    @Override
    public void onClick(View view) {
        // Collects the photo URLs in list order and passes them under "data" to ImageListFragment.
        if (view.getId() == R.id.bt_photo) {
            ArrayList<String> list = new ArrayList<>();
            for (PhotoItem photoItem : detail.getData().getPhotolist()) {
                list.add(photoItem.getUrl());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", list);
            SharedFragmentActivity.start(getActivity(), ImageListFragment.class, bundle);
        } else if (view.getId() == R.id.iv_back) {
            getActivity().finish();
        } else if (view.getId() == R.id.iv_title_back) {
            getActivity().finish();
        } else if (view.getId() == R.id.bt_tel) {
            // On confirm, a "tel:" URI is built from the tag the dialog hands back and opened with
            // ACTION_DIAL, which shows the number in the dialer without placing the call.
            DialogHelper.instance.showTelDialog(getActivity(), "拨打电话", detail.getData().getTel(), "拨打", "取消", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm(Object tag) {
                    Intent dialIntent = new Intent(
                            Intent.ACTION_DIAL, Uri
                            .parse("tel:" + tag.toString()));
                    HomeStayDetailFragment.this
                            .startActivity(dialIntent);
                }

                @Override
                public void onCancel(Object tag) {

                }
            });
        } else if (view.getId() == R.id.iv_go) {
            // MapFragment gets the route through the CacheManager cache, not a bundle, so
            // saveCacheData has to run before start.
            Route route = new Route();
            // The start point is the cached current location, and the end point is the homestay's
            // coordinates as the detail gives them.
            route.setCurrentName("当前位置");
            route.setCurrentLng(CacheManager.instance.getLng() + "");
            route.setCurrentLat(CacheManager.instance.getLat() + "");
            route.setGoName(detail.getData().getName());
            route.setGoLng(detail.getData().getLng());
            route.setGoLat(detail.getData().getLat());
            CacheManager.instance.saveCacheData(route);
            SharedFragmentActivity.start(getActivity(), MapFragment.class, null);
        } else if (view.getId() == R.id.tv_up) {
            // Toggles the intro between 4 lines and unlimited lines by checking its current max
            // lines. The HTML is set again after each change, and the label switches between
            // collapse and expand.
            if (tvDes.getMaxLines() == 4) {
                tvUp.setText("收起");
                tvDes.setMaxLines(Integer.MAX_VALUE);
                tvDes.setText(Html.fromHtml(detail.getData().getIntro()));
            } else {
                tvUp.setText("展开");
                tvDes.setMaxLines(4);
                tvDes.setText(Html.fromHtml(detail.getData().getIntro()));
            }
        } else if (view.getId() == R.id.tv_notice_up) {
            // Same toggle as the intro, applied to the features notice.
            if (tvNotice.getMaxLines() == 4) {
                tvNoticeUp.setText("收起");
                tvNotice.setMaxLines(Integer.MAX_VALUE);
                tvNotice.setText(Html.fromHtml(detail.getData().getFeatures()));
            } else {
                tvNoticeUp.setText("展开");
                tvNotice.setMaxLines(4);
                tvNotice.setText(Html.fromHtml(detail.getData().getFeatures()));
            }
        } else if (view.getId() == R.id.rl_start) {
            // Records that the picker result is for check-in before opening the picker; the result
            // comes back as an OrderListEvent, not as an activity result.
            dateType = 1;
            Bundle bundle = new Bundle();
            bundle.putString("title", "请选择入住时间");
            SharedFragmentActivity.start(getContext(), HomeStayTimeFragment.class, bundle);
        } else if (view.getId() == R.id.rl_end) {
            // Same as check-in, but the picked date will be checked against check-in before it is
            // accepted.
            dateType = 2;
            Bundle bundle = new Bundle();
            bundle.putString("title", "请选择离店时间");
            SharedFragmentActivity.start(getContext(), HomeStayTimeFragment.class, bundle);
        }


    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the subscribers below receive
     * events while the fragment exists, even while another screen is in front.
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

    /**
     * Each of the three events below only finishes the hosting activity, closing this screen.
     */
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

    /**
     * items[count] is the picked TimeSlot. After one field changes, the night count is recomputed
     * from both texts; e.g. consecutive days give "共1晚". A check-in on or after the check-out
     * moves the check-out to the next day; a check-out on or before the check-in is refused. Rooms
     * are then reloaded for the new range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderListEvent orderListEvent) {
        // With dateType 1 the check-in is taken as is, and any conflict with check-out is repaired
        // after the branch.
        if (dateType == 1) {
            tvStart.setText(orderListEvent.getItems().get(orderListEvent.getCount()).getDate());
        } else if (DateUtils.daysBetween(tvStart.getText().toString(), orderListEvent.getItems().get(orderListEvent.getCount()).getDate()) < 1) {
            ToastUtil.showMessage("离店日期须晚于入住日期");
            return;
        } else {
            tvEnd.setText(orderListEvent.getItems().get(orderListEvent.getCount()).getDate());
        }
        // A count below 1 can only come from the check-in branch, since the check-out branch has
        // already returned for it; e.g. check-in moved to the same day as check-out gives 0 before
        // the repair.
        int num = DateUtils.daysBetween(tvStart.getText().toString(), tvEnd.getText().toString());
        if (num < 1) {
            tvEnd.setText(DateUtils.getNextDate(tvStart.getText().toString()));
            num = 1;
        }
        tvNum.setText("共" + num + "晚");
        // Text and tag are updated together so both carry the same count; then rooms are requested
        // for the new range.
        tvNum.setTag(num);
        loadRooms();
    }
}
