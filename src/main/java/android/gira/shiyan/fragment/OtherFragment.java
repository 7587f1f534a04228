/*
 * Shows a paged list of nearby items of one type from the around/part endpoint, under a title
 * taken from the "name" argument. The location, the type and an optional place id come from the
 * fragment arguments, and every request asks for 10 items. Responses flow through onData into
 * showItems, which appends to the items list and advances page, while refresh resets page to 1.
 * Any StartEvent on the bus closes the hosting activity.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.OtherDataAdapter;
import android.gira.shiyan.event.StartEvent;
import android.gira.shiyan.model.OtherDataInfoListResponse;
import android.gira.shiyan.model.OtherDataInfo;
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

public class OtherFragment extends BaseNetFragment implements XRecyclerView.LoadingListener {

    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageView backButton;
    private XRecyclerView listView;
    private List<OtherDataInfo> items = new ArrayList<>();
    private OtherDataAdapter adapter;
    private RelativeLayout emptyView;
    private RequestParams requestParams = new RequestParams();
    /**
     * Next page to request; it advances only after a response with non-null data.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    public void onRequestCreated(DataRequest request) {

    }

    /**
     * The spinners are stopped first, so they end even when the data is null; null data leaves the
     * list and page as they were.
     */
    public void showItems(OtherDataInfoListResponse response) {
        listView.refreshComplete();
        listView.loadMoreComplete();
        if (response.getData() != null) {
            // A page shorter than 10 items is the last one
            if (response.getData().size() < 10) {
                listView.setLoadingMoreEnabled(false);
            } else {
                listView.setLoadingMoreEnabled(true);
            }
            // Page 1 is a fresh load, so earlier rows are dropped before the new ones are added.
            if (page == 1) {
                this.items.clear();
            }
            this.items.addAll(response.getData());
            // The adapter is built on the first data and reused afterwards with the same list
            // instance.
            if (adapter == null) {
                adapter = new OtherDataAdapter(this.items, getActivity());
                listView.setAdapter(adapter);
            } else {
                adapter.setOtherData(this.items);
            }
            page++;
        }
    }

    @Override
    protected void initViews(View rootView) {
        titleText=(TextView)rootView.findViewById(R.id.tv_title);
        // Requires non-null arguments with a "name" entry; "lng", "lat", "type" and "id" are read
        // later in getParams.
        titleText.setText(getArguments().getString("name"));

        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        backButton = (ImageView) rootView.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        listView = (XRecyclerView) rootView.findViewById(R.id.root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Load-more starts disabled; showItems enables it only after a full page of 10 arrives.
        listView.setLoadingMoreEnabled(false);
        listView.setRefreshProgressStyle(22);
        listView.setLoadingListener(this);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onData(Object entity) {
        showItems((OtherDataInfoListResponse) entity);
    }

    @Override
    public void onError(String msg) {
        // Only the spinners stop; page stays the same, so a retry asks for the same page.
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    @Override
    protected String getApiPath() {
        return "around/part";
    }

    @Override
    public void accept(Object request) {
        onRequestCreated((DataRequest) request);
    }

    @Override
    protected RequestParams getParams() {
        // Every call copies the location, type and page from the arguments into the one reused
        // params object.
        requestParams.setPage(page + "");
        requestParams.setLng(getArguments().getString("lng"));
        requestParams.setLat(getArguments().getString("lat"));
        requestParams.setType(getArguments().getString("type"));
        // The page size of 10 must match the threshold in showItems. Otherwise a short page could
        // keep load-more enabled, or a full page could end it early.
        requestParams.setPnum("10");
        // The place is set only when "id" is not empty; the object is reused, so a place once set
        // is sent on every later request.
        if(!DateUtils.isEmpty(getArguments().getString("id"))){
            requestParams.setPlace(getArguments().getString("id"));
        }
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return OtherDataInfoListResponse.class;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_title_back){
            getActivity().finish();
        }
    }

    @Override
    public void onRefresh() {
        // page must be reset before getParams runs, so the request asks for page 1 and showItems
        // replaces the list.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page number that showItems advanced to after the last page it received.
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so StartEvent is received for the fragment's
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartEvent event) {
        getActivity().finish();
    }
}
