/*
 * Looks up the views of one tile in the edit-diary media grid by resource id and stores them in an
 * EditDiaryImagesAdapterViewHolder. unbind() clears them again. The constructor must run before
 * the adapter's bind code reads these fields. unbind() clears target first, so a second call fails
 * the null check.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.albumlibrary.album.view.SquareImg;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SquareLinearLayout;

public class EditDiaryImagesAdapter$EditDiaryImagesAdapterViewHolder_ViewBinding implements Unbinder {
  public EditDiaryImagesAdapter.EditDiaryImagesAdapterViewHolder target;

  @UiThread
  public EditDiaryImagesAdapter$EditDiaryImagesAdapterViewHolder_ViewBinding(
      EditDiaryImagesAdapter.EditDiaryImagesAdapterViewHolder target, View source) {
    this.target = target;

    target.llAdd = Utils.findRequiredViewAsType(source, R.id.edit_diary_ll_add, "field 'llAdd'", SquareLinearLayout.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.edit_diary_rl_delete, "field 'rlDelete'", RelativeLayout.class);
    target.rlImage = Utils.findRequiredViewAsType(source, R.id.edit_diary_rl_image, "field 'rlImage'", RelativeLayout.class);
    // The layout must declare this view as a SquareImg, because the lookup checks that it is of
    // the requested class.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.edit_diary_iv_image, "field 'ivImage'", SquareImg.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.edit_diary_iv_video, "field 'ivVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDiaryImagesAdapter.EditDiaryImagesAdapterViewHolder target = this.target;
    // A repeated unbind() throws here instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAdd = null;
    target.rlDelete = null;
    target.rlImage = null;
    target.ivImage = null;
    target.ivVideo = null;
  }
}
