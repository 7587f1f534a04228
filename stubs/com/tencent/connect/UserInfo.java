package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ SDK's profile request (QQ sign-in can't be had here): QQ's server can't be
 * reached from here, so the request reports an error.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * This always fails here, while QQ's SDK fetches the profile.
     */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-2, "QQ's server can't be reached", token.getOpenId()));
    }
}
