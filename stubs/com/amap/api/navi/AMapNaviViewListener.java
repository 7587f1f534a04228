package com.amap.api.navi;

/** Stand-in for AMap navigation view's listener (the navigation engine can't be had here): the calls the app implements. */
public interface AMapNaviViewListener {
    void onNaviTurnClick();

    void onNaviSetting();

    void onNaviMapMode(int mode);

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviViewLoaded();

    void onLockMap(boolean locked);

    void onNextRoadClick();

    void onScanViewButtonClick();
}
