// Stand-in for the Qiniu PLDroid player SDK (com.pili.pldroid.player), a native video decoder that no
// registry serves: the views keep the player's state and settings, and no video is decoded or shown.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
