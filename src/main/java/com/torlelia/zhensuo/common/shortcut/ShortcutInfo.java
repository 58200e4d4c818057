package com.torlelia.zhensuo.common.shortcut;

import java.io.Serializable;
import java.util.List;

/**
 * The launcher shortcuts (long press on the app icon) that the server configures: each with its
 * id, label, icon and the link it opens.
 */
public class ShortcutInfo implements Serializable {
    public List<Shortcut> short_cut;

    public static class Shortcut implements Serializable {
        public String id;
        public String name;
        public String icon;
        public String url;
    }
}
