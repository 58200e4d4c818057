/*
 * Category-page variant of the old search content list, which tags each search request with the
 * page name "category".
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.os.Bundle;

import com.torlelia.zhensuo.module.search.ui.fragment.OldSearchContentFragment;

import retrofit2.Call;

import unnamed.ApiService;

public class CategoryContentFragment extends OldSearchContentFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "category";
    }

    @Override
    public Call createSearchCall() {
        // Requests ten results starting at the parent's current offset, along with its keyword,
        // filter and source id.
        return ApiService.getInstance().searchContent(keyword,offset,10,filter,PAGE_NAME,sourceId);
    }

}
