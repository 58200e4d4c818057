/*
 * Connects an AboutYouViewHolder to the views of its item layout and later lets them go. The
 * constructor looks up six required views by resource id inside the given item view, checks each
 * against the expected widget class and stores it in the matching public field of the holder. The
 * quoted field name only labels a view that is missing or of the wrong class. unbind may follow
 * once per binding and drops every reference again.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class MsgNoticeFragmentAdapter$AboutYouViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; it becomes null after unbinding, which marks this binding
   * as used up.
   */
  public MsgNoticeFragmentAdapter.AboutYouViewHolder target;

  @UiThread
  public MsgNoticeFragmentAdapter$AboutYouViewHolder_ViewBinding(
      MsgNoticeFragmentAdapter.AboutYouViewHolder target, View view) {
    this.target = target;
    target.rl_title =
        Utils.findRequiredViewAsType(view, R.id.noticeItem_rl_title,
            "field 'rl_title'", RelativeLayout.class);
    target.tv_title_all =
        Utils.findRequiredViewAsType(view, R.id.noticeItem_tv_title_all,
            "field 'tv_title_all'", TextView.class);
    target.tv_aboutme_number =
        Utils.findRequiredViewAsType(view, R.id.noticeItem_tv_aboutmenumber,
            "field 'tv_aboutme_number'", TextView.class);
    target.tv_title =
        Utils.findRequiredViewAsType(view, R.id.noticeItem_tv_title, "field 'tv_title'",
            TextView.class);
    target.tv_time =
        Utils.findRequiredViewAsType(view, R.id.noticeItem_tv_time, "field 'tv_time'",
            TextView.class);
    target.tv_content =
        Utils.findRequiredViewAsType(view, R.id.noticeItem_tv_content, "field " +
            "'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgNoticeFragmentAdapter.AboutYouViewHolder target = this.target;
    // A second unbind call ends here, so clearing twice fails with an exception instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings " +
        "already cleared.");
    this.target = null;
    target.rl_title = null;
    target.tv_title_all = null;
    target.tv_aboutme_number = null;
    target.tv_title = null;
    target.tv_time = null;
    target.tv_content = null;
  }
}
