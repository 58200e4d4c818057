/*
 * List adapter for the home header's entrance buttons, each an icon with a name. createViewHolder
 * inflates a fresh button layout on each call, and bindViewHolder loads the entry's icon URL
 * through the shared image loader and sets its name.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

import unnamed.BaseListAdapter;

public class HomeFragmentButtonsAdapter extends BaseListAdapter<CommonEntrance> {


    @Override
    protected BaseListAdapter.ViewHolder createViewHolder(int groupPosition, int position, View convertView,
                                          ViewGroup parent) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        return new CommonHeaderButtonViewHolder(View.inflate(mContext,
                R.layout.item_common_header_button, null));
    }

    @Override
    protected void bindViewHolder(BaseListAdapter.ViewHolder holder, int position, CommonEntrance button,
                                  int groupPosition) {
        CommonHeaderButtonViewHolder buttonHolder = (CommonHeaderButtonViewHolder) holder;

        ImageLoader.getInstance().displayImage(button.icon,
                buttonHolder.iv_icon, imageOptions);
        // Concatenation turns the name into a String; a null name shows as the word null.
        buttonHolder.tv_name.setText("" + button.name);
    }


    /**
     * Inner class, so each holder belongs to an adapter instance; getItemView hands the base the
     * inflated row.
     */
    public class CommonHeaderButtonViewHolder extends BaseListAdapter.ViewHolder {

        @Bind(R.id.commonHeaderButton_iv_icon)
        public ImageView iv_icon;
        @Bind(R.id.commonHeaderButton_tv_name)
        public TextView tv_name;

        public CommonHeaderButtonViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    private DisplayImageOptions imageOptions;

    public HomeFragmentButtonsAdapter(Context context, List<CommonEntrance> list) {
        super(context, list);
    }
}
