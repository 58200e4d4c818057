/*
 * Album page for a hospital detail screen, giving the base album fragment a request for the
 * hospital album of the passed id, page offset and page size.
 */
package com.torlelia.zhensuo.module.expert.ui.fragment;

import com.torlelia.zhensuo.module.welfare.ui.fragment.AlbumFragment;

import retrofit2.Call;

import unnamed.ApiService;

public class HospitalDetailAlbumFragment extends AlbumFragment {


    @Override
    public Call createAlbumCall(String projectId, int offset, int pageSize) {
        return ApiService.getInstance().getHospitalAblum(projectId, offset, pageSize);
    }
}
