/*
 * Binds the knowledge-header holder's title, content and label text views to their ids in the item
 * layout, and later releases them. Each lookup is required, so a layout without one of these ids,
 * or with a view of another type, throws during construction.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class KnowledgeHeaderAdapter$KnowledgeHeaderAdapterViewHolder_ViewBinding implements Unbinder {
    public KnowledgeHeaderAdapter.KnowledgeHeaderAdapterViewHolder target;

    @UiThread
    public KnowledgeHeaderAdapter$KnowledgeHeaderAdapterViewHolder_ViewBinding(KnowledgeHeaderAdapter.KnowledgeHeaderAdapterViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_search_wiki_tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_search_wiki_tv_content, "field 'tvContent'", TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.item_search_wiki_tv_label, "field 'tvLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KnowledgeHeaderAdapter.KnowledgeHeaderAdapterViewHolder target = this.target;
        // Throws when the bindings were already cleared, so each binding instance may call unbind
        // once. After this line, target is dropped before the view fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvLabel = null;
    }
}
