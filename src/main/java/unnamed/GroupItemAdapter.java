package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.GroupItemBean;

/**
 * The rows of a group card: each group's header image, name and activity count. The card gives
 * the feed channel it sits in before the data.
 */
public class GroupItemAdapter extends BaseQuickAdapter<GroupItemBean.DataBean, BaseViewHolder> {
    private String channel;

    public GroupItemAdapter() {
        super(R.layout.listitem_topic_group_item);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupItemBean.DataBean item) {
        ImageView header = helper.getView(R.id.group_item_iv_header);
        ImageLoader2.getInstance().displayRoundImage(header.getContext(), item.header_img, header, DensityUtils.dp2px(4));
        helper.setText(R.id.group_item_tv_name, item.name);
        helper.setText(R.id.group_item_tv_active, item.active_cnt);
        helper.setGone(R.id.group_item_tv_active, !TextUtils.isEmpty(item.active_cnt));
    }
}
