/*
 * Builds the home screen for one area passed in the arguments under "data". initViews reads that
 * area, finds the header views and starts the banner, menu, weather and news loads; the requests
 * to the API are each keyed by the area id or its title. The banner request fills the logo image
 * and title, and the menu request splits the menu entries into pages of ten tiles shown in a
 * ViewPager with one dot per page. The news request fills a list that does not scroll by itself. A
 * tapped tile's MenuItem goes to navigateByType, which opens the matching screen through
 * SharedFragmentActivity or launches a mini program, while DotPageChangeListener and currentPage
 * keep the dot row in step with the pager.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.HomeRecommentAdapter;
import android.gira.shiyan.adapter.HomeScenicsportNewsListAdapter;
import android.gira.shiyan.adapter.HomeViewPagerAdapter;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.model.GroupResponse;
import android.gira.shiyan.model.MenuItemListResponse;
import android.gira.shiyan.model.NewsInfoListResponse;
import android.gira.shiyan.model.Destination;
import android.gira.shiyan.model.MenuItem;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.CountCallback;
import android.gira.shiyan.util.DisplayUtil;
import android.gira.shiyan.util.WeatherHelper;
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class AreaHomeFragment extends BaseFragment
{
        /**
         * Row of page indicator dots: loadMenu adds one child per menu page, and onPageSelected
         * toggles their enabled flags by child index, so child order must match page order.
         */
        private LinearLayout dotLayout;
        private SimpleDraweeView logoView;
        private ImageView backButton;
        private TextView cityView;
        private TextView weatherView;
        /**
         * Pager whose pages are the menu grids built in loadMenu's callback, ten entries per page.
         */
        private ViewPager recommendPager;

        /**
         * 点的个数
         */
        private int pageCount;
        /**
         * Grid views in page order, handed to HomeViewPagerAdapter; a new empty list is made at
         * the start of each loadMenu call, before the request is sent.
         */
        private List<View> pageViews;

        /**
         * Index of the dot that is currently enabled; it starts at 0 to match the first dot, which
         * loadMenu creates enabled.
         */
        private int currentPage;
        /**
         * Area read from the arguments in initViews; every request and most navigation bundles use
         * its id, so it must be set before any of them run.
         */
        private Destination areaInfo;
        /**
         * News list, found and configured in initViews before loadNews is called, because
         * loadNews's callback sets its adapter.
         */
        private XRecyclerView recycleView;

        @Override
        protected int getLayoutId()
        {
                return R.layout.fragment_area_home;
        }

        /**
         * Picks the destination by comparing the item's type code with fixed strings in turn; a
         * code that matches no branch does nothing. Area-scoped screens get the area id under
         * "id", and the two web-view branches pass a fixed page address, one of them with a title.
         */
        public void navigateByType(MenuItem item)
        {
                if (item.getType().equals("ly")){
                        Bundle bundle = new Bundle();
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), MainScenicSpotFragment.class, bundle);
                }else if (item.getType().equals("jd")){
                        Bundle bundle = new Bundle();
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), MainHotelFragment.class, bundle);
                }else if (item.getType().equals("ms")){
                        Bundle bundle = new Bundle();
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), MainFoodFragment.class, bundle);
                }else if (item.getType().equals("tc")){
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://h5.youzan.com/v2/feature/Es4SN1X6Lf");
                        SharedFragmentActivity.start(getActivity(), WebViewFragment.class, bundle);
                }else if (item.getType().equals("bdzx")){
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "http://www.news.example/wap/zhly/index/zixun");
                        bundle.putString("title", "本地资讯");
                        SharedFragmentActivity.start(getActivity(), WebViewFragment.class, bundle);
                }else if (item.getType().equals("lyxl")){
                        // The route screen is started with no arguments at all.
                        SharedFragmentActivity.start(getActivity(), HomeTouristRouteFragment.class, null);
                }else if (item.getType().equals("msyh")){
                        // 通过WXAPIFactory工厂，获取IWXAPI的实例
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                        // Asks the WeChat SDK, through the API instance created above, to open the
                        // release build of the mini program named in userName; nothing else in
                        // this screen changes.
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                }else if (item.getType().equals("lyzx")){
                        // The news-list branch passes only the area id, like the first three
                        // branches.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), ScenicsportNewsListFragment.class, bundle);
                }else if (item.getType().equals("zhtc")){
                        Bundle bundle = new Bundle();
                        // Each nearby-service branch passes the cached coordinates converted to
                        // text, a search type code, a display name and the area id, all to the
                        // same OtherFragment; only the type code and name differ between these
                        // branches.
                        bundle.putString("lat", CacheManager.instance.getLat() + "");
                        bundle.putString("lng", CacheManager.instance.getLng() + "");
                        bundle.putString("type", "tcc");
                        bundle.putString("name", "停车场");
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), OtherFragment.class, bundle);
                }else if (item.getType().equals("4s")){
                        Bundle bundle = new Bundle();
                        bundle.putString("lat", CacheManager.instance.getLat() + "");
                        bundle.putString("lng", CacheManager.instance.getLng() + "");
                        bundle.putString("type", "4s");
                        bundle.putString("name", "4S店");
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), OtherFragment.class, bundle);
                }else if (item.getType().equals("wxd")){
                        Bundle bundle = new Bundle();
                        bundle.putString("lat", CacheManager.instance.getLat() + "");
                        bundle.putString("lng", CacheManager.instance.getLng() + "");
                        bundle.putString("type", "qcwxd");
                        bundle.putString("name", "维修店");
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), OtherFragment.class, bundle);
                }else if (item.getType().equals("yy")){
                        Bundle bundle = new Bundle();
                        bundle.putString("lat", CacheManager.instance.getLat() + "");
                        bundle.putString("lng", CacheManager.instance.getLng() + "");
                        bundle.putString("type", "yy");
                        bundle.putString("name", "医院");
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), OtherFragment.class, bundle);
                }else if (item.getType().equals("jyz")){
                        Bundle bundle = new Bundle();
                        bundle.putString("lat", CacheManager.instance.getLat() + "");
                        bundle.putString("lng", CacheManager.instance.getLng() + "");
                        bundle.putString("type", "jyz");
                        bundle.putString("name", "加油站");
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), OtherFragment.class, bundle);
                }else if (item.getType().equals("gc")){
                        Bundle bundle = new Bundle();
                        bundle.putString("lat", CacheManager.instance.getLat() + "");
                        bundle.putString("lng", CacheManager.instance.getLng() + "");
                        bundle.putString("type", "gc");
                        bundle.putString("name", "旅游公厕");
                        bundle.putString("id", areaInfo.getId());
                        SharedFragmentActivity.start(getActivity(), OtherFragment.class, bundle);
                }else if (item.getType().equals("gk")){
                        Bundle bundle = new Bundle();
                        // The overview screen receives the area title as its name alongside the
                        // id; this branch starts from getContext() rather than getActivity().
                        bundle.putString("id", areaInfo.getId());
                        bundle.putString("name", areaInfo.getTitle());
                        SharedFragmentActivity.start(getContext(), CityDetailFragment.class, bundle);
                }
        }

        @Override
        protected void initViews(View contentView)
        {
                // The area must be in the arguments under "data"; it is read first because
                // loadBanner and loadMenu below use its id.
                areaInfo = (Destination) getArguments().getSerializable("data");
                backButton = (ImageView) contentView.findViewById(R.id.iv_back);
                // The fragment itself is the click listener; onClick handles only this back
                // button.
                backButton.setOnClickListener(this);
                dotLayout = (LinearLayout) contentView.findViewById(R.id.ll_recomment);
                cityView = (TextView) contentView.findViewById(R.id.tv_city);
                weatherView = (TextView) contentView.findViewById(R.id.tv_wether);
                logoView = (SimpleDraweeView) contentView.findViewById(R.id.iv_logo);
                recommendPager = (ViewPager) contentView.findViewById(R.id.vp_recomment);
                loadBanner();
                loadMenu();
                // Two area titles are replaced by another place name before the weather lookup;
                // any other title is passed through unchanged.
                String city = areaInfo.getTitle();
                if (city.equals("白浪")){
                        city = "茅箭区";
                }else if (city.equals("武当山")){
                        city = "丹江口";
                }
                WeatherHelper.instance.getWetherData(getContext(), city, new WeatherHelper.WeatherCallback()
                {
                        @Override
                        public void onWeatherLoaded(String weather)
                        {
                                // The weather text is shown after a fixed prefix once
                                // WeatherHelper delivers it.
                                weatherView.setText("今日天气：" + weather);
                        }
                });
                recycleView = (XRecyclerView) contentView.findViewById(R.id.recycleview);
                // Vertical scrolling is switched off in the layout manager, and pull-to-refresh
                // and load-more are turned off below, so the list neither scrolls nor pages by
                // itself.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity())
                {
                        //禁止RecyclerV竖向滚动的方法
                        @Override
                        public boolean canScrollVertically()
                        {
                                return false;
                        }
                };
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recycleView.setLayoutManager(layoutManager);
                recycleView.setPullRefreshEnabled(false);
                recycleView.setLoadingMoreEnabled(false);
                // Called only after recycleView is found and configured, since its callback sets
                // the adapter on that view.
                loadNews();
        }

        /**
         * Requests the area's articles in category "1". On success it replaces the list's adapter
         * with one built from the returned data; on error nothing changes.
         */
        public void loadNews()
        {
                RequestParams requestParams = new RequestParams();
                requestParams.setAreaid(areaInfo.getId());
                requestParams.setCateid("1");
                ApiClientProvider.getInstance(getContext()).request("article", NewsInfoListResponse.class, requestParams, new ResultCallback<NewsInfoListResponse>()
                {
                        @Override
                        public void onSuccess(NewsInfoListResponse articleListResponse)
                        {
                                HomeScenicsportNewsListAdapter adapter = new HomeScenicsportNewsListAdapter(articleListResponse.getData(), getContext());
                                recycleView.setAdapter(adapter);
                        }

                        @Override
                        public void onError(String errorMessage)
                        {

                        }
                });
        }

        /**
         * Requests the area details with the cached coordinates and the area id. It then shows the
         * returned banner photo in the logo view and the returned title in the city view; on error
         * the header keeps what the layout shows.
         */
        public void loadBanner()
        {
                RequestParams requestParams = new RequestParams();
                requestParams.setLat(CacheManager.instance.getLat() + "");
                requestParams.setLng(CacheManager.instance.getLng() + "");
                requestParams.setId(areaInfo.getId());
                ApiClientProvider.getInstance(getContext()).request("area/show", GroupResponse.class, requestParams, new ResultCallback<GroupResponse>()
                {
                        @Override
                        public void onSuccess(GroupResponse areaDetailResponse)
                        {

                                logoView.setImageURI(Uri.parse(areaDetailResponse.getData().getPhotoBanner()));
                                cityView.setText(areaDetailResponse.getData().getTitle());
                        }

                        @Override
                        public void onError(String errorMessage)
                        {

                        }
                });
        }

        /**
         * Fetches the area's menu and, in the callback, builds one grid and one dot per ten
         * entries, then the pager adapter and page listener. On error no pages or dots are added.
         */
        public void loadMenu()
        {
                pageViews = new ArrayList<>();
                RequestParams requestParams = new RequestParams();
                requestParams.setAreaid(areaInfo.getId());
                ApiClientProvider.getInstance(getContext()).request("appmenu/index20190517", MenuItemListResponse.class, requestParams, new ResultCallback<MenuItemListResponse>()
                {
                        @Override
                        public void onSuccess(MenuItemListResponse response)
                        {
                                // Pages of ten, rounded up: 23 entries give ceil(2.3) = 3 pages,
                                // 10 give 1, and 0 give 0, so no grid or dot is added and the dot
                                // row is hidden.
                                pageCount = (int) Math.ceil(response.getData().size() * 1.0 / 10);
                                for (        int i = 0;
                                             i < pageCount; i++)
                                {
                                        final XRecyclerView pageView = (XRecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_screensport, recommendPager, false);
                                        // Five columns, so a full page of ten shows as two rows;
                                        // vertical scrolling is off so the grid does not scroll
                                        // inside the pager.
                                        pageView.setLayoutManager(new GridLayoutManager(getActivity(), 5)
                                        {
                                                //禁止RecyclerV竖向滚动的方法
                                                @Override
                                                public boolean canScrollVertically()
                                                {
                                                        return false;
                                                }
                                        });
                                        pageView.setPullRefreshEnabled(false);
                                        pageView.setLoadingMoreEnabled(false);
                                        // A tap gives the tile's position in its page; the page
                                        // starts at entry i*10 of the whole menu.
                                        final int first = i * 10;
                                        // Only the last page can be short. With 23 entries, pages
                                        // 0 and 1 get entries 0–9 and 10–19, and page 2 gets
                                        // subList(20, 23), three tiles.
                                        if (response.getData().size() < (i + 1) * 10)
                                        {
                                                pageView.setAdapter(new HomeRecommentAdapter(response.getData().subList(i * 10, response.getData().size()), getActivity(), new CountCallback()
                                                {
                                                        @Override
                                                        public void onItemClick(int position)
                                                        {
                                                                // A tap at position 1 on page 2 maps back to entry
                                                                // 20 + 1 = 21 of the full menu list.
                                                                navigateByType(response.getData().get(first + position));
                                                        }
                                                }));

                                        }
                                        else
                                        {
                                                pageView.setAdapter(new HomeRecommentAdapter(response.getData().subList(i * 10, (i + 1) * 10), getActivity(), new CountCallback()
                                                {
                                                        @Override
                                                        public void onItemClick(int position)
                                                        {
                                                                navigateByType(response.getData().get(first + position));
                                                        }
                                                }));
                                        }
                                        // Pages are added in loop order, so pager index i shows
                                        // entries i*10 onward.
                                        pageViews.add(pageView);
                                        ImageView imageView = new ImageView(getActivity());
                                        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        mParam.rightMargin = 20;
                                        imageView.setLayoutParams(mParam);
                                        // These params replace the ones set just above, so the dot
                                        // ends up 15dp square with a 4dp gap to its right,
                                        // converted to pixels for this screen.
                                        mParam = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
                                        mParam.rightMargin = DisplayUtil.dip2px(getContext(), 4);
                                        imageView.setLayoutParams(mParam);
                                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                                        imageView.setImageResource(R.drawable.point_home);
                                        // Only the first dot starts enabled, matching currentPage
                                        // = 0 and the pager's first page.
                                        if (i == 0)
                                        {
                                                imageView.setEnabled(true);
                                        }
                                        else
                                        {
                                                imageView.setEnabled(false);
                                        }
                                        dotLayout.addView(imageView);
                                }
                                // The adapter and listener are set once every page exists; with
                                // one page or none the dot row is hidden, since there is nothing
                                // to switch between.
                                recommendPager.setAdapter(new HomeViewPagerAdapter(pageViews));
                                recommendPager.setOnPageChangeListener(new DotPageChangeListener());
                                if (pageCount > 1)
                                {
                                        dotLayout.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                        dotLayout.setVisibility(View.GONE);
                                }
                        }

                        @Override
                        public void onError(String errorMessage)
                        {

                        }
                });
        }


        /**
         * Only the back button is handled; it closes the hosting activity.
         */
        @Override
        public void onClick(View v)
        {
                switch (v.getId())
                {
                        case R.id.iv_back:
                                getActivity().finish();
                                break;
                }
        }

        /**
         * Moves the enabled dot when the pager selects a new page; the other two callbacks do
         * nothing.
         */
        class DotPageChangeListener implements ViewPager.OnPageChangeListener
        {

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                }

                @Override
                public void onPageSelected(int position)
                {
                        // The modulo keeps the index within the dot count; for positions 0 to
                        // pageCount-1 it is the position itself, e.g. 2 with 3 pages stays 2. The
                        // new dot is enabled before the old one at currentPage is disabled, and
                        // only then is currentPage updated.
                        int p = position % pageCount;
                        dotLayout.getChildAt(p).setEnabled(true);
                        dotLayout.getChildAt(currentPage).setEnabled(false);
                        currentPage = p;
                }
        }
}
