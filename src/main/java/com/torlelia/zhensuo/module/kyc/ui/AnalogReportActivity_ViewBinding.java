/*
 * Binds views from the report layout into fields of AnalogReportActivity and routes clicks to its
 * onViewClick. The constructor finds each required view, casts it where it fills a field, and
 * attaches a debouncing click listener to the four clickable views. It keeps those four views so
 * unbind can later remove their listeners. unbind is valid once per instance: it clears the
 * activity fields and the listeners, then nulls the stored views.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AnalogReportActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public AnalogReportActivity target;

    /**
     * Kept only so unbind can remove their listeners; the download, share and back views fill no
     * field in the activity.
     */
    public View viewSwitch;
    public View viewDownload;
    public View viewShare;
    public View viewBack;

    @UiThread
    public AnalogReportActivity_ViewBinding(final AnalogReportActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at once when the layout lacks the id, and the quoted text names
        // the member for that error.
        target.compareBtn = Utils.findRequiredViewAsType(source, R.id.btn_see_source_pic, "field 'compareBtn'", ImageView.class);
        target.bottomSheetRoot = Utils.findRequiredViewAsType(source, R.id.ll_bottom_sheet, "field 'bottomSheetRoot'", LinearLayout.class);
        // The switch view is looked up once and used as both a field and a click source, so its
        // description names both.
        view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivBeautySwitch' and method 'onViewClick'");
        target.ivBeautySwitch = Utils.castView(view, R.id.iv_switch, "field 'ivBeautySwitch'", ImageView.class);
        viewSwitch = view;
        // All four listeners call the same onViewClick, which has to tell the views apart by id;
        // the debouncing base drops rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.bottomButtonLayout = Utils.findRequiredViewAsType(source, R.id.bottomButtonLayout, "field 'bottomButtonLayout'", LinearLayout.class);
        target.btnRecyclerView = Utils.findRequiredViewAsType(source, R.id.btnRecyclerView, "field 'btnRecyclerView'", RecyclerView.class);
        target.llFloatTitle = Utils.findRequiredViewAsType(source, R.id.ll_analog_float_title, "field 'llFloatTitle'", LinearLayout.class);
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'headerTitle'", TextView.class);
        target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.iv_bottom_title, "field 'bottomTitle'", ImageView.class);
        target.rlDownloadZone = Utils.findRequiredViewAsType(source, R.id.rl_download_zone, "field 'rlDownloadZone'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_download, "method 'onViewClick'");
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnalogReportActivity target = this.target;
        // Target is read before it is nulled so the activity fields can still be cleared below; a
        // second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.compareBtn = null;
        target.bottomSheetRoot = null;
        target.ivBeautySwitch = null;
        target.bottomButtonLayout = null;
        target.btnRecyclerView = null;
        target.llFloatTitle = null;
        target.headerTitle = null;
        target.bottomTitle = null;
        target.rlDownloadZone = null;

        // Clearing the listeners stops the kept views from holding the anonymous listeners, which
        // reference the activity.
        viewSwitch.setOnClickListener(null);
        viewSwitch = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
