/*
 * Lists the villages of one area. getParams sends the current location and the "id" argument as
 * the area for the "villages" path, and a response with code 200 replaces the adapter of a
 * vertical list that has pull-to-refresh and load-more turned off. The fragment is on EventBus
 * from onCreate to onDestroy: the close button posts a ClearEvent, and any ItemEvent received on
 * the main thread finishes the hosting activity.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.adapter.VillageAdapter;
import android.gira.shiyan.event.ClearEvent;
import android.gira.shiyan.event.ItemEvent;
import android.gira.shiyan.model.VillageListResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VillageListFragment extends BaseNetFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_villagelist;
    }

    private VillageAdapter adapter;
    /**
     * Reused on every getParams call, with its location and area overwritten each time.
     */
    private RequestParams params = new RequestParams();

    public void onRequestCreated(DataRequest dataRequest) {

    }

    public void handleResponse(VillageListResponse response) {
        // Any other code leaves the current list and adapter as they are; a success always builds
        // a fresh adapter instead of updating the old one.
        if (response.getCode() == 200) {
            adapter = new VillageAdapter(response.getData(), getContext());
            recyclerView.setAdapter(adapter);

        }
    }

    private ImageView closeView;
    private XRecyclerView recyclerView;

    @Override
    protected void initViews(View v) {
        closeView = (ImageView) v.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        recyclerView = (XRecyclerView) v.findViewById(R.id.root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both paging gestures are switched off, so the list shows exactly the items of one
        // response.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void onData(Object object) {
        // The cast matches the type returned by getResponseClass.
        handleResponse((VillageListResponse) object);
    }

    @Override
    public void onError(String error) {
    }

    @Override
    protected String getApiPath() {
        return "villages";
    }

    @Override
    public void accept(Object object) {
        onRequestCreated((DataRequest) object);
    }

    @Override
    public RequestParams getParams() {
        params.setLat(CacheManager.instance.getLat() + "");
        params.setLng(CacheManager.instance.getLng() + "");
        // The area is set on every call, even when the argument is missing, in which case it is
        // null.
        params.setAreaid(getArguments().getString("id"));
        return params;
    }

    @Override
    protected Class getResponseClass() {
        return VillageListResponse.class;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Only posts the event; this fragment does not close itself here.
            EventBus.getDefault().post(new ClearEvent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate and removal in onDestroy keep the subscription tied to the
        // fragment's whole life, so events arriving while it is paused still reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finishing the activity here touches the UI from the correct
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemEvent event) {
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
