/*
 * Binds the four view fields of a WikiCardViewHolder to the card layout's views by id and clears
 * them on unbind. Each lookup uses ButterKnife's Utils.findRequiredViewAsType, so the layout must
 * hold every id with a view of the stated type. Calling unbind after the bindings are cleared
 * throws.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WikiCardProvider7230$WikiCardViewHolder_ViewBinding implements Unbinder {
  public WikiCardProvider7230.WikiCardViewHolder target;

  @UiThread
  public WikiCardProvider7230$WikiCardViewHolder_ViewBinding(WikiCardProvider7230.WikiCardViewHolder target,
      View source) {
    this.target = target;

    target.clPictureContainer = Utils.findRequiredViewAsType(source, R.id.cl_picture_container, "field 'clPictureContainer'", ConstraintLayout.class);
    target.ivIconVideo = Utils.findRequiredViewAsType(source, R.id.iv_icon_video, "field 'ivIconVideo'", ImageView.class);
    target.roundIvWikiPicture = Utils.findRequiredViewAsType(source, R.id.rcim_wiki_picture, "field 'roundIvWikiPicture'", ImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.tv_content_label, "field 'tvContentLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WikiCardProvider7230.WikiCardViewHolder target = this.target;
    // The binding is single-use: once target is null, any further unbind is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clPictureContainer = null;
    target.ivIconVideo = null;
    target.roundIvWikiPicture = null;
    target.tvContentLabel = null;
  }
}
