package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.StoryItemBean;
import com.torlelia.zhensuo.module.home.ui.StoryListActivity;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStoryAdapter;
import com.torlelia.zhensuo.module.home.ui.adapter.StoryListAdapter;

/**
 * A tapped headline story opens its link (slide_url); a story without one stays. A story of the
 * home header's strip (HomeStoryAdapter) opens the headline stories page.
 */
public class StoryItemClickListener implements View.OnClickListener {
    private final StoryListAdapter.HomeHistoryViewHolder holder;
    private final StoryListAdapter adapter;
    private HomeStoryAdapter strip;

    public StoryItemClickListener(HomeStoryAdapter.HomeStoryViewHolder holder, HomeStoryAdapter strip, View itemView) {
        this.holder = null;
        this.adapter = null;
        this.strip = strip;
    }

    public StoryItemClickListener(StoryListAdapter.HomeHistoryViewHolder holder, StoryListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (strip != null) {
            strip.startActivity(new Intent(v.getContext(), StoryListActivity.class), v);
            return;
        }
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= adapter.mBeans.size()) {
            return;
        }
        StoryItemBean story = adapter.mBeans.get(position);
        if (!TextUtils.isEmpty(story.slide_url)) {
            adapter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(story.slide_url)), v);
        }
    }
}
