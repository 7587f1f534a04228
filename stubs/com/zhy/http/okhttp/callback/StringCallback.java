package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for the string callback of the OkHttp helper library okhttputils, which is not served
 * here: onError(call, e, id) on failure, onResponse(response, id) with the body text on success,
 * both on the main thread.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
