/*
 * Wires a GroupTopicDetailHeader to its inflated layout. The constructor finds five required child
 * views and stores them in the target's fields. It then attaches debounced click listeners to the
 * back image and the focus text, and both listeners call target.onViewClicked with the tapped
 * view. The two clickable views are also kept here so that unbind can detach their listeners
 * later. unbind can run only once: it clears the target's view fields and the listeners, and a
 * second call throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class GroupTopicDetailHeader_ViewBinding implements Unbinder {
  public GroupTopicDetailHeader target;

  public View viewIvGroupTopicBack;

  public View viewTvFocus;

  @UiThread
  public GroupTopicDetailHeader_ViewBinding(final GroupTopicDetailHeader target, View source) {
    this.target = target;

    View view;
    target.ivGroupTopicHeader = Utils.findRequiredViewAsType(source, R.id.iv_group_topic_header, "field 'ivGroupTopicHeader'", ImageView.class);
    target.ivGroupTopicBack = Utils.findRequiredViewAsType(source, R.id.iv_group_topic_back, "field 'ivGroupTopicBack'", ImageView.class);
    target.tvTopicGroupTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_group_title, "field 'tvTopicGroupTitle'", TextView.class);
    target.tvTopicGroupDesc = Utils.findRequiredViewAsType(source, R.id.tv_topic_group_desc, "field 'tvTopicGroupDesc'", TextView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    // The back image is looked up again as a plain View because the click binding only needs
    // setOnClickListener; findRequiredView throws if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_group_topic_back, "method 'onViewClicked'");
    viewIvGroupTopicBack = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap on back or
    // focus reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_focus, "method 'onViewClicked'");
    viewTvFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTopicDetailHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything is what makes a repeated unbind hit the exception
    // above.
    this.target = null;

    target.ivGroupTopicHeader = null;
    target.ivGroupTopicBack = null;
    target.tvTopicGroupTitle = null;
    target.tvTopicGroupDesc = null;
    target.tvFocus = null;

    // Removing the listeners drops the reference that these views hold, through the anonymous
    // listeners, back to target.
    viewIvGroupTopicBack.setOnClickListener(null);
    viewIvGroupTopicBack = null;
    viewTvFocus.setOnClickListener(null);
    viewTvFocus = null;
  }
}
