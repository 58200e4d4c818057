/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.impl.components.widget.sticker;

import java.io.Serializable;

/** A text of a text sticker. */
public class StickerText implements Serializable {
    public long id;
    public String content;

    public StickerText copy() {
        StickerText text = new StickerText();
        text.id = id;
        text.content = content;
        return text;
    }
}
