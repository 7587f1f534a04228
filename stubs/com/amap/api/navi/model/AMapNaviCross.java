package com.amap.api.navi.model;

/** Stand-in for a guidance report type of AMap navigation (the navigation engine can't be had here; none is reported). */
public class AMapNaviCross {
}
