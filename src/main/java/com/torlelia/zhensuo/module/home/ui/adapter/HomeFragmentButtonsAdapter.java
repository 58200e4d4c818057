package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import unnamed.HeaderAdapterBase;

/**
 * Header buttons, each an icon and a name from a CommonEntrance.
 */
public class HomeFragmentButtonsAdapter extends HeaderAdapterBase<CommonEntrance> {


    @Override
    protected HeaderAdapterBase.ViewHolder createViewHolder(int groupPosition, int position, View convertView,
                                          ViewGroup parent) {
        return new CommonHeaderButtonViewHolder(View.inflate(mContext,
                R.layout.item_common_header_button, null));
    }

    @Override
    protected void bindViewHolder(HeaderAdapterBase.ViewHolder holder, int position, CommonEntrance button,
                                  int groupPosition) {
        CommonHeaderButtonViewHolder buttonHolder = (CommonHeaderButtonViewHolder) holder;

        // Each bind reloads the icon into the reused ImageView, using this adapter's imageOptions.
        ImageLoader.getInstance().displayImage(button.icon,
                buttonHolder.iv_icon, imageOptions);
        // Concatenating with "" never passes null to setText. A null name is displayed as the text
        // "null".
        buttonHolder.tv_name.setText("" + button.name);
    }


    public class CommonHeaderButtonViewHolder extends HeaderAdapterBase.ViewHolder {

        @Bind(R.id.commonHeaderButton_iv_icon)
        public ImageView iv_icon;
        @Bind(R.id.commonHeaderButton_tv_name)
        public TextView tv_name;

        public CommonHeaderButtonViewHolder(View contentView) {
            super(contentView);
        }

        /**
         * Returns the view given to the constructor, which the base adapter uses as the row.
         */
        @Override
        public View getContentView() {
            return contentView;
        }
    }

    private DisplayImageOptions imageOptions;

    protected HomeFragmentButtonsAdapter() {
        // Passes null for both base arguments.
        super(null, null);
    }
}
