package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.List;

/**
 * A tap on one of a diary or topic card's tags opens that tag's zone page.
 */
public class TagItemClickListener implements FlowLayout.OnItemClickListener {
    private final BaseListAdapter<?> adapter;
    private final List<CommonTag> tags;
    private final FlowLayout flowLayout;
    /** The zone page's tab to open: "0" (diaries) from a diary card, the topic's type alias from a topic card. */
    private String tabType = "0";

    public TagItemClickListener(DiaryListAdapter adapter, List<CommonTag> tags, FlowLayout flowLayout) {
        this.adapter = adapter;
        this.tags = tags;
        this.flowLayout = flowLayout;
    }

    /** A live card's tags (the older home page's live tab). */
    public TagItemClickListener(BaseListAdapter<?> adapter, List<CommonTag> tags, FlowLayout flowLayout) {
        this.adapter = adapter;
        this.tags = tags;
        this.flowLayout = flowLayout;
    }

    public TagItemClickListener(TopicCommonAdapter adapter, List<CommonTag> tags, FlowLayout flowLayout, String topicTypeAlias) {
        this.adapter = adapter;
        this.tags = tags;
        this.flowLayout = flowLayout;
        this.tabType = topicTypeAlias;
    }

    /** A mixed home row's tags (topicType: the zone page's tab to open). */
    public TagItemClickListener(com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter adapter, List<CommonTag> tags, String topicType) {
        this.adapter = adapter;
        this.tags = tags;
        this.flowLayout = null;
        this.tabType = topicType;
    }

    /** A staggered home card's tags (no adapter of a list view: the page opens from the tapped tag). */
    public TagItemClickListener(com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter adapter, List<CommonTag> tags) {
        this.adapter = null;
        this.tags = tags;
        this.flowLayout = null;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, Object o) {
        CommonTag tag = tags.get(position);
        if (TextUtils.isEmpty(tag.name) || TextUtils.isEmpty(tag.tag_id)) {
            return;
        }
        Intent intent = new Intent(view.getContext(), ZoneDetailNewActivity.class);
        intent.putExtra("tag_id", tag.tag_id);
        intent.putExtra("name", tag.name);
        intent.putExtra("tab_type", tabType);
        if (adapter == null) {
            view.getContext().startActivity(intent);
            return;
        }
        adapter.startActivity(intent, flowLayout);
    }
}
