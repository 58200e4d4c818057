/*
 * Renders the welfare home scene buttons, where each WelfareHomeScene supplies an image URL, a
 * title, a description and optional text colors. onCreateHolder inflates one fixed layout.
 * onBindHolder loads the image through the shared ImageLoader with the app-wide display options,
 * sets both texts, and then applies colors only when a usable color string is present.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeScene;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class WelfareHomeButtonAdapter extends BaseRecyclerAdapter<WelfareHomeScene> {

    public WelfareHomeButtonAdapter(@NonNull Context context, @NonNull List<WelfareHomeScene> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder onCreateHolder(int position, int type, View view, ViewGroup viewGroup) {
        // Position and type are ignored, so all items share this layout.
        return new WelfareHomeButtonViewHolder(View.inflate(mContext, R.layout.item_welfare_home_header_scenebutton, null));
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position, WelfareHomeScene data, int type) {
        WelfareHomeButtonViewHolder h = (WelfareHomeButtonViewHolder) holder;

        ImageLoader.getInstance().displayImage(data.img, h.image, Constants.displayOptions);

        h.title.setText(data.title);
        h.dec.setText(data.dec);

        try {
            // Empty strings and a bare "#" are skipped. Other values go to Color.parseColor, which
            // throws IllegalArgumentException for strings it cannot read, such as "#12".
            if (!TextUtils.isEmpty(data.title_color) && !data.title_color.equals("#")) {
                h.title.setTextColor(Color.parseColor(data.title_color));
            }
            if (!TextUtils.isEmpty(data.dec_color) && !data.dec_color.equals("#")) {
                h.dec.setTextColor(Color.parseColor(data.dec_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class WelfareHomeButtonViewHolder extends BaseViewHolder {
        @BindView(R.id.welfare_home_header_gv_image)
        public ImageView image;
        @BindView(R.id.welfare_home_header_gv_title)
        public TextView title;
        @BindView(R.id.welfare_home_header_gv_dec)
        public TextView dec;

        public WelfareHomeButtonViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getRootView() {
            // Returns the root view kept by the base holder.
            return rootView;
        }
    }
}
