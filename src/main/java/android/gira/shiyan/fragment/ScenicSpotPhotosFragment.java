/*
 * Shows the logged-in user's travel album as a paged list from "scenery/travelalbum". pageNumber
 * is the shared paging state: getParams sends it, onRefresh resets it to 1, and showPhotos clears
 * the list on page 1, appends the rows and moves to the next page. A page of fewer than 10 rows is
 * taken as the last page and turns load-more off. For example, 10 rows on page 1 leave pageNumber
 * at 2 with load-more on; 4 rows on page 2 make 14 items, turn load-more off and set pageNumber to
 * 3. Errors only stop the spinners, so a retry asks for the same page.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.MainScenicSportPhotosAdapter;
import android.gira.shiyan.model.ProductInfo;
import android.gira.shiyan.model.ProductInfoListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

public class ScenicSpotPhotosFragment extends BaseNetFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView photosList;
    /**
     * The one list that accumulates every loaded page; the adapter is always given this same list.
     */
    private List<ProductInfo> photoItems = new ArrayList<>();
    private MainScenicSportPhotosAdapter photosAdapter;
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout emptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_photos;
    }

    public void onRequestCreated(DataRequest request) {

    }

    public void showPhotos(ProductInfoListResponse response) {
        // Both spinners are stopped whichever way the request started, refresh or load more.
        photosList.refreshComplete();
        photosList.loadMoreComplete();
        // A null data list leaves items, load-more state and pageNumber unchanged.
        if (response.getData() != null) {
            if (response.getData().size() < 10) photosList.setLoadingMoreEnabled(false);
            else photosList.setLoadingMoreEnabled(true);
            // Checked before the increment below, so only a response to a page-1 request replaces
            // the old rows.
            if (pageNumber == 1) photoItems.clear();
            photoItems.addAll(response.getData());
            if (photosAdapter == null) {
                photosAdapter = new MainScenicSportPhotosAdapter(photoItems, getActivity());
                photosList.setAdapter(photosAdapter);
            } else photosAdapter.setPhotos(photoItems);
            pageNumber++;
        }
    }

    @Override
    protected void initViews(View view) {
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        headerLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        backButton = (ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        titleText.setText("旅行相册");
        headerLayout.setVisibility(View.VISIBLE);
        photosList = (XRecyclerView) view.findViewById(R.id.root);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        photosList.setLayoutManager(layoutManager);
        // Load-more starts off and is only enabled once a full page of 10 rows arrives.
        photosList.setLoadingMoreEnabled(false);
        photosList.setRefreshProgressStyle(22);
        photosList.setLoadingListener(this);
        // The empty layout stands in whenever the list has no rows.
        photosList.setEmptyView(emptyLayout);
    }

    private RequestParams request = new RequestParams();
    private int pageNumber = 1;

    @Override
    public void onData(Object result) {
        showPhotos((ProductInfoListResponse) result);
    }

    @Override
    public void onError(String message) {
        // pageNumber is not advanced, so the next fetch repeats the page that failed.
        photosList.refreshComplete();
        photosList.loadMoreComplete();
    }

    @Override
    protected String getApiPath() {
        return "scenery/travelalbum";
    }

    @Override
    public void accept(Object request) {
        onRequestCreated((DataRequest) request);
    }

    @Override
    protected RequestParams getParams() {
        request.setPage(pageNumber + "");
        // Reads the uid from the cached user, so this screen needs a logged-in user before any
        // request is built.
        request.setUid(CacheManager.instance.getUser().getUid());
        return request;
    }

    @Override
    protected Class getResponseClass() {
        return ProductInfoListResponse.class;
    }

    @Override
    public void onRefresh() {
        // Reset before getParams runs, so the refresh request asks for page 1 and its response
        // clears the old rows.
        pageNumber = 1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onLoadMore() {
        getStateView().showState(2);
        // Asks for the current pageNumber, which the last successful response already advanced.
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }
    }
}
