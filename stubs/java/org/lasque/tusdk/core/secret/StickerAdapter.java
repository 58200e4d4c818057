/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.secret;

import android.widget.ImageView;

import org.json.JSONObject;
import org.lasque.tusdk.core.TuSdkConfigs;
import org.lasque.tusdk.core.network.TuSdkDownloadManger;
import org.lasque.tusdk.core.view.TuSdkImageView;
import org.lasque.tusdk.impl.components.widget.sticker.StickerCategory;
import org.lasque.tusdk.impl.components.widget.sticker.StickerData;

import java.util.ArrayList;
import java.util.List;

/** The SDK's sticker store: this host has no sticker resources, so it holds no stickers. */
public class StickerAdapter {

    private final List<StickerCategory> categories = new ArrayList<>();

    public StickerAdapter(TuSdkConfigs configs) {
    }

    public void setDownloadDelegate(TuSdkDownloadManger.TuSdkDownloadMangerDelegate delegate) {
    }

    public void bindView(TuSdkImageView imageView) {
    }

    /** Shows the sticker's own bitmap when it has one. */
    public void displaySticker(StickerData data, ImageView imageView) {
        if (data != null && imageView != null && data.getBitmap() != null) {
            imageView.setImageBitmap(data.getBitmap());
        }
    }

    public boolean isStickerAvailable(StickerData data) {
        return data != null && data.getBitmap() != null;
    }

    public List<StickerCategory> getCategories() {
        return categories;
    }

    public List<StickerCategory> filterCategories(List<StickerCategory> list) {
        return list == null ? new ArrayList<StickerCategory>() : list;
    }

    public StickerCategory getCategory(long id) {
        for (StickerCategory category : categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    public StickerData getSticker(long id) {
        return null;
    }

    public void deleteGroup(long id) {
    }

    public JSONObject getJson() {
        return new JSONObject();
    }
}
