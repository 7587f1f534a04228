/*
 * Pages an album's photos from "scenery/travelalbum_detail" into a two-column staggered grid, and
 * uploads newly picked images to the same album. Fetching goes through the inherited dataLoader,
 * which calls getParams for the request and delivers results to onData or onError. The page field
 * links request building and onDataLoaded: it is reset to 1 for a fresh load and advanced after
 * each batch. The upload button opens the multi-select picker, whose StringListEvent comes back
 * here. The paths are sent to "scenery/upload_travelalbum", and the list reloads from page 1 on
 * success; a PauseEvent also triggers that reload.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.adapter.PhotosAdapter;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.event.PauseEvent;
import android.gira.shiyan.event.StringListEvent;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.ProductInfo;
import android.gira.shiyan.model.ProductInfoListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.util.DateUtils;
import android.gira.shiyan.util.ToastUtil;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotosListFragment extends BaseNetFragment implements XRecyclerView.LoadingListener{
    private TextView titleText;
    private RelativeLayout titleLayout;
    private ImageView backButton;

    private XRecyclerView recyclerView;
    private PhotosAdapter adapter;
    private RelativeLayout emptyView;
    /**
     * Accumulates photos across pages; it is cleared only when page 1 arrives.
     */
    private List<ProductInfo> items=new ArrayList<>();
    /**
     * One instance is reused for every list request, and getParams overwrites its fields each
     * time.
     */
    private RequestParams requestParams=new RequestParams();
    /**
     * One-based number of the next page to request.
     */
    private int page=1;
    private TextView uploadButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_scenicsport_photos;
    }

    public void onRequestCreated(DataRequest request) {

    }

    /**
     * Ends both spinners, then merges the batch. A batch with fewer than 10 items switches
     * load-more off as the last page. Page 1 replaces the list, and later pages append to it. For
     * example, a first batch of 10 enables load-more and sets page to 2; a second batch of 4
     * brings the list to 14, disables load-more, and sets page to 3. When the data is null, page
     * stays put, so the same page is requested again.
     */
    public void onDataLoaded(ProductInfoListResponse data) {

        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

        if (data.getData() != null) {
            if (data.getData().size() < 10) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
            if (page == 1) {
                items.clear();
            }
            items.addAll(data.getData());
            // The adapter is created on the first batch and updated with the grown list after
            // that.
            if (adapter == null) {
                adapter = new PhotosAdapter(items, getActivity());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setPhotos(items);
            }
            page++;
        }
    }

    @Override
    protected void initViews(View view) {

        emptyView=(RelativeLayout)view.findViewById(R.id.rl_empty);
        titleLayout =(RelativeLayout) view.findViewById(R.id.rl_title);
        backButton =(ImageView) view.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);
        uploadButton=(TextView)view.findViewById(R.id.tv_upload);
        uploadButton.setOnClickListener(this);
        uploadButton.setVisibility(View.VISIBLE);

        titleText=(TextView)view.findViewById(R.id.tv_title);
        titleText.setText(getArguments().getString("title"));
        titleLayout.setVisibility(View.VISIBLE);

        recyclerView = (XRecyclerView) view.findViewById(R.id.root);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more stays off until a full batch of 10 arrives in onDataLoaded.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingListener(this);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void onData(Object result) {
        onDataLoaded((ProductInfoListResponse) result);
    }

    /**
     * Only stops the spinners; page is unchanged, so the next fetch asks for the same page.
     */
    @Override
    public void onError(String error) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

    }



    /**
     * Sends each path as a File under the form field "avatar[]", keyed by a random ten-digit name
     * plus ".jpg", with the user id and album id from the arguments.
     */
    public void uploadPhotos(List<String> photos){


        RequestParams uploadParams=new RequestParams();
        uploadParams.setUid(CacheManager.instance.getUser().getUid());
        uploadParams.setProductid(getArguments().getString("id"));

        Map files=new HashMap<>();
        for (int i=0;i<photos.size();i++){
            File file=new File(photos.get(i));
            if (file!= null) {
                files.put(randomFileName()+".jpg",file);
            }
        }

        showProgress("上传中");
            ApiClientProvider.getInstance(getContext()).upload("scenery/upload_travelalbum", ApiResponse.class, uploadParams, "avatar[]", files, new ResultCallback<ApiResponse>() {
                   @Override
                   public void onSuccess(ApiResponse result) {
                       dismissProgress();
                       // Resetting page before refresh makes the reloaded list start from page 1,
                       // so new uploads appear.
                       page=1;
                       dataLoader.refresh();
                   }

                   @Override
                   public void onError(String error) {
                       dismissProgress();
                       ToastUtil.showMessage(error);
                   }
            });
    }

    @Override
    protected String getApiPath() {
        return "scenery/travelalbum_detail";
    }

    @Override
    public void accept(Object request) {
        onRequestCreated((DataRequest) request);
    }

    @Override
    protected RequestParams getParams() {
        // The page number is sent as a string, taken from the current counter.
        requestParams.setPage(page+"");
        requestParams.setUid(CacheManager.instance.getUser().getUid());
        requestParams.setProductid(getArguments().getString("id"));
        return requestParams;
    }

    @Override
    protected Class getResponseClass() {
        return ProductInfoListResponse.class;
    }


    @Override
    public void onRefresh() {
        // Reset before getParams runs, so the request carries page 1 and onDataLoaded replaces the
        // list.
        page=1;
        getStateView().showState(2);
        dataLoader.fetch(getParams(),getApiPath(), getResponseClass(), getRequestMethod(),false);
    }

    @Override
    public void onLoadMore() {
        getStateView().showState(2);
        // Uses the page that onDataLoaded already advanced, so the next batch is appended.
        dataLoader.fetch(getParams(),getApiPath(), getResponseClass(), getRequestMethod(),false);
    }




    /**
     * Builds ten random decimal digits, each from 0 to 9, such as "0372819465"; leading zeros are
     * kept because the result is a string.
     */
    public String randomFileName() {
        StringBuffer str=new StringBuffer();
        for(int i=0;i<10;i++){
            str.append(""+(int)(Math.random()*10));
        }
        return str.toString();
    }


    @Override
     public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            getActivity().finish();
        }else if (v.getId() == R.id.tv_upload){
            // Opens the multi-select picker; its send button posts the StringListEvent that
            // onEventMainThread(StringListEvent) handles.
            SharedFragmentActivity.start(getActivity(), PhotoImageSelectMoreListFragment.class, null);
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
    /**
     * A single-image event carries a name and is wrapped in a one-element list; otherwise the
     * event's list of names is uploaded as given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListEvent event) {
           if (!DateUtils.isEmpty(event.getName())){
               List<String>  uploadParams=new ArrayList<>();
               uploadParams.add(event.getName());
               uploadPhotos(uploadParams);
           }else{
               uploadPhotos(event.getNames());
           }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PauseEvent event) {
        // Forces a reload from the first page.
        page=1;
        dataLoader.refresh();
    }



}
