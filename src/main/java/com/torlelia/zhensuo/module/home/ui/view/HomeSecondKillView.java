/*
 * Shows a flash-sale header with a countdown and two product slots, left and right, each with an
 * image, a price and a struck-through original price. setData fills both slots from the bean,
 * binds exposure statistics and click handlers, then starts a CarouselHandler. With the two
 * animation listeners, that handler cycles the left slot through even item indices and the right
 * slot through odd ones. Those collaborators reach leftIndex, rightIndex, leftShown and
 * animationSet through the static getters and setters, so this state is shared between the view
 * and the carousel, and stopCarousel is the shown way to end the loop.
 */
package com.torlelia.zhensuo.module.home.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.selledex.base.bean.PageData;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownView6;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillEnterBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillEnterItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.ImageOptions;
import unnamed.RoundedCornersTransform;

public class HomeSecondKillView extends LinearLayout {

    public Context context;
    public LinearLayout countContainer;
    public LinearLayout picContainer;
    public CountDownView6 countDown;
    public ImageView leftImage;
    public ImageView rightImage;
    public TextView priceLeft;
    public TextView originalPriceLeft;
    public TextView priceRight;
    public TextView originalPriceRight;
    /**
     * Carousel handler; it is null until setData succeeds once, and stopCarousel and getHandler
     * read it.
     */
    public Handler handler;
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    /**
     * Animation running on the slot being swapped; CarouselHandler replaces it on each tick.
     */
    public AnimationSet animationSet;
    /**
     * leftIndex walks even positions and rightIndex odd ones; starting at 0 and 1 puts the first
     * two items side by side.
     */
    public int leftIndex = 0;
    public int rightIndex = 1;
    /**
     * True when the left slot is the next to animate; CarouselHandler flips it on each tick.
     */
    public boolean leftShown = true;

    public HomeSecondKillView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public HomeSecondKillView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    /**
     * Builds a 1000 ms fade to transparent combined with a shrink to zero about the view's centre.
     * The pivot is given in pixels from the view's size, so a 300 x 200 view gets its pivot at
     * (150, 100). AnimationSet(true) makes both parts share one interpolator. No fill-after is
     * set, so when the animation ends the view returns to full size and opacity, and that is when
     * the listeners swap in the new item.
     */
    public AnimationSet createDisappearAnimation(View disappearView) {
        Animation alphaAnimation1 = new AlphaAnimation(1, 0);
        alphaAnimation1.setDuration(1000);//设置动画持续时间
        alphaAnimation1.setRepeatCount(0);//设置重复次数

        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, disappearView.getWidth() / 2, disappearView.getHeight() / 2);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(0);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation1);
        animationSet.addAnimation(scaleAnimation);

        return animationSet;
    }

    /**
     * Inflates the header layout into this view and caches its children; the original-price views
     * get the strike-through flag here once, so later text updates keep it.
     */
    public void initViews() {
        inflate(getContext(), R.layout.item_secki_home_head, this);

        countDown = (CountDownView6) findViewById(R.id.hour_minute_second);
        leftImage = (ImageView) findViewById(R.id.homeHeader_bv_slides);
        rightImage = (ImageView) findViewById(R.id.iv_show_right);
        countContainer = (LinearLayout) findViewById(R.id.ll_count_show);
        picContainer = (LinearLayout) findViewById(R.id.ll_pic_show);

        priceLeft = (TextView) findViewById(R.id.tv_price);
        originalPriceLeft = (TextView) findViewById(R.id.tv_welfare_seckill_original_price);
        // setFlags replaces all paint flags, so anti-aliasing has to be switched back on in the
        // next line.
        originalPriceLeft.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceLeft.getPaint().setAntiAlias(true);

        priceRight = (TextView) findViewById(R.id.tv_price_right);
        originalPriceRight = (TextView) findViewById(R.id.tv_welfare_seckill_original_price_right);
        originalPriceRight.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceRight.getPaint().setAntiAlias(true);

        leftLayout = (RelativeLayout) findViewById(R.id.homeHeader_left);
        rightLayout = (RelativeLayout) findViewById(R.id.homeHeader_right);
    }

    /**
     * Needs at least two items, one per slot; with fewer it returns before touching the
     * containers, countdown or handler.
     */
    public void setData(Context context, WelfareHomeSeckillEnterBean bean, PreciseStatisticsHelper mPreciseStatisticsHelper) {
        if (bean == null || bean.items == null || bean.items.size() < 2) {

            return;
        }
        countContainer.setVisibility(View.VISIBLE);
        picContainer.setVisibility(View.VISIBLE);
        countDown.setTime(bean.countdown_seconds);
        // Indices kept from an earlier bind go back to their starting slots if the new list is
        // shorter, e.g. rightIndex 5 with 4 items becomes 1.
        if (leftIndex >= bean.items.size()) {
            leftIndex = 0;
        }
        if (rightIndex >= bean.items.size()) {
            rightIndex = 1;
        }

        Glide.with(context).load(bean.items.get(leftIndex).head_figure).apply(ImageOptions.transformOf(new RoundedCornersTransform(15))).into(leftImage);

        Glide.with(context).load(bean.items.get(rightIndex).head_figure).apply(ImageOptions.transformOf(new RoundedCornersTransform(15))).into(rightImage);

        priceLeft.setText("" + bean.items.get(leftIndex).price);
        // The original price is shown only when both prices are 999 or below; a price of 899
        // against an original of 1299 hides it.
        if (bean.items.get(leftIndex).price <= 999 && bean.items.get(leftIndex).original_price <= 999) {
            originalPriceLeft.setVisibility(View.VISIBLE);
            originalPriceLeft.setText("¥" + bean.items.get(leftIndex).original_price);
        } else {
            originalPriceLeft.setVisibility(View.GONE);
        }

        if (bean.items.get(rightIndex).price <= 999 && bean.items.get(rightIndex).original_price <= 999) {
            originalPriceRight.setVisibility(View.VISIBLE);
            originalPriceRight.setText("¥" + bean.items.get(rightIndex).original_price);
        } else {
            originalPriceRight.setVisibility(View.GONE);
        }
        priceRight.setText("" + bean.items.get(rightIndex).price);


        // Each slot's exposure binding is cleared and then re-bound with a one-element list
        // holding the item it shows now.
        List<WelfareHomeSeckillEnterItemBean> leftList = new ArrayList<>();
        if (bean.items.size() != 0 && leftIndex < bean.items.size()) {
            leftList.add(bean.items.get(leftIndex));
        }
        mPreciseStatisticsHelper.clearView(leftLayout);
        mPreciseStatisticsHelper.bindView(leftLayout, leftList);

        List<WelfareHomeSeckillEnterItemBean> rightList = new ArrayList<>();
        if (bean.items.size() != 0 && rightIndex < bean.items.size()) {
            rightList.add(bean.items.get(rightIndex));
        }
        mPreciseStatisticsHelper.clearView(rightLayout);
        mPreciseStatisticsHelper.bindView(rightLayout, rightList);

        // The listener reads leftIndex when the slot is tapped, not when it is bound, so once the
        // carousel has advanced a tap opens the item then on screen.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(v, bean.items.get(leftIndex), leftIndex);
            }
        });

        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(v, bean.items.get(rightIndex), rightIndex);
            }
        });

        // Each call creates a new handler and schedules its first tick 5000 ms later; from then on
        // the handler reschedules itself.
        handler = new CarouselHandler(this, context, bean);
        Message mSendMsg = Message.obtain();
        mSendMsg.what = 1;
        handler.sendMessageDelayed(mSendMsg, 5000);

    }

    /**
     * Logs an on_click_card event built from the item's exposure parameters, the page's referrer
     * data and cpc_referer 72, then opens the item's detail URI through the hosting MainActivity.
     * The stored context must be that activity for the cast to hold.
     */
    public void openDetail(View v, WelfareHomeSeckillEnterItemBean bean, int index) {
        PageData pageData = ActivityLauncher.getPageData(v);
        Map pamaras = new HashMap(ExposureParams.toMap(bean.exposure));
        pamaras.put("cpc_referer", 72);
        pamaras.put("referrer_id", pageData.referrerId);
        pamaras.put("referrer_link", pageData.page_link);
        pamaras.put("referrer", pageData.referrer);
        pamaras.put("page_name","home");
        pamaras.put("business_id", pageData.businessId);
        StatisticsSDK.onEvent("on_click_card",pamaras);
        ((MainActivity) context).startActivityWithUri(Uri.parse(bean.gm_url_to_commodity_detail));
    }

    /**
     * Removes every pending message and callback (a null token matches all) so the carousel loop
     * ends, and clears any running slot animation; it does nothing until setData has created the
     * handler.
     */
    public void stopCarousel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            leftLayout.clearAnimation();
            rightLayout.clearAnimation();
        }
    }

    /**
     * Static accessors that CarouselHandler and the animation listeners use to read and write this
     * view's carousel state.
     */
    public static Handler getCarouselHandler(HomeSecondKillView view) {
        return view.handler;
    }

    public static ImageView getLeftImage(HomeSecondKillView view) {
        return view.leftImage;
    }

    public static ImageView getRightImage(HomeSecondKillView view) {
        return view.rightImage;
    }

    public static int getLeftIndex(HomeSecondKillView view) {
        return view.leftIndex;
    }

    public static boolean isLeftShown(HomeSecondKillView view) {
        return view.leftShown;
    }

    public static RelativeLayout getLeftLayout(HomeSecondKillView view) {
        return view.leftLayout;
    }

    public static RelativeLayout getRightLayout(HomeSecondKillView view) {
        return view.rightLayout;
    }

    public static AnimationSet getAnimationSet(HomeSecondKillView view) {
        return view.animationSet;
    }

    public static int getRightIndex(HomeSecondKillView view) {
        return view.rightIndex;
    }

    public static TextView getLeftOriginalPrice(HomeSecondKillView view) {
        return view.originalPriceLeft;
    }

    public static TextView getRightOriginalPrice(HomeSecondKillView view) {
        return view.originalPriceRight;
    }

    public static TextView getLeftPrice(HomeSecondKillView view) {
        return view.priceLeft;
    }

    public static TextView getRightPrice(HomeSecondKillView view) {
        return view.priceRight;
    }

    public static void setLeftIndex(HomeSecondKillView view, int leftIndex) {
        view.leftIndex = leftIndex;
    }

    public static void setLeftShown(HomeSecondKillView view, boolean leftShown) {
        view.leftShown = leftShown;
    }

    public static void setAnimationSet(HomeSecondKillView view, AnimationSet animationSet) {
        view.animationSet = animationSet;
    }

    public static void setRightIndex(HomeSecondKillView view, int rightIndex) {
        view.rightIndex = rightIndex;
    }

    /**
     * Returns the carousel handler field rather than the framework's handler, so it is null until
     * setData has run.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public RelativeLayout getRelativeLayoutLeft() {
        return leftLayout;
    }

    public RelativeLayout getRelativeLayoutRight() {
        return rightLayout;
    }
}
