package com.shuyu.gsyvideoplayer.b;

/**
 * Stand-in for GSYVideoPlayer's video callback, which the app names under its shrunk name (the
 * player library can't be had here): the events a to g, each with the video's url and extras;
 * they do nothing unless overridden.
 */
public class b_2 {

    public void a(String url, Object... objects) {
    }

    public void b(String url, Object... objects) {
    }

    public void c(String url, Object... objects) {
    }

    public void d(String url, Object... objects) {
    }

    public void e(String url, Object... objects) {
    }

    public void f(String url, Object... objects) {
    }

    public void g(String url, Object... objects) {
    }
}
