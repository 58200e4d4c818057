package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;

/** A tap on one of the comments under a mixed home post row opens the post at its comments. */
public class TopicCommentsItemClickListener implements AdapterView.OnItemClickListener {
    private final MixDataAdapter adapter;
    private final HomeMixBean item;

    public TopicCommentsItemClickListener(MixDataAdapter adapter, HomeMixBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openTopicDetail(item);
    }
}
