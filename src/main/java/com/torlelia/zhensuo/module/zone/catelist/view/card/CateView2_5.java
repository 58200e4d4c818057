/*
 * Card that shows a category's boxes as stacked rows of up to five cells, each pairing an icon
 * with a name label. setData cuts the boxes into chunks of five. addRow inflates a row per chunk,
 * looks each cell's views up by the names "image" and "tv" plus the index, and attaches a tap
 * handler to the icon's parent that opens the link and logs the click. Rows accumulate across
 * setData calls.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;

import java.util.List;

public class CateView2_5 extends BaseCateView {
    public CateView2_5(Context context) {
        super(context);
        initView();
    }

    public CateView2_5(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CateView2_5(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private int getColumn() {
        return 5;
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public final void addRow(List<CategoryCollectionData.Box> boxList) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cateview2_5_item, null, false);
        Resources res = getResources();
        String pkg = getContext().getPackageName();
        for (int i = 0; i < boxList.size(); i++) {
            final CategoryCollectionData.Box box = boxList.get(i);
            final int index = i;
            ImageView imageView = view.findViewById(res.getIdentifier("image" + i, "id", pkg));
            // This check gates only the icon; the tap handler and label are still set for each box
            // in the chunk.
            if (imageView != null && box != null && box.isValid()) {
                if (!TextUtils.isEmpty(box.icon)) {
                    ImageLoader.getInstance().displayImage(box.icon, imageView);
                } else {
                    imageView.setImageResource(R.drawable.ic_user_avatar_default_small);
                }
            }
            // Tapping anywhere in the icon's parent view triggers the handler.
            View container = (View) imageView.getParent();
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(box.gm_url);
                    // The logged position restarts at 0 in each row.
                    trackClick(index, data.style, box.element_id);
                }
            });

            TextView textView = view.findViewById(res.getIdentifier("tv" + i, "id", pkg));
            textView.setText(box.box_name);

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
                // Example with 12 boxes: the loop adds [0,5) and [5,10), size drops to 2, and the
                // tail row covers [10,12). With 10 boxes, the loop ends at size 0 and no tail is
                // added.
                while (size / column > 0) {
                    addRow(data.boxes.subList(start, end));
                    end += column;
                    start += column;
                    size -= column;
                }
                if (size > 0) {
                    // boxes.size() - size is the index just after the last full row.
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
