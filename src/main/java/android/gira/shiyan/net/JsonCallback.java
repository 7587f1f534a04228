/*
 * Turns a raw string response into a typed result. The body is first parsed as ApiResponse to
 * check for code 200, then the whole body is parsed again into dataClass. Transport failures,
 * other codes and parse errors all end in onError(String), while success ends in onSuccess.
 */
package android.gira.shiyan.net;

import android.util.Log;

import android.gira.shiyan.model.ApiResponse;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

public abstract class JsonCallback<T> extends StringCallback {

    private Class<?> dataClass;

    public JsonCallback(Class<?> cls) {
        this.dataClass = cls;
    }

    @Override
    public void onError(okhttp3.Call call, Exception e, int id) {
        // The exception message may be null, and it is passed on as it is.
        onError(e.getMessage());
    }

    public void onSuccess(T t) {

    }

    public void onError(String msg) {

    }

    @Override
    public void onResponse(String resp, int id) {
        Log.d("json", resp);
        Object obj = null;
        try {
            ApiResponse model = new Gson().fromJson(resp, ApiResponse.class);
            if (model.getCode() == 200) { // success code
                // The whole body is parsed into dataClass, not a nested field, so that class must
                // mirror the full response.
                obj = new Gson().fromJson(resp, dataClass);
            } else {
                onError(model.getRetinfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
        // Outside the try: what the success callback throws is not an error of this request.
        if (obj != null) {
            // Unchecked cast: if dataClass is not T, the ClassCastException surfaces in the
            // receiver.
            onSuccess((T) obj);
        }
    }

}
