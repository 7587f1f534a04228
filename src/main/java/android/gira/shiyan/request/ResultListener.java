/*
 * Gets a request's data or error, and the DataRequest itself via accept().
 */
package android.gira.shiyan.request;

public interface ResultListener<T> extends Listener<DataRequest> {
    void onData(T data);

    void onError(String error);
}
