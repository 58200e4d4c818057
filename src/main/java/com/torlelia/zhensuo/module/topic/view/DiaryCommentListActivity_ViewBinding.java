/*
 * Wires a DiaryCommentListActivity's view fields and click handlers to views found under a source
 * view, and undoes that wiring on unbind. The constructor looks up each required id and stores the
 * result in the activity's fields. Four clickable views get debouncing listeners that forward to
 * the activity's onClick, clickAvatar and editInputBox. These four views are also kept in this
 * object's own fields so unbind can detach their listeners later. unbind may run only once; a
 * second call throws.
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

public class DiaryCommentListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; the null check in unbind uses it to detect a second
     * call.
     */
    public DiaryCommentListActivity target;
    /**
     * These views hold listeners that capture the activity, so they are kept here for unbind to
     * clear.
     */
    public View viewLeftBtn;
    public View viewRlRootView;
    public View viewCommentAvatar;
    public View viewEditInputBox;

    @UiThread
    public DiaryCommentListActivity_ViewBinding(final DiaryCommentListActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an error naming the quoted field if the id is absent or the
        // view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
        target.leftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'leftBtn'", ImageView.class);
        // The same title-bar view is fetched a second time, untyped, so a click listener can be
        // attached to it.
        view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        viewLeftBtn = view;
        // The debouncing listener filters rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The left button and the root layout both call the same onClick(View), so the
                // activity must tell them apart by the view it receives.
                target.onClick(v);
            }
        });
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_root_view, "field 'llRootView'", LinearLayout.class);
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_rl_root_view, "field 'rlRootView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.create_answers_rl_root_view, "method 'onClick'");
        viewRlRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'rlContent'", RelativeLayout.class);
        target.mRecycle = Utils.findRequiredViewAsType(source, R.id.recycle_question_reply, "field 'mRecycle'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.recycle_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ivCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'ivCommentAvatar'", ImageView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'bottomLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_comment_avatar, "method 'clickAvatar'");
        viewCommentAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // clickAvatar takes no argument, so this handler drops the clicked view.
                target.clickAvatar();
            }
        });
        // tv_edit_inputbox has no field on the activity; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.tv_edit_inputbox, "method 'editInputBox'");
        viewEditInputBox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editInputBox();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryCommentListActivity target = this.target;
        // A second unbind finds target already null and throws instead of touching cleared fields.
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

        // Removing the listeners drops the anonymous classes that still capture the activity
        // through the constructor's final parameter.
        viewLeftBtn.setOnClickListener(null);
        viewLeftBtn = null;
        viewRlRootView.setOnClickListener(null);
        viewRlRootView = null;
        viewCommentAvatar.setOnClickListener(null);
        viewCommentAvatar = null;
        viewEditInputBox.setOnClickListener(null);
        viewEditInputBox = null;
    }
}
