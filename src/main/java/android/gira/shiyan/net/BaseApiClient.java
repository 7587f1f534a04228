/*
 * Holds the client and context shared by API subclasses. It turns any request object into string
 * parameters by reflection, and CallbackWrapper bridges the parsing callback to the caller's
 * ResultCallback.
 */
package android.gira.shiyan.net;

import android.content.Context;
import android.gira.shiyan.util.DateUtils;

import okhttp3.OkHttpClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseApiClient {

    protected OkHttpClient client;
    protected Context context;

    public BaseApiClient() {
    }

    // Collects the non-empty field values of the object and all its superclasses.
    public static HashMap<String, String> toParamMap(Object obj) {
        // LinkedHashMap keeps insertion order: the object's own class first, then each superclass,
        // with fields in reflection order. A superclass field with the same name overwrites the
        // subclass value but keeps the earlier position.
        LinkedHashMap<String, String> paramMap = new LinkedHashMap();
        try {
            Class clazz = obj.getClass();
            List clazzList = new ArrayList();
            do {
                clazzList.add(clazz);
                clazz = clazz.getSuperclass();
            } while (!clazz.equals(Object.class));
            for (Iterator iterator = clazzList.iterator(); iterator.hasNext(); ) {
                clazz = (Class) iterator.next();
                Field[] fields = clazz.getDeclaredFields();
                int fieldCount = fields.length;
                for (int index = 0; index < fieldCount; ++index) {
                    Field field = fields[index];
                    // Needed to read private fields; static fields are read too, which is why
                    // callers drop serialVersionUID.
                    field.setAccessible(true);
                    if (field.get(obj) != null) {
                        String value = String.valueOf(field.get(obj));
                        // Values go through String.valueOf, so numbers such as 0 and false are
                        // kept; only strings DateUtils.isEmpty rejects are dropped.
                        if (!DateUtils.isEmpty(value)) {
                            paramMap.put(field.getName(), value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops collection, and the fields gathered so far are still returned.
            e.printStackTrace();
        }
        return paramMap;
    }

    /**
     * Forwards both outcomes to the caller's callback after the JsonCallback hooks, on whatever
     * thread OkHttpUtils delivers them.
     */
    class CallbackWrapper<T> extends JsonCallback<T> {
        private ResultCallback<T> callback;

        public CallbackWrapper(Class<?> cls, String cacheKey, ResultCallback<T> cb) {
            super(cls);
            this.callback = cb;
        }

        @Override
        public void onSuccess(T data) {
            super.onSuccess(data);
            this.callback.onSuccess(data);
        }

        @Override
        public void onError(String msg) {
            super.onError(msg);
            this.callback.onError(msg);
        }
    }
}
