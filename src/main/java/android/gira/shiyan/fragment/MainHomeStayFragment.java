/*
 * Shows a paged list of home stays loaded from the "homestay" API path, with place, price and sort
 * filter popups anchored under the title radio group. One RequestParams object is reused for every
 * request: each filter choice writes its field, resets page to 1 and fetches again, and getParams
 * then adds the page, the cached location and an optional place from the arguments. Responses
 * reach onData and then onStayListLoaded, which clears or appends to stays, creates the adapter
 * once and advances page. Pull-to-refresh restarts at page 1, and load-more asks for the current
 * page.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.MainStayAdapter;
import android.gira.shiyan.model.ContentRefListResponse;
import android.gira.shiyan.model.HotelListResponse;
import android.gira.shiyan.model.ContentRef;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.SubjectOption;
import android.gira.shiyan.popup.FilterListPopup;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.CountCallback;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.PopupHelper;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

public class MainHomeStayFragment extends BaseNetFragment implements XRecyclerView.LoadingListener {

    private TextView titleText;
    private RadioGroup titleGroup;
    private ImageView backButton;
    private RadioButton placeButton;
    private RelativeLayout emptyLayout;
    private RadioButton priceButton;
    private RadioButton sortButton;
    private XRecyclerView recyclerView;
    private MainStayAdapter adapter;
    //存民宿列表的地方
    private List<Hotel> stays = new ArrayList<>();

    /**
     * Kept between requests, so price, sort and place choices carry over into later refreshes and
     * page loads.
     */
    private RequestParams request = new RequestParams();
    /**
     * Number of the next page to request; set back to 1 by refresh and by every filter choice, and
     * raised after each response that has data.
     */
    private int page = 1;
    FilterListPopup priceFilterPopup;
    FilterListPopup sortFilterPopup;
    FilterListPopup placeFilterPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_homestay;
    }

    @Override
    protected void initViews(View v) {
        titleText = (TextView) v.findViewById(R.id.tv_title);
        titleText.setText("民宿");
        backButton = (ImageView) v.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        emptyLayout = (RelativeLayout) v.findViewById(R.id.rl_empty);
        titleGroup = (RadioGroup) v.findViewById(R.id.rg_title);
        placeButton = (RadioButton) v.findViewById(R.id.rb_place);
        placeButton.setOnClickListener(this);
        priceButton = (RadioButton) v.findViewById(R.id.rb_price);
        priceButton.setOnClickListener(this);
        sortButton = (RadioButton) v.findViewById(R.id.rb_sort);
        sortButton.setOnClickListener(this);
        recyclerView = (XRecyclerView) v.findViewById(R.id.root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more stays off until a response returns a full page of 10 or more items.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingListener(this);
        // The list switches to emptyLayout when there are no rows to show.
        recyclerView.setEmptyView(emptyLayout);
        initFilters();
    }

    @Override
    public void onData(Object response) {
        onStayListLoaded((HotelListResponse) response);
    }

    /**
     * On failure both indicators stop, but page is not advanced, so the next refresh or load-more
     * asks for the same page again.
     */
    @Override
    public void onError(String msg) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    public void onStayListLoaded(HotelListResponse response) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // A response with null data only stops the indicators; stays and page stay as they were.
        if (response.getData() != null) {
            // Example: page 1 returns 10 items, so stays is cleared and filled with 10, load-more
            // is enabled and page becomes 2; if page 2 then returns 4, stays grows to 14,
            // load-more is disabled and page becomes 3.
            if (response.getData().size() < 10)
                recyclerView.setLoadingMoreEnabled(false);
            else
                recyclerView.setLoadingMoreEnabled(true);
            if (page == 1)
                stays.clear();
            stays.addAll(response.getData());
            // The adapter is built once around the stays list; later loads pass the same list back
            // through setStays.
            if (adapter == null) {
                adapter = new MainStayAdapter(stays, getActivity(), new CountCallback() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle data = new Bundle();
                        // position is the tapped row in stays. Its id, lat and lng are passed to
                        // the detail page.
                        data.putString("id", stays.get(position).getContentid());
                        data.putString("lat", stays.get(position).getLat());
                        data.putString("lng", stays.get(position).getLng());
                        SharedFragmentActivity.start(getActivity(), HomeStayDetailFragment.class, data);
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setStays(stays);
            }
            page++;
        }
    }

    @Override
    protected String getApiPath() {
        return "homestay";
    }

    @Override
    public void accept(Object object) {
        onRequestCreated((DataRequest) object);
    }

    @Override
    protected RequestParams getParams() {
        // Page and coordinates go to the request as strings; the location comes from CacheManager
        // each time.
        request.setPage(page + "");
        request.setLng(CacheManager.instance.getLng() + "");
        request.setLat(CacheManager.instance.getLat() + "");
        // When the arguments carry a non-empty id, it is written to place on every call, after any
        // place picked in the filter.
        if (!DateUtils.isEmpty(getArguments().getString("id"))) {
            request.setPlace(getArguments().getString("id"));
        }
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return HotelListResponse.class;
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes onStayListLoaded clear stays before adding the fresh results.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(),
                getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(),
                getRequestMethod(), false);
    }

    public void onRequestCreated(DataRequest event) {
    }


    @Override
    public void onClick(View v) {
        // Each filter popup is made as wide as the title group and shown against it.
        if (v.getId() == R.id.rb_price) {
            priceFilterPopup.setWidth(titleGroup.getWidth());
            PopupHelper.instance.showPop(priceFilterPopup, titleGroup);
        } else if (v.getId() == R.id.rb_sort) {//根据筛选条件显示
            sortFilterPopup.setWidth(titleGroup.getWidth());
            PopupHelper.instance.showPop(sortFilterPopup, titleGroup);
        } else if (v.getId() == R.id.rb_place) {//根据筛选条件显示
            placeFilterPopup.setWidth(titleGroup.getWidth());
            PopupHelper.instance.showPop(placeFilterPopup, titleGroup);
        } else if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }


    /**
     * Called from initViews, so all three popups exist before any title button can be clicked.
     */
    public void initFilters() {

        //price
        List<SubjectOption> priceOptions = new ArrayList<>();
        // Each option pairs an id that is sent to the server with a label shown to the user, e.g.
        // "300~600" is sent for "￥300-￥600".
        priceOptions.add(new SubjectOption("600", "￥600以上"));
        priceOptions.add(new SubjectOption("300~600", "￥300-￥600"));
        priceOptions.add(new SubjectOption("0~300", "￥300以下"));
        priceOptions.add(new SubjectOption("0", "不限"));
        priceFilterPopup = new FilterListPopup(getActivity(),
                FilterListPopup.LayoutType.linearlayout,
                priceOptions, new FilterListPopup.OnOptionSelectedListener<SubjectOption>() {

            @Override
            public void onOptionSelected(SubjectOption subject) {
                page = 1;
                // Choosing 不限 unchecks the button and restores its "价格" heading, while still
                // sending the id "0" as the price.
                if (subject.getName().equals("不限")) {//在不限的选项中将“不限”变为“价格”
                    priceButton.setChecked(false);
                    priceButton.setText("价格");
                } else {//在三位价格区间中时直接显示该价格
                    priceButton.setText(subject.getName());
                }
                request.setPrice(subject.getSubjectid());
                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(),
                        getRequestMethod(), false);
            }
        });


        //sort
        List<SubjectOption> sortOptions = new ArrayList<>();
        // Sort ids such as RangeAsc go into setSort; "Default" goes with the 不限 choice that resets
        // the button to "智能排序".
        sortOptions.add(new SubjectOption("RangeAsc", "距离优先"));
        sortOptions.add(new SubjectOption("RateAsc", "低价优先"));
        sortOptions.add(new SubjectOption("RateDesc", "高价优先"));
        sortOptions.add(new SubjectOption("Default", "不限"));
        sortFilterPopup = new FilterListPopup(getActivity(),
                FilterListPopup.LayoutType.linearlayout,
                sortOptions, new FilterListPopup.OnOptionSelectedListener<SubjectOption>() {

            @Override
            public void onOptionSelected(SubjectOption subject) {
                page = 1;
                if (subject.getName().equals("不限")) {//如果选择了“不限”则在智能排序里面显示“智能排序”
                    sortButton.setChecked(false);
                    sortButton.setText("智能排序");
                } else {//在其他的选项中直接显示该选项
                    sortButton.setText(subject.toString());
                }
                request.setSort(subject.getSubjectid());
                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(),
                        getRequestMethod(), false);
            }
        });


        //place
        List<ContentRef> homeStayOptions = new ArrayList<>();
        // Place options come from cached ContentRefListResponse data. With nothing cached, 不限 is the only
        // option.
        ContentRefListResponse placeListResponse = (ContentRefListResponse) CacheManager.instance.getCacheData(ContentRefListResponse.class.getSimpleName());
        if (placeListResponse != null)
            homeStayOptions.addAll(placeListResponse.getData());//将list中的内容选择全部加入
        // A 不限 entry with an empty content id is always added last, so the popup has at least this
        // one option.
        ContentRef unlimitedPlace = new ContentRef();
        unlimitedPlace.setContentid("");
        unlimitedPlace.setName("不限");
        homeStayOptions.add(unlimitedPlace);
        placeFilterPopup = new FilterListPopup(getActivity(),
                FilterListPopup.LayoutType.linearlayout,
                homeStayOptions, new FilterListPopup.OnOptionSelectedListener<ContentRef>() {

            @Override
            public void onOptionSelected(ContentRef place) {
                page = 1;
                if (place.getName().equals("不限")) {
                    placeButton.setChecked(false);
                    // Unlike price and sort, the place button keeps the text 不限 rather than going
                    // back to a heading.
                    placeButton.setText("不限");
                } else {
                    placeButton.setText(place.toString());
                }
                // Choosing 不限 sends an empty place id, but getParams still applies an id from the
                // arguments if there is one.
                request.setPlace(place.getContentid());
                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(),
                        getRequestMethod(), false);
            }
        });


    }
}
