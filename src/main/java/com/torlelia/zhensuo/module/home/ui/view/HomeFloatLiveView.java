/*
 * A draggable floating view that plays a muted live-stream preview and opens the live room when
 * tapped. setLiveData stores the activity and bean, shows the title and attaches a texture view
 * taken from LiveManager. startPlayer, pausePlayer and releasePlayer drive playback on that view.
 * onTouchEvent moves the view inside its parent while dragging and treats a short touch as a tap
 * that opens the room. The close button hides the view, records the closure in the process cache
 * and releases the player. setLiveData must run before any tap or close, because reportEvent and
 * openLiveRoom read activity and liveBean.
 */
package com.torlelia.zhensuo.module.home.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.selledex.common.base.BaseActivity;
import com.selledex.live.player.widget.StreamingPullTextureView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.home.bean.HomeFloatLiveBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.CacheManager;
import unnamed.DensityUtils4;
import unnamed.LiveManager;
import unnamed.StatisticsEventsKt;

public class HomeFloatLiveView extends RelativeLayout implements StreamingPullTextureView.StreamingPullListener, View.OnClickListener {

    public Context context;
    public String streamUrl;
    public String channelId;
    public LottieAnimationView loadingView;
    public BaseActivity activity;
    public RelativeLayout.LayoutParams layoutParams;
    public StreamingPullTextureView textureView;
    public HomeFloatLiveBean liveBean;
    public FrameLayout playerContainer;
    public View rootView;
    public RelativeLayout closeLayout;
    public TextView titleView;
    /**
     * touchOffsetX and touchOffsetY hold the finger position inside the view at ACTION_DOWN.
     * downRawX and downRawY hold the screen position used to tell a tap from a drag.
     */
    public int touchOffsetX, touchOffsetY;
    public float downRawX, downRawY;

    public HomeFloatLiveView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeFloatLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeFloatLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The player is released before the deep link in gm_url is launched. PAGE_NAME is set to
     * "home" only around startActivity and cleared right after.
     */
    public final void openLiveRoom() {
        releasePlayer();  //释放播放器
        activity.PAGE_NAME = "home";
        Bundle bundle = new Bundle();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(liveBean.gm_url));
        bundle.putString("referrer_page_name", "home");
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.PAGE_NAME = "";
        reportEvent("enter_live");
    }

    public final void initView(Context context) {
        this.context = context;
        // rootView is this view itself, because inflating with this as root returns the root.
        rootView = inflate(context, R.layout.layout_home_float_live_view, HomeFloatLiveView.this);
        playerContainer = rootView.findViewById(R.id.fl_player_container);
        closeLayout = rootView.findViewById(R.id.rl_close);
        titleView = rootView.findViewById(R.id.tv_live_title);
        loadingView = rootView.findViewById(R.id.home_float_live_loading);
        closeLayout.setOnClickListener(this);
        rootView.setOnClickListener(this);

        // One params object is reused by every updateMargins call, so the alignment rules added
        // there stay on it.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void attachPlayer() {
        textureView = LiveManager.getInstance().obtainTextureView(context.getApplicationContext());
        // Gets a texture view again when the first attempt returns null. A view that came back
        // with a parent is detached first, because addView rejects a child that already has a
        // parent.
        if (null == textureView) {
            textureView = LiveManager.getInstance().obtainTextureView(context.getApplicationContext());
        } else {
            ViewParent parent = textureView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeView(textureView);
            }
        }
        playerContainer.addView(textureView);

        // The volume is set to zero, so the preview plays muted. This view receives the player
        // callbacks.
        textureView.setContext(context)
                .setBufferingIndicator(loadingView)
                .setVolume(0.0F, 0.0F)
                .setChannelId(channelId)
                .setFloating(false)
                .setListener(HomeFloatLiveView.this);
        textureView.setCornerRadius(DensityUtils4.dpToPx(context, 6.0F));
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled here; clicks from any other view do nothing.
        if (v.getId() == R.id.rl_close) {    //关闭悬浮窗
            //记录已关闭悬浮窗
            CacheManager.getCache(Constants.processCache).put("home_live_float_view_exit", true);
            rootView.setVisibility(GONE);
            releasePlayer();
            reportEvent("close");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // getX and getY are relative to this view. While the view follows the finger, the offset
        // from the down point gives the step. For example, down at x=40 and then x=55 gives
        // moveX=15, which shifts the view 15 px right.
        int l = (int) event.getX();
        int t = (int) event.getY();
        int moveX = l - touchOffsetX;
        int moveY = t - touchOffsetY;

        ViewGroup parent = (ViewGroup) getParent();
        int maxWidth = parent.getWidth();
        int maxHeight = parent.getHeight();

        // Each edge is clamped to the parent bounds. Clamping every edge alone would shrink the
        // view.
        int newL = getLeft() + moveX;
        if (newL <= 0) newL = 0;
        int newT = getTop() + moveY;
        if (newT <= 0) newT = 0;
        int newR = getRight() + moveX;

        if (newR >= maxWidth) newR = maxWidth;
        int newB = getBottom() + moveY;
        if (newB >= maxHeight) newB = maxHeight;

        // When an edge is pinned, the opposite edge is rebuilt from the view size to keep width
        // and height. For example, with the parent 1080 wide, the view at 760..1060 and moveX=30,
        // newR=1090 is clamped to 1080, so newL becomes 1080-300=780.
        if (newT == 0) {
            newB = getHeight();
        }
        if (newL == 0) {
            newR = getWidth();
        }
        if (newR == maxWidth) {
            newL = maxWidth - getWidth();
        }
        if (newB == maxHeight) {
            newT = maxHeight - getHeight();
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = (int) event.getX();
                touchOffsetY = (int) event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                layout(newL, newT, newR, newB);
                // The position is also stored as right and bottom margins, so the next layout pass
                // keeps the view where it was dropped.
                updateMargins(newL, newT, maxWidth - newR, maxHeight - newB);
                break;
            case MotionEvent.ACTION_UP:
                // 根据按下与抬起的位移判断是点击还是滑动
                if (Math.abs(downRawX - event.getRawX()) <= ViewConfiguration.get(getContext()).getScaledWindowTouchSlop() &&
                        Math.abs(downRawY - event.getRawY()) <= ViewConfiguration.get(getContext()).getScaledWindowTouchSlop()) {
                    openLiveRoom();
                } else {
                    layout(newL, newT, newR, newB);
                    updateMargins(newL, newT, maxWidth - newR, maxHeight - newB);
                }
                break;
        }
        // Every event is consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Sends the activity's referrer fields plus the bean's channel_id and stream_id under page
     * "home", with popup_name "live".
     */
    public void reportEvent(String buttonClick) {
        Map<String, Object> map = new HashMap<>();
        map.put("referrer_link", activity.REFERER_LINK);
        map.put("referrer", activity.REFERRER);
        map.put("referrer_id", activity.REFERRER_ID);
        map.put("business_id", activity.BUSINESS_ID);
        map.put("channel_id", liveBean.channel_id);
        map.put("stream_id", liveBean.stream_id);
        map.put("popup_name", "live");
        StatisticsEventsKt.reportButtonClickMap("home", buttonClick, map);
    }

    public void pausePlayer() {
        if (null != textureView) {
            textureView.pausePlayer();
        }
    }

    public void startPlayer() {
        if (null != textureView) {
            textureView.playVideo(streamUrl);
        }
    }

    /**
     * Setting the field to null turns repeated release, pause and start calls into no-ops.
     * Playback can restart only after attachPlayer runs again through setLiveData.
     */
    public void releasePlayer() {
        if (null != textureView) {
            textureView.stopPlayback();
            LiveManager.getInstance().recycle();
            textureView = null;
        }
    }

    /**
     * Left and top are not used. The view is anchored to the parent's bottom-right, and only the
     * right and bottom gaps place it.
     */
    public final void updateMargins(int left, int top, int right, int bottom) {
        layoutParams.bottomMargin = bottom;
        layoutParams.rightMargin = right;
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        rootView.setLayoutParams(layoutParams);
    }

    public void setLiveData(BaseActivity activity, HomeFloatLiveBean liveBean) {
        this.activity = activity;
        this.liveBean = liveBean;
        channelId = liveBean.channel_id;
        streamUrl = liveBean.stream_url;

        titleView.setVisibility(VISIBLE);
        titleView.setText(liveBean.title);

        // Each call attaches a player again, taking the texture view away from any parent it had.
        attachPlayer();
    }

    @Override
    public void videoRenderingStart() {
        // The loading animation is hidden once frames render and shown again when opening the
        // player fails.
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onIOError() {

    }

    @Override
    public void liveStreamingFinish() {

    }

    @Override
    public void OpenPlayerFailed() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void startFloatViewSuccess() {

    }

    @Override
    public void startPageJump(int page_type) {

    }
}
