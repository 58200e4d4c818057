package unnamed;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBeanNew;

import java.util.List;

/**
 * The face-style cards of the image plastic simulator: one card a style, with its name; the
 * selected style's card shows as selected.
 */
public class SelectCardAdapter extends BaseQuickAdapter<PlasticImageBeanNew.FaceAnalyticsInfo, BaseViewHolder> {

    public SelectCardAdapter(int layoutResId, @Nullable List<PlasticImageBeanNew.FaceAnalyticsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlasticImageBeanNew.FaceAnalyticsInfo item) {
        helper.setText(R.id.tv_select_card_name, item.name);
        helper.itemView.setSelected(item.selected);
    }
}
