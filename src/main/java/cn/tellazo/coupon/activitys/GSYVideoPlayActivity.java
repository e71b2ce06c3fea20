/*
 * Plays one video full screen from a URL passed in the launch intent, and can start partway in.
 * onCreate hides the window title and the status bar, then binds and configures the player, hiding
 * its title, back and fullscreen buttons. Playback starts immediately. The shared GSYVideoManager
 * is paused in onPause and released on back.
 */
package cn.tellazo.coupon.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.coupon.R;
import cn.tellazo.coupon.base.activity.NetBaseAppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoPlayActivity extends NetBaseAppCompatActivity {

    @BindView(R.id.videoPlayer)
    StandardGSYVideoPlayer player;
    private String videoUrl;
    private String title;
    private int seekPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gsy_video_play);

        ButterKnife.bind(this);

        videoUrl = getIntent().getStringExtra("videoUrl");
        title = getIntent().getStringExtra("title");
        // A missing "seek" extra defaults to 0, and with 0 the progress listener below never
        // seeks.
        seekPosition = getIntent().getIntExtra("seek", 0);

        player.setBackgroundResource(R.color.colorE5E5E5);
        player.setUpLazy(videoUrl,true,null,null,title);
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        player.setRotateViewAuto(true);
        player.setRotateWithSystem(false);
        player.getFullscreenButton().setVisibility(View.GONE);
        player.setAutoFullWithSize(true);
        player.setReleaseWhenLossAudio(false);
        player.setShowFullAnimation(false);
        player.setIsTouchWiget(false);
        // Clicking the start button from code begins playback without waiting for the user.
        player.getStartButton().performClick();

        // Jump once to the requested start position after playback has begun
        player.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            // Seeks at most once, because seekDone stays true afterwards, and only while playback
            // is still before the target. For example, seek 30000 with currentPosition 1200 calls
            // seekTo(30000). A later callback at 30500 fails the second test.
            if (seekPosition > 0 && currentPosition < seekPosition && !seekDone) {
                player.seekTo(seekPosition);
                seekDone = true;
            }
        });
        // Also asks for the seek straight away, before any progress callback has arrived.
        player.seekTo(seekPosition);
    }

    private boolean seekDone = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases every player held by the shared manager after the activity has handled back.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared manager's playback each time the activity leaves the foreground.
        GSYVideoManager.onPause();
    }
}
