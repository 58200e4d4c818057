/*
 * Connects a HotSearchViewHolder to its item view. The constructor looks up the tv_search_words
 * TextView and stores it in the holder's tvSearchWords field. unbind clears that field and forgets
 * the holder.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WelfareHomeHeaderSearchWordsNew$HotSearchAdapter$HotSearchViewHolder_ViewBinding implements Unbinder {
    public WelfareHomeHeaderSearchWordsNew.HotSearchAdapter.HotSearchViewHolder target;

    @UiThread
    public WelfareHomeHeaderSearchWordsNew$HotSearchAdapter$HotSearchViewHolder_ViewBinding(WelfareHomeHeaderSearchWordsNew.HotSearchAdapter.HotSearchViewHolder target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a TextView, and the message names the
        // field.
        target.tvSearchWords = Utils.findRequiredViewAsType(source, R.id.tv_search_words, "field 'tvSearchWords'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelfareHomeHeaderSearchWordsNew.HotSearchAdapter.HotSearchViewHolder target = this.target;
        // A second unbind call fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSearchWords = null;
    }
}
