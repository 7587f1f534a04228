/*
 * Shows a paged list of food places from the "food" endpoint, with category, place and sort
 * filters and an optional banner carousel above the list. Paging and filtering share one
 * RequestParams object and the page counter: each filter choice resets page to 1, writes its value
 * into the params and calls dataLoader.fetch, and results come back through onData into
 * onFoodListLoaded, which replaces or extends foodList. loadBanner runs once from initViews; only
 * when it succeeds is the header, holding the carousel and a second filter row, added to the list.
 * Once that header scrolls away, the pinned filterGroup appears, and both filter rows open the
 * same three popups.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.MainFoodAdapter;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.popup.FilterListPopup;
import android.gira.shiyan.model.Attraction;
import android.gira.shiyan.model.ArticleItem;
import android.gira.shiyan.model.ContentRefListResponse;
import android.gira.shiyan.model.ContentAliasListResponse;
import android.gira.shiyan.model.AttractionListResponse;
import android.gira.shiyan.model.ArticleItemListResponse;
import android.gira.shiyan.model.ContentAlias;
import android.gira.shiyan.model.ContentRef;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.SubjectOption;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.PopupHelper;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

public class MainFoodFragment extends BaseNetFragment implements XRecyclerView.LoadingListener {

    private TextView titleText;

    private RelativeLayout emptyLayout;

    private XRecyclerView recyclerView;

    private RadioGroup filterGroup;

    private ImageView backButton;

    /**
     * Radios in the pinned filter bar; the selection handlers in initFilterPopups keep their text
     * and checked state matching the header radios below.
     */
    private RadioButton categoryRadio, placeRadio, sortRadio;

    /**
     * Copies of the three filter radios inside the list header; they are only on screen when the
     * banner request succeeded and the header was added.
     */
    private RadioButton headerCategoryRadio, headerPlaceRadio, headerSortRadio;

    private Handler handler;

    private List<Attraction> foodList = new ArrayList<>();

    private MainFoodAdapter adapter;

    /**
     * Built once in initFilterPopups; whichever row is clicked, each popup is anchored to
     * filterGroup and takes its width.
     */
    FilterListPopup categoryPopup, placePopup, sortPopup;

    /**
     * One instance reused for every list request, so a category, place or sort value set by a
     * popup stays in force for later refreshes and load-more calls.
     */
    private RequestParams requestParams = new RequestParams();

    /**
     * One-based number of the next page to request; it goes up only after a response with non-null
     * data, and refresh and filter changes reset it to 1.
     */
    private int page = 1;

    private View headerView;

    private LinearLayout headerLayout, pointContainer;

    private RelativeLayout headerCategoryLayout, headerPlaceLayout, headerSortLayout;

    private ViewPager bannerPager;

    LinearLayoutManager layoutManager;

    private ArrayList<SimpleDraweeView> bannerViews = new ArrayList<>();

    /**
     * Half the screen width, so the banner keeps a 2:1 ratio.
     */
    private int bannerHeight;

    private int screenWidth;

    /**
     * Index of the indicator dot that is currently enabled; onPageSelected disables it when
     * another page is selected.
     */
    private int currentBannerIndex;

    private TextView bannerTitle;

    /**
     * Set only in the banner success callback; until then the scroll listener leaves filterGroup
     * alone.
     */
    private boolean hasBanner;

    /**
     * Articles behind the banner pages, indexed the same way as bannerViews and the indicator
     * dots, so a page index also picks the title.
     */
    private List<ArticleItem> bannerArticles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_food;
    }

    public void onRequestCreated(DataRequest event) {

    }

    /**
     * Ends both loading indicators, then decides whether more pages exist from the size of this
     * page. A response with null data changes nothing else, so page stays put and the same page is
     * requested again next time.
     */
    public void onFoodListLoaded(AttractionListResponse item) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

        if (item.getData() != null) {
            // Pages are taken to hold 10 items: page 1 returning 10 keeps load-more on and page
            // becomes 2, and if page 2 then returns 4, load-more is switched off and page becomes
            // 3.
            if (item.getData().size() < 10) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            // Page 1 means a refresh or a new filter, so earlier results are dropped instead of
            // appended.
            if (page == 1) {
                foodList.clear();
            }
            foodList.addAll(item.getData());
            // The adapter is made on the first successful response and later gets the same
            // foodList again, so the list grows in place.
            if (adapter == null) {
                adapter = new MainFoodAdapter(foodList, getActivity());
                recyclerView.setAdapter(adapter);

            } else {
                adapter.setItems(foodList);
            }
            page++;
        }
    }

    @Override
    protected void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText("美食");
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        handler = new Handler();
        screenWidth = DisplayUtil.getScreenWidth(getActivity());

        // For example, a screen 1080 px wide gives a banner 540 px high.
        bannerHeight = screenWidth / 2;
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        filterGroup = (RadioGroup) view.findViewById(R.id.rg_title);
        categoryRadio = (RadioButton) view.findViewById(R.id.rb_category);
        categoryRadio.setOnClickListener(this);
        placeRadio = (RadioButton) view.findViewById(R.id.rb_place);
        placeRadio.setOnClickListener(this);
        sortRadio = (RadioButton) view.findViewById(R.id.rb_sort);
        sortRadio.setOnClickListener(this);
        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more stays off until a first response with at least 10 items switches it on in
        // onFoodListLoaded.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingListener(this);
        // Hidden at first; the header row stands in for it until the header scrolls out of view.
        filterGroup.setVisibility(View.GONE);

        // Inflated here but added to the list only in loadBanner's success callback, so without a
        // banner the header's filter row never shows either.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_food_header, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.ll_header);

        headerCategoryLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header_category);
        headerCategoryLayout.setOnClickListener(this);
        headerPlaceLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header_place);
        headerPlaceLayout.setOnClickListener(this);
        headerSortLayout = (RelativeLayout) headerView.findViewById(R.id.rl_header_sort);
        headerSortLayout.setOnClickListener(this);
        headerCategoryRadio = (RadioButton) headerView.findViewById(R.id.rb_header_category);
        headerCategoryRadio.setOnClickListener(this);
        headerPlaceRadio = (RadioButton) headerView.findViewById(R.id.rb_header_place);
        headerPlaceRadio.setOnClickListener(this);
        headerSortRadio = (RadioButton) headerView.findViewById(R.id.rb_header_sort);
        headerSortRadio.setOnClickListener(this);
        bannerPager = (ViewPager) headerView.findViewById(R.id.viewpager);

        pointContainer = (LinearLayout) headerView.findViewById(R.id.ll_point);
        bannerTitle = (TextView) headerView.findViewById(R.id.tv_name);
        // Gives the pager the full screen width and the 2:1 banner height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, bannerHeight);
        bannerPager.setLayoutParams(params);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Show the pinned filter bar once the banner header has scrolled away
                if (hasBanner) {
                    int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (firstVisiblePosition > 1) {
                        filterGroup.setVisibility(View.VISIBLE);
                    } else {
                        filterGroup.setVisibility(View.GONE);
                    }

                }
            }
        });

        // Both calls use views assigned above: the popup handlers touch the radios, filterGroup
        // and recyclerView, and the banner callback adds headerView and fills pointContainer.
        initFilterPopups();
        loadBanner();
    }

    @Override
    public void onData(Object data) {
        // The cast holds because getResponseClass names AttractionListResponse for every fetch
        // made here.
        onFoodListLoaded((AttractionListResponse) data);
    }

    @Override
    public void onError(String message) {
        // Only stops the indicators; page and foodList are untouched, so a retry asks for the same
        // page.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    protected String getApiPath() {
        return "food";
    }

    @Override
    public void accept(Object event) {
        onRequestCreated((DataRequest) event);
    }

    @Override
    protected RequestParams getParams() {
        // Writes into the shared requestParams each time, so fields set elsewhere, such as cate_id
        // and sort, are sent along with the page and the cached coordinates.
        requestParams.setPage(page + "");
        requestParams.setLng(CacheManager.instance.getLng() + "");
        requestParams.setLat(CacheManager.instance.getLat() + "");
        // A non-empty "id" argument is written into place on every call, after any value the place
        // popup set. The fragment expects arguments to be present.
        if (!DateUtils.isEmpty(getArguments().getString("id"))) {
            requestParams.setPlace(getArguments().getString("id"));
        }
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return AttractionListResponse.class;
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes onFoodListLoaded clear foodList before adding the new results.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, page is left as onFoodListLoaded advanced it, so this fetches the next
        // page with the current filters.
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    /**
     * Category and place options come from CacheManager; without a cached response, a list holds
     * only the "不限" entry. Each handler scrolls to the top, resets page to 1, syncs both radio
     * rows, stores its value in requestParams and fetches again.
     */
    public void initFilterPopups() {
        List<ContentAlias> categoryOptions = new ArrayList<ContentAlias>();
        ContentAliasListResponse categoryResponse = (ContentAliasListResponse) CacheManager.instance.getCacheData(ContentAliasListResponse.class.getSimpleName());
        if (categoryResponse != null) {
            categoryOptions.addAll(categoryResponse.getData());
        }
        // Appended last with an empty content id, so choosing it sends an empty cate_id.
        ContentAlias unlimitedCategory = new ContentAlias();
        unlimitedCategory.setContentid("");
        unlimitedCategory.setName("不限");
        categoryOptions.add(unlimitedCategory);
        categoryPopup = new FilterListPopup<>(getActivity(), FilterListPopup.LayoutType.linearlayout, categoryOptions, new FilterListPopup.OnOptionSelectedListener<ContentAlias>() {
            @Override
            public void onOptionSelected(ContentAlias alias) {
                // Hiding filterGroup and scrolling to position 0 brings back the header row, which
                // the scroll listener would otherwise cover with the pinned bar.
                filterGroup.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
                page = 1;
                headerCategoryRadio.setText(alias.getName());
                headerCategoryRadio.setChecked(true);
                categoryRadio.setText(alias.getName());
                // Matched by display name: the "不限" choice leaves both radios unchecked while
                // still showing its text.
                if (alias.getName().equals("不限")) {
                    categoryRadio.setChecked(false);
                    headerCategoryRadio.setChecked(false);
                }
                recyclerView.refreshComplete();
                // Stored in the shared params; getParams then adds the page and coordinates before
                // the fetch.
                requestParams.setCate_id(alias.getContentid());
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
            }
        });

        List<ContentRef> placeOptions = new ArrayList<ContentRef>();
        ContentRefListResponse placeResponse = (ContentRefListResponse) CacheManager.instance.getCacheData(ContentRefListResponse.class.getSimpleName());
        if (placeResponse != null) {
            placeOptions.addAll(placeResponse.getData());
        }
        ContentRef unlimitedPlace = new ContentRef();
        unlimitedPlace.setContentid("");
        unlimitedPlace.setName("不限");
        placeOptions.add(unlimitedPlace);
        placePopup = new FilterListPopup<>(getActivity(), FilterListPopup.LayoutType.linearlayout, placeOptions, new FilterListPopup.OnOptionSelectedListener<ContentRef>() {
            @Override
            public void onOptionSelected(ContentRef ref) {
                // Same reset sequence as the category handler, with the chosen place written into
                // requestParams.
                recyclerView.scrollToPosition(0);
                filterGroup.setVisibility(View.GONE);
                page = 1;
                headerPlaceRadio.setText(ref.getName());
                headerPlaceRadio.setChecked(true);
                placeRadio.setText(ref.getName());
                if (ref.getName().equals("不限")) {
                    placeRadio.setChecked(false);
                    headerPlaceRadio.setChecked(false);
                }
                // Replaced again in getParams if the fragment's arguments carry a non-empty "id".
                requestParams.setPlace(ref.getContentid());
                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
            }
        });


        // Sort options are fixed in code; the first argument is the value sent as sort and the
        // second is the label.
        List<SubjectOption> subjectOptions = new ArrayList<>();

        SubjectOption option = new SubjectOption("RangeAsc", "距离优先");
        subjectOptions.add(option);
        SubjectOption option1 = new SubjectOption("priceAsc", "低价优先");
        subjectOptions.add(option1);
        SubjectOption option3 = new SubjectOption("priceDesc", "高价优先");
        subjectOptions.add(option3);
        SubjectOption option2 = new SubjectOption("Default", "不限");
        subjectOptions.add(option2);

        sortPopup = new FilterListPopup<>(getActivity(), FilterListPopup.LayoutType.linearlayout, subjectOptions, new FilterListPopup.OnOptionSelectedListener<SubjectOption>() {
            @Override
            public void onOptionSelected(SubjectOption option) {
                filterGroup.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
                page = 1;
                headerSortRadio.setText(option.getName());
                headerSortRadio.setChecked(true);
                sortRadio.setText(option.toString());
                if (option.getName().equals("不限")) {
                    sortRadio.setChecked(false);
                    headerSortRadio.setChecked(false);
                }
                // The subject id, such as "priceAsc", is what the server receives; "Default" goes
                // with the "不限" label.
                requestParams.setSort(option.getSubjectid());
                recyclerView.refreshComplete();
                getStateView().showState(2);
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
            }
        });

    }

    /**
     * Requests the banner articles for a fixed id list through ApiClientProvider, separate from
     * the dataLoader used for the food list. Failures are ignored, so the list then shows no
     * header.
     */
    public void loadBanner() {
       RequestParams params=new RequestParams();
        params.setContentids("38003,38004,38005,38006");
        ApiClientProvider.getInstance(getActivity()).request("article/slidebyids", ArticleItemListResponse.class, params, new ResultCallback<ArticleItemListResponse>() {
            @Override
            public void onSuccess(final ArticleItemListResponse response) {
                // With non-null data the header is added even when the list is empty; the pager
                // adapter is then left unset.
                if (response.getData() != null) {
                    bannerArticles=response.getData();
                    hasBanner = true;
                    // Attaching the header here, and nowhere else, is what makes the header filter
                    // row depend on the banner request.
                    recyclerView.addHeaderView(headerView);
                    for (int i = 0; i < response.getData().size(); i++) {
                        SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
                        // Narrower than the pager by 20 dp converted to pixels; the same size is
                        // passed as ResizeOptions so images are decoded at display size.
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth - DisplayUtil.dip2px(getActivity(), 20), bannerHeight));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        RoundingParams roundingParams = new RoundingParams();
                        roundingParams.setCornersRadius(DisplayUtil.dip2px(getActivity(), 5));
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
                        hierarchy.setRoundingParams(roundingParams);
                        hierarchy.setPlaceholderImage(R.mipmap.icon_image_error_big);
                        hierarchy.setFailureImage(R.mipmap.icon_image_error_big);
                        hierarchy.setRetryImage(R.mipmap.icon_image_error_big);
                        imageView.setHierarchy(hierarchy);
                        Uri uri = Uri.parse(response.getData().get(i).getImg());
                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(uri)
                                .setResizeOptions(new ResizeOptions(screenWidth - DisplayUtil.dip2px(getActivity(), 20), bannerHeight))
                                .build();
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setOldController(imageView.getController())
                                .setImageRequest(request)
                                .build();
                        imageView.setController(controller);
                        bannerViews.add(imageView);
                        // Captured so each click opens the article that belongs to its own page in
                        // a WebViewFragment, passing its title and url.
                        final int finalI = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("title",response.getData().get(finalI).getTitle());
                                bundle.putString("url",response.getData().get(finalI).getUrl());
                                SharedFragmentActivity.start(getActivity(), WebViewFragment.class, bundle);
                            }
                        });
                        // One indicator dot per article, 20 px apart; only the first starts
                        // enabled, matching currentBannerIndex of 0.
                        ImageView point = new ImageView(getActivity());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.rightMargin = 20;
                        point.setLayoutParams(lp);
                        point.setBackgroundResource(R.drawable.point_food);
                        if (i == 0) {
                            point.setEnabled(true);
                        } else {
                            point.setEnabled(false);
                        }
                        pointContainer.addView(point);
                    }
                    // The title shown starts with the first article and is updated on each page
                    // change. With no article the pager stays empty and the header keeps only its
                    // filter row.
                    if (response.getData().size() > 0) {
                        bannerTitle.setText(response.getData().get(0).getTitle());
                        bannerPager.setAdapter(new BannerPagerAdapter());
                    }
                    // The listener is set even when no adapter was set; onPageSelected relies on
                    // bannerViews, the dots and bannerArticles having the same length.
                    bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
                }
            }

            @Override
            public void onError(String message) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_category) {
            // The popup always drops below the pinned bar and takes its width, even though this
            // branch only fires when that bar is visible.
            categoryPopup.setWidth(filterGroup.getWidth());
            PopupHelper.instance.showPop(categoryPopup, filterGroup);
        } else if (v.getId() == R.id.rb_place) {
            placePopup.setWidth(filterGroup.getWidth());
            PopupHelper.instance.showPop(placePopup, filterGroup);
        } else if (v.getId() == R.id.rb_sort) {
            sortPopup.setWidth(filterGroup.getWidth());
            PopupHelper.instance.showPop(sortPopup, filterGroup);
        } else if (v.getId() == R.id.rb_header_place || v.getId() == R.id.rl_header_place) {
            placeRadio.setChecked(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    placePopup.setWidth(filterGroup.getWidth());
                    PopupHelper.instance.showPop(placePopup, filterGroup);
                    recyclerView.scrollToPosition(8);
                }
            }, 100);
        } else if (v.getId() == R.id.rb_header_sort || v.getId() == R.id.rl_header_sort) {
            sortRadio.setChecked(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sortPopup.setWidth(filterGroup.getWidth());
                    PopupHelper.instance.showPop(sortPopup, filterGroup);
                    recyclerView.scrollToPosition(8);
                }
            }, 100);
        } else if (v.getId() == R.id.rb_header_category || v.getId() == R.id.rl_header_category) {
            categoryRadio.setChecked(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    categoryPopup.setWidth(filterGroup.getWidth());
                    PopupHelper.instance.showPop(categoryPopup, filterGroup);
                    recyclerView.scrollToPosition(8);
                }
            }, 100);
        } else if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }

    /**
     * Reports Integer.MAX_VALUE pages so swiping can go on without end; each virtual position
     * reuses one of the few views in bannerViews. It is set only when bannerViews is non-empty, so
     * the modulo below never divides by zero.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Endless paging: map the virtual position onto the real banner views
            position %= bannerViews.size();
            if (position < 0) {
                position += bannerViews.size();
            }
            SimpleDraweeView imageView = bannerViews.get(position);
            // The same view instance serves many virtual positions, so it is taken off any earlier
            // parent before being added again, which avoids adding a view that already has a
            // parent.
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With 4 banners, selecting virtual page 5 gives index 1: dot 1 is enabled, the
            // previous dot is disabled, and the title switches to article 1.
            int newPosition = position % bannerViews.size();
            pointContainer.getChildAt(newPosition).setEnabled(true);
            pointContainer.getChildAt(currentBannerIndex).setEnabled(false);
            currentBannerIndex = newPosition;
            bannerTitle.setText(bannerArticles.get(newPosition).getTitle());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
