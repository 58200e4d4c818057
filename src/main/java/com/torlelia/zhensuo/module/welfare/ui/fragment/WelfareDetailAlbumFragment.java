/*
 * Album screen whose pages come from the welfare album endpoint, requested by diary filter, start
 * offset and page size.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import retrofit2.Call;

import unnamed.ApiService;

public class WelfareDetailAlbumFragment extends AlbumFragment {
    @Override
    public Call createAlbumCall(String diary_filter, int startNum, int pageSize) {
        return ApiService.getInstance().getWelfareAblum(diary_filter, startNum, pageSize);
    }
}
