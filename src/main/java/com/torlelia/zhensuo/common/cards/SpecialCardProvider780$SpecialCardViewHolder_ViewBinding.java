/*
 * Finds the rounded picture view of the 780 special card holder in an inflated item view and
 * stores it in the holder. unbind clears it, and only one unbind is allowed.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;

public class SpecialCardProvider780$SpecialCardViewHolder_ViewBinding implements Unbinder {
  public SpecialCardProvider780.SpecialCardViewHolder target;

  @UiThread
  public SpecialCardProvider780$SpecialCardViewHolder_ViewBinding(
      SpecialCardProvider780.SpecialCardViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks riv_seminar_picture or that view is not a RoundedImageView.
    target.roundIvSeminarPicture = Utils.findRequiredViewAsType(source, R.id.riv_seminar_picture, "field 'roundIvSeminarPicture'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialCardProvider780.SpecialCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundIvSeminarPicture = null;
  }
}
