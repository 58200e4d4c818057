/*
 * Lays out stickers two per cell, one top and one bottom. The constructor groups the flat data
 * list into rows of pairs, and getCount reports the number of pairs. bindRow shows or hides each
 * slot and attaches touch listeners built from the adapter and the row. selectedSticker is written
 * through the static setSelectedSticker and read by getSelectedSticker.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.impl.components.widget.sticker.StickerData;
import org.lasque.tusdk.impl.components.widget.sticker.StickerLocalPackage;

import unnamed.BaseListAdapter;
import unnamed.StickerDownTouchListener;
import unnamed.StickerUpTouchListener;

public class EditImageStickerAdapter extends BaseListAdapter<StickerData> {

    private StickerData selectedSticker;
    /**
     * Every array has length 2, and slot 1 is null in the last row when the sticker count is odd.
     */
    private List<StickerData[]> rows;

    /**
     * Returns the sticker it stored, so a caller can assign and use it in one expression.
     */
    public static StickerData setSelectedSticker(EditImageStickerAdapter adapter, StickerData sticker) {
        adapter.selectedSticker = sticker;
        return sticker;
    }

    public EditImageStickerAdapter(@NonNull Context context,
                                   @NonNull List<StickerData> entrances) {
        super(context, entrances);
        buildRows();

    }

    /**
     * 分两行展示，需重新计算数据
     */
    private void buildRows() {
        StickerData[] row = new StickerData[2];
        rows = new ArrayList<>();
        int total = data.size();
        // This is total / 2 rounded up, so 5 stickers give 3 rows.
        int rowTotal = total % 2 == 0 ? total / 2 : total / 2 + 1;
        // i walks data indexes in steps of 2 while j counts rows, and since i is always 2j both
        // conditions end together. For 5 stickers the rows are [0,1], [2,3], [4,null], and an
        // empty list gives no rows.
        for (int i = 0, j = 0; i < total || j < rowTotal; i += 2, j++) {
            row[0] = data.get(i);
            if (i + 1 < total)
                row[1] = data.get(i + 1);
            rows.add(row);
            // A fresh array is needed after each add because rows keeps references, and reusing
            // one array would make every row the same pair.
            row = new StickerData[2];
        }
    }

    public StickerData getSelectedSticker() {
        return selectedSticker;
    }

    @Override
    public int getCount() {
        // One position per pair in rows.
        return rows.size();
    }

    @Override
    protected ViewHolder createViewHolder(int position, int height, View convertView, ViewGroup parent) {
        return new EditImageStickerViewHolder(View.inflate(context, R.layout.item_edit_iamge_sticker, null));
    }

    @Override
    protected void bindViewHolder(ViewHolder vh, int position, StickerData stickerData, int type) {
        // Only the position is used to find the row, and the holder is cast to the sticker holder.
        bindRow(position, (EditImageStickerViewHolder) vh);
    }


    private void bindRow(int position, final EditImageStickerViewHolder vh) {
        final StickerData[] row = rows.get(position);
        // Empty slots use GONE, so they take no space in the cell.
        if (row[0] != null) {
            vh.imageUp.setVisibility(View.VISIBLE);
            StickerLocalPackage.getInstance().displaySticker(row[0], vh.imageUp);
            // Each bind attaches a new listener holding this adapter and the row, replacing the
            // one from any earlier bind.
            vh.imageUp.setOnTouchListener(new StickerUpTouchListener(this, row));
        } else {
            vh.imageUp.setVisibility(View.GONE);
        }

        if (row[1] != null) {
            vh.imageDown.setVisibility(View.VISIBLE);
            StickerLocalPackage.getInstance().displaySticker(row[1], vh.imageDown);
            // The bottom slot gets its own listener type with the same adapter and row.
            vh.imageDown.setOnTouchListener(new StickerDownTouchListener(this, row));
        } else {
            vh.imageDown.setVisibility(View.GONE);
        }
    }

    /**
     * The generated ViewBinder fills both image slots, and getView returns the inflated cell root.
     */
    public class EditImageStickerViewHolder extends ViewHolder {

        @Bind(R.id.image_up)
        public ImageView imageUp;
        @Bind(R.id.image_down)
        public ImageView imageDown;

        public EditImageStickerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
