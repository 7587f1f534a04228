/*
 * What a caller of ApiClient receives: the parsed result, or an error message.
 */
package android.gira.shiyan.net;

public interface ResultCallback<T> {

    void onSuccess(T t);

    void onError(String s);

}
