/*
 * Keeps the settings of the latest request and sends it through ApiClientProvider, while driving
 * the status view: state 1 while loading, 2 on success, 3 or 4 on failure. The constructor
 * registers this object as the view's RetryListener. refresh() gives the current ResponseHandler
 * the view before any result can reach it.
 */
package android.gira.shiyan.request;

import android.content.Context;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.util.NetworkUtil;

/**
 * Runs one request at a time. request() stores the call's settings so that refresh() can repeat
 * it, and the status view's retry clicks call back into refresh(). An answer to a request that a
 * later request() replaced is dropped.
 */
public abstract class RequestPresenter<T> implements Contract.RetryListener {
    /**
     * These fields are overwritten together by request(), so refresh() always resends the latest
     * call.
     */
    private boolean showLoading;
    private ResponseHandler<T> callback;
    private String apiName;
    private Object param;
    private Class<?> responseType;
    private DataRequest.HttpMethod method;
    private Contract.StatusView view;



    public RequestPresenter(Context context, Contract.StatusView view) {
        this.context = context;
        this.view = view;
        view.accept(this);
    }

    private Context context;

    @Override
    public void refresh() {
        // Calling refresh() before any request() has stored a callback throws here.
        if (view == null || callback == null) {
            throw new NullPointerException("请先调用有参的updateData");
        }
        // Without a network no call is made, and the handler's error path runs at once.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (showLoading) {
                view.showState(1);
            }
            callback.setView(view);
            // Snapshot of the handler for this call; the callbacks below compare it with the
            // current one.
            final ResponseHandler<T> handler = callback;
            try {
                if (method == DataRequest.HttpMethod.GET) {
                    ApiClientProvider.getInstance(context).request(apiName, responseType, param, new ResultCallback<T>() {
                        @Override
                        public void onSuccess(T data) {
                            // A later request() has replaced the handler, so this result belongs
                            // to an older call and is dropped.
                            if (handler != callback) {
                                return;
                            }
                            view.showState(2);
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onError(String error) {
                            // The view goes to state 4 here; the base ResponseHandler.onError then
                            // sets state 3.
                            if (showLoading) {
                                view.showState(4);
                            }
                            callback.onError(error);
                        }
                    });
                } else {
                    ApiClientProvider.getInstance(context).request(apiName, responseType, param, new ResultCallback<T>() {
                        @Override
                        public void onSuccess(T data) {
                            if (handler != callback) {
                                return;
                            }
                            view.showState(2);
                            callback.onSuccess(data);
                        }

                        @Override
                        public void onError(String error) {
                            if (showLoading) {
                                view.showState(4);
                            }
                            callback.onError(error);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (showLoading) {
                view.showState(4);
            }
            callback.onError("网络异常");
        }
    }

    protected void request(ResponseHandler<T> callback, String apiName, Object param, Class<?> responseType, DataRequest.HttpMethod method, boolean showLoading) {
        // request() replaces the stored settings and sends at once, so a reply to any earlier call
        // is then dropped.
        this.callback = callback;
        this.apiName = apiName;
        this.param = param;
        this.responseType = responseType;
        this.method = method;
        this.showLoading = showLoading;
        refresh();
    }

    /**
     * Default view handling for a response; subclasses override these methods and call super to
     * keep the view switching.
     */
    public static abstract class ResponseHandler<T> {
        private Contract.StatusView view;

        public void setView(Contract.StatusView view) {
            this.view = view;
        }

        public void onSuccess(T data) {
            // The view must be set first, which refresh() does before starting any call.
            view.showState(2);
        }

        /**
         * 如果想要做其它处理 如显示出某些TextView 需要重写该方法 在进行super.onError(msg)调用之前处理
         */
        public void onError(String msg) {
            // With no view, errors are passed on and no state is shown.
            if (view != null) {
                view.showState(3);
            }
        }
    }
}
