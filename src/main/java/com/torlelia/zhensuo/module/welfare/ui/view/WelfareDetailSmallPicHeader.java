/*
 * Shows the header of a product detail page: the main picture, name, price, original price, city,
 * sales count and a promotion banner. The constructor builds two image-loading option sets, then
 * inflates the layout and wires the countdown view. setData fills everything from a ServiceHeader
 * and installs the album and promotion tap handlers. setDataForNotChooseSku resets only the price,
 * city and promotion area from the header that setData stored, so it does nothing before setData.
 * When the countdown finishes, the event is forwarded to the CountDownListener the host
 * registered.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedFadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountdownView2;
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeader;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailAlbumActivity;

import java.util.HashMap;

import unnamed.DensityUtils;
import unnamed.ActivityLauncher;
import unnamed.ScreenUtils;

public class WelfareDetailSmallPicHeader extends FrameLayout implements CountdownView2.OnCountDownCompleteListener {

    public ImageView picImage;
    public TextView picNumText;
    public TextView nameText;
    public TextView priceText;
    public TextView seckillText;
    public TextView originalPriceText;
    public TextView originalText;
    public TextView sellAmountText;
    public TextView cityText;
    public LinearLayout seckillInfoLayout;
    public CountdownView2 countdownView;
    public ImageView specialPromotionImage;
    public RelativeLayout specialPromotionLayout;
    public TextView promotionInfoText;

    /**
     * Assigned only by setData with a non-null value; setDataForNotChooseSku returns early while
     * it is null.
     */
    public ServiceHeader serviceHeader;
    /**
     * Kept from the constructor to inflate the layout, read string resources and start activities.
     */
    public Context context;

    public WelfareDetailSmallPicHeader(Context context) {
        super(context);
        this.context = context;
        // The builder keeps the last displayer it is given, so the main picture loads with the
        // rounded fade-in at 3dp corners, decoded as RGB_565 and cached in memory and on disk.
        fullImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)//SD卡
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedFadeInBitmapDisplayer(DensityUtils.dp2px(3.0F))) // 设置图片圆角
                .build();
        // Same caching and decoding without rounding; used for the promotion banner image.
        smallImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)//SD卡
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initView();
    }

    public DisplayImageOptions fullImageOptions;
    public DisplayImageOptions smallImageOptions;

    /**
     * The only constructor takes a Context alone, and it calls this after the image options are
     * built.
     */
    public final void initView() {
        inflate(context, R.layout.layout_welfare_detail_small_pic_header, this);
        picImage = findViewById(R.id.welfareDetail_iv_img);
        picNumText = findViewById(R.id.welfareDetail_tv_picNum);
        nameText = findViewById(R.id.welfareDetail_tv_content);
        priceText = findViewById(R.id.welfareDetail_tv_price);
        seckillText = findViewById(R.id.welfareDetail_tv_seckill);
        originalPriceText = findViewById(R.id.welfareDetail_tv_originalPrice);
        originalText = findViewById(R.id.welfareDetail_tv_original);
        sellAmountText = findViewById(R.id.welfareDetail_tv_sellAmount);
        cityText = findViewById(R.id.welfareDetail_tv_city);
        seckillInfoLayout = findViewById(R.id.welfareDetail_ll_seckillInfo);
        countdownView = findViewById(R.id.welfareDetail_seckill_countdown);
        specialPromotionImage = findViewById(R.id.welfareDetail_iv_special_promotion);
        specialPromotionLayout = findViewById(R.id.welfareDetail_rl_special_promotion);
        promotionInfoText = findViewById(R.id.welfare_detail_tv_promotion_info);

        countdownView.setOnCountDownCompleteListener(this);
    }

    @Override
    public void onCountDownComplete() {
        // Without a registered listener, a finished countdown has no effect.
        if (countDownListener != null)
            countDownListener.onCountDownRefresh();
    }

    /**
     * 格式化商品数据
     */
    public void setData(ServiceHeader serviceHeader) {
        // Null input is ignored, so the previous content and tap handlers stay in place.
        if (serviceHeader == null) return;
        this.serviceHeader = serviceHeader;
        ImageLoader.getInstance().displayImage(this.serviceHeader.pic, picImage, fullImageOptions);
        picNumText.setText(String.format(context.getString(R.string.welfare_detail_pic_num), this.serviceHeader.pic_num));
        nameText.setText(this.serviceHeader.service_name);
        // Multi-attribute products skip the price, city, seckill and promotion updates here; those
        // views keep their earlier state until setDataForNotChooseSku fills them.
        if (!this.serviceHeader.is_multiattribute) {//单规格sku才设置价格信息
            //处理秒杀
            seckillText.setVisibility(View.GONE);
            seckillInfoLayout.setVisibility(View.GONE);
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(this.serviceHeader.city);
            priceText.setText(this.serviceHeader.selledex_price);
            originalPriceText.setText(this.serviceHeader.original_price);
            // The plain original price set above is replaced with a struck-through version. For
            // example, "1999" becomes the RMB unit string followed by 1999, with the strike
            // covering the whole text; an empty price leaves the plain empty text.
            if (!TextUtils.isEmpty(this.serviceHeader.original_price)) {
                String originPriceTmp = context.getString(R.string.price_unit_rmb) + this.serviceHeader.original_price;
                SpannableString ss1 = new SpannableString(originPriceTmp);
                int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                ss1.setSpan(new StrikethroughSpan(), 0, originPriceTmp.length(), flag);
                originalPriceText.setText(ss1);
            }
            if (!TextUtils.isEmpty(this.serviceHeader.special_info)) {
                specialPromotionLayout.setVisibility(View.VISIBLE);
                promotionInfoText.setText(this.serviceHeader.special_info);

                // The banner height is screen width × 94 / 750 in integer arithmetic; for example,
                // a 1080px-wide screen gives 101520 / 750 = 135px.
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                ScreenUtils.getScreenWidth() * 94 / 750);
                specialPromotionImage.setLayoutParams(params);
                // With an empty image URL the banner keeps whatever image it already had.
                if (!TextUtils.isEmpty(this.serviceHeader.special_info_url)) {
                    ImageLoader.getInstance().displayImage(this.serviceHeader.special_info_url, specialPromotionImage, smallImageOptions);
                }
            } else
                specialPromotionLayout.setVisibility(View.GONE);

        }
        // Set outside the single-spec branch, so the sales count is updated for every product.
        sellAmountText.setText(String.format(context.getString(R.string.welfare_detail_sales_prefix), this.serviceHeader.sell_amount));


        // The handler captures the serviceHeader parameter of this call, and each setData call
        // installs a new handler. Logging and launching sit in separate try blocks, so a failure
        // while logging does not stop the album from opening.
        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("service_id", "" + serviceHeader.service_id);
                    param.put("album_type", "small");
                    StatisticsSDK.onEvent("welfare_detail_click_album", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ActivityLauncher.startActivity(context,
                            new Intent(context, WelfareDetailAlbumActivity.class)
                                    .putExtra("service_id", "" + serviceHeader.service_id),
                            picImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The promotion event is logged on every tap, with service_id turned into a string by
        // concatenation.
        specialPromotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("service_id", serviceHeader.service_id + "");
                    params.put("special_id", serviceHeader.special_id);
                    StatisticsSDK.onEvent("welfare_detail_click_special_promotion", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Only URLs containing "selledex" are opened. For any other URL, the tap only
                    // logs the event.
                    if (!TextUtils.isEmpty(serviceHeader.url) && serviceHeader.url.contains("selledex"))
                        ActivityLauncher.startActivity(context,
                                new Intent(Intent.ACTION_VIEW, Uri.parse(serviceHeader.url)),
                                specialPromotionLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 未选择sku数据
     */
    public void setDataForNotChooseSku() {
        // Unlike setData, this leaves the picture, name, sales count and tap handlers alone. It
        // also sets the original-price label and both original-price texts to the f_assist colour.
        if (serviceHeader == null) return;
        //价格、原价
        priceText.setText(serviceHeader.selledex_price);
        originalText.setText(R.string.welfare_detail_origin_price_tips);
        originalText.setTextColor(getResources().getColor(R.color.f_assist));
        originalPriceText.setText(serviceHeader.original_price);
        originalPriceText.setTextColor(getResources().getColor(R.color.f_assist));
        if (!TextUtils.isEmpty(serviceHeader.original_price)) {
            String originPriceTmp = context.getString(R.string.price_unit_rmb) + serviceHeader.original_price;
            SpannableString ss1 = new SpannableString(originPriceTmp);
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            ss1.setSpan(new StrikethroughSpan(), 0, originPriceTmp.length(), flag);
            originalPriceText.setText(ss1);
        }
        //处理秒杀
        seckillText.setVisibility(View.GONE);
        seckillInfoLayout.setVisibility(View.GONE);
        cityText.setVisibility(View.VISIBLE);
        cityText.setText(serviceHeader.city);

        if (!TextUtils.isEmpty(serviceHeader.special_info)) {
            specialPromotionLayout.setVisibility(View.VISIBLE);
            promotionInfoText.setText(serviceHeader.special_info);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtils.getScreenWidth() * 94 / 750);
            specialPromotionImage.setLayoutParams(params);
            if (!TextUtils.isEmpty(serviceHeader.special_info_url)) {
                ImageLoader.getInstance().displayImage(serviceHeader.special_info_url, specialPromotionImage, smallImageOptions);
            }
        } else
            specialPromotionLayout.setVisibility(View.GONE);
    }

    /**
     * Notified from onCountDownComplete; may stay null.
     */
    public CountDownListener countDownListener;
    public long dataTime;//秒杀数据页面打开时刻

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
        void onCountDownRefresh();
    }

    public void setGetDataTime(long dataTime) {
        this.dataTime = dataTime;
    }
}
