package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for the logging interceptor of the OkHttp helper library okhttputils, which is not
 * served here: logs each request's method and url and the response code under the given tag.
 */
public class LoggerInterceptor implements Interceptor {

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // This logs less than okhttputils' interceptor, which also logs headers and bodies.
        Log.d(tag, chain.request().method() + " " + chain.request().url());
        Response response = chain.proceed(chain.request());
        Log.d(tag, response.code() + " " + chain.request().url());
        return response;
    }
}
