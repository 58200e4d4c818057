/*
 * Fills a PushViewHolder's six view fields from its item layout and nulls them on unbind. The
 * title, time and content ids are the same as in the about-you layout, but each lookup is scoped
 * to the view passed in, so every layout resolves its own copy. The picture container is checked
 * against the app's RoundRectLayout, which the holder's constructor then configures.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.RoundRectLayout;

public class MsgNoticeFragmentAdapter$PushViewHolder_ViewBinding implements Unbinder {
  public MsgNoticeFragmentAdapter.PushViewHolder target;

  @UiThread
  public MsgNoticeFragmentAdapter$PushViewHolder_ViewBinding(
      MsgNoticeFragmentAdapter.PushViewHolder target, View view) {
    this.target = target;
    target.tv_title_all =
        Utils.findRequiredViewAsType(view, R.id.noticeItem_tv_title_all, "field " +
            "'tv_title_all'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(view,
        R.id.noticeItem_tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(view,
        R.id.noticeItem_tv_content, "field 'tv_content'", TextView.class);
    target.gif_pic = Utils.findRequiredViewAsType(view,
        R.id.noticeItem_gif_pic, "field 'gif_pic'", ImageView.class);
    target.iv_redpoint = Utils.findRequiredViewAsType(view
        , R.id.notice_iv_redpoint, "field 'iv_redpoint'", ImageView.class);
    // Must be found as RoundRectLayout, because the holder constructor calls setRoundMode on it.
    target.rl_pic =
        Utils.findRequiredViewAsType(view, R.id.noticeItem_rl_gif_pic, "field " +
            "'rl_pic'", RoundRectLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgNoticeFragmentAdapter.PushViewHolder target = this.target;
    // A repeated unbind throws here instead of nulling the fields of an already released holder a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings " +
        "already cleared.");
    this.target = null;
    target.tv_title_all = null;
    target.tv_time = null;
    target.tv_content = null;
    target.gif_pic = null;
    target.iv_redpoint = null;
    target.rl_pic = null;
  }
}
