/*
 * Shows a paged, pull-to-refresh list of comments fetched from the "comment" endpoint. getParams
 * builds each request from the current page and the fragment arguments, and onRefresh and
 * onLoadMore start the fetch through the base class's dataLoader. onData merges each reply into
 * items and then advances page. page is the shared state: it names the next page to ask for,
 * onRefresh resets it to 1, and it grows by one only after a reply that carries data.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.EvaluateListAdapter;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Review;
import android.gira.shiyan.model.ReviewListResponse;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged comments of the content passed as "id", of the kind passed as "typeid" when given.
 */
public class EvaluateListFragment extends BaseNetFragment implements XRecyclerView.LoadingListener {

    /**
     * One params object is reused for every request, so a typeid set once stays on later requests.
     */
    private RequestParams request = new RequestParams();

    private XRecyclerView listView;
    private RelativeLayout emptyLayout;

    private EvaluateListAdapter adapter;

    /**
     * Backs the adapter; the same list instance is handed over on every update.
     */
    private List<Review> items = new ArrayList<>();

    /**
     * 1-based number of the next page to request.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate_list;
    }

    @Override
    protected void initViews(View view) {
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        titleLayout.setVisibility(View.VISIBLE);
        ImageView backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText("评价");

        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        listView = (XRecyclerView) view.findViewById(R.id.root);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setLoadingListener(this);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public void onData(Object data) {
        ReviewListResponse response = (ReviewListResponse) data;
        // Both spinners are stopped, whichever gesture started the fetch.
        listView.refreshComplete();
        listView.loadMoreComplete();
        if (response.getData() != null) {
            // a page shorter than 10 comments is the last one
            listView.setLoadingMoreEnabled(response.getData().size() >= 10);
            // page is still 1 only for the first reply after onRefresh or the first load, so old
            // comments are dropped just then; e.g. after two pages page is 3, a refresh sets it to
            // 1, and this reply replaces the list.
            if (page == 1) {
                items.clear();
            }
            items.addAll(response.getData());
            if (adapter == null) {
                adapter = new EvaluateListAdapter(items, getActivity());
                listView.setAdapter(adapter);
            } else {
                adapter.setEvaluates(items);
            }
            // page advances only here, so a reply without data, or an error, leaves it unchanged
            // and the next load asks for the same page again.
            page++;
        }
    }

    @Override
    public void onError(String error) {
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    @Override
    public void accept(Object request) {
    }

    @Override
    protected String getApiPath() {
        return "comment";
    }

    @Override
    protected RequestParams getParams() {
        request.setPage(page + "");
        // getArguments() must be non-null and must hold "id".
        request.setContentid(getArguments().getString("id"));
        if (!DateUtils.isEmpty(getArguments().getString("typeid"))) {
            request.setTypeid(getArguments().getString("typeid"));
        }
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return ReviewListResponse.class;
    }

    @Override
    public void onRefresh() {
        page = 1;
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }
}
