/*
 * Lists column items as rows, each with a title, a date and a banner image, inflated from
 * listitem_common_column. createViewHolder and bindViewHolder override the base adapter's hooks:
 * the first builds a CommonColumnViewHolder for a new row, and the second fills it from one
 * CommonColumnItem. The banner height is fixed per adapter from the screen width, so every row's
 * image has the same proportions.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ScreenUtils;
import unnamed.DensityUtils;

/**
 * 普通专栏列表Adapter
 */
public class CommonColumnAdapter extends BaseListAdapter<CommonColumnItem> {
    public CommonColumnAdapter(@NonNull Context context, @NonNull List<CommonColumnItem> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createViewHolder(int i, int itemViewType, View convertView, ViewGroup parent) {
        return new CommonColumnViewHolder(View.inflate(context, R.layout.listitem_common_column, null));
    }

    /**
     * Set once, when the adapter is built, to two fifths of the screen width. The multiplication
     * happens first: a 1080 px wide screen gives 2160 / 5 = 432 px.
     */
    private int itemHeight = ScreenUtils.getScreenWidth() * 2 / 5;

    @Override
    protected void bindViewHolder(BaseViewHolder baseViewHolder, int position, CommonColumnItem item, int viewType) {
        CommonColumnViewHolder viewHolder = (CommonColumnViewHolder) baseViewHolder;
        // Adding "" turns any field type into text; a null field is shown as the word "null"
        // rather than being passed as null.
        viewHolder.tv_title.setText(item.title + "");
        viewHolder.tv_date.setText(item.date + "");

        // The image load starts before the layout params are swapped below, and the load fills the
        // same view either way.
        ImageLoader.getInstance().displayImage(item.banner, viewHolder.iv_image);
        // New params (full width, itemHeight tall) replace the inflated ones on every
        // bind. The top margin below must be set after this, or it is lost.
        viewHolder.iv_image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight));
        ((RelativeLayout.LayoutParams) viewHolder.iv_image.getLayoutParams()).topMargin = (int) DensityUtils.dpToPx(3);
    }

    /**
     * Its three fields are filled by the matching ViewBinder's bind, which looks each one up by
     * its id.
     */
    public class CommonColumnViewHolder extends BaseViewHolder {
        @Bind(R.id.commonColumn_tv_title)
        public TextView tv_title;
        @Bind(R.id.commonColumn_tv_date)
        public TextView tv_date;
        @Bind(R.id.commonColumn_iv_image)
        public ImageView iv_image;

        public CommonColumnViewHolder(View v) {
            super(v);
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }

}
