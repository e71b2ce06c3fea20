/*
 * Plays one video full screen from the URL in the "videoUrl" extra. A loading label stays visible
 * until the player is prepared, and the screen closes when playback completes. All setup happens
 * once in onCreate; the prepared listener and CompletionListener are the only later callbacks.
 */
package cn.tellazo.coupon.activitys;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;

public class VideoPlayActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.loadingText)
    TextView loadingText;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new CompletionListener());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Hides the loading label once the media is ready to play.
                loadingText.setVisibility(View.GONE);
            }
        });
        // This can run before preparation finishes; VideoView keeps the start request and begins
        // playback once it is prepared.
        videoView.start();
    }
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            show("播放完了");
            // After the message is shown the screen is left, so a finished video does not stay
            // open.
            onBackPressed();
        }
    }

}
