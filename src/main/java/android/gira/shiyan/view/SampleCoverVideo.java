/*
 * Extends the standard GSY player with its own layout and a cover image. init finds the cover view
 * in that layout and shows the thumbnail container while the player state is -1, normal or error.
 * setCoverImage records the URL and position and loads the image. Entering fullscreen reapplies
 * the same cover to the new player instance.
 */
package android.gira.shiyan.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shiyan.wudanglvyou.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    SimpleDraweeView coverImage;
    String coverUrl;
    int coverPosition;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 封面信息
     */
    public void setCoverImage(String url, int position) {
        // Stored so startWindowFullscreen can pass them to the fullscreen player; coverImage must
        // already have been found by init.
        coverUrl = url;
        coverPosition = position;
        coverImage.setImageURI(Uri.parse(url));
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        coverImage = (SimpleDraweeView) findViewById(R.id.thumbImage);
        // State -1 is treated like normal and error, so the thumbnail also shows before any
        // playback state is set.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        // Copies the cover onto the fullscreen instance; the position is only carried along and
        // passed on unchanged.
        sampleCoverVideo.setCoverImage(coverUrl, coverPosition);
        return gsyBaseVideoPlayer;
    }

}
