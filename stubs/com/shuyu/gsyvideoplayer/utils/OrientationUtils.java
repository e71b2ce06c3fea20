/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (library not served by any registry; nothing is
 * rendered or played). The app only declares a field of this type and never creates one.
 */
package com.shuyu.gsyvideoplayer.utils;

/**
 * This class is empty here, whereas the library's class takes an Activity and a player and handles
 * screen rotation.
 */
public class OrientationUtils {
}
