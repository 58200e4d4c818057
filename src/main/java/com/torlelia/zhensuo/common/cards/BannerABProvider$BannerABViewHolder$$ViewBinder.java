/*
 * Assigns the four views of a banner A/B card to a BannerABViewHolder by resource id, casting each
 * to its field's type, and unbind nulls the same four fields.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountdownView2;
import com.selledex.live.utils.GifImageView;

public class BannerABProvider$BannerABViewHolder$$ViewBinder<T extends BannerABProvider.BannerABViewHolder> implements ButterKnife.ViewBinder<T> {
    public BannerABProvider$BannerABViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Both banner slots are GifImageView, the type BannerABProvider calls setImageUrl on. A
        // missing id or another view type fails the required lookup, which names the field.
        target.imgBannerA = (GifImageView) finder.castView((View) finder.findRequiredView(source, R.id.banner_img_a, "field 'imgBannerA'"), R.id.banner_img_a, "field 'imgBannerA'");
        target.imgBannerB = (GifImageView) finder.castView((View) finder.findRequiredView(source, R.id.banner_img_b, "field 'imgBannerB'"), R.id.banner_img_b, "field 'imgBannerB'");
        target.rlSeckill = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.banner_rl_seckill, "field 'rlSeckill'"), R.id.banner_rl_seckill, "field 'rlSeckill'");
        target.countdownView = (CountdownView2) finder.castView((View) finder.findRequiredView(source, R.id.banner_count_down_seckill, "field 'countdownView'"), R.id.banner_count_down_seckill, "field 'countdownView'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder no longer references its views, and every field reads null until
        // bind runs again.
        target.imgBannerA = null;
        target.imgBannerB = null;
        target.rlSeckill = null;
        target.countdownView = null;
    }
}
