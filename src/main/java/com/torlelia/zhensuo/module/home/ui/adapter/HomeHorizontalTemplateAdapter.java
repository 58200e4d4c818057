/*
 * List adapter for a horizontal strip of template images. Each row inflates one image layout,
 * loads the item's image URL through the shared image loader with the common display options, and
 * then sizes the image. The size depends on useFullLayout, and the two LayoutParams objects built
 * once in the constructor are reused for every row.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateSubItem;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.PrefKeys;

public class HomeHorizontalTemplateAdapter extends BaseListAdapter<TemplateSubItem> {


    @Override
    protected BaseListAdapter.ViewHolder createViewHolder(int groupPosition, int position, View convertView, ViewGroup parent) {
        return new HomeHorizontalTemplateViewHolder(View.inflate(mContext,
                R.layout.item_home_header_horizontal_template, null));
    }

    @Override
    protected void bindViewHolder(BaseListAdapter.ViewHolder holder, int position, TemplateSubItem item, int groupPosition) {

        HomeHorizontalTemplateViewHolder holderT = (HomeHorizontalTemplateViewHolder) holder;

        ImageLoader.getInstance().displayImage(item.image, holderT.iv_image, PrefKeys.imageOptions);

        // true gives a full-width image and false keeps its own width; both keep its own height.
        // Every image is given the same params object, so a change to one object reaches each
        // image holding it.
        if(useFullLayout){
            holderT.iv_image.setLayoutParams(fullLayoutParams);
        }else{
            holderT.iv_image.setLayoutParams(compactLayoutParams);
        }
    }


    public class HomeHorizontalTemplateViewHolder extends BaseListAdapter.ViewHolder {

        @Bind(R.id.homeHeaderHorizontalTemplate_iv_image)
        public ImageView iv_image;

        public HomeHorizontalTemplateViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Chooses which of the two params below every row receives.
     */
    private boolean useFullLayout;

    private RelativeLayout.LayoutParams fullLayoutParams;
    private RelativeLayout.LayoutParams compactLayoutParams;

    public HomeHorizontalTemplateAdapter(Context context, List<TemplateSubItem> list) {
        super(context, list);
        // the strip's images: the whole row wide, or at their own size
        fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        compactLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
