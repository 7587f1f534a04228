package com.tencent.tauth;

/** Stand-in for the QQ SDK's answer listener (QQ sign-in can't be had here). */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
