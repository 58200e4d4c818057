/*
 * Finds each required child by id in the source view and assigns it to the matching field of the
 * header. It then attaches a click listener to the wiki panel that forwards taps to the header's
 * onClick. The binding keeps the target and the clicked view so that unbind can null every field
 * and detach the listener. unbind may run only once; a second call throws.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class ZoneDetailHeaderForFace_ViewBinding implements Unbinder {
  public ZoneDetailHeaderForFace target;

  public View wikiContentView;

  @UiThread
  public ZoneDetailHeaderForFace_ViewBinding(final ZoneDetailHeaderForFace target, View source) {
    this.target = target;

    View view;
    target.mTagContentView = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mTagContentView'", FlowLayout.class);
    target.mWikiNameView = Utils.findRequiredViewAsType(source, R.id.tv_zone_detail_header_face_wiki_name, "field 'mWikiNameView'", TextView.class);
    target.mWikiContentView = Utils.findRequiredViewAsType(source, R.id.tv_zone_detail_header_face_wiki_content, "field 'mWikiContentView'", TextView.class);
    target.mWikiPriceView = Utils.findRequiredViewAsType(source, R.id.tv_zone_detail_header_face_price, "field 'mWikiPriceView'", TextView.class);
    target.mWikiTimeView = Utils.findRequiredViewAsType(source, R.id.tv_zone_detail_header_face_time, "field 'mWikiTimeView'", TextView.class);
    target.mWikiPriceTimeDivider = Utils.findRequiredViewAsType(source, R.id.tv_zone_detail_header_face_divider, "field 'mWikiPriceTimeDivider'", TextView.class);
    target.mWikiParentView = Utils.findRequiredView(source, R.id.ll_wiki_content, "field 'mWikiParentView'");
    // The same id as mWikiParentView is looked up again, here with a description naming the click
    // method, so a missing view reports which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_wiki_content, "method 'onClick'");
    wikiContentView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before they
    // reach the header.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneDetailHeaderForFace target = this.target;
    // target is cleared first, so a second unbind fails here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagContentView = null;
    target.mWikiNameView = null;
    target.mWikiContentView = null;
    target.mWikiPriceView = null;
    target.mWikiTimeView = null;
    target.mWikiPriceTimeDivider = null;
    target.mWikiParentView = null;

    // Removing the listener frees the anonymous class, which holds a reference to the header.
    wikiContentView.setOnClickListener(null);
    wikiContentView = null;
  }
}
