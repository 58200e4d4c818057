package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.module.home.bean.HomeStaggeredBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

/** A tap on a staggered home card (a topic: its page) opens it. */
public class TopicRootClickListener implements View.OnClickListener {
    private final HomeStaggeredAdapter.TopicViewHolder holder;
    private final HomeStaggeredAdapter adapter;

    public TopicRootClickListener(HomeStaggeredAdapter.TopicViewHolder holder, HomeStaggeredAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        HomeStaggeredBean item = adapter.items.get(position);
        v.getContext().startActivity(new Intent(v.getContext(), TopicDetailActivity.class).putExtra("topic_id", item.topic.id));
    }
}
