/*
 * Builds the home screen of a travel guide: `initViews` binds every widget, sets up three lists
 * that do not scroll on their own, and then fires seven independent network requests. Each
 * request's callback fills one section: banner and promo video, the paged menu grid, the venue
 * counts, the paged scenic-spot cards, homestays, news and special products. The menu and scenic
 * results are split into fixed-size pages inside two `ViewPager`s. Inner page-change listeners
 * keep a row of dot indicators in step, using shared page-count and current-index fields. Taps go
 * through `onClick` and `navigateByType`, which open other screens via `SharedFragmentActivity`,
 * while the video player and the `EventBus` registration follow the fragment's lifecycle.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.HomeFoodRecommentAdapter;
import android.gira.shiyan.adapter.HomeRecommentAdapter;
import android.gira.shiyan.adapter.HomeScenicSportAdapter;
import android.gira.shiyan.adapter.HomeScenicsportNewsListAdapter;
import android.gira.shiyan.adapter.HomeStayRecommentAdapter;
import android.gira.shiyan.adapter.HomeViewPagerAdapter;
import android.gira.shiyan.event.BusPathEvent;
import android.gira.shiyan.event.DrivePathEvent;
import android.gira.shiyan.event.WalkPathEvent;
import android.gira.shiyan.item.ItemSummaryResponse;
import android.gira.shiyan.model.NewsInfoListResponse;
import android.gira.shiyan.model.GroupResponse;
import android.gira.shiyan.model.HotelListResponse;
import android.gira.shiyan.model.MenuItem;
import android.gira.shiyan.model.MenuItemListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.ScenicDetailListResponse;
import android.gira.shiyan.model.AttractionListResponse;
import android.gira.shiyan.model.StringResponse;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.popup.SharePopup;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.CountCallback;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.PermissionHelper;
import android.gira.shiyan.util.ToastUtil;
import android.gira.shiyan.view.SampleCoverVideo;
import android.gira.shiyan.view.SmartScrollView;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen fragment; views register `this` as their click listener, so every tap on a bound
 * view ends up in the `onClick` override below.
 */
public class HomeFragment extends BaseFragment {

    private RelativeLayout titleLayout;
    private ImageView shareIcon;
    private ImageView titleShareIcon;
    private ImageView titleVoiceIcon;
    private SmartScrollView scrollView;
    private ImageView playIcon;
    /**
     * Option builder for the inline promo video; it is only applied to `player` when the banner
     * response carries a video URL.
     */
    private GSYVideoOptionBuilder videoBuilder;
    /**
     * Inline video player, shown in place of the city header while a video plays; set to null in
     * `onDestroy` after all videos are released.
     */
    private SampleCoverVideo player;
    private RelativeLayout cityLayout;
    private RelativeLayout mapLayout;
    private TextView cityText;
    private TextView weatherText;
    private ViewPager scenicPager;
    private RelativeLayout searchLayout;
    private ImageView voiceIcon;
    private SimpleDraweeView logoImage;
    private LinearLayout tagLayout;
    private RelativeLayout scenicSportLayout;
    private TextView scenicNumText;
    private TextView hotelNumText;
    private TextView foodNumText;
    private XRecyclerView foodList;
    private XRecyclerView touristRouteList;
    private XRecyclerView homestayList;
    private ViewPager recommendPager;
    /**
     * Number of scenic pages built by `loadScenicSpots`, two cards per page;
     * `ScenicPageChangeListener` uses it as the modulus for the dot index.
     */
    private int scenicPageCount;
    /**
     * Number of menu pages built by `loadMenu`, ten items per page; `RecommendPageChangeListener`
     * uses it as the modulus for the dot index.
     */
    private int recommendPageCount;
    /**
     * Page views for `scenicPager`; recreated as a new list on every `loadScenicSpots` call and
     * handed to `HomeViewPagerAdapter`.
     */
    private List<View> scenicPages;
    private List<View> recommendPages;
    private LinearLayout scenicIndicator;
    private LinearLayout recommendIndicator;
    /**
     * Index of the scenic dot that is currently enabled; it starts at 0, which matches the dot
     * enabled for page 0 when the dots are built.
     */
    private int currentScenicIndex;
    /**
     * Index of the enabled menu dot; it starts at 0 to match the first dot, which is built
     * enabled.
     */
    private int currentRecommendIndex;
    /**
     * Share popup built once in `initViews` and reused by both share icons; `onClick` checks it
     * for null before showing it.
     */
    SharePopup sharePopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void initViews(View view) {
        videoBuilder = new GSYVideoOptionBuilder();

        scenicSportLayout = view.findViewById(R.id.rl_scenisport);
        tagLayout = view.findViewById(R.id.ll_type);

        playIcon=view.findViewById(R.id.iv_play);
        playIcon.setOnClickListener(this);

        player = (SampleCoverVideo) view.findViewById(R.id.player);

        shareIcon=view.findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(this);

        titleShareIcon=view.findViewById(R.id.iv_title_share);
        titleShareIcon.setOnClickListener(this);

        titleVoiceIcon = view.findViewById(R.id.iv_title_voice);
        titleVoiceIcon.setOnClickListener(this);

        titleLayout = view.findViewById(R.id.rl_title);
        titleLayout.setOnClickListener(this);

        // The scroll view id is taken from the design support library's `R` class, not from the
        // app's own `R`, so the layout must use that id.
        scrollView = view.findViewById(android.support.design.R.id.scrollView);
        scenicIndicator = (LinearLayout)view.findViewById(R.id.ll_point);
        recommendIndicator = (LinearLayout)view.findViewById(R.id.ll_recomment);
        scenicPager = (ViewPager) view.findViewById(R.id.viewpager);
        cityText = view.findViewById(R.id.tv_city);
        weatherText = view.findViewById(R.id.tv_wether);
        cityLayout = view.findViewById(R.id.rl_city);
        cityLayout.setOnClickListener(this);

        mapLayout = view.findViewById(R.id.rl_map);
        mapLayout.setOnClickListener(this);

        scenicNumText=view.findViewById(R.id.tv_num);
        hotelNumText=view.findViewById(R.id.tv_hotelNum);
        foodNumText=view.findViewById(R.id.tv_foodNum);

        searchLayout = view.findViewById(R.id.rl_search);
        searchLayout.setOnClickListener(this);

        voiceIcon = view.findViewById(R.id.iv_voice);
        voiceIcon.setOnClickListener(this);

        logoImage = view.findViewById(R.id.iv_logo);

        recommendPager = (ViewPager) view.findViewById(R.id.vp_recomment);

        foodList=view.findViewById(R.id.xv_food);
        // Vertical scrolling is refused so the two-column grid lays out all its rows and the
        // surrounding scroll view does the scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        foodList.setLayoutManager(gridLayoutManager);
        // Pull-to-refresh and load-more are switched off, so each list shows only the one batch
        // its request returns.
        foodList.setPullRefreshEnabled(false);
        foodList.setLoadingMoreEnabled(false);


        homestayList=view.findViewById(R.id.xv_homestay);
        // Same non-scrolling two-column grid setup as the food list, here for homestays.
        GridLayoutManager homestayLayoutManager = new GridLayoutManager(getActivity(),2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        homestayLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        homestayList.setLayoutManager(homestayLayoutManager);
        homestayList.setPullRefreshEnabled(false);
        homestayList.setLoadingMoreEnabled(false);


        touristRouteList=view.findViewById(R.id.xv_touristroute);
        // Single-column non-scrolling list for the news items loaded by `loadNews`.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        touristRouteList.setLayoutManager(linearLayoutManager);
        touristRouteList.setPullRefreshEnabled(false);
        touristRouteList.setLoadingMoreEnabled(false);


        // When the scroll view is at the top, the inline search bar shows and the title bar hides;
        // once scrolled away they swap, so one search entry stays reachable.
        scrollView.setScanScrollChangedListener(new SmartScrollView.OnScanScrollChangedListener() {
            @Override
            public void onTopChanged(boolean atTop) {
                if (atTop) {
                    titleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBottomReached() {
            }
        });

        // Title, description, an empty image argument and a page address are fixed here, so every
        // share from this screen sends the same content.
        sharePopup=new SharePopup(getActivity(),"云游指南","云游指南带你游遍全城", "","http://travel.example/wap/zhly/index");

        // The seven loads run independently and their callbacks may finish in any order; each one
        // touches only its own section's views.
        loadBanner();
        loadMenu();
        loadStatistics();
        loadScenicSpots();
        loadHomestays();
        loadNews();
        loadSpecialProducts();
    }

    public void loadBanner() {
        // Cached latitude and longitude are turned into strings by concatenating them with an
        // empty string before being sent.
        RequestParams requestParams = new RequestParams();
        requestParams.setLat(CacheManager.instance.getLat() + "");
        requestParams.setLng(CacheManager.instance.getLng() + "");
        ApiClientProvider.getInstance(getContext()).request("shiyan/show", GroupResponse.class, requestParams, new ResultCallback<GroupResponse>() {
            @Override
            public void onSuccess(GroupResponse result) {
                // The banner image URI comes from the `photoBanner` field of the response data.
                logoImage.setImageURI(Uri.parse(result.getData().getPhotoBanner()));
                // Weather text is not part of this response: it is read from the cache under the
                // simple class name of `StringResponse`, and the text view is left as it is when
                // nothing is cached.
                StringResponse stringResponse = (StringResponse) CacheManager.instance.getCacheData(StringResponse.class.getSimpleName());
                if (stringResponse != null) {
                    weatherText.setText(stringResponse.getData());
                }

                // One header view is inflated per tag and appended to `tagLayout`; existing
                // children are not removed, so each call adds its tags after any already shown.
                if (result.getData().getTags().size() > 0) {
                    for (int i = 0; i < result.getData().getTags().size(); i++) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_city_header, null);
                        TextView textView=(TextView)view.findViewById(R.id.tv_name);
                        textView.setText(result.getData().getTags().get(i));
                        tagLayout.addView(view);
                    }
                }

                // With no video URL the play icon is hidden and the player is never built, so the
                // play path in `onClick` cannot be reached.
                if (DateUtils.isEmpty(result.getData().getVideo_url())) {
                    playIcon.setVisibility(View.GONE);
                } else {
                    playIcon.setVisibility(View.VISIBLE);
                    // Lazy setup and cache-while-playing are on, and rotation, landscape lock and
                    // full-screen lock settings apply when entering full screen; the play tag ties
                    // this player to this fragment class.
                    videoBuilder
                            .setIsTouchWiget(false)
                            .setUrl(result.getData().getVideo_url())
                            .setSetUpLazy(true)
                            .setCacheWithPlay(true)
                            .setRotateViewAuto(true)
                            .setLockLand(true)
                            .setPlayTag(HomeFragment.class.getSimpleName())
                            .setShowFullAnimation(true)
                            .setNeedLockFull(true)
                            .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                                @Override
                                public void onPrepared(String url, Object... objects) {
                                    super.onPrepared(url, objects);
                                    // Sound is enabled when the video is prepared inline; the
                                    // full-screen branches below handle muting when switching
                                    // modes.
                                    if (!player.isIfCurrentIsFullscreen()) {
                                        GSYVideoManager.instance().setNeedMute(false);
                                    }
                                }

                                @Override
                                public void onQuitFullscreen(String url, Object... objects) {
                                    super.onQuitFullscreen(url, objects);
                                    // Leaving full screen mutes playback, while entering full
                                    // screen unmutes it.
                                    GSYVideoManager.instance().setNeedMute(true);
                                }

                                @Override
                                public void onEnterFullscreen(String url, Object... objects) {
                                    super.onEnterFullscreen(url, objects);
                                    GSYVideoManager.instance().setNeedMute(false);
                                    // The first extra callback argument is cast to a `String` and
                                    // shown as the full-screen title, so that argument must be a
                                    // string.
                                    player.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                                }

                                @Override
                                public void onAutoComplete(String url, Object... objects) {
                                    // onAutoComplete, onComplete, onPlayError and onClickStop all
                                    // undo the iv_play click: they show the city header again and
                                    // hide the player.
                                    cityLayout.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                }

                                @Override
                                public void onComplete(String s, Object... objects) {
                                    // A normal finish restores the city header just as an
                                    // auto-complete does.
                                    cityLayout.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                }

                                @Override
                                public void onPlayError(String s, Object... objects) {
                                    // A playback error also puts the city header back and hides
                                    // the player, so the banner area is never left empty.
                                    cityLayout.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                }

                                @Override
                                public void onClickStop(String s, Object... objects) {
                                    super.onClickStop(s, objects);
                                    cityLayout.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                }
                            })
                            .build(player);

                    // The inline player hides its title and back button; the full-screen title is
                    // set separately in `onEnterFullscreen`.
                    player.getTitleTextView().setVisibility(View.GONE);
                    player.getBackButton().setVisibility(View.GONE);

                    //设置全屏按键功能
                    player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The default full-screen button behaviour is replaced with
                            // `startFullscreenPlayer`, which opens this player in full screen.
                            startFullscreenPlayer(player);
                        }
                    });

                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void startFullscreenPlayer(StandardGSYVideoPlayer detailPlayer) {
        // Switches the given player to window full screen on the host activity; any exception is
        // printed and swallowed, so the video simply keeps playing inline.
        try {
            detailPlayer.startWindowFullscreen(getActivity(), false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the menu entries and splits them into pages of ten items shown in a five-column grid
     * (two rows per page), with one indicator dot per page.
     */
    public void loadMenu() {
        recommendPages = new ArrayList<>();
        RequestParams requestParams = new RequestParams();
        ApiClientProvider.getInstance(getContext()).request("appmenu/index20190517", MenuItemListResponse.class, requestParams, new ResultCallback<MenuItemListResponse>() {
            @Override
            public void onSuccess(MenuItemListResponse result) {
                // Page count rounds up: 23 items give `ceil(2.3) = 3` pages holding items 0–9,
                // 10–19 and 20–22.
                recommendPageCount = (int) Math.ceil((result.getData().size() * 1.0) / 10);
                for (int i = 0; i < recommendPageCount; i++) {
                    // Each page is a fresh `XRecyclerView` inflated from the shared page layout,
                    // and vertical scrolling is disabled on its grid.
                    XRecyclerView view = (XRecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_screensport, scenicPager, false);
                    view.setLayoutManager(new GridLayoutManager(getActivity(), 5) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    view.setPullRefreshEnabled(false);
                    view.setLoadingMoreEnabled(false);
                    // True only for a last page that is not full; with 23 items and `i = 2`, 23 <
                    // 30, so the page takes `subList(20, 23)`.
                    if (result.getData().size() < 10 * (i + 1)) {
                        // `subList` is a view backed by the response list, so the adapter and the
                        // click handler share that list's elements.
                        final List<MenuItem> data = result.getData().subList(i * 10, result.getData().size());
                        view.setAdapter(new HomeRecommentAdapter(data, getActivity(), new CountCallback() {

                            @Override
                            public void onItemClick(int position) {
                                // position is an index inside this page's slice, not inside the
                                // full menu list, so it indexes data and not result.getData().
                                navigateByType(data.get(position));
                            }
                        }));
                    } else {
                        // A full page covers exactly ten items, from `i*10` up to but excluding
                        // `(i+1)*10`.
                        final List<MenuItem> data = result.getData().subList(i * 10, 10 * (i + 1));
                        view.setAdapter(new HomeRecommentAdapter(data, getActivity(), new CountCallback() {

                            @Override
                            public void onItemClick(int position) {
                                navigateByType(data.get(position));
                            }
                        }));
                    }

                    recommendPages.add(view);
                    ImageView imageView = new ImageView(getActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = 20;
                    imageView.setLayoutParams(layoutParams);


                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 15), DisplayUtil.dpToPx(getContext(), 15));
                    params.rightMargin = DisplayUtil.dpToPx(getContext(), 4);
                    imageView.setLayoutParams(params);

                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageResource(R.drawable.point_home);

                    // Only the first dot starts enabled; the enabled state marks the current page
                    // and is later moved by `RecommendPageChangeListener`.
                    if (i == 0) {
                        imageView.setEnabled(true);
                    } else {
                        imageView.setEnabled(false);
                    }

                    // Dots are appended to `recommendIndicator` without clearing it, in the same
                    // order as the pages, so dot index equals page index.
                    recommendIndicator.addView(imageView);
                }

                // The pager gets its adapter only after every page and dot exists, so the listener
                // can index dots by page position.
                recommendPager.setAdapter(new HomeViewPagerAdapter(recommendPages));
                recommendPager.setOnPageChangeListener(new RecommendPageChangeListener());
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Fills the two-column food grid with the special-product list; a failed request leaves the
     * grid empty without any message.
     */
    public void loadSpecialProducts() {
        RequestParams requestParams = new RequestParams();
        ApiClientProvider.getInstance(getContext()).request("specproduct", AttractionListResponse.class, requestParams, new ResultCallback<AttractionListResponse>() {
            @Override
            public void onSuccess(AttractionListResponse result) {
                HomeFoodRecommentAdapter homeFoodRecommentAdapter = new HomeFoodRecommentAdapter(result.getData(),getContext());
                foodList.setAdapter(homeFoodRecommentAdapter);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Requests only homestays flagged with `istop` set to "1" near the cached position and shows
     * them in the two-column grid; errors are ignored.
     */
    public void loadHomestays() {
        RequestParams requestParams = new RequestParams();
        requestParams.setLng(CacheManager.instance.getLng() + "");
        requestParams.setLat(CacheManager.instance.getLat() + "");
        requestParams.setIstop("1");
        ApiClientProvider.getInstance(getContext()).request("homestay", HotelListResponse.class, requestParams, new ResultCallback<HotelListResponse>() {
            @Override
            public void onSuccess(HotelListResponse result) {
                HomeStayRecommentAdapter homeStayRecommentAdapter = new HomeStayRecommentAdapter(result.getData(),getContext());
                homestayList.setAdapter(homeStayRecommentAdapter);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Requests articles of category "1" with `istop` set to "1" and lists them in the
     * single-column news list; errors are ignored.
     */
    public void loadNews() {
        RequestParams requestParams = new RequestParams();
        requestParams.setCateid("1");
        requestParams.setIstop("1");
        ApiClientProvider.getInstance(getContext()).request("article", NewsInfoListResponse.class, requestParams, new ResultCallback<NewsInfoListResponse>() {
            @Override
            public void onSuccess(NewsInfoListResponse result) {
                HomeScenicsportNewsListAdapter adapter = new HomeScenicsportNewsListAdapter(result.getData(),getContext());
                touristRouteList.setAdapter(adapter);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Fills the three counters with the `allnum` value of the ticket, hotel and food summaries,
     * each followed by a fixed text suffix.
     */
    public void loadStatistics() {
        RequestParams requestParams = new RequestParams();
        ApiClientProvider.getInstance(getContext()).request("shiyan/stat", ItemSummaryResponse.class, requestParams, new ResultCallback<ItemSummaryResponse>() {
            @Override
            public void onSuccess(ItemSummaryResponse result) {
                scenicNumText.setText(result.getData().getTicket().getAllnum()+"家景区");
                hotelNumText.setText(result.getData().getHotel().getAllnum()+"家酒店");
                foodNumText.setText(result.getData().getFood().getAllnum()+"家美食");
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Loads on-sale scenic spots near the cached position and pages them two per page, hiding the
     * whole section when the list is empty.
     */
    public void loadScenicSpots() {
        scenicPages = new ArrayList<>();

        RequestParams requestParams = new RequestParams();
        requestParams.setTreeid("onsale");
        requestParams.setLng(CacheManager.instance.getLng() + "");
        requestParams.setLat(CacheManager.instance.getLat() + "");
        ApiClientProvider.getInstance(getContext()).request("scenery", ScenicDetailListResponse.class, requestParams, new ResultCallback<ScenicDetailListResponse>() {
            @Override
            public void onSuccess(ScenicDetailListResponse result) {
                // An empty result hides the section and builds no pages, so `scenicPageCount`
                // keeps its previous value and the pager gets no adapter.
                if (result.getData().size() == 0) {
                    scenicSportLayout.setVisibility(View.GONE);
                } else {
                    scenicSportLayout.setVisibility(View.VISIBLE);
                    // Rounded-up page count: 5 spots give `ceil(2.5) = 3` pages covering ranges
                    // [0,2), [2,4) and [4,5).
                    scenicPageCount = (int) Math.ceil((result.getData().size() * 1.0) / 2);
                    for (int i = 0; i < scenicPageCount; i++) {
                        XRecyclerView view = (XRecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_screensport, scenicPager, false);
                        view.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        view.setPullRefreshEnabled(false);
                        view.setLoadingMoreEnabled(false);
                        // Only a last page with one spot takes this branch; with 5 spots and `i =
                        // 2`, 5 < 6, so the page holds `subList(4, 5)`.
                        if (result.getData().size() < 2 * (i + 1)) {
                            view.setAdapter(new HomeScenicSportAdapter(result.getData().subList(i * 2, result.getData().size()), getActivity()));
                        } else {
                            view.setAdapter(new HomeScenicSportAdapter(result.getData().subList(i * 2, 2 * (i + 1)), getActivity()));
                        }

                        scenicPages.add(view);
                        ImageView imageView = new ImageView(getActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = 20;
                        imageView.setLayoutParams(layoutParams);


                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 15), DisplayUtil.dpToPx(getContext(), 15));
                        params.rightMargin = DisplayUtil.dpToPx(getContext(), 4);
                        imageView.setLayoutParams(params);

                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        imageView.setImageResource(R.drawable.point_home);

                        // As with the menu dots, only page 0's dot starts enabled, which matches
                        // `currentScenicIndex` starting at 0.
                        if (i == 0) {
                            imageView.setEnabled(true);
                        } else {
                            imageView.setEnabled(false);
                        }

                        scenicIndicator.addView(imageView);
                    }

                    // With a single page the dot row is hidden, since there is nothing to swipe
                    // to.
                    if (scenicPageCount > 1) {
                        scenicIndicator.setVisibility(View.VISIBLE);
                    } else {
                        scenicIndicator.setVisibility(View.GONE);
                    }


                    scenicPager.setAdapter(new HomeViewPagerAdapter(scenicPages));
                    scenicPager.setOnPageChangeListener(new ScenicPageChangeListener());
                }
            }

            @Override
            public void onError(String error) {
                // Unlike the other loads, a failure here is reported to the user as a toast with
                // the error text.
                ToastUtil.showMessage(error);
            }
        });
    }

    /**
     * Maps the menu item's type code to a destination screen by exact string comparison; a code
     * matching no branch does nothing.
     */
    public void navigateByType(MenuItem menuItem) {
        if (menuItem.getType().equals("ly")) {
            SharedFragmentActivity.start(getActivity(), MainScenicSpotFragment.class, null);
        } else if (menuItem.getType().equals("jd")) {
            SharedFragmentActivity.start(getActivity(), MainHotelFragment.class, null);
        } else if (menuItem.getType().equals("ms")) {
            SharedFragmentActivity.start(getActivity(), MainFoodFragment.class, null);
        } else if (menuItem.getType().equals("tc")) {
            // This code and "bdzx" open `WebViewFragment` with a fixed page address, a title and
            // sharing enabled.
            Bundle args = new Bundle();
            args.putString("url", "https://shop.example/v2/feature/specialty");
            args.putString("title", "十堰特产");
            args.putBoolean("share",true);
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, args);
        } else if (menuItem.getType().equals("bdzx")) {
            Bundle args = new Bundle();
            args.putString("url", "http://travel.example/wap/zhly/index/zixun");
            args.putString("title", "十堰资讯");
            args.putBoolean("share",true);
            SharedFragmentActivity.start(getActivity(), WebViewFragment.class, args);
        } else if (menuItem.getType().equals("lyxl")) {
            SharedFragmentActivity.start(getActivity(), HomeTouristRouteFragment.class, null);
        }else if (menuItem.getType().equals("syy")) {
            // "syy" and "zby" open the same route list screen and differ only in the id and title
            // passed in the arguments.
            Bundle args =new Bundle();
            args.putString("id","101");
            args.putString("title","十堰游");
            SharedFragmentActivity.start(getActivity(), TouristRouteListFragment.class, args);
        }else if (menuItem.getType().equals("zby")) {
            Bundle args =new Bundle();
            args.putString("id","3");
            args.putString("title","周边游");
            SharedFragmentActivity.start(getActivity(), TouristRouteListFragment.class, args);
        }else if(menuItem.getType().equals("msyh")){
            // Launches a release-type mini program through the WeChat open SDK, using the app id
            // given to `createWXAPI` and the target in `req.userName`.
            IWXAPI api = WXAPIFactory.createWXAPI(this.getActivity(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID";
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }else if(menuItem.getType().equals("lyzx")){
            SharedFragmentActivity.start(getActivity(), ScenicsportNewsListFragment.class, null);
        }else if(menuItem.getType().equals("zhtc")){
            // This branch and the five that follow all open `OtherFragment` with the cached
            // position, a place-type code and a display name; only the code and name differ.
            Bundle args =new Bundle();
            args.putString("lat",CacheManager.instance.getLat()+"");
            args.putString("lng",CacheManager.instance.getLng()+"");
            args.putString("type","tcc");
            args.putString("name","停车场");
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, args);
        }else if(menuItem.getType().equals("4s")){
            Bundle args =new Bundle();
            args.putString("lat",CacheManager.instance.getLat()+"");
            args.putString("lng",CacheManager.instance.getLng()+"");
            args.putString("type","4s");
            args.putString("name","4S店");
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, args);
        }else if(menuItem.getType().equals("wxd")){
            Bundle args =new Bundle();
            args.putString("lat",CacheManager.instance.getLat()+"");
            args.putString("lng",CacheManager.instance.getLng()+"");
            args.putString("type","qcwxd");
            args.putString("name","维修店");
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, args);
        }else if(menuItem.getType().equals("yy")){
            Bundle args =new Bundle();
            args.putString("lat",CacheManager.instance.getLat()+"");
            args.putString("lng",CacheManager.instance.getLng()+"");
            args.putString("type","yy");
            args.putString("name","医院");
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, args);
        }else if(menuItem.getType().equals("jyz")){
            Bundle args =new Bundle();
            args.putString("lat",CacheManager.instance.getLat()+"");
            args.putString("lng",CacheManager.instance.getLng()+"");
            args.putString("type","jyz");
            args.putString("name","加油站");
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, args);
        }else if(menuItem.getType().equals("gc")){
            Bundle args =new Bundle();
            args.putString("lat",CacheManager.instance.getLat()+"");
            args.putString("lng",CacheManager.instance.getLng()+"");
            args.putString("type","gc");
            args.putString("name","旅游公厕");
            SharedFragmentActivity.start(getActivity(), OtherFragment.class, args);
        }else if(menuItem.getType().equals("mis")){
            SharedFragmentActivity.start(getActivity(),MainHomeStayFragment.class,null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_map) {
            // The location permission helper is called just before the map screen starts, and the
            // screen is started whatever the helper does.
            PermissionHelper.instance.locationPermission(getActivity());
            SharedFragmentActivity.start(getContext(), HomeMapFragment.class, null);
        } else if (v.getId() == R.id.rl_city) {
            Bundle args = new Bundle();
            args.putString("name", "十堰市");
            SharedFragmentActivity.start(getContext(), CityDetailFragment.class, args);
        } else if (v.getId() == R.id.iv_play) {
           // Playing hides the city header and shows the player in its place; the video callbacks
           // reverse this when playback ends, fails or is stopped.
           cityLayout.setVisibility(View.GONE);
           player.setVisibility(View.VISIBLE);
           player.startPlayLogic();
        }else if (v.getId()==R.id.rl_search) {
            SharedFragmentActivity.start(getContext(), MainSearchFragment.class, null);
        }else if (v.getId()==R.id.rl_title) {
            SharedFragmentActivity.start(getContext(), MainSearchFragment.class, null);
        }else if (v.getId()==R.id.iv_voice) {
            Bundle args = new Bundle();
            args.putBoolean("showVedio",true);
            SharedFragmentActivity.start(getContext(), MainSearchFragment.class, args);
        } else if(v.getId()==R.id.iv_title_voice){
            Bundle args = new Bundle();
            args.putBoolean("showVedio",true);
            SharedFragmentActivity.start(getContext(), MainSearchFragment.class, args);
        }else if(v.getId()==R.id.iv_share){
            if(sharePopup!=null){
                // Each share icon anchors the same popup under itself, so it drops down from
                // whichever icon was tapped.
                sharePopup.showAsDropDown(shareIcon);
            }
        }else if(v.getId()==R.id.iv_title_share){
            if(sharePopup!=null){
                sharePopup.showAsDropDown(titleShareIcon);
            }
        }
    }

   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All videos are released before `player` is set to null; the unregister pairs with the
        // register in `onCreate`.
        GSYVideoManager.releaseAllVideos();
        player = null;
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment pauses the shared video manager; `onResume` resumes it.
        GSYVideoManager.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrivePathEvent event) {
        Bundle arg=new Bundle();
        arg.putParcelable("data",event.getDrivePath());
        SharedFragmentActivity.start(getActivity(), NavigationMapFragment.class, arg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusPathEvent event) {
        Bundle arg=new Bundle();
        arg.putParcelable("data",event.getBusPath());
        SharedFragmentActivity.start(getActivity(), NavigationMapFragment.class, arg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WalkPathEvent event) {
        Bundle arg=new Bundle();
        arg.putParcelable("data",event.getWalkPath());
        SharedFragmentActivity.start(getActivity(), NavigationMapFragment.class, arg);
    }


    /**
     * Keeps the scenic dot row in step with scenicPager.
     */
    class ScenicPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            int nextPostion = position % scenicPageCount;
            scenicIndicator.getChildAt(nextPostion).setEnabled(true);
            scenicIndicator.getChildAt(currentScenicIndex).setEnabled(false);
            currentScenicIndex = nextPostion;
        }
    }

    /**
     * Keeps the menu dot row in step with `recommendPager`, using `recommendPageCount` and
     * `currentRecommendIndex`.
     */
    class RecommendPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The modulus keeps the dot index within the built pages; with 3 pages, position 2
            // maps to dot 2.
            int nextPostion = position % recommendPageCount;
            recommendIndicator.getChildAt(nextPostion).setEnabled(true);
            recommendIndicator.getChildAt(currentRecommendIndex).setEnabled(false);
            currentRecommendIndex = nextPostion;
        }
    }
}
