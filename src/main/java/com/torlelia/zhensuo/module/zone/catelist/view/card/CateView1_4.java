/*
 * Card that shows a category's boxes as vertically stacked rows of up to four icon cells. setData
 * splits the boxes into chunks of four. addRow inflates a row for each chunk, binds each box's
 * icon to the cell named "iv_image" plus its index, and wires taps to open the link and log the
 * click. Each setData call appends new rows without clearing earlier ones.
 */
package com.torlelia.zhensuo.module.zone.catelist.view.card;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;

import java.util.List;

public class CateView1_4 extends BaseCateView {

    public CateView1_4(Context context) {
        super(context);
        initView();
    }

    public CateView1_4(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CateView1_4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    private int getColumn() {
        return 4;
    }

    public final void addRow(List<CategoryCollectionData.Box> boxList) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cateview1_4_item, null, false);
        Resources res = getResources();
        String pkg = getContext().getPackageName();
        for (int i = 0; i < boxList.size(); i++) {
            final CategoryCollectionData.Box box = boxList.get(i);
            final int index = i;
            // A name the row layout lacks resolves to a null view, so that box is skipped.
            ImageView imageView = view.findViewById(res.getIdentifier("iv_image" + i, "id", pkg));
            if (imageView == null || box == null || (!box.isValid())) {
                continue;
            }
            // An empty icon falls back to the default small avatar drawable.
            if (!TextUtils.isEmpty(box.icon)) {
                ImageLoader.getInstance().displayImage(box.icon, imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_user_avatar_default_small);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(box.gm_url);
                    // trackClick gets the index within this row, not within the whole category.
                    trackClick(index, data.style, box.element_id);
                }
            });
        }
        addView(view);
    }

    @Override
    public void setData(CategoryCollectionData.Category data) {
        super.setData(data);
        if (data.isVaid()) {
            int size = data.boxes.size();
            int column = getColumn();
            if (size <= column) {
                addRow(data.boxes);
            } else {
                int start = 0;
                int end = column;
                // Example with 10 boxes: the loop makes rows [0,4) and [4,8), size drops to 2, and
                // the tail row takes [8,10). A list of exactly 4 goes through the single-row
                // branch.
                while (size / column > 0) {
                    addRow(data.boxes.subList(start, end));
                    end += column;
                    start += column;
                    size -= column;
                }
                if (size > 0) {
                    // The tail start, boxes.size() - size, equals start after the loop.
                    addRow(data.boxes.subList(data.boxes.size() - size, data.boxes.size()));
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
