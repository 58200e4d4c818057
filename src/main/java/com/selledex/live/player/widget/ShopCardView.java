/*
 * Shows a product card over the live view, fills it from a PollingService record, animates it in
 * and shrinks it away later. show() runs its steps in order: fill the views, call the danmu view's
 * setHeightDynamic, wire the hot icon, play the enter scale and schedule the hide. The hide is a
 * Runnable on a Handler of the constructing thread, posted 8000 ms after the latest show() and
 * removed again when the view leaves the window. Both animations act on cardContent only, not on
 * the whole view.
 */
package com.selledex.live.player.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.selledex.live.R;
import com.selledex.live.bean.PollingService;

import unnamed.GlideOptions;
import unnamed.RoundedCornersTransform;

public class ShopCardView extends LinearLayout {

    public CornerImageView shopImage;
    public ImageView hotIcon;
    public TextView titleText;
    public TextView priceText;
    public TextView saleText;
    public TextView orderText;

    public LinearLayout cardContent;


    /// 动画结束后消失门票元素
    public void hideCard() {
        Animation scaleAnimation = new ScaleAnimation(
                1f, 0f, 1f, 0f, //x轴、y轴从100%缩放到0%
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 220f); //缩放中点坐标，以控件左上角为原点
        // Over 1000 ms the content shrinks from full size to nothing; fillAfter keeps it at scale
        // 0, so it stays invisible although the view keeps its layout space and its visibility.
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        cardContent.startAnimation(scaleAnimation);
    }

    public ShopCardView(Context context) {
        this(context, null);
    }

    public ShopCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ShopCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.shop_card_view, this);
        shopImage = findViewById(R.id.iv_show_shop);
        hotIcon = findViewById(R.id.iv_show_hot);
        titleText = findViewById(R.id.tv_show_title);
        priceText = findViewById(R.id.tv_show_price);
        cardContent = findViewById(R.id.lv_show_card);
        saleText = findViewById(R.id.sale_pre_text);
        orderText = findViewById(R.id.tv_order);


    }

    // 在调用门票的时候可以显示自己，并设置动画
    public void show(PollingService service, DanmuMessagesView danmuMessagesView, int liveOwner) {
        setData(service);
        danmuMessagesView.setHeightDynamic();
        bindHotClick(service, liveOwner);
        startEnterAnimation();
        setTime(danmuMessagesView);
    }


    // 开始进入动画
    public void startEnterAnimation() {
        Animation scaleAnimation = new ScaleAnimation(
                0.2f, 1f, 0.2f, 1f, //初始x轴缩放为20%,y轴缩放为20%
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 220f); //缩放中点坐标，以控件左上角为原点
        // Grows from 20% to full size in 1000 ms; starting it replaces any animation on
        // cardContent, including a scale 0 left by an earlier hideCard, and fillAfter then holds
        // the full size.
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        cardContent.startAnimation(scaleAnimation);
    }

    public void setData(PollingService info) {
        if (info == null) {
            return;
        }
        // pop_type 1 picks the new badge; any other value, including 0, picks the hot badge.
        if (info.pop_type == 1) {
            hotIcon.setBackgroundResource(R.drawable.service_new_icon);
        } else {
            hotIcon.setBackgroundResource(R.drawable.service_hot_icon);
        }
        Glide.with(this)
                .load(info.service_image)
                .apply(GlideOptions.bitmapTransform(new RoundedCornersTransform(6)))
                .into(shopImage);
        titleText.setText(info.service_name);
        // When discount_desc is null the sale text is left as it is, so a reused card keeps the
        // previous record's discount text.
        if (info.discount_desc != null) {
            saleText.setText(info.discount_desc + " ¥");
        }

        priceText.setText(info.display_price);
        orderText.setText(info.order + "");
    }


    /**
     * 绑定热度图标点击，仅当 liveOwner 为 1 时生效
     */
    public void bindHotClick(final PollingService info, final int liveOwner) {
        if (1 == liveOwner) {
            // The listener checks gm_url and reads hotClickListener at click time, so a listener
            // set after show() still receives the click; a click does nothing while either is
            // null.
            hotIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.gm_url != null) {
                        if (hotClickListener != null) {
                            hotClickListener.onHotClick(info);
                        }
                    }
                }
            });
        }


    }

    public OnHotClickListener hotClickListener;


    public void setOnHotClickListener(OnHotClickListener listener) {
        this.hotClickListener = listener;
    }

    public interface OnHotClickListener {
        public void onHotClick(PollingService info);
    }

    /**
     * new Handler() binds to the Looper of the thread that builds the view, so hideCard later runs
     * on that thread.
     */
    private final Handler hideHandler = new Handler();
    private Runnable hideRunnable;

    public void setTime(DanmuMessagesView danmuMessagesView) {
        // Each call replaces the pending hide, so the card hides 8 s after the latest show().
        if (hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a later setTime or onDetachedFromWindow does not try to
                // remove a runnable that has already run.
                hideRunnable = null;
                hideCard();
                danmuMessagesView.setHeightDynamic();
            }
        };
        hideHandler.postDelayed(hideRunnable, 8000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending hide so hideCard and setHeightDynamic are not run for a card that is no
        // longer in a window.
        if (hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }
}
