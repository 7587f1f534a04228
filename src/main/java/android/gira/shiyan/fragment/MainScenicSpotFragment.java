/*
 * Shows a paged, filterable list of scenic spots loaded from the "scenery" endpoint. Every fetch
 * goes through the base class's dataLoader with the shared searchParams, which getParams fills
 * with the current page, the cached location and an optional place id. Replies come back through
 * onData to handleResponse, which fills the list and advances page. Pull-to-refresh, load-more and
 * the four filter popups opened from the radio buttons all make that same call. The refresh and
 * filter paths reset page to 1 first, so the next reply replaces the list instead of appending to
 * it.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.MainScenicSportAdapter;
import android.gira.shiyan.popup.FilterListPopup;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.ScenicDetail;
import android.gira.shiyan.model.ScenicDetailListResponse;
import android.gira.shiyan.model.SubjectItem;
import android.gira.shiyan.model.SubjectItemListResponse;
import android.gira.shiyan.model.SubjectOption;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.PopupHelper;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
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

/**
 * 主页景区
 */
public class MainScenicSpotFragment extends BaseNetFragment implements XRecyclerView.LoadingListener {

    private TextView titleView;
    private ImageView backButton;

    /**
     * Backing list of all loaded spots across pages; it is cleared only when a page-1 reply
     * arrives, and it is the list handed to the adapter.
     */
    private List<ScenicDetail> items = new ArrayList<>();

    private RelativeLayout emptyView;
    private XRecyclerView recyclerView;
    private MainScenicSportAdapter adapter;
    /**
     * One params object is reused for every request, so a filter chosen in one popup stays set
     * when another popup or a refresh triggers the next fetch.
     */
    private RequestParams searchParams = new RequestParams();

    FilterListPopup starPopup, pricePopup, themePopup, sortPopup;
    private RadioGroup radioGroup;
    private RadioButton themeButton, starButton, priceButton, sortButton;

    /**
     * Next page to request; starts at 1, is reset to 1 by refresh and by each filter choice, and
     * is advanced only after a reply with non-null data.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport;
    }

    @Override
    protected void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("旅游景区");
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_title);
        themeButton = (RadioButton) view.findViewById(R.id.rb_theme);
        themeButton.setOnClickListener(this);
        starButton = (RadioButton) view.findViewById(R.id.rb_star);
        starButton.setOnClickListener(this);
        priceButton = (RadioButton) view.findViewById(R.id.rb_price);
        priceButton.setOnClickListener(this);
        sortButton = (RadioButton) view.findViewById(R.id.rb_sort);
        sortButton.setOnClickListener(this);

        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Load-more stays off until handleResponse sees a full page of results.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingListener(this);
        recyclerView.setEmptyView(emptyView);

        // The popups must exist before onClick can open them, so they are built here together with
        // the views.
        initFilterPopups();
    }

    @Override
    protected String getApiPath() {
        return "scenery";
    }

    @Override
    public void accept(Object event) {
        onRequestCreated((DataRequest) event);
    }

    public void onRequestCreated(DataRequest event) {
    }

    @Override
    protected RequestParams getParams() {
        // Example: with page at 2 this sends "2"; the location is read from the cache on every
        // call, so each request carries the latest cached coordinates.
        searchParams.setPage("" + page);
        searchParams.setLng("" + CacheManager.instance.getLng());
        searchParams.setLat("" + CacheManager.instance.getLat());
        // The place filter is set only when the arguments bundle carries a non-empty "id";
        // otherwise the place field is left as it was.
        if (!DateUtils.isEmpty(getArguments().getString("id"))) {
            searchParams.setPlace(getArguments().getString("id"));
        }

        return searchParams;
    }

    @Override
    protected Class getResponseClass() {
        return ScenicDetailListResponse.class;
    }

    public void handleResponse(ScenicDetailListResponse response) {
        // The refresh and load-more indicators are stopped first so they end even when the reply
        // has no data; with null data nothing else changes and page stays put.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (response.getData() != null) {
            // A page of fewer than 10 items is taken as the last one: 10 items enable load-more
            // and page goes from 1 to 2, while 7 items disable it.
            if (response.getData().size() < 10) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            // A page-1 reply comes from a refresh or a filter change, so it replaces the earlier
            // results rather than appending to them.
            if (page == 1){
                items.clear();
            }
            items.addAll(response.getData());
            // The adapter is created on the first reply with data; later replies pass the updated
            // list to it.
            if (adapter == null) {
                adapter = new MainScenicSportAdapter(items, getActivity());
                recyclerView.setAdapter(adapter);
            }else {
                adapter.setScenicSports(items);
            }


            page++;

        }
    }

    @Override
    public void onRefresh() {
        // Resetting page makes getParams request the first page and makes handleResponse clear the
        // list.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        // Uses the current page, which the previous successful reply already advanced, so this
        // requests the following page.
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    public void initFilterPopups() {
        //主题
        List<SubjectItem> subjectItems = new ArrayList<>();
        // Theme choices come from a subject list cached under the response class's simple name;
        // with nothing cached, the popup offers only the "不限" entry added next, which sends id
        // "0".
        SubjectItemListResponse response = (SubjectItemListResponse) CacheManager.instance.getCacheData(SubjectItemListResponse.class.getSimpleName());
        if (response != null && response.getData() != null) {
            subjectItems.addAll(response.getData());
        }
        subjectItems.add(new SubjectItem("0", "不限"));

        themePopup = new FilterListPopup<SubjectItem>(getActivity(), FilterListPopup.LayoutType.linearlayout, subjectItems, new FilterListPopup.OnOptionSelectedListener<SubjectItem>() {
            @Override
            public void onOptionSelected(SubjectItem item) {
                // Each filter choice follows the same steps: back to page 1, update the button
                // label, store the option id in searchParams and fetch again; "不限" unchecks the
                // button and restores its default label.
                page = 1;
                if (item.getName().equals("不限")) {
                    themeButton.setChecked(false);
                    themeButton.setText("主题");
                } else {
                    themeButton.setText(item.getName());
                }
                recyclerView.refreshComplete();
                searchParams.setSubjectid(item.getSubjectid());
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);


            }
        });
        //星级
        List<SubjectOption> levelOptions = new ArrayList<>();
        levelOptions.add(new SubjectOption("5", "AAAAA"));
        levelOptions.add(new SubjectOption("4", "AAAA"));
        levelOptions.add(new SubjectOption("3", "AAA"));
        levelOptions.add(new SubjectOption("2", "AA"));
        levelOptions.add(new SubjectOption("1", "A"));
        levelOptions.add(new SubjectOption("0", "不限"));

        starPopup = new FilterListPopup<SubjectOption>(getActivity(), FilterListPopup.LayoutType.linearlayout, levelOptions, new FilterListPopup.OnOptionSelectedListener<SubjectOption>() {
            @Override
            public void onOptionSelected(SubjectOption item) {
                page = 1;
                if (item.getName().equals("不限")) {
                    starButton.setChecked(false);
                    starButton.setText("星级");
                } else {
                    starButton.setText(item.getName());
                }
                recyclerView.refreshComplete();
                // The level id sent is the option's first value, "5" down to "1", or "0" for "不限".
                searchParams.setLevel(item.getSubjectid());
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);

            }
        });
        //价格
        List<SubjectOption> priceOptions = new ArrayList<>();
        priceOptions.add(new SubjectOption("100", "￥100以上"));
        priceOptions.add(new SubjectOption("50~100", "￥50-￥100"));
        priceOptions.add(new SubjectOption("0~50", "￥50以下"));

        priceOptions.add(new SubjectOption("0", "无门票"));
        priceOptions.add(new SubjectOption("-1", "不限"));

        pricePopup = new FilterListPopup<SubjectOption>(getActivity(), FilterListPopup.LayoutType.linearlayout, priceOptions, new FilterListPopup.OnOptionSelectedListener<SubjectOption>() {
            @Override
            public void onOptionSelected(SubjectOption item) {
                page = 1;
                if (item.getName().equals("不限")) {
                    priceButton.setChecked(false);
                    priceButton.setText("价格");
                } else {
                    priceButton.setText(item.getName());
                }
                // Price ids are range strings such as "50~100"; "不限" sends "-1".
                searchParams.setPrice(item.getSubjectid());
                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);

            }
        });
        //排序
        List<SubjectOption> sortOptions = new ArrayList<>();
        sortOptions.add(new SubjectOption("StarRankDesc", "星级优先"));
        sortOptions.add(new SubjectOption("RangeAsc", "距离优先"));
        sortOptions.add(new SubjectOption("RateAsc", "低价优先"));
        sortOptions.add(new SubjectOption("RateDesc", "高价优先"));
        sortOptions.add(new SubjectOption("Default", "不限"));

        sortPopup = new FilterListPopup<SubjectOption>(getActivity(), FilterListPopup.LayoutType.linearlayout, sortOptions, new FilterListPopup.OnOptionSelectedListener<SubjectOption>() {
            @Override
            public void onOptionSelected(SubjectOption item) {
                page = 1;
                if (item.getName().equals("不限")) {
                    sortButton.setChecked(false);
                    sortButton.setText("智能排序");
                } else {
                    sortButton.setText(item.toString());
                }
                // Sort ids are keys such as "RangeAsc"; "不限" sends "Default".
                searchParams.setSort(item.getSubjectid());
                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);

            }
        });
    }

    @Override
    public void onData(Object response) {
        // The cast matches getResponseClass, which tells the loader to build a
        // ScenicDetailListResponse.
        handleResponse((ScenicDetailListResponse) response);
    }

    @Override
    public void onError(String errorinfo) {
        // Only the indicators are stopped; page and the list are left unchanged, so refreshing or
        // loading more again repeats the same page.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

    }

    @Override
    public void onClick(View v) {


        // Each filter popup is given the radio group's width and shown anchored to the group, so
        // it spans the whole filter bar.
        if (v.getId() == R.id.rb_theme) {
            themePopup.setWidth(radioGroup.getWidth());
            PopupHelper.instance.showPop(themePopup, radioGroup);
        } else if (v.getId() == R.id.rb_star) {
            starPopup.setWidth(radioGroup.getWidth());
            PopupHelper.instance.showPop(starPopup, radioGroup);
        } else if (v.getId() == R.id.rb_price) {

            pricePopup.setWidth(radioGroup.getWidth());
            PopupHelper.instance.showPop(pricePopup, radioGroup);

        } else if (v.getId() == R.id.rb_sort) {

            sortPopup.setWidth(radioGroup.getWidth());
            PopupHelper.instance.showPop(sortPopup, radioGroup);

        } else if (v.getId() == R.id.iv_title_back) {
            // The back icon closes the host activity, not just this fragment.
            getActivity().finish();
        }
    }

}
