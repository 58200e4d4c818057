package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.TopupItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.CommunityHomeTopAdapter;

/** A pinned item of a zone header's list opens its link (url); one without a link opens nothing. */
public class TopItemClickListener implements View.OnClickListener {
    private final CommunityHomeTopAdapter.CommunityHomeTopViewHolder holder;
    private final CommunityHomeTopAdapter adapter;

    public TopItemClickListener(CommunityHomeTopAdapter.CommunityHomeTopViewHolder holder, CommunityHomeTopAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = ((AdapterView<?>) v.getParent()).getPositionForView(v);
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        TopupItem item = adapter.getItem(position);
        if (!TextUtils.isEmpty(item.url)) {
            ActivityLauncher.openUrl(v.getContext(), Uri.parse(item.url), v);
        }
    }
}
