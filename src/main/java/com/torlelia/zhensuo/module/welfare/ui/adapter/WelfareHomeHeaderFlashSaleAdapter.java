/*
 * Feeds a horizontal RecyclerView with FlashSaleService entries and shows each one either as a
 * "more" tile or as a service card with picture, price, description and a city-and-doctor line.
 * The click listener checks isWatchMore in the same way as the bind code, so the tile opens the
 * entry's URL and the card starts a VIEW intent for the service page. Both paths record click
 * statistics under a fixed flash-sale label. Every service picture is loaded with the shared
 * displayOptions built in the constructor.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.bean.PageData;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.welfare.bean.FlashSaleService;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ActivityLauncher;
import unnamed.UrlParamAppender;

public class WelfareHomeHeaderFlashSaleAdapter extends GMRecyclerAdapter<FlashSaleService> {

    /**
     * Assigned once in the constructor and shared by all cards, so every picture uses the same
     * cache and rounding settings.
     */
    public DisplayImageOptions displayOptions = null;

    public WelfareHomeHeaderFlashSaleAdapter(@NonNull Context context, List<FlashSaleService> bhalist) {
        super(context, bhalist);

        //设置图片的显示属性
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 设置成圆角图片
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(5.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated without a parent; the binding class supplies the holder's views by looking up
        // their ids.
        return new WelfareHomeFlashSaleViewHolder(View.inflate(mContext, R.layout.item_welfare_home_flash_sale_service, null));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // With no list, nothing is bound and the recycled view keeps its old content.
        if (mBeans == null) {
            return;
        }
        final FlashSaleService service = mBeans.get(position);
        if (service == null) {
            return;
        }
        final WelfareHomeFlashSaleViewHolder viewHolder = (WelfareHomeFlashSaleViewHolder) holder;
        // Both branches set the visibility of both containers, because a recycled holder may still
        // show the other card type. Only real cards get margins: position 0 becomes (15dp, 0,
        // 10dp, 0), every later one (0, 0, 10dp, 0). The cast needs ly_item to sit directly in a
        // RelativeLayout.
        if (service.isWatchMore) {
            viewHolder.ly_item.setVisibility(View.GONE);
            viewHolder.ly_item_more.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ly_item_more.setVisibility(View.GONE);
            viewHolder.ly_item.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.ly_item.getLayoutParams();
            if (position == 0) {
                layoutParams.setMargins(DensityUtils.dp2px(15.0F), 0, DensityUtils.dp2px(10.0F), 0);
            } else {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(10.0F), 0);
            }
            viewHolder.ly_item.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(service.service_image, viewHolder.iv_pic, displayOptions);
            viewHolder.tv_price.setText(service.price);
            viewHolder.tv_name.setText(service.short_description);
            viewHolder.tv_cityanddoctor.setText(getContext().getString(R.string.welfare_home_service_doctor_name,
                    service.hospital_city, service.doctor_name));

        }
        // A new listener is attached on every bind and captures this bind's service and position.
        viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (service.isWatchMore) {
                        // Unlike the find-goods adapter, the page data is looked up at click time
                        // from the clicked view.
                        PageData pageData = ActivityLauncher.getPageData(viewHolder.rl_item);
                        StatisticsUtils.trackCardButtonClick(pageData.pageName, pageData.referrer, pageData.referrerId, "check_more", "限时抢购");
                        ActivityLauncher.openUrl(viewHolder.rl_item.getContext(), Uri.parse(service.gm_url), viewHolder.rl_item);
                    } else {
                        // An entry without a URL ignores the tap and records nothing.
                        if (TextUtils.isEmpty(service.gm_url)) {
                            return;
                        }
                        // Statistics are sent before the page opens. The URL gets
                        // referrer_pos=outer_service added before it becomes a VIEW intent.
                        StatisticsUtils.trackServiceItemClick(viewHolder.rl_item, position, service.exposure, 11, "限时抢购");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(service.gm_url, "referrer_pos", "outer_service")));
                        ActivityLauncher.startActivity(viewHolder.rl_item.getContext(), intent, viewHolder.rl_item);
                    }
                } catch (Exception ex) {
                    // Exceptions from parsing, tracking or launching are printed and swallowed, so
                    // a failed tap does nothing visible.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; its fields are
     * filled by the matching binding class.
     */
    public class WelfareHomeFlashSaleViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.horizontal_service_item_iv_pic) public ImageView     iv_pic;
        @BindView(R.id.horizontal_service_item_tv_name) public TextView    tv_name;
        @BindView(R.id.horizontal_service_item_tv_price) public TextView   tv_price;
        @BindView(R.id.horizontal_service_item_ll_price) public LinearLayout ll_price;
        @BindView(R.id.horizontal_service_item_tv_cityanddoctor) public TextView tv_cityanddoctor;
        @BindView(R.id.horizontal_service_item_ly) public LinearLayout       ly_item;
        @BindView(R.id.horizontal_service_item_ly_more) public LinearLayout       ly_item_more;
        @BindView(R.id.horizontal_service_item_rl) public RelativeLayout rl_item;

        public WelfareHomeFlashSaleViewHolder(View view) {
            super(view);
        }
    }
}
