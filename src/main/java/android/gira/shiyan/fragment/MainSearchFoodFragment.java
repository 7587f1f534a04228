/*
 * Shows a fixed list of food places taken from a ServiceCategoriesResponse passed in the arguments
 * under "data", with pull-to-refresh and load-more both disabled so no further data is loaded.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.MainFoodAdapter;
import android.gira.shiyan.model.ServiceCategoriesResponse;
import android.gira.shiyan.model.ScenicDetail;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食搜索
 */
public class MainSearchFoodFragment extends BaseFragment {


    private RelativeLayout emptyView;
    private XRecyclerView recyclerView;

    ServiceCategoriesResponse foodResponse;
    private MainFoodAdapter adapter;
    private List<ScenicDetail> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    protected void initViews(View view) {
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        recyclerView = (XRecyclerView) view.findViewById(R.id.root);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingMoreEnabled(false);
        // Pull refresh is also turned off because this screen makes no request to repeat; its
        // content is fixed when the views are built.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(22);


        recyclerView.setEmptyView(emptyView);

        // The "data" argument must be a ServiceCategoriesResponse whose data is a ServiceCategories, or the
        // cast below throws.
        foodResponse = (ServiceCategoriesResponse)getArguments().getSerializable("data");

        // The adapter is attached only when a response and its food list are present; otherwise
        // the list has no adapter and holds no rows.
        if(foodResponse !=null &&foodResponse.getData().getFood()!=null){

            adapter = new MainFoodAdapter(foodResponse.getData().getFood(), getActivity());
            recyclerView.setAdapter(adapter);
        }


    }

    @Override
    public void onClick(View view) {

    }
}
