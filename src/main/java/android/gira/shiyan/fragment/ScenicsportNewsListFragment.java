/*
 * Shows a paged list of news articles from the "article" path, using category "1" and, when the
 * arguments give one, an area id. getParams reads the page counter, and onListLoaded appends each
 * page of results and advances the counter. Pull refresh, load more and StopEvent all fetch again
 * through the inherited dataLoader; refresh and StopEvent first reset to page 1. A page shorter
 * than 10 items turns load more off.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.HomeScenicsportNewsListAdapter;
import android.gira.shiyan.event.StopEvent;
import android.gira.shiyan.model.NewsInfo;
import android.gira.shiyan.model.NewsInfoListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenicsportNewsListFragment extends BaseNetFragment implements XRecyclerView.LoadingListener{

    /**
     * Reused across fetches, so an area id set once stays in later requests.
     */
    private RequestParams request = new RequestParams();

    private XRecyclerView listView;
    private RelativeLayout emptyLayout;

    private HomeScenicsportNewsListAdapter adapter;

    /**
     * The adapter shares this list, so clearing it and appending to it changes what the adapter
     * holds.
     */
    private List<NewsInfo> items = new ArrayList<>();

    /**
     * The next page to request, starting at 1. It only advances after a response with data
     * arrives.
     */
    private int page= 1;

    private RelativeLayout titleLayout;
    private ImageView titleBackImage;
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_photos;
    }

    @Override
    protected void initViews(View view) {
        emptyLayout=view.findViewById(R.id.rl_empty);
        titleLayout=view.findViewById(R.id.rl_title);
        titleBackImage=view.findViewById(R.id.iv_title_back);
        titleBackImage.setOnClickListener(this);
        titleText=view.findViewById(R.id.tv_title);

        titleText.setText("旅游资讯");

        titleLayout.setVisibility(View.VISIBLE);

        listView=view.findViewById(R.id.root);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setRefreshProgressStyle(22);
        listView.setLoadingListener(this);
        // emptyLayout is given to the list as its empty view.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public void onData(Object data) {
        onListLoaded((NewsInfoListResponse) data);
    }

    @Override
    public void onError(String msg) {
        // Both indicators are stopped so the list can be pulled again, and the page counter is
        // left unchanged so the same page is asked for next time.
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    @Override
    protected String getApiPath() {
        return "article";
    }

    @Override
    public void accept(Object data) {
        onRequestCreated((DataRequest) data);
    }

    public void onRequestCreated(DataRequest request) {

    }

    @Override
    protected RequestParams getParams() {
        request.setPage(page+"");
        request.setCateid("1");
        // areaid is only set when the "id" argument is non-empty by DateUtils.isEmpty.
        if(!DateUtils.isEmpty(getArguments().getString("id"))){
            request.setAreaid(getArguments().getString("id"));
        }
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return NewsInfoListResponse.class;
    }

    /**
     * A null data list leaves the items and the page untouched. For example, a first page of 10
     * items keeps load more on and moves to page 2; a second page of 4 turns it off, leaving 14
     * items and page 3.
     */
    public void onListLoaded(NewsInfoListResponse data){
        listView.refreshComplete();
        listView.loadMoreComplete();
        if(data.getData()!=null) {
            // a page shorter than 10 items is the last one
            if (data.getData().size() < 10) {
                listView.setLoadingMoreEnabled(false);
            } else {
                listView.setLoadingMoreEnabled(true);
            }

            // Page 1 means a fresh load, so older items are dropped before the new ones are
            // appended.
            if (page == 1) {
                items.clear();
            }

            items.addAll(data.getData());

            // The adapter is created once around the shared list, and later pages pass the same
            // list through setItems.
            if (adapter == null) {
                adapter = new HomeScenicsportNewsListAdapter(items, getActivity());
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
            }
            page++;
        }
    }

    @Override
    public void onRefresh() {
        // The reset must come before getParams so the refresh asks for page 1.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        // The counter is not changed here; it already points at the next page after the last
        // successful load.
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_title_back){
            getActivity().finish();
        }else if(v.getId()==R.id.tv_upload){
            SharedFragmentActivity.start(getActivity(),PhotoImageListFragment.class,null);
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
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopEvent event) {
        // Reloads from page 1 in the same way as onRefresh.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }
}
