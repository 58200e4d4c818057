// Stand-in for the Qiniu PLDroid player SDK (com.pili.pldroid.player), a native video decoder that no
// registry serves: the views keep the player's state and settings, and no video is decoded or shown.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** The player's options, by name ("timeout", "live-streaming", "mediacodec", ...). */
public class AVOptions {
    private final Map<String, Object> options = new HashMap<>();

    public void setInteger(String name, int value) {
        options.put(name, value);
    }

    public int getInteger(String name, int defaultValue) {
        Object value = options.get(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
