/*
 * Binds the views of one diary list row into a PersonalMyDiaryProvider.MyDiaryViewHolder and later
 * releases them. The constructor fills the holder's 14 annotated fields from the row view, and
 * unbind nulls the same fields. unbind can run only once per binding.
 */
package com.torlelia.zhensuo.module.personal.ui.provider;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class PersonalMyDiaryProvider$MyDiaryViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled; unbind sets this back to null.
     */
    public PersonalMyDiaryProvider.MyDiaryViewHolder target;

    /**
     * Must run on the UI thread with the inflated row as source. A missing id or a view of the
     * wrong class makes the required lookups throw, with the quoted field named in the error.
     */
    @UiThread
    public PersonalMyDiaryProvider$MyDiaryViewHolder_ViewBinding(PersonalMyDiaryProvider.MyDiaryViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_tv_title, "field 'tv_title'", TextView.class);
        target.iv_cover_left = Utils.findRequiredViewAsType(source, R.id.imagesItem_iv_image_left, "field 'iv_cover_left'", RoundedImageView.class);
        target.iv_cover_right = Utils.findRequiredViewAsType(source, R.id.imagesItem_iv_image_right, "field 'iv_cover_right'", RoundedImageView.class);
        target.tv_topic_num = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_tv_topic_num, "field 'tv_topic_num'", TextView.class);
        target.tv_view_num = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_tv_view_num, "field 'tv_view_num'", TextView.class);
        target.fl_tag = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_fl_tag, "field 'fl_tag'", FlowLayout.class);
        target.tv_update = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_tv_update, "field 'tv_update'", TextView.class);
        target.tv_modify = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_tv_modify, "field 'tv_modify'", TextView.class);
        target.tv_input_diary = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_tv_input_diary_info, "field 'tv_input_diary'", TextView.class);
        // divider and itemRootView are plain View fields, so they are found with findRequiredView
        // and need no type cast.
        target.divider = Utils.findRequiredView(source, R.id.personal_my_diary_item_divider, "field 'divider'");
        target.tv_bind_oder = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_tv_bind_order, "field 'tv_bind_oder'", TextView.class);
        target.ll_input_diary = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_ll_input_diary_info, "field 'll_input_diary'", LinearLayout.class);
        target.ll_bind_oder = Utils.findRequiredViewAsType(source, R.id.personal_my_diary_item_ll_bind_order, "field 'll_bind_oder'", LinearLayout.class);
        target.itemRootView = Utils.findRequiredView(source, R.id.personal_my_diary_item_rl_root, "field 'itemRootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalMyDiaryProvider.MyDiaryViewHolder target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, leaving the holder with no view references.
        target.tv_title = null;
        target.iv_cover_left = null;
        target.iv_cover_right = null;
        target.tv_topic_num = null;
        target.tv_view_num = null;
        target.fl_tag = null;
        target.tv_update = null;
        target.tv_modify = null;
        target.tv_input_diary = null;
        target.divider = null;
        target.tv_bind_oder = null;
        target.ll_input_diary = null;
        target.ll_bind_oder = null;
        target.itemRootView = null;
    }
}
