/*
 * Lists hotels near the position stored in CacheManager, one page at a time, in an XRecyclerView;
 * HomeMapFragment holds this fragment as its hotel tab. Requests go through the inherited
 * dataLoader with the parameters from getParams, and each answer arrives in onData. Every page is
 * appended to one list, which the adapter shows and which is posted as a CategoryListEvent that
 * HomeMapFragment draws as hotel markers. The page counter starts at 1, is reset by a refresh, and
 * moves on only after a response with data.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.event.CategoryListEvent;
import android.gira.shiyan.adapter.HomeMapHotelAdapter;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.Hotel;
import android.gira.shiyan.model.HotelListResponse;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeMapHotelFragment extends BaseNetFragment implements XRecyclerView.LoadingListener {

  private XRecyclerView recyclerView;
  private HomeMapHotelAdapter adapter;
  /**
   * Holds all pages loaded since the last refresh; the same list goes to the adapter and into each
   * CategoryListEvent.
   */
  private List<Hotel> hotels = new ArrayList<>();
  /**
   * One instance reused by getParams, which overwrites its page, position and sort on each
   * request.
   */
  private RequestParams requestParams = new RequestParams();
  /**
   * Next page to request; at 1 the response replaces the list instead of being appended.
   */
  private int page = 1;

  @Override protected int getLayoutId() {
    return R.layout.fragment_home_map_scenicsport;
  }

  @Override protected void initViews(View view) {
    recyclerView = (XRecyclerView) view.findViewById(R.id.root);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    // Load-more stays off until a page of 10 or more items arrives.
    recyclerView.setLoadingMoreEnabled(false);
    recyclerView.setRefreshProgressStyle(22);
    recyclerView.setLoadingListener(this);
  }

  @Override public void onRefresh() {
    // Back to page 1 so the next response replaces the list.
    page = 1;
    getStateView().showState(2);
    dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
  }

  @Override public void onLoadMore() {
    getStateView().showState(2);
    // Asks for the page counter as it stands, which handleHotelList has already moved past the
    // last page received.
    dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), false);
  }

  @Override protected String getApiPath() {
    return "hotel";
  }

  @Override public void onClick(View v) {

  }

  @Override protected RequestParams getParams() {
    requestParams.setPage(page + "");
    requestParams.setLng(CacheManager.instance.getLng() + "");
    requestParams.setLat(CacheManager.instance.getLat() + "");
    // Sorted by distance from the location stored in CacheManager.
    requestParams.setSort("RangeAsc");
    Log.d("data", CacheManager.instance.getLng() + "");
    Log.d("data", CacheManager.instance.getLat() + "");
    return requestParams;
  }

  @Override protected Class getResponseClass() {
    return HotelListResponse.class;
  }

  @Override public void onData(Object response) {
    handleHotelList((HotelListResponse) response);
  }

  @Override public void onError(String message) {
    // Both spinners are stopped because either may be running; page is unchanged, so the next try
    // asks for the same page.
    recyclerView.refreshComplete();
    recyclerView.loadMoreComplete();
  }

  @Override public void accept(Object event) {
    onRequestCreated((DataRequest) event);
  }

  public void handleHotelList(HotelListResponse response) {
    recyclerView.refreshComplete();
    recyclerView.loadMoreComplete();
    if (response.getData() != null) {
      // Fewer than 10 items is taken as the last page: 10 items turn load-more on, and 4 turn it
      // off.
      if (response.getData().size() < 10) {
        recyclerView.setLoadingMoreEnabled(false);
      } else {
        recyclerView.setLoadingMoreEnabled(true);
      }
      if (page == 1) {
        hotels.clear();
      }
      hotels.addAll(response.getData());
      // Posted after appending, so the map gets every hotel loaded so far, for example 14 after
      // pages of 10 and 4.
      EventBus.getDefault().post(new CategoryListEvent(hotels, page));
      // The adapter is created once; later pages only hand it the list again.
      if (adapter == null) {
        adapter = new HomeMapHotelAdapter(hotels, getActivity());
        recyclerView.setAdapter(adapter);
      } else {
        adapter.setHotels(hotels);
      }
      // Advanced only when data came back; a response with null data stops the spinners and leaves
      // page as it was.
      page++;
    }
  }

  public void onRequestCreated(DataRequest dataRequest) {

  }
}
