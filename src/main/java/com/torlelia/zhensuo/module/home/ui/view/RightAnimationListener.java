/*
 * Finishes a right-slot swap: when the disappear animation on the right layout ends, it moves the
 * right index two places on with wrap-around and refills the right image, price and original price
 * from the carousel's bean.
 */
package com.torlelia.zhensuo.module.home.ui.view;

import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;

import unnamed.ActivityUtils;
import unnamed.ImageOptions;
import unnamed.RoundedCornersTransform;

/**
 * CarouselHandler creates one of these for each right tick and supplies the view, context and bean
 * through itself.
 */
public class RightAnimationListener implements Animation.AnimationListener {
    public final CarouselHandler carouselHandler;

    public RightAnimationListener(CarouselHandler carouselHandler) {
        this.carouselHandler = carouselHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Advance to the next right item before showing it, so the click target matches what is shown
        HomeSecondKillView.setRightIndex(this.carouselHandler.homeView, HomeSecondKillView.getRightIndex(this.carouselHandler.homeView) + 2);
        // Wrapping to 1 keeps the right slot on odd positions: with 5 items it shows 1, 3, then 1
        // again, and with 3 items 1 + 2 = 3 is out of range, so it stays on 1.
        if (HomeSecondKillView.getRightIndex(this.carouselHandler.homeView) >= this.carouselHandler.bean.items.size()) {
            HomeSecondKillView.setRightIndex(this.carouselHandler.homeView, 1);
        }
        // The image load is skipped when ActivityUtils.isDestroyed reports true for the context,
        // but the price texts below are still updated.
        if (!ActivityUtils.isDestroyed(this.carouselHandler.context)) {
            Glide.with(this.carouselHandler.context).load(this.carouselHandler.bean.items.get(HomeSecondKillView.getRightIndex(this.carouselHandler.homeView)).head_figure).apply(ImageOptions.transformOf(new RoundedCornersTransform(15))).into(HomeSecondKillView.getRightImage(this.carouselHandler.homeView));
        }
        HomeSecondKillView.getRightPrice(this.carouselHandler.homeView).setText("" + this.carouselHandler.bean.items.get(HomeSecondKillView.getRightIndex(this.carouselHandler.homeView)).price);
        // As in setData, the original price shows only when both prices are 999 or below.
        if (this.carouselHandler.bean.items.get(HomeSecondKillView.getRightIndex(this.carouselHandler.homeView)).price <= 999 && this.carouselHandler.bean.items.get(HomeSecondKillView.getRightIndex(this.carouselHandler.homeView)).original_price <= 999) {
            HomeSecondKillView.getRightOriginalPrice(this.carouselHandler.homeView).setVisibility(View.VISIBLE);
            HomeSecondKillView.getRightOriginalPrice(this.carouselHandler.homeView).setText("¥" + this.carouselHandler.bean.items.get(HomeSecondKillView.getRightIndex(this.carouselHandler.homeView)).original_price);
        } else {
            HomeSecondKillView.getRightOriginalPrice(this.carouselHandler.homeView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
