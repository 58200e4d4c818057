/*
 * Shows images in a three-column grid and, when galleryMode is "1", lets the user pick a cover
 * image. Each item's selected flag is the shared state. setCoverMode either clears every flag or
 * copies is_cover into it, and selectPosition marks exactly one item. onBindViewHolder reads those
 * flags together with coverMode and coverSelectAllowed to decide which overlays to show. Items
 * with a negative id are drawn as an add button whose icon depends on addButtonPosition.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.ImageGalleryItem;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class CoverGalleryAdapter extends BaseRecyclerAdapter<ImageGalleryItem> {

    /**
     * Only the exact string "1" enables cover handling in onBindViewHolder; any other value, null
     * included, just shows each item's image.
     */
    public String galleryMode;//1为封面模式
    public boolean coverMode;
    public boolean coverSelectAllowed;
    /**
     * "0" picks the 'before' add icon; any other value, null included, picks the 'after' icon.
     */
    public String addButtonPosition;

    public CoverGalleryAdapter(@NonNull Context context, List<ImageGalleryItem> beans, String tag,
                               String addButtonPosition, String galleryMode, boolean coverMode, boolean coverSelectAllowed) {
        super(context, beans, tag);
        this.addButtonPosition = addButtonPosition;
        this.galleryMode = galleryMode;
        this.coverMode = coverMode;
        this.coverSelectAllowed = coverSelectAllowed;
        // Runs after the fields are set, so when it returns early on a null or empty list
        // coverMode is still stored; with items it also rewrites every selected flag and
        // refreshes.
        setCoverMode(coverMode);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, int position, View parent, ViewGroup container) {
        CoverGalleryHolder holder = new CoverGalleryHolder(View.inflate(mContext, R.layout.listitem_image_gallery, null));
        // Only the height is set. Example: on a 1080px wide screen where 3dp is 9px, the height is
        // (1080 - 18) / 3 = 354px, with integer division dropping any remainder.
        holder.image.getLayoutParams().height = (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(3.0F) * 2) / 3;//三列排版减掉间距
        return holder;
    }

    /**
     * Changes only the data and does not refresh views; setCoverMode notifies afterwards.
     */
    public final void clearSelection() {
        if (mBeans == null) return;

        for (int i = 0; i < mBeans.size(); i++)
            mBeans.get(i).selected = false;
    }

    /**
     * Makes the selection mirror is_cover, so every cover item becomes selected and all others are
     * cleared; no refresh happens here.
     */
    public final void selectCovers() {
        if (mBeans == null) return;

        for (int i = 0; i < mBeans.size(); i++)
            mBeans.get(i).selected = mBeans.get(i).is_cover;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, ImageGalleryItem item, int viewType) {
        CoverGalleryHolder coverGalleryHolder = (CoverGalleryHolder) holder;
        // A null item returns before any view is touched, so the holder keeps whatever it showed
        // before.
        if (item == null) return;

        if (TextUtils.equals("1", galleryMode)) {//封面模式
            // A negative id marks the add-button entry: it never shows the select or cover
            // overlays, and it is hidden entirely when coverMode is false.
            if (item.id < 0) {//加号
                if (TextUtils.equals("0", addButtonPosition)) {
                    coverGalleryHolder.image.setImageResource(R.drawable.ic_create_add_gallery_before);
                } else {
                    coverGalleryHolder.image.setImageResource(R.drawable.ic_create_add_gallery_after);
                }
                coverGalleryHolder.image_select.setVisibility(View.GONE);
                coverGalleryHolder.image_cover.setVisibility(View.GONE);
                coverGalleryHolder.image.setVisibility(coverMode ? View.VISIBLE : View.GONE);
            } else {
                coverGalleryHolder.image.setVisibility(View.VISIBLE);
                // The select overlay appears only outside coverMode, and its icon follows
                // item.selected.
                coverGalleryHolder.image_select.setVisibility(coverMode ? View.GONE : View.VISIBLE);
                coverGalleryHolder.image_select.setImageResource(item.selected ?
                        R.drawable.ic_select_gallery_cover_selected : R.drawable.ic_select_gallery_cover_normal);
                // The cover badge needs all three conditions together: coverSelectAllowed,
                // coverMode and the item's own is_cover.
                coverGalleryHolder.image_cover.setVisibility(coverSelectAllowed && coverMode && item.is_cover ?
                        View.VISIBLE : View.GONE);
                ImageLoader.getInstance().displayImage(item.url, coverGalleryHolder.image, Constants.displayOptions);
            }
        } else {//普通模式
            // Outside mode "1" the overlays' visibility is not set here, so they keep whatever the
            // layout or an earlier bind left.
            ImageLoader.getInstance().displayImage(item.url, coverGalleryHolder.image, Constants.displayOptions);
        }
    }

    /**
     * 选择某个位置的图片为封面
     */
    public void selectPosition(int position) {
        // Does nothing when the item is already selected, so a repeated tap skips the full
        // refresh. Otherwise every flag is rewritten so that only the item at position is
        // selected; for example, position 2 in a list of 4 gives false, false, true, false.
        if (mBeans != null && position < mBeans.size() && !mBeans.get(position).selected) {
            //自带排他性
            for (int i = 0; i < mBeans.size(); i++)
                mBeans.get(i).selected = i == position;

            notifyDataSetChanged();
        }
    }

    public void setCoverMode(boolean coverMode) {
        // With a null or empty list nothing changes, not even the coverMode field.
        if (mBeans == null || mBeans.size() == 0) return;

        this.coverMode = coverMode;
        // Entering coverMode wipes all selections; leaving it restores them from is_cover, and
        // then the whole list is redrawn.
        if (coverMode) {
            clearSelection();
        } else {
            selectCovers();
        }
        notifyDataSetChanged();
    }

    public class CoverGalleryHolder extends BaseViewHolder {
        /**
         * Holds the image plus its select and cover overlays; the matching binding class fills
         * these fields.
         */
        @BindView(7701)
        public ImageView image;
        @BindView(7703)
        public ImageView image_select;
        @BindView(7702)
        public ImageView image_cover;

        public CoverGalleryHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
