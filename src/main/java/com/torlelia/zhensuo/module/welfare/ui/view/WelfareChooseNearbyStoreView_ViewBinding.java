/*
 * Connects a WelfareChooseNearbyStoreView's view fields to child views found in a source
 * hierarchy, and later releases them. The constructor looks up each required view by id, stores it
 * on the target, and attaches a debounced click listener to the background view that forwards to
 * target.onClick. unbind reverses all of this. It may run only once per binding, because a second
 * call finds target null and throws.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WelfareChooseNearbyStoreView_ViewBinding implements Unbinder {

   /**
    * Held until unbind; null marks the binding as already cleared.
    */
   public WelfareChooseNearbyStoreView target;

   /**
    * Kept only so unbind can detach the click listener it set.
    */
   public View backgroundClickView;

   @UiThread
   public WelfareChooseNearbyStoreView_ViewBinding(final WelfareChooseNearbyStoreView target,
                                                   View source) {
      this.target = target;

      View view;
      // Each required lookup throws, naming the field in its message, if source lacks that id, so
      // a layout missing any of these views fails at bind time.
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      target.mBackgroundView = Utils.findRequiredView(source, R.id.fl_background, "field 'mBackgroundView'");
      target.mContentView = Utils.findRequiredView(source, R.id.ll_content, "field 'mContentView'");
      target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
      target.mDistanceView = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceView'", TextView.class);
      target.mNearContent = Utils.findRequiredView(source, R.id.ll_near_content, "field 'mNearContent'");
      target.mNearIcon = Utils.findRequiredView(source, R.id.tv_near, "field 'mNearIcon'");
      // The same fl_background view is looked up again, this time for the click binding.
      view = Utils.findRequiredView(source, R.id.fl_background, "method 'onClick'");
      backgroundClickView = view;
      // A debouncing listener drops taps that arrive in quick succession, so a rapid double tap
      // reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clickedView) {
            target.onClick(clickedView);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      WelfareChooseNearbyStoreView target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mRecyclerView = null;
      target.mBackgroundView = null;
      target.mContentView = null;
      target.mNameView = null;
      target.mDistanceView = null;
      target.mNearContent = null;
      target.mNearIcon = null;

      // Clearing the listener stops the background view from keeping target reachable through the
      // anonymous listener.
      backgroundClickView.setOnClickListener(null);
      backgroundClickView = null;
   }
}
