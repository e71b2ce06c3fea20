/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (library not served by any registry). It
 * renders and plays nothing: a FrameLayout with the player's title, back, full screen and start
 * controls that keeps the URL, title, list position and play state. Once a URL is set up, the
 * start button toggles between playing and paused and makes this the player GSYVideoManager holds.
 * Nothing is decoded, so every video lasts DURATION: while playing, a clock on the main looper moves
 * the position on each second and reports it to the GSYVideoProgressListener, and stops at the end.
 * seekTo moves the clock. The rendering options are ignored.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final ImageView startButton;

    /** The length of every video, in ms. */
    public static final int DURATION = 15000;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private GSYVideoProgressListener progressListener;
    private int position;

    private String url;
    private int playPosition = -1;
    private boolean playing;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextView = new TextView(context);
        addView(titleTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> clickStartIcon());
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Keeps the URL and title for a later start; nothing is loaded yet. */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        this.url = url;
        titleTextView.setText(title);
        setPlaying(false);
        position = 0;
        return true;
    }

    private void clickStartIcon() {
        if (url == null || url.isEmpty()) {
            return;
        }
        if (playing) {
            setPlaying(false);
        } else {
            GSYVideoManager.instance().setCurrentPlayer(this);
            setPlaying(true);
        }
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        clock.removeCallbacks(tick);
        if (playing) {
            clock.postDelayed(tick, 1000);
        }
    }

    private void tick() {
        position = Math.min(position + 1000, DURATION);
        if (progressListener != null) {
            // Buffering is always reported as 100 because nothing is loaded, whereas the library
            // passes the real buffered percent.
            progressListener.onProgress(position * 100 / DURATION, 100, position, DURATION);
        }
        setPlaying(playing && position < DURATION);
    }

    /** The playback position in ms. */
    public int getCurrentPositionWhenPlaying() {
        return position;
    }

    /** Pauses (stops) playing; GSYVideoManager calls it. */
    public void onVideoPause() {
        setPlaying(false);
    }

    public void seekTo(long position) {
        this.position = (int) Math.max(0, Math.min(position, DURATION));
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }
}
