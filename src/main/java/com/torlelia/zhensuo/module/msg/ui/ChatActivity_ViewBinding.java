/*
 * Binds a chat screen's views and click handlers to a ChatActivity and releases them again. The
 * constructor looks up each required view in the source view tree, stores thirteen of them into
 * the activity's fields, and wires seven clickable views to the activity's single onClickView
 * method. The clickable views are also kept in this object so that unbind can detach their
 * listeners. The constructor must run once on the UI thread before the activity touches those
 * fields, and unbind may run only once afterwards.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound views; unbind sets it to null, and a second unbind uses
     * that null to detect the repeat call.
     */
    public ChatActivity target;

    /**
     * Each of these view fields holds a view that has a click listener attached, so unbind can
     * remove the listener later without looking the view up again.
     */
    public View consultationView;

    public View sendView;

    public View quickConsultationView;

    public View voiceView;

    public View cameraView;

    public View textModeView;

    public View emojiView;

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        // Field bindings come first, so the activity's fields are filled before any click listener
        // exists that could call onClickView.
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.chat_tv_send, "field 'tv_send'", TextView.class);
        target.iv_voice = Utils.findRequiredViewAsType(source, R.id.chat_iv_voice, "field 'iv_voice'", ImageView.class);
        target.iv_camera = Utils.findRequiredViewAsType(source, R.id.chat_iv_camera, "field 'iv_camera'", ImageView.class);
        target.iv_text = Utils.findRequiredViewAsType(source, R.id.chat_iv_text, "field 'iv_text'", ImageView.class);
        target.iv_emoji = Utils.findRequiredViewAsType(source, R.id.chat_iv_emoji, "field 'iv_emoji'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTvTitle'", TextView.class);
        target.mRightText = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'mRightText'", TextView.class);
        target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
        target.ll_say = Utils.findRequiredViewAsType(source, R.id.chat_ll_say, "field 'll_say'", LinearLayout.class);
        target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_ll_title, "field 'mLlTitle'", LinearLayout.class);
        target.ivConsultation = Utils.findRequiredViewAsType(source, R.id.chat_iv_consultation, "field 'ivConsultation'", ImageView.class);
        target.bgQuickConsultationRl = Utils.findRequiredViewAsType(source, R.id.bg_quick_consultation_rl, "field 'bgQuickConsultationRl'", RelativeLayout.class);
        target.rvQuickConsultation = Utils.findRequiredViewAsType(source, R.id.rv_quick_consultation, "field 'rvQuickConsultation'", RecyclerView.class);
        // The consultation image is bound both as a field and as a click target, so the same view
        // is looked up twice and held in two places.
        view = Utils.findRequiredView(source, R.id.chat_iv_consultation, "method 'onClickView'");
        consultationView = view;
        // Each listener is a DebouncingOnClickListener, which ignores further taps until the main
        // thread has handled the current one. Every listener forwards the tapped view to
        // onClickView, and the activity tells the views apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_tv_send, "method 'onClickView'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bg_quick_consultation_rl, "method 'onClickView'");
        quickConsultationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_iv_voice, "method 'onClickView'");
        voiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_iv_camera, "method 'onClickView'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_iv_text, "method 'onClickView'");
        textModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_iv_emoji, "method 'onClickView'");
        emojiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    /**
     * Subclasses that override this must call it. They null their own fields first and then chain
     * here.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        // Reading and clearing target first makes a second call fail fast instead of nulling
        // fields on an already released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the layout, so any code that
        // uses them after unbind will see null.
        target.tv_send = null;
        target.iv_voice = null;
        target.iv_camera = null;
        target.iv_text = null;
        target.iv_emoji = null;
        target.mTvTitle = null;
        target.mRightText = null;
        target.lvContent = null;
        target.ll_say = null;
        target.mLlTitle = null;
        target.ivConsultation = null;
        target.bgQuickConsultationRl = null;
        target.rvQuickConsultation = null;

        // Removing each listener before dropping the view stops a late tap from calling
        // onClickView on a released activity.
        consultationView.setOnClickListener(null);
        consultationView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        quickConsultationView.setOnClickListener(null);
        quickConsultationView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
        textModeView.setOnClickListener(null);
        textModeView = null;
        emojiView.setOnClickListener(null);
        emojiView = null;
    }
}
