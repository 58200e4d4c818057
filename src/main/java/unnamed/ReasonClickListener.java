package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/** A tap on a topic card's reason bar ("why you see this") opens the page it links to (reason_jump). */
public class ReasonClickListener implements View.OnClickListener {
    private final TopicCommonAdapter adapter;
    private final TopicItem item;

    public ReasonClickListener(TopicCommonAdapter adapter, TopicItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.reason_jump)), v);
    }
}
