package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK's set-up listener (a speech service that can't be had here). */
public interface InitListener {

    void onInit(int code);
}
