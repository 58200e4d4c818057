package unnamed;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;

import java.util.List;

/**
 * The target tags of a simulated face style, in a row: each shows its name, and the chosen one
 * shows as selected.
 */
public class FaceTagAdapter extends BaseQuickAdapter<PlasticImageBean.FacesBean.TagInfoBean, BaseViewHolder> {

    public FaceTagAdapter(int layoutResId, @Nullable List<PlasticImageBean.FacesBean.TagInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlasticImageBean.FacesBean.TagInfoBean item) {
        helper.setText(R.id.tv_face_tag_name, item.tag_name);
        helper.itemView.setSelected(item.selected);
    }
}
