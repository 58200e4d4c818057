package com.selledex.live.player.widget;

/**
 * The viewer leaves the full-screen video (back on the controller).
 */
public interface OnVideoCancelListener {
    void onVideoCancel();
}
