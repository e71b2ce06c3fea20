/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (library not served by any registry; nothing is
 * rendered or played): remembers the one player that is playing, with its list position and tag,
 * and pauses or releases it.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer currentPlayer;
    private int playPosition = -1;
    private String playTag = "";

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Stops the playing player and forgets it; afterwards no position is playing (-1). */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = INSTANCE.currentPlayer;
        INSTANCE.currentPlayer = null;
        INSTANCE.playPosition = -1;
        INSTANCE.playTag = "";
        if (player != null) {
            // This only pauses the player, whereas the library's releaseAllVideos also releases
            // the media player and resets the playing view.
            player.onVideoPause();
        }
    }

    /** Pauses the playing player. */
    public static void onPause() {
        if (INSTANCE.currentPlayer != null) {
            INSTANCE.currentPlayer.onVideoPause();
        }
    }

    /** List position of the playing player (as given to setPlayPosition), or -1. */
    public int getPlayPosition() {
        return playPosition;
    }

    /** Tag (View tag) of the playing player, or "". */
    public String getPlayTag() {
        return playTag;
    }

    /** Called by a player when it starts: any other player is released first. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (currentPlayer != null && currentPlayer != player) {
            releaseAllVideos();
        }
        currentPlayer = player;
        playPosition = player.getPlayPosition();
        playTag = player.getTag() == null ? "" : String.valueOf(player.getTag());
    }
}
