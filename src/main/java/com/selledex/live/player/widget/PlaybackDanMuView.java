package com.selledex.live.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.DanMuBean;
import com.selledex.live.bean.DanmuMessage;
import com.selledex.networking.response.GMResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResponseCallback;
import unnamed.RetrofitManager;

/**
 * A replay's danmu: loads all of the replay's messages, then shows those sent up to the second
 * the player is at (showAtSecond), the newest last.
 */
public class PlaybackDanMuView extends LinearLayout {

    private static final int MAX_SHOWN = 6;

    private final List<DanmuMessage> messages = new ArrayList<>();
    private int shownUpTo = -1;

    public PlaybackDanMuView(Context context) {
        this(context, null);
    }

    public PlaybackDanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void loadMessages(String topicId) {
        RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class).getPlaybackDanmu(topicId)
                .enqueue(new ResponseCallback<DanMuBean>(0) {
                    @Override
                    public void onSuccess(int requestCode, DanMuBean bean, GMResponse<DanMuBean> response) {
                        messages.clear();
                        if (bean != null && bean.messages != null) {
                            messages.addAll(bean.messages);
                        }
                    }

                    @Override
                    public void onError(int requestCode, int errorCode, String error) {
                    }
                });
    }

    /** Removes the shown messages, e.g. after a seek. */
    public void clearMessages() {
        removeAllViews();
        shownUpTo = -1;
    }

    public void showAtSecond(int second) {
        for (DanmuMessage message : messages) {
            if (message.second > shownUpTo && message.second <= second) {
                View item = LayoutInflater.from(getContext()).inflate(R.layout.live_item_danmu_message, this, false);
                ((TextView) item.findViewById(R.id.danmu_tv_name)).setText(message.uname);
                ((TextView) item.findViewById(R.id.danmu_tv_content)).setText(message.content);
                addView(item);
            }
        }
        while (getChildCount() > MAX_SHOWN) {
            removeViewAt(0);
        }
        shownUpTo = Math.max(shownUpTo, second);
    }
}
