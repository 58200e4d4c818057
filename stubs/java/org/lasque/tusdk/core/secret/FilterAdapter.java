/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.secret;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.json.JSONObject;
import org.lasque.tusdk.core.TuSdkConfigs;
import org.lasque.tusdk.core.gpuimage.extend.FilterGroup;
import org.lasque.tusdk.core.gpuimage.extend.FilterOption;
import org.lasque.tusdk.core.network.TuSdkDownloadManger;

import java.util.ArrayList;
import java.util.List;

/** The SDK's filter store: this host has no filter resources, so it holds no filters. */
public class FilterAdapter {

    public interface FiltersConfigDelegate {
        void onFilterConfigLoaded();
    }

    private final List<FilterGroup> groups = new ArrayList<>();
    private FiltersConfigDelegate configDelegate;

    public FilterAdapter(TuSdkConfigs configs) {
    }

    public void setDownloadDelegate(TuSdkDownloadManger.TuSdkDownloadMangerDelegate delegate) {
    }

    public void setConfigDelegate(FiltersConfigDelegate delegate) {
        configDelegate = delegate;
        if (delegate != null) {
            delegate.onFilterConfigLoaded();
        }
    }

    public boolean isReady() {
        return true;
    }

    public List<FilterGroup> getGroups() {
        return groups;
    }

    public String getFilterName(long groupId) {
        return null;
    }

    public JSONObject getConfigJson() {
        return new JSONObject();
    }

    public List<FilterOption> getFilterOptions(List<String> codes) {
        return new ArrayList<>();
    }

    public List<FilterOption> getFilterOptions(FilterGroup group) {
        return new ArrayList<>();
    }

    public FilterOption findFilterOption(String code) {
        return null;
    }

    public void loadThumb(ImageView imageView) {
    }

    public void loadThumb(ImageView imageView, FilterGroup group) {
    }

    public void loadThumb(ImageView imageView, FilterOption option) {
    }

    public List<Bitmap> getTextures(String code) {
        return null;
    }

    public void cacheGroup(long groupId) {
    }
}
