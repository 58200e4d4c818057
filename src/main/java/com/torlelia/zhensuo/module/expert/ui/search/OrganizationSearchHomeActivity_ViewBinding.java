/*
 * Connects OrganizationSearchHomeActivity's eight public view fields to the views in its layout,
 * and later disconnects them. The constructor looks up each view by id inside the source view and
 * checks its type, failing on the first one missing. unbind nulls every field and the stored
 * target, and a second call throws. The activity's own @BindView annotations are not read here;
 * the ids used below are the ones that take effect.
 */
package com.torlelia.zhensuo.module.expert.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class OrganizationSearchHomeActivity_ViewBinding implements Unbinder {
    public OrganizationSearchHomeActivity target;

    @UiThread
    public OrganizationSearchHomeActivity_ViewBinding(OrganizationSearchHomeActivity target, View source) {
        this.target = target;

        // The history list, its container and the trash icon come from the search page's history
        // section of the layout.
        target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.searchDefaultMode_rv_history, "field 'historyRecyclerView'", RecyclerView.class);
        target.historyLayout = Utils.findRequiredViewAsType(source, R.id.searchDefaultMode_layout_history, "field 'historyLayout'", ViewGroup.class);
        target.ivTrash = Utils.findRequiredViewAsType(source, R.id.searchDefaultMode_iv_trash, "field 'ivTrash'", ImageView.class);
        // The title view comes from a shared title bar included in the activity layout.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
        target.tvStartSearch = Utils.findRequiredViewAsType(source, R.id.search_tv_start_search, "field 'tvStartSearch'", TextView.class);
        target.search_et_content = Utils.findRequiredViewAsType(source, R.id.search_et_content, "field 'search_et_content'", EditText.class);
        target.search_iv_clear = Utils.findRequiredViewAsType(source, R.id.search_iv_clear, "field 'search_iv_clear'", ImageView.class);
        target.search_iv_back = Utils.findRequiredViewAsType(source, R.id.searchDefaultMode_iv_back, "field 'search_iv_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrganizationSearchHomeActivity target = this.target;
        // Nulling target first makes repeated unbind calls fail here instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historyRecyclerView = null;
        target.historyLayout = null;
        target.ivTrash = null;
        target.tvTitle = null;
        target.tvStartSearch = null;
        target.search_et_content = null;
        target.search_iv_clear = null;
        target.search_iv_back = null;
    }
}
