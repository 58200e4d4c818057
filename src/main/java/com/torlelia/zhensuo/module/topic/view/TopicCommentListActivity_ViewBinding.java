/*
 * Binds the nine view fields of TopicCommentListActivity from its layout and attaches debounced
 * click listeners that forward to its handlers. The close button and the outer root both call
 * onClick, the bottom avatar calls clickAvatar, and the input box calls editInputBox. unbind nulls
 * the fields, removes all four listeners and can run only once.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class TopicCommentListActivity_ViewBinding implements Unbinder {
    public TopicCommentListActivity target;

    /**
     * Each of these fields keeps a tapped view so unbind can remove its listener. The input box
     * has no field on the activity, so viewTvEditInputbox is the only reference to it here.
     */
    public View viewLeftBtn;

    public View viewRlRootView;

    public View viewIvCommentAvatar;

    public View viewTvEditInputbox;

    @UiThread
    public TopicCommentListActivity_ViewBinding(final TopicCommentListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if its id is missing or the view has another type, so the layout must
        // contain all nine ids.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
        target.leftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'leftBtn'", ImageView.class);
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_root_view, "field 'llRootView'", LinearLayout.class);
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_rl_root_view, "field 'rlRootView'", RelativeLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'rlContent'", RelativeLayout.class);
        target.mRecycle = Utils.findRequiredViewAsType(source, R.id.recycle_question_reply, "field 'mRecycle'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ivCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'ivCommentAvatar'", ImageView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'bottomLayout'", RelativeLayout.class);
        // The close button and the outer root get separate listeners, and both call onClick, which
        // switches on the view id.
        view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        viewLeftBtn = view;
        // The debouncing listener ignores a tap that comes right after one it has handled, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_answers_rl_root_view, "method 'onClick'");
        viewRlRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_comment_avatar, "method 'clickAvatar'");
        viewIvCommentAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The click handlers take no view except onClick, which needs the id to choose its
                // case.
                target.clickAvatar();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit_inputbox, "method 'editInputBox'");
        viewTvEditInputbox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editInputBox();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicCommentListActivity target = this.target;
        // target is cleared first, so a second call throws instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.leftBtn = null;
        target.llRootView = null;
        target.rlRootView = null;
        target.rlContent = null;
        target.mRecycle = null;
        target.refreshLayout = null;
        target.ivCommentAvatar = null;
        target.bottomLayout = null;

        // Listeners are removed through the stored views, because the activity's fields are
        // already null at this point and the input box was never one of them.
        viewLeftBtn.setOnClickListener(null);
        viewLeftBtn = null;
        viewRlRootView.setOnClickListener(null);
        viewRlRootView = null;
        viewIvCommentAvatar.setOnClickListener(null);
        viewIvCommentAvatar = null;
        viewTvEditInputbox.setOnClickListener(null);
        viewTvEditInputbox = null;
    }
}
