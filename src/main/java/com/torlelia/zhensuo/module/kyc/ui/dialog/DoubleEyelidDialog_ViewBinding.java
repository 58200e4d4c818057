/*
 * Links the dialog to its two views. Each view is found by id in source, type-checked into the
 * dialog's field, and given a click listener that forwards to the dialog's onClick. It keeps its
 * own references to both views so unbind can remove the listeners and clear the dialog's fields.
 */
package com.torlelia.zhensuo.module.kyc.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class DoubleEyelidDialog_ViewBinding implements Unbinder {
  public DoubleEyelidDialog target;

  public View openAlbumView;

  public View closeView;

  @UiThread
  public DoubleEyelidDialog_ViewBinding(final DoubleEyelidDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in source. The message string names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_open_album, "field 'openAlbum' and method 'onClick'");
    target.openAlbum = Utils.castView(view, R.id.btn_open_album, "field 'openAlbum'", TextView.class);
    openAlbumView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_pop, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.iv_close_pop, "field 'close'", ImageView.class);
    closeView = view;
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
    DoubleEyelidDialog target = this.target;
    // Clearing target before anything else means unbind can run only once. A second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openAlbum = null;
    target.close = null;

    openAlbumView.setOnClickListener(null);
    openAlbumView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
