/*
 * Builds a list of filter previews over one source bitmap and tracks which filter is selected.
 * Each row renders its item's bitmap through getFilteredBitmap, which runs the GPU filter once per
 * filter type and keeps the result in bitmapCache. Selection lives in each item's selected flag:
 * selectType sets it from a FilterType, and selectItem sets it by row position and refreshes the
 * list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.album.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.FilterHelper.FilterType;

public class FilterAdapter extends BaseListAdapter<FilterItem> {
    public List<FilterItem> items = FilterHelper.getFilterItems();

    /**
     * Keyed by filter type. Entries belong to the sourceBitmap present when they were made, and
     * nothing in this class clears the map.
     */
    public Map<FilterType, Bitmap> bitmapCache = new HashMap<>();

    public Bitmap sourceBitmap;

    public FilterAdapter(@NonNull Context context, Bitmap sourceBitmap, FilterType selectedFilter) {
        // The base class receives no list here, so dataList must be assigned before selectType
        // walks it.
        super(context, null);
        dataList = items;
        this.sourceBitmap = sourceBitmap;
        selectType(selectedFilter);
    }

    /**
     * The NORMAL type reuses sourceBitmap itself. Other types build a fresh GPUImage each time and
     * render synchronously, and the result is cached so scrolling back to a row does not filter
     * again.
     */
    public final Bitmap getFilteredBitmap(FilterItem item) {
        Bitmap filteredBitmap = bitmapCache.get(item.type);
        if (filteredBitmap == null) {
            if (FilterType.NORMAL.equals(item.type)) {
                filteredBitmap = sourceBitmap;
            } else {
                GPUFilter gpuFilter = FilterHelper.createFilter(context, item.type);
                GPUImage tempGpuImage = new GPUImage(context);
                tempGpuImage.setImage(sourceBitmap);
                tempGpuImage.setFilter(gpuFilter);
                filteredBitmap = tempGpuImage.getBitmapWithFilterApplied();
            }
            bitmapCache.put(item.type, filteredBitmap);
        }
        return filteredBitmap;
    }

    @Override
    public BaseViewHolder createViewHolder(final int type, final int position, View view, ViewGroup parent) {
        return new FilterViewHolder(View.inflate(context, R.layout.item_edit_image_filter, null));
    }

    @Override
    public void bindData(BaseViewHolder holder, int type, FilterItem data, int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;
        filterHolder.image.setImageBitmap(getFilteredBitmap(data));
        filterHolder.text.setText(data.name);
        filterHolder.text.setSelected(data.selected);
        filterHolder.getView().setSelected(data.selected);
    }

    public void selectItem(int position) {
        // Does nothing when the row is already selected, which skips a redundant
        // notifyDataSetChanged. A position at or past the end is also ignored.
        if (dataList != null && position < dataList.size() && !dataList.get(position).selected) {
            for (int i = 0; i < dataList.size(); i++) {
                if (i == position) {
                    dataList.get(i).selected = true;
                } else {
                    dataList.get(i).selected = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the flags without notifying the list. The constructor calls it before any row is bound.
     * A type matching no item leaves every item unselected.
     */
    public void selectType(FilterType selectedFilter) {
        for (FilterItem filterItem : dataList) {
            if (filterItem.type.equals(selectedFilter)) {
                filterItem.selected = true;
            } else {
                filterItem.selected = false;
            }
        }
    }

    public class FilterViewHolder extends BaseViewHolder {
        public ImageView image;
        public TextView text;

        public FilterViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public View getView() {
            return rootView;
        }
    }
}
