package com.selledex.live.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.DanMuBean;
import com.selledex.live.bean.DanmuMessage;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;

import unnamed.ResponseCallback;
import unnamed.RetrofitManager;

/**
 * A room's danmu: receives the room's messages every two seconds and shows the latest ones (the
 * anchor with start/stop, the audience with startReceive/stopReceive), passes each update on to
 * the listener, and sends the user's messages.
 */
public class DanmuMessagesView extends ScrollView {

    public interface MessageArriveListener {
        void setDanMuBean(DanMuBean danMuBean);
    }

    public interface OnSendDanMuListener {
        void onSendSuccess();
    }

    private static final int MAX_MESSAGES = 50;
    private static final long POLL_INTERVAL_MS = 2000;

    private final LinearLayout messageList;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MessageArriveListener listener;
    private String channelId;
    private long lastId;
    private boolean receiving;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!receiving) {
                return;
            }
            api().getDanmu(channelId, lastId).enqueue(new ResponseCallback<DanMuBean>(0) {
                @Override
                public void onSuccess(int requestCode, DanMuBean bean, GMResponse<DanMuBean> response) {
                    onDanMu(bean);
                }

                @Override
                public void onError(int requestCode, int errorCode, String error) {
                }
            });
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    public DanmuMessagesView(Context context) {
        this(context, null);
    }

    public DanmuMessagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        addView(messageList);
    }

    private static LiveApi api() {
        return RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
    }

    public void setMessageArriveListener(MessageArriveListener listener) {
        this.listener = listener;
    }

    /** The anchor's room. */
    public void start(String channelId) {
        startReceive(channelId);
    }

    public void stop() {
        stopReceive();
    }

    public void startReceive(String channelId) {
        this.channelId = channelId;
        if (receiving) {
            return;
        }
        receiving = true;
        handler.post(poll);
    }

    public void stopReceive() {
        receiving = false;
        handler.removeCallbacks(poll);
    }

    public void sendMessage(String content, String channelId, final OnSendDanMuListener sendListener) {
        if (content == null || content.isEmpty()) {
            return;
        }
        api().sendDanmu(channelId, content).enqueue(new ResponseCallback<Object>(0) {
            @Override
            public void onSuccess(int requestCode, Object o, GMResponse<Object> response) {
                if (sendListener != null) {
                    sendListener.onSendSuccess();
                }
                handler.removeCallbacks(poll);
                handler.post(poll);
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils2.showCustomMessage(error);
            }
        });
    }

    /**
     * Fits the view to its messages, up to a third of the parent's height, so that a card shown
     * or hidden above it keeps the latest messages in sight.
     */
    public void setHeightDynamic() {
        if (!(getParent() instanceof View)) {
            return;
        }
        int max = ((View) getParent()).getHeight() / 3;
        messageList.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && max > 0) {
            params.height = Math.min(messageList.getMeasuredHeight(), max);
            setLayoutParams(params);
        }
        fullScroll(FOCUS_DOWN);
    }

    private void onDanMu(DanMuBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.messages != null) {
            for (DanmuMessage message : bean.messages) {
                addMessage(message);
            }
        }
        lastId = Math.max(lastId, bean.last_id);
        if (listener != null) {
            listener.setDanMuBean(bean);
        }
    }

    private void addMessage(DanmuMessage message) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.live_item_danmu_message, messageList, false);
        ((TextView) item.findViewById(R.id.danmu_tv_name)).setText(message.uname);
        ((TextView) item.findViewById(R.id.danmu_tv_content)).setText(message.content);
        messageList.addView(item);
        while (messageList.getChildCount() > MAX_MESSAGES) {
            messageList.removeViewAt(0);
        }
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_DOWN);
            }
        });
    }
}
