/*
 * Connects CommonSearchView's annotated fields and click method to the views of its inflated
 * layout, in the form ButterKnife's bind uses for this class. The constructor looks up each
 * required view, assigns it to the target's public fields, and gives the six clickable views a
 * debouncing listener that forwards to target.click. It keeps those six views so that unbind can
 * remove their listeners. unbind clears the target's fields and these references, and it may run
 * only once.
 */
package com.torlelia.zhensuo.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CommonSearchView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private CommonSearchView target;

    /**
     * These views are kept only so unbind can remove the listeners installed on them.
     */
    private View viewBackBtn;
    private View viewSearchCollect;
    private View viewSearchShare;
    private View viewSearchInput;
    private View viewSearchBtn;
    private View viewSearchEdit;

    @UiThread
    public CommonSearchView_ViewBinding(CommonSearchView target) {
        // CommonSearchView inflates its layout into itself, so the view is both the target and the
        // root searched for children.
        this(target, target);
    }

    @UiThread
    public CommonSearchView_ViewBinding(final CommonSearchView target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception that names the field when the id is absent or
        // has a different view type.
        target.ivBackBtn = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
        target.etSearchInput = Utils.findRequiredViewAsType(source, R.id.et_search_input, "field 'etSearchInput'", TextSwitcher.class);
        target.tvSearchBtn = Utils.findRequiredViewAsType(source, R.id.tv_search_btn, "field 'tvSearchBtn'", TextView.class);
        target.ivSearchCollect = Utils.findRequiredViewAsType(source, R.id.iv_search_collect, "field 'ivSearchCollect'", ImageView.class);
        target.ivSearchShare = Utils.findRequiredViewAsType(source, R.id.iv_search_share, "field 'ivSearchShare'", ImageView.class);
        target.tvSearchEdit = Utils.findRequiredViewAsType(source, R.id.tv_search_edit, "field 'tvSearchEdit'", TextView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_layout, "field 'searchLayout'", RelativeLayout.class);
        // This is the same view as ivBackBtn, looked up again to attach the click handler.
        view = Utils.findRequiredView(source, R.id.iv_back_btn, "method 'click'");
        viewBackBtn = view;
        // The debouncing listener drops taps that follow a previous one too quickly and then
        // passes the view on to target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_collect, "method 'click'");
        viewSearchCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_share, "method 'click'");
        viewSearchShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_search_input, "method 'click'");
        viewSearchInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_btn, "method 'click'");
        viewSearchBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search_edit, "method 'click'");
        viewSearchEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonSearchView target = this.target;
        // Calling unbind twice is treated as an error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the binding counts as unbound from this
        // point on.
        this.target = null;

        target.ivBackBtn = null;
        target.etSearchInput = null;
        target.tvSearchBtn = null;
        target.ivSearchCollect = null;
        target.ivSearchShare = null;
        target.tvSearchEdit = null;
        target.searchLayout = null;

        // Each anonymous listener captures target, so removing the listeners releases that
        // reference from the views.
        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
        viewSearchCollect.setOnClickListener(null);
        viewSearchCollect = null;
        viewSearchShare.setOnClickListener(null);
        viewSearchShare = null;
        viewSearchInput.setOnClickListener(null);
        viewSearchInput = null;
        viewSearchBtn.setOnClickListener(null);
        viewSearchBtn = null;
        viewSearchEdit.setOnClickListener(null);
        viewSearchEdit = null;
    }
}
