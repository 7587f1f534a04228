package android.gira.shiyan.net;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient extends BaseApiClient {

    private static final String BASE_URL = System.getProperty("api.base.url", "http://www.travel-service.example/api/v1/");


    public ApiClient() {
        client = com.c.a.a.a_2.a().c();
        client = client.newBuilder().addInterceptor(new com.c.a.a.c.a_2("TAG")).connectTimeout(10000L, TimeUnit.MILLISECONDS).
                readTimeout(10000L, TimeUnit.MILLISECONDS).build();
        com.c.a.a.a_2.a(client);

    }

    public ApiClient(Context context) {
        client = com.c.a.a.a_2.a().c();
        client = client.newBuilder().addInterceptor(new com.c.a.a.c.a_2("TAG")).connectTimeout(10000L, TimeUnit.MILLISECONDS).
                readTimeout(10000L, TimeUnit.MILLISECONDS).build();
        com.c.a.a.a_2.a(client);
        this.context = context;
    }

    public String randomFileName() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 10; i++) {
            sb.append("" + (int) (Math.random() * 10));
        }
        return sb.toString();
    }

    public <T> void sendRequest(final String method, Class<?> clz, Object obj, final ResultCallback<T> cb) {
        HashMap<String, String> paramMap = toParamMap(obj);
        paramMap.remove("serialVersionUID");
        com.c.a.a.a_2.d().a(paramMap).a(BASE_URL + method).a().b(new CallbackWrapper<T>(clz, method, cb));
    }

    public <T> void upload(final String method, Class<?> clz, Object obj, String name, File file, final ResultCallback<T> cb) {
        HashMap<String, String> paramMap = toParamMap(obj);
        String filename = randomFileName() + ".jpg";
        com.c.a.a.a_2.e()
                .a(paramMap)
                .a(name, filename, file)
                .a(BASE_URL + method)
                .a()
                .b(new CallbackWrapper<T>(clz, method, cb));
    }

    public <T> void upload(final String method, Class<?> clz, Object obj, String name, Map<String, File> files, final ResultCallback<T> cb) {
        HashMap<String, String> paramMap = toParamMap(obj);
        com.c.a.a.a_2.e()
                .a(paramMap)
                .a(name, files)
                .a(BASE_URL + method)
                .a()
                .b(new CallbackWrapper<T>(clz, method, cb));
    }

    public <T> void request(final String method, Class<?> clz, Object obj, final ResultCallback<T> cb) {
        HashMap<String, String> paramMap = toParamMap(obj);
        paramMap.remove("serialVersionUID");
        com.c.a.a.a_2.e()
                .a(paramMap)
                .a(BASE_URL + method)
                .a()
                .b(new CallbackWrapper<T>(clz, method, cb));
    }
}
