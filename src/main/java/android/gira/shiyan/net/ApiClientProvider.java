/*
 * Hands out one ApiClient, created lazily on the first call and bound to that call's context;
 * later contexts are ignored. Each call also sets the hostname verifier on the default Apache
 * SSLSocketFactory.
 */
package android.gira.shiyan.net;

import android.content.Context;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ApiClientProvider {

    private static ApiClient instance;

    public static ApiClient getInstance(Context context) {
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

}
