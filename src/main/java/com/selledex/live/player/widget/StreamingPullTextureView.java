/*
 * Live-stream pull player built on BaseTextureView: it configures the player for live playback and
 * turns player and float-window events into StreamingPullListener calls. Callers chain the fluent
 * setters for listener, channel id, context, buffering indicator, cover and volume, each returning
 * this. setupSubviews registers this instance as the info, completion and error listener, so
 * rendering start, stream end and errors reach the listener. A click on the float window closes it
 * and reopens the player activity for the stored channel id.
 */
package com.selledex.live.player.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.selledex.live.R;
import com.selledex.live.player.PLVideoTextureActivity;
import com.selledex.utils.ToastUtils2;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

public class StreamingPullTextureView extends BaseTextureView implements PLOnInfoListener, PLOnCompletionListener, PLOnErrorListener {

    /**
     * Receives every player and float event; each forwarding step is skipped while it is null.
     */
    public StreamingPullListener listener;
    /**
     * 开播Id
     */
    public String channelId;

    @Override
    public StreamingPullTextureView setFloating(boolean floating) {
        this.isFloat = floating;
        return this;
    }

    public StreamingPullTextureView(Context context) {
        this(context, null);
    }

    public StreamingPullTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamingPullTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
    }

    public StreamingPullTextureView setListener(StreamingPullListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Read by onFloatClick, which passes it to the reopened activity as the channel_id extra.
     */
    public StreamingPullTextureView setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * 初始化Context
     */
    public StreamingPullTextureView setContext(Context context) {
        this.context = context;
        this.pageContext = context; // the page whose float window tryFloatWindow opens
        return this;
    }

    /**
     * 设置缓冲等待布局
     */
    public StreamingPullTextureView setBufferingIndicator(View bufferingIndicator) {
        playerView.setBufferingIndicator(bufferingIndicator);
        return this;
    }

    /**
     * 设置封面布局
     */
    public StreamingPullTextureView setCoverView(View coverView) {
        playerView.setCoverView(coverView);
        return this;
    }

    /**
     * 设置默认音量
     */
    public StreamingPullTextureView setVolume(float left, float right) {
        playerView.setVolume(left, right);
        return this;
    }


    @Override
    public void setupSubviews() {
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 0);
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("open-retry-times", 5);
        options.setInteger("live-streaming", 1);
        options.setInteger("cache-buffer-duration", 2000);
        options.setInteger("max-cache-buffer-duration", 4000);
        playerView.setAVOptions(options);
        playerView.setOnInfoListener(this);
        playerView.setOnCompletionListener(this);
        playerView.setOnErrorListener(this);

        playerView.setDisplayAspectRatio(1);
        playerView.setDisplayAspectRatio(2);
        playerView.setMirror(false);

    }

    @Override
    public void onCompletion() {
        // End of stream is reported through the same liveStreamingFinish call that most error
        // codes also end with, so the listener cannot tell the two apart by this method alone.
        if (null != listener) {
            listener.liveStreamingFinish();
        }
    }

    @Override
    public boolean onError(int i) {
        // Codes -3 and -2 each notify their own listener method and return false without calling
        // liveStreamingFinish; -5 and -4 show nothing; -1 and every other code show the
        // unknown-error toast. All cases except -3 and -2 then reach liveStreamingFinish and
        // return true.
        switch (i) {
            case -5:
            case -4:
                break;
            case -3:
                if (null != listener) {
                    listener.onIOError();
                }
                return false;
            case -2:
                if (null != listener) {
                    listener.OpenPlayerFailed();
                }
                return false;
            case -1:
                ToastUtils2.showResMessage(R.string.media_error_unknown);
                break;
            default:
                ToastUtils2.showResMessage(R.string.media_error_unknown);
        }

        if (null != listener) {
            listener.liveStreamingFinish();
        }
        return true;
    }

    @Override
    public void onInfo(int what, int extra) {
        // 3: 视频开始渲染
        if (what == 3) {
            if (null != listener) {
                listener.videoRenderingStart();
            }
        }
    }

    @Override
    public void onFloatEntered() {
        if (null != listener) {
            listener.startFloatViewSuccess();
        }
    }

    @Override
    public void onFloatStarted(int type) {
        if (null != listener) {
            listener.startPageJump(type);
        }
    }

    @Override
    public void onFloatClick() {
        // When context is null the click is ignored and the float window stays open.
        if (context == null) {
            return;
        }
        // The float window is closed before the activity starts; the extras carry the channel id,
        // mark the launch as coming from the float window and name the referrer page as home.
        closeFloatWindow(false);
        Intent intent = new Intent(context, PLVideoTextureActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("is_from_float_window", true);
        intent.putExtra("referrer_page_name", "home");
        context.startActivity(intent);
    }

    public interface StreamingPullListener {

        /**
         * 开始播放
         */
        void videoRenderingStart();

        /**
         * 开始浮动窗口成功
         */
        void startFloatViewSuccess();

        /**
         * 直播链接错误
         */
        void onIOError();

        /**
         * 拉流播放结束
         */
        void liveStreamingFinish();

        /**
         * 打开播放器失败
         */
        void OpenPlayerFailed();

        /**
         * 开始页面跳转
         *
         * @param type 跳转类型
         */
        void startPageJump(int type);

    }
}
