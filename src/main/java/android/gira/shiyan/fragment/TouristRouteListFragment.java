/*
 * Shows a paged list of tourist routes for the subject id and title passed in the fragment
 * arguments, with pull-to-refresh and load-more. The base fragment fetches with getParams,
 * getApiPath and getResponseClass, then hands the result to onData, which goes on to onListLoaded.
 * The page counter is state shared by these methods: getParams sends it, onRefresh and the
 * StopEvent handler reset it to 1, and onListLoaded advances it. The counter only moves after a
 * response that carries data, so a failed or empty load asks for the same page again.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.HomeTouristRouteAdapter;
import android.gira.shiyan.event.StopEvent;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.TravelDetail;
import android.gira.shiyan.model.TravelDetailListResponse;
import android.gira.shiyan.request.DataRequest;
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

public class TouristRouteListFragment extends BaseNetFragment implements XRecyclerView.LoadingListener{


    private ImageView backButton;
    private RelativeLayout titleLayout;
    private TextView titleView;
    /**
     * The same list object is given to the adapter and to setItems, so it is cleared and appended
     * in place rather than replaced.
     */
    private List<TravelDetail> items = new ArrayList<TravelDetail>();
    private RelativeLayout emptyLayout;
    private XRecyclerView recyclerView;
    private RequestParams request = new RequestParams();
    /**
     * Next page to request, starting at 1; read by getParams and increased by one after each
     * response that has data.
     */
    private int page = 1;

    private HomeTouristRouteAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xrecyclerview;
    }

    public void onRequestCreated(DataRequest dataRequest) {

    }

    public void onListLoaded(TravelDetailListResponse response) {

        // Both spinners are stopped on every response, because the response does not say whether a
        // refresh or a load-more asked for it.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

        // With null data nothing changes: rows, adapter, page counter and the load-more setting
        // all stay as they were.
        if (response.getData()!=null){


            // A short page is taken as the last one: 7 rows turn load-more off, while 10 or more
            // keep it on for another request.
            if (response.getData().size()<10){
                recyclerView.setLoadingMoreEnabled(false);
            }else{
                recyclerView.setLoadingMoreEnabled(true);
            }


            // Page is checked before it is increased, so a response to a page-1 request replaces
            // the list and later pages append to it.
            if (page==1){
                items.clear();
            }



            items.addAll(response.getData());


            // The adapter is built on the first response with data and reused after that.
            if (adapter == null) {
                adapter = new HomeTouristRouteAdapter(items, getActivity());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
            }

            // Example: after page 1 arrives the counter becomes 2, so the next onLoadMore asks for
            // page 2.
            page++;
        }
    }

    @Override
    protected void initViews(View view){
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        // The arguments must be present and hold "title" here and "id" for getParams.
        titleView.setText(getArguments().getString("title"));
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);

        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingListener(this);
        recyclerView.setEmptyView(emptyLayout);
    }

    @Override
    public void onData(Object o) {
        onListLoaded((TravelDetailListResponse) o);
    }

    @Override
    public void onError(String error) {
        // A failed load only stops the spinners; rows and page counter are kept, so the user can
        // try again.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    protected String getApiPath() {
        return "line";
    }

    @Override
    public void accept(Object o) {
        onRequestCreated((DataRequest) o);
    }

    @Override
    protected RequestParams getParams() {
        // The page is sent as a decimal string, e.g. "3".
        request.setPage(""+page);
        // One request object is reused, and each call overwrites its page and subject id.
        request.setSubjectid(getArguments().getString("id"));
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return TravelDetailListResponse.class;
    }

    @Override
    public void onRefresh() {
        // The counter is reset before getParams runs, so this fetch asks for page 1 and its
        // response clears the old rows.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(),getApiPath(),getResponseClass(),getRequestMethod(),false);
    }

    @Override
    public void onLoadMore() {
        getStateView().showState(2);
        // No increment here; the counter was already advanced when the previous page arrived.
        dataLoader.fetch(getParams(),getApiPath(),getResponseClass(),getRequestMethod(),false);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId()== R.id.iv_title_back){
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, from onCreate to onDestroy, so a StopEvent
        // arriving in that time triggers a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StopEvent event) {
        // A StopEvent reloads from the first page, the same way a pull-to-refresh does.
        page = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(),getApiPath(),getResponseClass(),getRequestMethod(),false);
    }





}
