/*
 * Stand-in for the UMeng share SDK (not served by any registry; no share platform exists here):
 * share() records the share in ShareAction.sharedActions (a test reads what was shared there, with
 * getPlatform() and getMedia()), then answers onStart and onResult on the main thread as a
 * successful share would.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /** Every share made in this process, oldest first. */
    public static final List<ShareAction> sharedActions = Collections.synchronizedList(new ArrayList<ShareAction>());

    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener callback;

    /**
     * The activity is ignored because no share screen opens, whereas UMeng's ShareAction shares
     * through it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        sharedActions.add(this);
        final SHARE_MEDIA sharedPlatform = platform;
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(sharedPlatform);
                listener.onResult(sharedPlatform);
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }
}
