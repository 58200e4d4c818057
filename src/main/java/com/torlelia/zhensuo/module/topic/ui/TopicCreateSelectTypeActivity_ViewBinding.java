/*
 * Binds the chooser's annotated fields: the constructor looks up each view in source by id, checks
 * its type and assigns it to the target, and unbind clears them all again. Bindings can be cleared
 * only once, and a second unbind call throws.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class TopicCreateSelectTypeActivity_ViewBinding implements Unbinder {
    public TopicCreateSelectTypeActivity target;

    @UiThread
    public TopicCreateSelectTypeActivity_ViewBinding(TopicCreateSelectTypeActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the view is absent from source
        // or is of a different type.
        target.rl_type = Utils.findRequiredViewAsType(source, R.id.createDialog_rl_selectType, "field 'rl_type'", RelativeLayout.class);
        target.tvCreateDiary = Utils.findRequiredViewAsType(source, R.id.createDialog_tv_diary, "field 'tvCreateDiary'", TextView.class);
        target.tvCreateDiscuss = Utils.findRequiredViewAsType(source, R.id.createDialog_tv_discuss, "field 'tvCreateDiscuss'", TextView.class);
        target.tvCreateLive = Utils.findRequiredViewAsType(source, R.id.createDialog_tv_live, "field 'tvCreateLive'", TextView.class);
        target.llLive = Utils.findRequiredViewAsType(source, R.id.createDialog_ll_live, "field 'llLive'", LinearLayout.class);
        target.imgLiveNew = Utils.findRequiredViewAsType(source, R.id.createDialog_img_new, "field 'imgLiveNew'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TopicCreateSelectTypeActivity target = this.target;
        // Nulling the target first marks the binding as cleared, so a repeated call hits the
        // exception above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.rl_type = null;
        target.tvCreateDiary = null;
        target.tvCreateDiscuss = null;
        target.tvCreateLive = null;
        target.llLive = null;
        target.imgLiveNew = null;
    }
}
