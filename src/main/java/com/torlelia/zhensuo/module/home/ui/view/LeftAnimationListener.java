/*
 * Finishes a left-slot swap: when the disappear animation on the left layout ends, it moves the
 * left index two places on with wrap-around and refills the left image, price and original price
 * from the carousel's bean.
 */
package com.torlelia.zhensuo.module.home.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import unnamed.ImageLoadUtils;

/**
 * CarouselHandler creates one of these for each left tick, and it holds the handler only to reach
 * the view, context and bean.
 */
public class LeftAnimationListener implements Animation.AnimationListener {
    public final CarouselHandler carouselHandler;

    public LeftAnimationListener(CarouselHandler carouselHandler) {
        this.carouselHandler = carouselHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Advance to the next left item before showing it, so the click target matches what is shown
        HomeSecondKillView.setLeftIndex(this.carouselHandler.homeView, HomeSecondKillView.getLeftIndex(this.carouselHandler.homeView) + 2);
        // Wrapping to 0 keeps the left slot on even positions: with 5 items it shows 0, 2, 4, then
        // 0 again, and with 2 items it stays on 0.
        if (HomeSecondKillView.getLeftIndex(this.carouselHandler.homeView) >= this.carouselHandler.bean.items.size()) {
            HomeSecondKillView.setLeftIndex(this.carouselHandler.homeView, 0);
        }
        ImageLoadUtils.loadRoundedImage(this.carouselHandler.context, this.carouselHandler.bean.items.get(HomeSecondKillView.getLeftIndex(this.carouselHandler.homeView)).head_figure, HomeSecondKillView.getLeftImage(this.carouselHandler.homeView), 15);

        TextView leftPrice = HomeSecondKillView.getLeftPrice(this.carouselHandler.homeView);
        leftPrice.setText("" + this.carouselHandler.bean.items.get(HomeSecondKillView.getLeftIndex(this.carouselHandler.homeView)).price);
        // Same rule as setData: the struck-through original price shows only when both prices are
        // 999 or below.
        if (this.carouselHandler.bean.items.get(HomeSecondKillView.getLeftIndex(this.carouselHandler.homeView)).price <= 999 && this.carouselHandler.bean.items.get(HomeSecondKillView.getLeftIndex(this.carouselHandler.homeView)).original_price <= 999) {
            HomeSecondKillView.getLeftOriginalPrice(this.carouselHandler.homeView).setVisibility(View.VISIBLE);
            HomeSecondKillView.getLeftOriginalPrice(this.carouselHandler.homeView).setText("¥" + this.carouselHandler.bean.items.get(HomeSecondKillView.getLeftIndex(this.carouselHandler.homeView)).original_price);
        } else {
            HomeSecondKillView.getLeftOriginalPrice(this.carouselHandler.homeView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
