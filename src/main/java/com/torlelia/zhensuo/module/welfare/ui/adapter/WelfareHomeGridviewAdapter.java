/*
 * Shows welfare home categories in a grid, each cell with an icon loaded through GlideRequests and
 * the category name. layoutStyle, fixed at construction, picks between two cell layouts. Every
 * bind attaches a click handler to the cell container that forwards the category and its position
 * to the listener set with setItemClickListener. The listener can be set or replaced at any time,
 * because it is read only when a click happens.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.WelfareHomeGridView;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.GlideRequests;

public class WelfareHomeGridviewAdapter extends BaseRecyclerAdapter<WelfareNewHomeCategory> {

    /**
     * Stays 0 with the three-argument constructor, which selects the original cell layout.
     */
    public int layoutStyle;
    public int columns;
    public WelfareHomeGridView.OnCustomItemClickListener itemClickListener;


    public WelfareHomeGridviewAdapter(@NonNull Context context, @NonNull List<WelfareNewHomeCategory> datas, int columns) {
        super(context, datas);
        this.columns = columns;
    }

    public WelfareHomeGridviewAdapter(@NonNull Context context, @NonNull List<WelfareNewHomeCategory> datas, int columns, int layoutStyle) {
        super(context, datas);
        this.columns = columns;
        this.layoutStyle = layoutStyle;
    }

    /**
     * The view argument is not used, and with no listener registered the click is dropped.
     */
    private void dispatchItemClick(WelfareNewHomeCategory category, int position, View view) {
        if (null != itemClickListener) {
            itemClickListener.onClick(category, position);
        }
    }

    @Override
    public BaseViewHolder onCreateHolder(int position, int type, View view, ViewGroup viewGroup) {
        // any non-zero layout style uses the new item layout
        if (layoutStyle != 0) {
            return new WelfareHomeGridViewHolder(View.inflate(mContext, R.layout.item_zone_main_gridview_new_ui, null));
        }
        return new WelfareHomeGridViewHolder(View.inflate(mContext, R.layout.item_zone_main_gridview, null));
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, int position, WelfareNewHomeCategory data, int type) {
        WelfareHomeGridViewHolder h = (WelfareHomeGridViewHolder) holder;
        GlideRequests.with(mContext).load(data.icon_img).into(h.image);
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        h.text.setText(data.name + "");
        // The lambda captures the item and position of this bind; rebinding a recycled holder
        // replaces the listener with one for the new item.
        h.itemView.setOnClickListener(view -> dispatchItemClick(data, position, view));
    }

    public void setItemClickListener(WelfareHomeGridView.OnCustomItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class WelfareHomeGridViewHolder extends BaseViewHolder {
        @BindView(R.id.image)
        public ImageView image;
        @BindView(R.id.text)
        public TextView text;
        @BindView(R.id.item_view)
        public RelativeLayout itemView;

        public WelfareHomeGridViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }
}
