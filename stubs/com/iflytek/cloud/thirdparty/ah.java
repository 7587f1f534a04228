package com.iflytek.cloud.thirdparty;

/**
 * Stand-in for an internal part of the iFlytek speech SDK (a speech service that can't be had
 * here) that the app names under its shrunk name: the listener type a_2, which nothing calls.
 */
public class ah {

    public interface a_2 {
    }
}
