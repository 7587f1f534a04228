package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.QQToken;

/**
 * Stand-in for the QQ SDK's entry point (QQ sign-in can't be had here). It answers like a phone
 * without QQ: login reports an error. A sign-in answer reaches the listener only through
 * handleResultData, from an Intent that carries it under "key_response", as only a test makes.
 */
public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        // This always fails here, while QQ's SDK starts its sign-in.
        listener.onError(new UiError(-1, "QQ is not installed", null));
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Whether an activity result carries a sign-in answer; handleResultData delivers it. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // This only checks here, while QQ's SDK also calls the listener.
        return data != null && data.hasExtra("key_response");
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            return false;
        }
        // This passes text, while QQ's SDK passes a parsed JSONObject.
        listener.onComplete(response);
        return true;
    }
}
