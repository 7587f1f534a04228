package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the OkHttp helper library okhttputils, which is not served here. Only the members
 * the app calls: getInstance() the shared instance, initClient(client) sets its client,
 * getOkHttpClient() the client, get() a GET and post() a form or multipart POST. Every request
 * goes to OkHttp 3 and its result is delivered on the main thread.
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private OkHttpClient client = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        // This replaces the client even after getInstance has run, while okhttputils keeps the
        // client of the instance it first made.
        getInstance().client = client;
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /**
     * Collects url, parameters and files; build() ends the building and, as the library's request
     * call, execute(callback) sends.
     */
    public static class RequestBuilder {
        private final boolean post;
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<Object[]> files = new ArrayList<>();

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addFile(String name, String filename, File file) {
            files.add(new Object[]{name, filename, file});
            return this;
        }

        public RequestBuilder files(String name, Map<String, File> files) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                addFile(name, entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * This returns the builder itself, while okhttputils returns a separate RequestCall.
         */
        public RequestBuilder build() {
            return this;
        }

        public void execute(final StringCallback callback) {
            Request.Builder request = new Request.Builder();
            if (!post) {
                HttpUrl.Builder httpUrl = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    httpUrl.addQueryParameter(param.getKey(), param.getValue());
                }
                request.url(httpUrl.build());
            } else if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                request.url(url).post(form.build());
            } else {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> param : params.entrySet()) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
                for (Object[] file : files) {
                    // Every file is sent as application/octet-stream, while okhttputils guesses
                    // the type from the filename.
                    multipart.addFormDataPart((String) file[0], (String) file[1],
                            RequestBody.create(MediaType.parse("application/octet-stream"), (File) file[2]));
                }
                request.url(url).post(multipart.build());
            }
            OkHttpUtils.getInstance().client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    OkHttpUtils.getInstance().handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    String body = null;
                    Exception error = null;
                    try {
                        body = response.body().string();
                        if (!response.isSuccessful()) {
                            error = new IOException("request failed, response code " + response.code());
                        }
                    } catch (IOException e) {
                        error = e;
                    }
                    final String result = body;
                    final Exception failure = error;
                    OkHttpUtils.getInstance().handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (failure != null) {
                                callback.onError(call, failure, 0);
                            } else {
                                callback.onResponse(result, 0);
                            }
                        }
                    });
                }
            });
        }
    }
}
