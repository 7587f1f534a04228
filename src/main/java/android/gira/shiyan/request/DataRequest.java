/*
 * Adds a result listener on top of RequestPresenter. fetch() wraps the listener in a
 * ResponseHandler and passes it to request(), which sends the call at once. The constructor gives
 * this object to the listener through accept(), so the listener can keep it for later fetches.
 */
package android.gira.shiyan.request;

import android.content.Context;

public abstract class DataRequest<T> extends RequestPresenter<T> {
    private ResultListener<T> listener;
    private ResponseHandler<T> wrapper;
    private boolean silent = false;

    public enum HttpMethod {
        POST, GET
    }

    public DataRequest(Context context, Contract.StatusView view, ResultListener<T> listener) {
        super(context, view);
        this.listener = listener;
        listener.accept(this);
    }

    public void fetch(Object params, String apiName, Class<?> type, HttpMethod method, boolean showLoading) {
        try {
            wrapper = new ResponseHandler<T>() {
                @Override
                public void onSuccess(T data) {
                    // While silent is false, the base handler first switches the view to content;
                    // the listener gets the data either way.
                    if (!silent) {
                        super.onSuccess(data);
                    }
                    listener.onData(data);
                }

                @Override
                public void onError(String msg) {
                    // The listener hears only about errors from showLoading requests; the base
                    // handler still runs and shows the error page.
                    if (showLoading) {
                        listener.onError(msg);
                    }
                    super.onError(msg);
                }
            };
            request(wrapper, apiName, params, type, method, showLoading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
