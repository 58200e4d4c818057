/*
 * Opens the category collection page registered at the routed path and shows it by placing a
 * CategoryCollectionFragment for one category id into the layout's container. The id is taken from
 * the cp_id query parameter when launched by a URI, or from the cp_id extra for an ordinary
 * intent, and both onCreate and initialize read it from categoryId.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;

@Route(path = "/selledex/category_together")
public class CategoryCollectionActivity extends BaseActivity {

    /**
     * Starts as an empty string; a URI without cp_id or an intent without that extra replaces it
     * with null, which then flows into BUSINESS_ID and the fragment.
     */
    public String categoryId = "";

    @Override
    public void intentWithActionView(Uri intent) {
        super.intentWithActionView(intent);
        categoryId = intent.getQueryParameter("cp_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        categoryId = intent.getStringExtra("cp_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Page name, business id and the trace setting are assigned before super.onCreate, so they
        // are already in place when the base class's creation runs.
        PAGE_NAME = "category";
        BUSINESS_ID = categoryId;
        setTraceLineObserver(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initialize() {
        // Replacing by a fixed tag keeps a single fragment of this kind in the container and lets
        // it be looked up by that name.
        replaceFragmentByTag(R.id.fl_container, CategoryCollectionFragment.newInstance(categoryId), "CategoryCollectionFragment");
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_category_collection;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
