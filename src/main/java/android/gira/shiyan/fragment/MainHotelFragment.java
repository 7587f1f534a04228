/*
 * Shows a paged, filterable list of hotels fetched from the "hotel" API path, and opens a hotel
 * detail screen when a hotel is tapped. initViews wires up the views and then calls initFilters,
 * which builds four popups for star, price, sort and place. Each popup selection writes one field
 * into the shared searchParams, resets page to 1 and fetches again. getParams adds the page, the
 * cached location and an optional place id from the arguments on every fetch. Responses arrive
 * through onData into onHotelListLoaded, which replaces or extends hotelList and then advances
 * page.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.MainHotelAdapter;
import android.gira.shiyan.popup.FilterListPopup;
import android.gira.shiyan.model.ContentRefListResponse;
import android.gira.shiyan.model.HotelListResponse;
import android.gira.shiyan.model.ContentRef;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.SubjectOption;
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

public class MainHotelFragment extends BaseNetFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private ImageView backButton;
    private RelativeLayout emptyLayout;
    private TextView titleText;
    private RadioButton sortButton;
    private RadioButton priceButton;
    private RadioButton placeButton;
    private RadioGroup filterGroup;
    private RadioButton starButton;

    private MainHotelAdapter adapter;
    /**
     * Holds every hotel loaded so far across pages; this same list object is handed to the adapter
     * and indexed by the item click handler, so adapter positions map directly to entries here.
     */
    private List<Hotel> hotelList = new ArrayList<>();
    /**
     * Reused for every request, so values set by the filter popups persist across refreshes and
     * page loads until another option overwrites them.
     */
    private RequestParams searchParams = new RequestParams();
    /**
     * Next page to request, starting at 1; incremented after each response with non-null data, and
     * reset to 1 by refresh and by every filter selection.
     */
    private int page = 1;

    /**
     * Built once in initFilters and shown from onClick, so onClick relies on initFilters having
     * run in initViews.
     */
    FilterListPopup placeFilter;
    FilterListPopup sortFilter;
    FilterListPopup priceFilter;
    FilterListPopup starFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_hotel;
    }

    public void onRequestCreated(DataRequest requestEvent) {

    }

    /**
     * Ends both the refresh and load-more indicators, then, when data is present, clears the list
     * for page 1, appends the new hotels, creates the adapter on first use or passes the list to
     * the existing one, and advances page. A null data payload leaves the list and page untouched,
     * so the next request asks for the same page again.
     */
    public void onHotelListLoaded(HotelListResponse response) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (response.getData() != null) {
            // A short page means there is nothing more to load
            if (response.getData().size() < 10) {
                // For example, a response of 7 hotels turns load-more off, while exactly 10 keeps
                // it on because another page may exist.
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }

            // Checked before the page++ below, so page still names the page this response
            // answered; page 1 comes from a refresh or a new filter, whose results must replace
            // the old ones instead of being appended.
            if (page == 1) {
                hotelList.clear();
            }
            hotelList.addAll(response.getData());
            if (adapter == null) {
                adapter = new MainHotelAdapter(hotelList, getActivity(), new CountCallback() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle bundle = new Bundle();
                        // Passes the tapped hotel's content id and coordinates as strings under
                        // "id", "lat" and "lng" to HotelDetailFragment, hosted in
                        // SharedFragmentActivity.
                        bundle.putString("id", hotelList.get(position).getContentid());
                        bundle.putString("lat", hotelList.get(position).getLat());
                        bundle.putString("lng", hotelList.get(position).getLng());
                        SharedFragmentActivity.start(getActivity(), HotelDetailFragment.class, bundle);
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setHotels(hotelList);
            }
            // After page 1 loads, page becomes 2, so the next onLoadMore requests page 2.
            page++;
        }
    }

    @Override
    protected void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText("酒店");

        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        filterGroup = (RadioGroup) view.findViewById(R.id.rg_title);

        placeButton = (RadioButton) view.findViewById(R.id.rb_place);
        placeButton.setOnClickListener(this);

        starButton = (RadioButton) view.findViewById(R.id.rb_star);
        starButton.setOnClickListener(this);

        priceButton = (RadioButton) view.findViewById(R.id.rb_price);
        priceButton.setOnClickListener(this);

        sortButton = (RadioButton) view.findViewById(R.id.rb_sort);
        sortButton.setOnClickListener(this);

        recyclerView = (XRecyclerView) view.findViewById(R.id.root);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more stays off until a response returns a full page of 10 or more.
        recyclerView.setLoadingMoreEnabled(false);

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingListener(this);
        recyclerView.setEmptyView(emptyLayout);

        // Runs last because the popup listeners update the filter buttons looked up above.
        initFilters();
    }

    @Override
    public void onData(Object response) {
        // Every response for this fragment is cast to HotelListResponse, matching
        // getResponseClass.
        onHotelListLoaded((HotelListResponse) response);
    }

    @Override
    public void onError(String error) {
        // Only stops the indicators; page and hotelList are unchanged, so a retry requests the
        // same page.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

    }

    @Override
    protected String getApiPath() {
        return "hotel";
    }

    @Override
    public void accept(Object requestEvent) {
        // Casts the event to DataRequest and passes it to onRequestCreated, which has an empty
        // body.
        onRequestCreated((DataRequest) requestEvent);
    }

    @Override
    protected RequestParams getParams() {
        // page is read at call time, so callers set page before calling getParams; onRefresh, for
        // example, sets it to 1 first.
        searchParams.setPage(page + "");
        // The coordinates are read from CacheManager on each call, so every request carries the
        // latest cached location as strings.
        searchParams.setLng(CacheManager.instance.getLng()+"");
        searchParams.setLat(CacheManager.instance.getLat() + "");
        // When the fragment was opened with a non-empty "id" argument, that id is written into
        // place on every call, replacing whatever the place popup stored.
        if (!DateUtils.isEmpty(getArguments().getString("id"))) {
            searchParams.setPlace( getArguments().getString("id"));
        }
        return searchParams;
    }

    @Override
    protected Class getResponseClass() {
        return HotelListResponse.class;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onHotelListLoaded clear hotelList before it adds the response.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);

    }

    @Override
    public void onLoadMore() {
        // page keeps the value advanced by the last successful load, so this fetches the following
        // page.
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    public void initFilters() {
        // Each option pairs the value sent to the server with its label; the "不限" entry, listed
        // last, sends "0" as the level.
        List<SubjectOption> starOptions = new ArrayList<>();
        starOptions.add(new SubjectOption("5", "五星酒店"));
        starOptions.add(new SubjectOption("4", "四星酒店"));
        starOptions.add(new SubjectOption("3", "三星酒店"));
        starOptions.add(new SubjectOption("2", "二星及以下"));
        starOptions.add(new SubjectOption("0", "不限"));

        starFilter = new FilterListPopup<>(getActivity(), FilterListPopup.LayoutType.linearlayout,
                starOptions, new FilterListPopup.OnOptionSelectedListener<SubjectOption>() {
            @Override
            public void onOptionSelected(SubjectOption o) {
                // Resets to page 1 so the filtered results replace the current list, and stores
                // the chosen level in searchParams before fetching, because getParams returns that
                // same object.
                page = 1;
                // Choosing "不限" unchecks the button and restores its default label; any other
                // option shows its name on the button.
                if (o.getName().equals("不限")) {
                    starButton.setChecked(false);
                    starButton.setText("星级");
                } else {
                    starButton.setText(o.getName());
                }
                recyclerView.refreshComplete();
                searchParams.setLevel(o.getSubjectid());
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);

            }
        });

        List<SubjectOption> priceOptions = new ArrayList<>();
        priceOptions.add(new SubjectOption("300", "￥300以上"));
        priceOptions.add(new SubjectOption("100~300", "￥100-￥300"));
        priceOptions.add(new SubjectOption("0~100", "￥100以下"));
        priceOptions.add(new SubjectOption("0", "不限"));

        priceFilter = new FilterListPopup<>(getActivity(), FilterListPopup.LayoutType.linearlayout,
                priceOptions, new FilterListPopup.OnOptionSelectedListener<SubjectOption>() {
            @Override
            public void onOptionSelected(SubjectOption o) {
                page = 1;
                if (o.getName().equals("不限")) {
                    priceButton.setChecked(false);
                    priceButton.setText("价格");
                } else {
                    priceButton.setText(o.getName());
                }
                searchParams.setPrice(o.getSubjectid());
                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);

            }
        });

        List<SubjectOption> sortOptions = new ArrayList<>();
        sortOptions.add(new SubjectOption("StarRankDesc", "星级优先"));
        sortOptions.add(new SubjectOption("RangeAsc", "距离优先"));
        sortOptions.add(new SubjectOption("RateAsc", "低价优先"));
        sortOptions.add(new SubjectOption("RateDesc", "高价优先"));
        sortOptions.add(new SubjectOption("Default", "不限"));

        sortFilter = new FilterListPopup<>(getActivity(), FilterListPopup.LayoutType.linearlayout,
                sortOptions, new FilterListPopup.OnOptionSelectedListener<SubjectOption>() {
            @Override
            public void onOptionSelected(SubjectOption o) {
                page = 1;
                if (o.getName().equals("不限")) {
                    sortButton.setChecked(false);
                    sortButton.setText("智能排序");
                } else {
                    sortButton.setText(o.toString());
                }
                searchParams.setSort(o.getSubjectid());

                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
            }
        });

        // Place options come from the cached ContentRefListResponse when one exists; with no
        // cache, the popup offers only the "不限" entry, which is appended last with an empty
        // content id.
        List<ContentRef> placeOptions = new ArrayList<>();
        ContentRefListResponse placeCacheData = (ContentRefListResponse) CacheManager.instance.getCacheData(ContentRefListResponse.class.getSimpleName());
        if (placeCacheData != null) {
            placeOptions.addAll(placeCacheData.getData());
        }
        ContentRef unlimitedPlace = new ContentRef();
        unlimitedPlace.setContentid("");
        unlimitedPlace.setName("不限");
        placeOptions.add(unlimitedPlace);

        placeFilter = new FilterListPopup<>(getActivity(), FilterListPopup.LayoutType.linearlayout,
                placeOptions, new FilterListPopup.OnOptionSelectedListener<ContentRef>() {
            @Override
            public void onOptionSelected(ContentRef o) {
                page = 1;
                if (o.getName().equals("不限")) {
                    placeButton.setChecked(false);
                    placeButton.setText("不限");
                } else {
                    placeButton.setText(o.toString());
                }
                // For "不限" this stores the empty content id of unlimitedPlace.
                searchParams.setPlace(o.getContentid());
                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Each filter popup is sized to the full width of filterGroup and anchored to it through
        // PopupHelper; the back button finishes the hosting activity.
        if (v.getId() == R.id.rb_star) {
            starFilter.setWidth(filterGroup.getWidth());
            PopupHelper.instance.showPop(starFilter, filterGroup);
        } else if (v.getId() == R.id.rb_price) {
            priceFilter.setWidth(filterGroup.getWidth());
            PopupHelper.instance.showPop(priceFilter, filterGroup);
        } else if (v.getId() == R.id.rb_sort) {
            sortFilter.setWidth(filterGroup.getWidth());
            PopupHelper.instance.showPop(sortFilter, filterGroup);
        } else if (v.getId() == R.id.rb_place) {
            placeFilter.setWidth(filterGroup.getWidth());
            PopupHelper.instance.showPop(placeFilter, filterGroup);
        } else if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }
}
