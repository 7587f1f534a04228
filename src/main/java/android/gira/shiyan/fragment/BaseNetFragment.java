/*
 * Base for fragments that load one response of type T as soon as their view is created. The
 * subclass layout is wrapped in a NetworkStatusView and initViews runs on that view. A DataRequest
 * then fetches getApiPath with getParams, getResponseClass and getRequestMethod, and reports to
 * this fragment as its ResultListener and to the status view. Tapping the network error area
 * repeats the same fetch.
 */
package android.gira.shiyan.fragment;

import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.request.Contract;
import android.gira.shiyan.request.DataRequest;
import android.gira.shiyan.request.NetworkStatusView;
import android.gira.shiyan.request.ResultListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shiyan.wudanglvyou.R;

public abstract class BaseNetFragment<T> extends BaseFragment implements ResultListener<T> {
    private Contract.StatusView stateView;
    protected DataRequest<T> dataLoader;
    private LinearLayout errorLayout;

    @Override
    protected abstract int getLayoutId();

    @Override
    protected abstract void initViews(View contentView);

    protected abstract String getApiPath();

    protected abstract RequestParams getParams();

    protected abstract Class getResponseClass();

    protected final Contract.StatusView getStateView() {
        return stateView;
    }

    /**
     * GET unless a subclass overrides it; both the first fetch and every retry read it.
     */
    public DataRequest.HttpMethod getRequestMethod() {
        return DataRequest.HttpMethod.GET;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        stateView = new NetworkStatusView(getActivity()) {
            @Override
            public View getContainer() {
                return View.inflate(getActivity(), getLayoutId(), null);
            }

            @Override
            public void showState(int state) {
                super.showState(state);
                onLoadingState(state);
            }
        };
        // initViews runs before dataLoader is created, so it must not use dataLoader.
        initViews(stateView.getView());
        // The status view's view must contain a LinearLayout with id ll_network_error.
        errorLayout = (LinearLayout) stateView.getView().findViewById(R.id.ll_network_error);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getParams is called again on each retry, so the request carries the subclass's
                // current parameters.
                dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), true);
            }
        });
        dataLoader = new DataRequest<T>(getActivity(), getStateView(), this) {
        };
        dataLoader.fetch(getParams(), getApiPath(), getResponseClass(), getRequestMethod(), true);
        return stateView.getView();
    }

    /**
     * Hook called after each state the status view shows; it does nothing unless a subclass
     * overrides it.
     */
    protected void onLoadingState(int state) {

    }
}
