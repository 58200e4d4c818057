/*
 * Binds each view of one diary-entry row to the matching public field of
 * EditDiaryWithFooterAdapter.DiaryHolder, and unbind later sets those fields back to null.
 * ButterKnife.bind in the holder's constructor looks up this class by name, so the ids here must
 * exist in the row layout.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.TaskGuideView;

public class EditDiaryWithFooterAdapter$DiaryHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is set to null on unbind, which marks this binding as
   * cleared.
   */
  public EditDiaryWithFooterAdapter.DiaryHolder target;

  @UiThread
  public EditDiaryWithFooterAdapter$DiaryHolder_ViewBinding(EditDiaryWithFooterAdapter.DiaryHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if source has no view with that id, and the quoted field name
    // goes into the error message. The AsType variants below also cast the found view to the given
    // class.
    target.v_place_diary = Utils.findRequiredView(source, R.id.v_place_diary, "field 'v_place_diary'");
    target.guideView = Utils.findRequiredViewAsType(source, R.id.edit_diary_guide_view, "field 'guideView'", TaskGuideView.class);
    target.img_dele = Utils.findRequiredViewAsType(source, R.id.img_dele, "field 'img_dele'", ImageView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.edit_diary_ll_date, "field 'llDate'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.edit_diary_tv_date, "field 'tvDate'", TextView.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.create_diary_rv_images, "field 'rvImages'", RecyclerView.class);
    // The content field is bound as a plain TextView, so the row layout may use any TextView
    // subclass for it.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.createDiary_et_content, "field 'etContent'", TextView.class);
    target.rlHintKeyboard = Utils.findRequiredViewAsType(source, R.id.edit_diary_rl_hint_keyboard, "field 'rlHintKeyboard'", RelativeLayout.class);
    target.tvDateDesc = Utils.findRequiredViewAsType(source, R.id.edit_diary_tv_desc, "field 'tvDateDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDiaryWithFooterAdapter.DiaryHolder target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_place_diary = null;
    target.guideView = null;
    target.img_dele = null;
    target.llDate = null;
    target.tvDate = null;
    target.rvImages = null;
    target.etContent = null;
    target.rlHintKeyboard = null;
    target.tvDateDesc = null;
  }
}
