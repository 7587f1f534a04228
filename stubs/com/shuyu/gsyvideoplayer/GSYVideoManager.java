package com.shuyu.gsyvideoplayer;

/**
 * Stand-in for GSYVideoPlayer's shared playback manager (the player library and a media engine
 * can't be had here): it keeps the mute and pause state that the app sets.
 */
public class GSYVideoManager {

    private static final GSYVideoManager manager = new GSYVideoManager();

    private boolean needMute;
    private boolean paused;

    public static GSYVideoManager instance() {
        return manager;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    /**
     * Only sets a flag, where GSYVideoPlayer's pauses the playing video.
     */
    public static void onPause() {
        manager.paused = true;
    }

    public static void onResume() {
        manager.paused = false;
    }

    public static void releaseAllVideos() {
        manager.paused = false;
    }
}
