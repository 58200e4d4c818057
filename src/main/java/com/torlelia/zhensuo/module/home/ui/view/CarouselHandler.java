/*
 * Drives the home flash-sale carousel: every 5000 ms it fades and shrinks one of the two product
 * slots of a HomeSecondKillView, alternating left and right. It hands the animated slot to a
 * listener that swaps in the next item when the animation ends. It reads and writes the view's
 * shared state (leftShown, animationSet, the handler) through the view's static accessors. It
 * keeps itself going by reposting a message until stopCarousel clears the queue.
 */
package com.torlelia.zhensuo.module.home.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillEnterBean;

public class CarouselHandler extends Handler {
    public final WelfareHomeSeckillEnterBean bean;
    public final Context context;
    public final HomeSecondKillView homeView;

    public CarouselHandler(HomeSecondKillView homeView, Context context, WelfareHomeSeckillEnterBean bean) {
        this.homeView = homeView;
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 1 animates, and leftShown flips on each tick, so each slot animates once
        // every 10 seconds.
        if (msg.what == 1) {
            if (HomeSecondKillView.isLeftShown(this.homeView)) {
                HomeSecondKillView.setAnimationSet(this.homeView, this.homeView.createDisappearAnimation(HomeSecondKillView.getLeftLayout(this.homeView)));
                HomeSecondKillView.getLeftLayout(this.homeView).startAnimation(HomeSecondKillView.getAnimationSet(this.homeView));

                HomeSecondKillView.getAnimationSet(this.homeView).setAnimationListener(new LeftAnimationListener(this));
                HomeSecondKillView.setLeftShown(this.homeView, false);

            } else {
                HomeSecondKillView.setAnimationSet(this.homeView, this.homeView.createDisappearAnimation(HomeSecondKillView.getRightLayout(this.homeView)));
                HomeSecondKillView.getRightLayout(this.homeView).startAnimation(HomeSecondKillView.getAnimationSet(this.homeView));

                HomeSecondKillView.getAnimationSet(this.homeView).setAnimationListener(new RightAnimationListener(this));
                HomeSecondKillView.setLeftShown(this.homeView, true);
            }
        }
        Message mSendMsg = Message.obtain();
        mSendMsg.what = 1;
        // The repost goes through the view's current handler, whatever the incoming message was.
        HomeSecondKillView.getCarouselHandler(this.homeView).sendMessageDelayed(mSendMsg, 5000);
    }
}
