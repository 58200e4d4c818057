/*
 * Looks up the five views of a square special card holder in an inflated item view and stores them
 * in the holder's fields. unbind clears those fields again. The kept target shows whether the
 * bindings are still live.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class SpecialCardProviderSquare$SpecialCardViewHolder_ViewBinding implements Unbinder {
  public SpecialCardProviderSquare.SpecialCardViewHolder target;

  @UiThread
  public SpecialCardProviderSquare$SpecialCardViewHolder_ViewBinding(
      SpecialCardProviderSquare.SpecialCardViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source lacks the id or the view is not
    // of the given type, so the square item layout needs all five ids.
    target.roundIvSeminarPicture = Utils.findRequiredViewAsType(source, R.id.riv_seminar_picture, "field 'roundIvSeminarPicture'", ImageView.class);
    target.tvCardContent = Utils.findRequiredViewAsType(source, R.id.riv_card_content, "field 'tvCardContent'", TextView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.ivTopImage = Utils.findRequiredViewAsType(source, R.id.iv_top_image, "field 'ivTopImage'", ImageView.class);
    target.ivBottomImage = Utils.findRequiredViewAsType(source, R.id.iv_bottom_image, "field 'ivBottomImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialCardProviderSquare.SpecialCardViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the reference is dropped
    // before the holder's views are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundIvSeminarPicture = null;
    target.tvCardContent = null;
    target.tvTitleName = null;
    target.ivTopImage = null;
    target.ivBottomImage = null;
  }
}
