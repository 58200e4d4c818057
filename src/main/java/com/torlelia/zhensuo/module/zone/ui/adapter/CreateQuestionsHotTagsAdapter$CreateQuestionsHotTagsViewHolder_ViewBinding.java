/*
 * Connects a CreateQuestionsHotTagsViewHolder to its single CheckedTextView. The constructor finds
 * the view by id in the item view and stores it in the holder, and unbind drops the reference
 * again. Each binding supports one unbind.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CreateQuestionsHotTagsAdapter$CreateQuestionsHotTagsViewHolder_ViewBinding implements Unbinder {
    public CreateQuestionsHotTagsAdapter.CreateQuestionsHotTagsViewHolder target;

    @UiThread
    public CreateQuestionsHotTagsAdapter$CreateQuestionsHotTagsViewHolder_ViewBinding(CreateQuestionsHotTagsAdapter.CreateQuestionsHotTagsViewHolder target, View source) {
        this.target = target;

        target.checkedTextView = Utils.findRequiredViewAsType(source, R.id.checkTextView, "field 'checkedTextView'", CheckedTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateQuestionsHotTagsAdapter.CreateQuestionsHotTagsViewHolder target = this.target;
        // Calling unbind again after the target was cleared throws an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkedTextView = null;
    }
}
