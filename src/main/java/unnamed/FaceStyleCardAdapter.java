package unnamed;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;

import java.util.List;

/**
 * The face-style cards of the plastic simulator: one card a style, with its name; the selected
 * style's card shows as selected.
 */
public class FaceStyleCardAdapter extends BaseQuickAdapter<PlasticImageBean.FacesBean, BaseViewHolder> {

    public FaceStyleCardAdapter(int layoutResId, @Nullable List<PlasticImageBean.FacesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlasticImageBean.FacesBean item) {
        helper.setText(R.id.tv_select_card_name, item.name);
        helper.itemView.setSelected(item.selected);
    }
}
