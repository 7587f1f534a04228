package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Stand-in for GSYVideoPlayer's player view (the player library and a media engine can't be had
 * here): a plain view with a title, a back button, a fullscreen button and the cover, which holds
 * the subclass's layout. Playing only hides the cover; going fullscreen puts a new player of the
 * same class over the activity's content.
 */
public class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 1;
    public static final int CURRENT_STATE_ERROR = 2;

    protected int mCurrentState = -1;
    protected ViewGroup mThumbImageViewLayout;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected GSYSampleCallBack mVideoAllCallBack;
    private GSYBaseVideoPlayer fullscreenPlayer;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout shown in the cover; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        mThumbImageViewLayout = new FrameLayout(context);
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), mThumbImageViewLayout);
        }
        addView(mThumbImageViewLayout);
        mTitleTextView = new TextView(context);
        addView(mTitleTextView);
        mBackButton = new ImageView(context);
        addView(mBackButton);
        mFullscreenButton = new ImageView(context);
        addView(mFullscreenButton);
    }

    public void setUp(String url, GSYSampleCallBack callback) {
        mUrl = url;
        mVideoAllCallBack = callback;
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    /**
     * This only marks the player as playing and hides the cover, while GSYVideoPlayer also starts
     * its media engine.
     */
    public void startPlayLogic() {
        mCurrentState = CURRENT_STATE_PLAYING;
        mThumbImageViewLayout.setVisibility(GONE);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The fullscreen player while there is one, else this one. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return fullscreenPlayer != null ? fullscreenPlayer : this;
    }

    /**
     * The actionBar and statusBar flags are ignored here, while GSYVideoPlayer uses them to hide
     * the action bar and status bar.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        try {
            fullscreenPlayer = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fullscreenPlayer.setUp(mUrl, mVideoAllCallBack);
        fullscreenPlayer.mCurrentState = mCurrentState;
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(fullscreenPlayer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return fullscreenPlayer;
    }
}
