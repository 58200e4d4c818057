/*
 * Binds a card holding up to two operation banners and a seckill countdown overlay on banner A.
 * bindCard hides the whole item first, sizes both slots from the screen width, fills slot A from
 * the newbie banner or the normal one, and fills slot B. It then calls bindSeckill, which reuses
 * the width and height fields just stored. Each shown banner gets a click listener that logs an
 * analytics event and opens its URL with ACTION_VIEW, and hideNewbieBanner switches slot A to the
 * normal banner for all later binds.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.BannerABCardBean;
import com.torlelia.zhensuo.common.view.CountdownView2;
import com.selledex.live.utils.GifImageView;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseCardProvider;
import unnamed.CardAdapterBase;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;
import unnamed.ScreenUtils;

public class BannerABProvider extends BaseCardProvider<BannerABCardBean, BannerABProvider.BannerABViewHolder> {
    private String tabName;
    /**
     * Starts false and only hideNewbieBanner sets it. Once it is true, bindCard and bindSeckill
     * both skip banner_a_newbie for every later bind.
     */
    private boolean newbieBannerHidden = false;
    /**
     * bannerWidth and bannerAHeight are written at the start of each bindCard and read by
     * bindSeckill, so they hold the last bound card's sizes.
     */
    private int bannerWidth;
    private int bannerAHeight;

    @Override
    @NonNull
    public BannerABViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerABViewHolder viewHolder,
                                 @NonNull BannerABCardBean data,
                                 int position) {
        bindCard(viewHolder, data, position);
    }

    @Override
    public void onCardItemClick(View view, BannerABCardBean data, int position) {
        this.handleCardClick(view, data, position);
    }

    /**
     * 构造
     *
     * @param tabName Tab 名称.
     */
    public BannerABProvider(String tabName) {
        this.tabName = tabName;
    }

    public void hideNewbieBanner() {
        newbieBannerHidden = true;
    }

    @NonNull
    public BannerABViewHolder newViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        // Inflated against the parent without attaching, so the root's layout_ attributes from the XML are kept.
        return new BannerABViewHolder(inflater.inflate(R.layout.listitem_banner_ab, parent, false));
    }

    public void bindCard(@NonNull BannerABViewHolder viewHolder,
                         @NonNull BannerABCardBean data,
                         int position) {
        // The item stays GONE unless a banner below is shown, so with no usable A or B banner the
        // card takes no space.
        viewHolder.itemView.setVisibility(View.GONE);
        // Both slots share a width of screen minus 40dp and 670-wide ratios with integer division:
        // for a 960px width, A is 960 * 220 / 670 = 315px and B is 960 * 150 / 670 = 214px.
        bannerWidth = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(40.0F);
        bannerAHeight = bannerWidth * 220 / 670;

        viewHolder.imgBannerA.getLayoutParams().height = bannerAHeight;
        viewHolder.imgBannerB.getLayoutParams().height = bannerWidth * 150 / 670;

        // The newbie banner wins slot A only while it is not hidden and its icon is non-empty.
        // Otherwise a normal banner with an icon is used, and the last argument (1 or 0) becomes
        // the tracked jump_type.
        if (!newbieBannerHidden && data.banner_a_newbie != null && !TextUtils.isEmpty(data.banner_a_newbie.icon)) {
            //a位，新手banner
            viewHolder.imgBannerA.setVisibility(View.VISIBLE);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.imgBannerA.setImageUrl(data.banner_a_newbie.icon);
            bindBannerAClick(viewHolder.imgBannerA, data.banner_a_newbie.url, position, 1);
        } else if (data.banner_a_normal != null && !TextUtils.isEmpty(data.banner_a_normal.icon)) {
            //a位，运营banner
            viewHolder.imgBannerA.setVisibility(View.VISIBLE);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.imgBannerA.setImageUrl(data.banner_a_normal.icon);
            bindBannerAClick(viewHolder.imgBannerA, data.banner_a_normal.url, position, 0);
        } else {
            viewHolder.imgBannerA.setVisibility(View.GONE);
        }

        // Slot B is independent of slot A, so the card can show A only, B only, both, or neither.
        if (data.banner_b != null && !TextUtils.isEmpty(data.banner_b.icon)) {
            viewHolder.imgBannerB.setVisibility(View.VISIBLE);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.imgBannerB.setImageUrl(data.banner_b.icon);
            bindBannerBClick(viewHolder.imgBannerB, data.banner_b.url, position);
        } else {
            viewHolder.imgBannerB.setVisibility(View.GONE);
        }

        // This call must follow the size computation above, since bindSeckill positions the
        // overlay from bannerWidth and bannerAHeight.
        bindSeckill(data, viewHolder);
    }

    private void bindSeckill(BannerABCardBean data, final BannerABViewHolder viewHolder) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rlSeckill.getLayoutParams();
        // The overlay sits 96/670 of the width from the left and halfway down banner A: with width
        // 960 and A height 315, that is 137px left and 157px down.
        layoutParams.leftMargin = bannerWidth * 96 / 670;
        layoutParams.topMargin = bannerAHeight * 110 / 220;
        // These branches mirror the slot A choice in bindCard, so the countdown shows only when
        // slot A holds a normal banner with is_seckill set. Every other path hides the overlay and
        // calls cancel() on the countdown.
        if (!newbieBannerHidden && data.banner_a_newbie != null && !TextUtils.isEmpty(data.banner_a_newbie.icon)) {
            viewHolder.rlSeckill.setVisibility(View.GONE);
            viewHolder.countdownView.cancel();
        } else if (data != null && data.banner_a_normal != null && !TextUtils.isEmpty(data.banner_a_normal.icon) && data.banner_a_normal.is_seckill) {//秒杀
            viewHolder.rlSeckill.setVisibility(View.VISIBLE);
            viewHolder.countdownView.start(data.banner_a_normal.countdown);
            // When the countdown completes, the overlay hides itself while slot A keeps showing
            // the banner.
            viewHolder.countdownView.setOnCountDownCompleteListener(new CountdownView2.OnCountDownCompleteListener() {
                @Override
                public void onCountDownComplete() {
                    viewHolder.rlSeckill.setVisibility(View.GONE);
                }
            });
        } else {
            viewHolder.rlSeckill.setVisibility(View.GONE);
            viewHolder.countdownView.cancel();
        }
    }

    public void handleCardClick(View view, BannerABCardBean data, int position) {
    }

    private void bindBannerAClick(final ImageView imageView, final String url, final int position, final int jumpType) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked before navigation, so it is logged even when the URL cannot
                // be opened. Any exception from parsing the URL or starting the activity is
                // printed and swallowed.
                trackBannerAClick(imageView, position, url, jumpType);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindBannerBClick(final ImageView imageView, final String url, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackBannerBClick(imageView, position, url);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Event on_click_operation_card_a carries the page name, tab, position, target URL and
     * jump_type.
     */
    private void trackBannerAClick(View view, int position, String url, int jumpType) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        properties.put("tab_name", tabName);
        properties.put("position", position);
        properties.put("url", url);
        properties.put("jump_type", jumpType);//1 为新手 banner，0 为运营 banner
        StatisticsSDK.onEvent("on_click_operation_card_a", properties);
    }

    /**
     * Same properties as slot A's event but without jump_type, sent under
     * on_click_operation_card_b.
     */
    private void trackBannerBClick(View view, int position, String url) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        properties.put("tab_name", tabName);
        properties.put("position", position);
        properties.put("url", url);
        StatisticsSDK.onEvent("on_click_operation_card_b", properties);
    }

    public static class BannerABViewHolder extends CardAdapterBase.ViewHolder {
        @Bind(R.id.banner_img_a)
        public GifImageView imgBannerA;
        @Bind(R.id.banner_img_b)
        public GifImageView imgBannerB;
        @Bind(R.id.banner_rl_seckill)
        public RelativeLayout rlSeckill;
        @Bind(R.id.banner_count_down_seckill)
        public CountdownView2 countdownView;

        public BannerABViewHolder(View view) {
            super(view);
        }
    }

}
