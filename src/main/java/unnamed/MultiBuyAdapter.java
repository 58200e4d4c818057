package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean;

import java.util.List;

/**
 * "Buy more, pay less" skus of a service detail: each row names the sku and how many must be
 * bought; the chosen row is marked.
 */
public class MultiBuyAdapter extends BaseQuickAdapter<MultiattributeOptionsBean, BaseViewHolder> {

    public MultiBuyAdapter(int layoutResId, List<MultiattributeOptionsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiattributeOptionsBean item) {
        helper.setText(R.id.tv_buy_more_name, item.name);
        helper.setText(R.id.tv_buy_more_count, mContext.getString(R.string.welfare_detail_buy_more_count, item.multibuy_count));
        helper.getView(R.id.tv_buy_more_name).setSelected(item.isSelectedMultiBuy);
    }
}
