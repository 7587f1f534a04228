/*
 * Lists the scenic spots held in the ServiceCategoriesResponse passed under "data", in a vertical
 * XRecyclerView with pull-to-refresh and load-more both turned off, so the list never changes from
 * what the argument held.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.MainScenicSportAdapter;
import android.gira.shiyan.model.ServiceCategoriesResponse;
import android.gira.shiyan.model.ScenicDetail;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

public class MainSearchScenicSpotFragment extends BaseFragment {

    private XRecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    ServiceCategoriesResponse result;
    private List<ScenicDetail> sceneries = new ArrayList<>();
    private MainScenicSportAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    protected void initViews(View view) {
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setEmptyView(emptyLayout);
        // The argument is set by the parent list fragment and may be null when that parent had no
        // "data".
        result = (ServiceCategoriesResponse) getArguments().getSerializable("data");
        // An adapter is attached only when both the response and its scenery list are non-null;
        // otherwise the list stays without one. getData() itself is not checked, so a non-null
        // response must carry a data object.
        if (result != null && result.getData().getScenery() != null) {
            adapter = new MainScenicSportAdapter(result.getData().getScenery(), getActivity());
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v) {

    }

}
