/*
 * Album fragment whose album list request goes to the welfare album endpoint, with the given
 * business id, type and page size.
 */
package unnamed;

import com.torlelia.zhensuo.module.welfare.ui.fragment.AlbumFragment;

import retrofit2.Call;

public class WelfareAlbumFragment extends AlbumFragment {
    @Override
    public Call createAlbumCall(String businessId, int type, int pageSize) {
        return ApiClient2.getApi().getWelfareAblum(businessId, type, pageSize);
    }
}
