/*
 * Fills one column of the horizontal service strip for each HorizontalService. onCreateViewHolder
 * inflates the column layout, and onBindViewHolder sizes the column from the screen width. It then
 * loads the service image with rounded corners and writes the price, tag and city/doctor texts
 * into the holder's views. The image options are built once per adapter instance and shared by
 * every bind.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.HorizontalService;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseRecyclerAdapter.BaseViewHolder;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class WelfareHomeSpecialHorizontalAdapter extends BaseRecyclerAdapter<HorizontalService> {

    /**
     * Built in an instance initializer, so each adapter gets its own options. Images are cached in
     * memory and on disk, corners are rounded by 2 dp, and RGB_565 stores each pixel in two bytes
     * with no alpha channel.
     */
    public DisplayImageOptions displayOptions;

    {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp(2.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, int layoutId, View newConvertView, ViewGroup parent) {
        View v = View.inflate(context, R.layout.item_welfare_home_horizontal_service, null);
        return new WelfareHomeSpecialHorizontalViewHolder(v);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position, final HorizontalService service, int itemViewType) {
        WelfareHomeSpecialHorizontalViewHolder viewHolder = (WelfareHomeSpecialHorizontalViewHolder) holder;
        // Every column is one fifth of the screen width. For example, 1080 / 5 = 216 px, used by
        // the image, name, price row and city/doctor text alike.
        int wid = ScreenUtils.getScreenWidth() / 5;
        viewHolder.iv_pic.getLayoutParams().width = wid;
        // The height is copied from the width just set, so the image is square, e.g. 216 by 216
        // px.
        viewHolder.iv_pic.getLayoutParams().height = viewHolder.iv_pic.getLayoutParams().width;
        viewHolder.ll_price.getLayoutParams().width = wid;
        viewHolder.tv_name.getLayoutParams().width = wid;
        viewHolder.tv_cityanddoctor.getLayoutParams().width = wid;

        // Uses this adapter's rounded-corner options instead of any shared defaults.
        ImageLoader.getInstance().displayImage(service.service_image, viewHolder.iv_pic, displayOptions);
        // selledex_price is shown as the text it holds, with no formatting.
        viewHolder.tv_price.setText(service.selledex_price);
        // service_tag, not a name field, is the text shown as the column title.
        viewHolder.tv_name.setText(service.service_tag);
        viewHolder.tv_cityanddoctor.setText(service.city_doctor);
    }

    public WelfareHomeSpecialHorizontalAdapter(@NonNull Context context, List<HorizontalService> datas) {
        super(context, datas);
    }

    /**
     * Holds the column's five views. getView returns the inflated item root.
     */
    public class WelfareHomeSpecialHorizontalViewHolder extends BaseViewHolder {

        @BindView(R.id.horizontal_service_item_iv_pic)
        public ImageView iv_pic;
        @BindView(R.id.horizontal_service_item_tv_name)
        public TextView tv_name;
        @BindView(R.id.horizontal_service_item_tv_price)
        public TextView tv_price;
        @BindView(R.id.horizontal_service_item_ll_price)
        public LinearLayout ll_price;
        @BindView(R.id.horizontal_service_item_tv_cityanddoctor)
        public TextView tv_cityanddoctor;

        public WelfareHomeSpecialHorizontalViewHolder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
