/*
 * Binds a WelfareHomeHeaderSearchWordsNew. The constructor looks up the tip ImageView and the
 * FlowLayout in the source view and stores them in the target's public fields. unbind nulls both
 * fields and forgets the target.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class WelfareHomeHeaderSearchWordsNew_ViewBinding implements Unbinder {
    public WelfareHomeHeaderSearchWordsNew target;

    @UiThread
    public WelfareHomeHeaderSearchWordsNew_ViewBinding(WelfareHomeHeaderSearchWordsNew target, View source) {
        this.target = target;

        target.ivSearchWordsTip = Utils.findRequiredViewAsType(source, R.id.iv_search_words_tip, "field 'ivSearchWordsTip'", ImageView.class);
        // Either lookup throws if its id is absent or the view has another type, and the message
        // names the field.
        target.rvSearchWords = Utils.findRequiredViewAsType(source, R.id.rv_search_words, "field 'rvSearchWords'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelfareHomeHeaderSearchWordsNew target = this.target;
        // unbind works once; a later call fails because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSearchWordsTip = null;
        target.rvSearchWords = null;
    }
}
