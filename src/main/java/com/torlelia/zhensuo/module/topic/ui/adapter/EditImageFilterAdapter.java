/*
 * Lists image filters as previews. Each cell shows sourceImage run through that filter, with the
 * filter's name and a selected state taken from the item. getFilterBitmap builds each preview
 * lazily on first bind and keeps it in bitmapCache by filter id, so rebinding the same filter does
 * not run FilterManager again.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.ImageFilterBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lasque.tusdk.core.gpuimage.extend.FilterManager;

import unnamed.BaseListAdapter;

public class EditImageFilterAdapter extends BaseListAdapter<ImageFilterBean> {
    /**
     * One source bitmap is shared by every preview.
     */
    private Bitmap sourceImage;
    /**
     * Keyed by filter id, and entries are never removed anywhere in this class, so they last as
     * long as the adapter.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    public EditImageFilterAdapter(@NonNull Context context,
                                  @NonNull List<ImageFilterBean> entrances,
                                  Bitmap sourceImage) {
        super(context, entrances);
        this.sourceImage = sourceImage;
    }

    @Override
    protected ViewHolder createViewHolder(int position, int height, View convertView, ViewGroup parent) {
        return new EditImageFilterViewHolder(View.inflate(context, R.layout.item_edit_iamge_filter, null));
    }

    @Override
    protected void bindViewHolder(ViewHolder vh, int type, ImageFilterBean item, int position) {
        EditImageFilterViewHolder viewHolder = (EditImageFilterViewHolder) vh;

        viewHolder.image.setImageBitmap(getFilterBitmap(item.id));
        viewHolder.text.setText(item.name);
        // Both the text and the cell root are marked selected, so selectors on either follow
        // item.isSelected.
        viewHolder.text.setSelected(item.isSelected);
        vh.getView().setSelected(item.isSelected);
    }


    /**
     * 获取处理过的Bitmap
     *
     * @param id 滤镜ID
     */
    private Bitmap getFilterBitmap(String id) {
        Bitmap bitmap = bitmapCache.get(id);
        // A null result from applyFilter counts as a miss, so it is tried again on the next bind.
        if (bitmap == null) {
            bitmap = FilterManager.getInstance().applyFilter(sourceImage, id);
            bitmapCache.put(id, bitmap);
        }
        return bitmap;
    }

    public class EditImageFilterViewHolder extends ViewHolder {
        @Bind(R.id.image)
        public ImageView image;

        @Bind(R.id.text)
        public TextView text;

        public EditImageFilterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
