/*
 * Wraps the city in a WeatherParams and sends it through the shared ApiClientProvider to
 * "system/weather", expecting a StringResponse. On success the response's data string goes
 * straight to the callback.
 */
package android.gira.shiyan.util;

import android.content.Context;
import android.gira.shiyan.model.StringResponse;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;

/**
 * Asks the server for the weather of a place by its name. The callback hears the weather text;
 * a failure leaves it unheard.
 */
public enum WeatherHelper {

    instance;

    public interface WeatherCallback {
        void onWeatherLoaded(String weather);
    }

    /**
     * Only city is set; it is the whole params object given to request.
     */
    static class WeatherParams {
        String city;
    }

    public void getWetherData(Context context, String city, final WeatherCallback callback) {
        WeatherParams params = new WeatherParams();
        params.city = city;
        ApiClientProvider.getInstance(context).request("system/weather", StringResponse.class, params, new ResultCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                callback.onWeatherLoaded(response.getData());
            }

            @Override
            public void onError(String s) {

            }
        });
    }
}
