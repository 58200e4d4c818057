/*
 * Connects each `@BindView` field of the activity to its view inside a given root view, looking
 * each one up by id and checking its type. The stored target ties the two phases together: the
 * constructor sets it and fills the fields, and `unbind` clears it and sets those same fields back
 * to null.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class UpdateOperationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`; null afterwards marks the bindings as cleared.
   */
  public UpdateOperationDetailActivity target;

  /**
   * Each lookup throws if the id is missing from `source` or the view is not of the given class;
   * the quoted text names the field in that error.
   */
  @UiThread
  public UpdateOperationDetailActivity_ViewBinding(UpdateOperationDetailActivity target,
      View source) {
    this.target = target;

    target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.operationDetail_iv_portrait, "field 'iv_portrait'", ImageView.class);
    target.ll_comment_tag = Utils.findRequiredViewAsType(source, R.id.operationDetail_ll_rating_tag, "field 'll_comment_tag'", LinearLayout.class);
    target.fl_comment_tags = Utils.findRequiredViewAsType(source, R.id.operationDetail_fl_rating_tag, "field 'fl_comment_tags'", FlowLayout.class);
    target.ll_Comment = Utils.findRequiredViewAsType(source, R.id.operationDetail_ll_comment, "field 'll_Comment'", LinearLayout.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.operationDetail_et_comment, "field 'et_content'", EditText.class);
    target.gv_images = Utils.findRequiredViewAsType(source, R.id.operationDetail_gv_images, "field 'gv_images'", GridView.class);
    target.rb_ratingGeneral = Utils.findRequiredViewAsType(source, R.id.operationDetail_rb_rating_general, "field 'rb_ratingGeneral'", CommonRatingBar.class);
    target.rb_ratingEffect = Utils.findRequiredViewAsType(source, R.id.operationDetail_rb_rating_effect, "field 'rb_ratingEffect'", CommonRatingBar.class);
    target.rb_ratingEnvironment = Utils.findRequiredViewAsType(source, R.id.operationDetail_rb_rating_environment, "field 'rb_ratingEnvironment'", CommonRatingBar.class);
    target.rb_ratingAltitude = Utils.findRequiredViewAsType(source, R.id.operationDetail_rb_rating_attitude, "field 'rb_ratingAltitude'", CommonRatingBar.class);
    target.tv_ratingDescGeneral = Utils.findRequiredViewAsType(source, R.id.operationDetail_tv_ratingDesc_general, "field 'tv_ratingDescGeneral'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.operationDetail_loading, "field 'loadingView'", LoadingStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateOperationDetailActivity target = this.target;
    // Because `target` is cleared just below, only the first `unbind` call succeeds and any later
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any use of these fields
    // after `unbind` sees null.
    target.iv_portrait = null;
    target.ll_comment_tag = null;
    target.fl_comment_tags = null;
    target.ll_Comment = null;
    target.et_content = null;
    target.gv_images = null;
    target.rb_ratingGeneral = null;
    target.rb_ratingEffect = null;
    target.rb_ratingEnvironment = null;
    target.rb_ratingAltitude = null;
    target.tv_ratingDescGeneral = null;
    target.loadingView = null;
  }
}
