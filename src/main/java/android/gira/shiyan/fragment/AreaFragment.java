/*
 * Shows a two-column grid of destinations fetched from the "area" endpoint and sends a
 * RequestParams that this fragment never fills in. initViews sets a fixed title and builds a grid
 * with refresh and paging turned off. onData casts the response to DestinationListResponse.
 * onAreaLoaded installs a new AreaAdapter only when the response code is 200. onError only ends
 * the list's refresh and load-more states.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.AreaAdapter;
import android.gira.shiyan.model.DestinationListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

public class AreaFragment extends BaseNetFragment {


    private XRecyclerView recyclerView;
    private RelativeLayout emptyView;
    /**
     * Returned as-is by getParams, so every request carries this object's default field values.
     */
    private RequestParams requestParams = new RequestParams();
    private int page = 1;
    private AreaAdapter adapter;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_orderlist;
    }

    public void onRequestCreated(DataRequest request) {

    }

    public void onAreaLoaded(DestinationListResponse response) {
        // Any code other than 200 leaves the current adapter and its items in place.
        if (response.getCode() == 200) {
            adapter = new AreaAdapter(response.getData(), getActivity());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews(View inflate) {
        titleView=(TextView)inflate.findViewById(R.id.tv_title);
        // The title is a fixed string in code, not taken from the response.
        titleView.setText("\u7f8e\u4e3d\u4e61\u6751");
        emptyView = (RelativeLayout) inflate.findViewById(R.id.rl_empty);
        recyclerView = (XRecyclerView) inflate.findViewById(R.id.root);
        // A span count of 2 lays the items out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

    }

    @Override
    public void onData(Object response) {
        // The response must be a DestinationListResponse, matching getResponseClass, or the cast
        // throws.
        onAreaLoaded((DestinationListResponse) response);
    }

    @Override
    public void onError(String err) {
        // Both indicators are ended so the list does not stay in a loading state after a failed
        // request.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }


    @Override
    protected String getApiPath() {
        return  "area";
    }

    @Override
    public void accept(Object request) {
        onRequestCreated((DataRequest) request);
    }

    @Override
    protected RequestParams getParams() {
        // Returns the same shared instance every time, unchanged.
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return DestinationListResponse.class;
    }

    @Override
    public void onClick(View v) {

    }
}
