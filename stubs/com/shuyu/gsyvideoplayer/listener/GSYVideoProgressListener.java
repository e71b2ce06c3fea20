/*
 * Stand-in for GSYVideoPlayer's GSYVideoProgressListener (library not served by any registry;
 * nothing is rendered or played): the playback progress callback a player reports to.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
