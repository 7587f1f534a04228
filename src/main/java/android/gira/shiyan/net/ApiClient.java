/*
 * Sends API calls through OkHttpUtils. A request object's fields are flattened into parameters,
 * and the method name is appended to a base URL. The answer goes to a ResultCallback through
 * CallbackWrapper, which parses it into the given class. sendRequest uses GET, request uses a form
 * POST, and the two upload variants use multipart POST. Each constructor reconfigures OkHttpUtils'
 * shared client with logging and 10-second timeouts, so that setup applies to every OkHttpUtils
 * call in the process.
 */
package android.gira.shiyan.net;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient extends BaseApiClient {

    /**
     * Read once at class load; method names are appended directly, so the base must end with a
     * slash and methods must be relative.
     */
    private static final String BASE_URL = System.getProperty("api.base.url", "http://www.travel-service.example/api/v1/");


    public ApiClient() {
        client = OkHttpUtils.getInstance().getOkHttpClient();
        client = client.newBuilder().addInterceptor(new LoggerInterceptor("TAG")).connectTimeout(10000L, TimeUnit.MILLISECONDS).
                readTimeout(10000L, TimeUnit.MILLISECONDS).build();
        // Installs the built client as OkHttpUtils' global one, since the request builders below
        // never use the field directly.
        OkHttpUtils.initClient(client);

    }

    public ApiClient(Context context) {
        client = OkHttpUtils.getInstance().getOkHttpClient();
        client = client.newBuilder().addInterceptor(new LoggerInterceptor("TAG")).connectTimeout(10000L, TimeUnit.MILLISECONDS).
                readTimeout(10000L, TimeUnit.MILLISECONDS).build();
        OkHttpUtils.initClient(client);
        this.context = context;
    }

    /**
     * Ten digits, each from (int)(Math.random()*10) in 0–9, e.g. "4071938265"; uniqueness is not
     * checked.
     */
    public String randomFileName() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            sb.append("" + (int) (Math.random() * 10));
        }
        return sb.toString();
    }

    public <T> void sendRequest(final String method, Class<?> clz, Object obj, final ResultCallback<T> cb) {
        HashMap<String, String> paramMap = toParamMap(obj);
        // toParamMap also picks up static fields, so the serialization id is removed before it
        // becomes a query parameter.
        paramMap.remove("serialVersionUID");
        OkHttpUtils.get().params(paramMap).url(BASE_URL + method).build().execute(new CallbackWrapper<T>(clz, method, cb));
    }

    public <T> void upload(final String method, Class<?> clz, Object obj, String name, File file, final ResultCallback<T> cb) {
        HashMap<String, String> paramMap = toParamMap(obj);
        // The server always sees a random name ending in .jpg, whatever the file holds.
        String filename = randomFileName() + ".jpg";
        OkHttpUtils.post()
                .params(paramMap)
                .addFile(name, filename, file)
                .url(BASE_URL + method)
                .build()
                .execute(new CallbackWrapper<T>(clz, method, cb));
    }

    /**
     * Sends every file in the map under the same form field name, together with the object's
     * fields.
     */
    public <T> void upload(final String method, Class<?> clz, Object obj, String name, Map<String, File> files, final ResultCallback<T> cb) {
        HashMap<String, String> paramMap = toParamMap(obj);
        OkHttpUtils.post()
                .params(paramMap)
                .files(name, files)
                .url(BASE_URL + method)
                .build()
                .execute(new CallbackWrapper<T>(clz, method, cb));
    }

    /**
     * Same parameters as sendRequest, but sent as a POST form body instead of a query string.
     */
    public <T> void request(final String method, Class<?> clz, Object obj, final ResultCallback<T> cb) {
        HashMap<String, String> paramMap = toParamMap(obj);
        paramMap.remove("serialVersionUID");
        OkHttpUtils.post()
                .params(paramMap)
                .url(BASE_URL + method)
                .build()
                .execute(new CallbackWrapper<T>(clz, method, cb));
    }
}
