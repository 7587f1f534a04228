package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for AMap's place search (the search service can't be had here): it searches the small
 * place list in the JSON file that the setting poi.data names (by default pois.json beside this
 * file) for places whose name holds the keyword, of the type and in the city asked for (empty
 * matches all), and delivers the first page of 20 on the main thread with code 1000.
 */
public class PoiSearch {

    static final int PAGE_SIZE = 20;

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<>();
        // Reads a local JSON file where AMap's PoiSearch asks its search service over the network;
        // a failed read throws here on the calling thread instead of reaching the listener as an
        // error code.
        try (Reader reader = new InputStreamReader(new FileInputStream(System.getProperty("poi.data",
                "stubs/com/amap/api/services/poisearch/pois.json")), StandardCharsets.UTF_8)) {
            for (PoiItem item : Arrays.asList(new Gson().fromJson(reader, PoiItem[].class))) {
                if (item.getTitle().contains(query.keyword) && matches(item.getTypeDes(), query.type)
                        && matches(item.getCityName(), query.city)) {
                    found.add(item);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        final PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(0, Math.min(PAGE_SIZE, found.size()))),
                (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static boolean matches(String value, String asked) {
        return asked == null || asked.isEmpty() || (value != null && (value.contains(asked) || asked.contains(value)));
    }

    public static class Query {

        private final String keyword;
        private final String type;
        private final String city;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
