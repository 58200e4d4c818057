package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;

/**
 * A tap on a diary card's avatar opens the author's home page.
 */
public class AvatarClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryItem item;

    public AvatarClickListener(DiaryListAdapter adapter, DiaryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(v.getContext(), UserHomePageActivity.class).putExtra("uid", item.user_id), v);
    }
}
