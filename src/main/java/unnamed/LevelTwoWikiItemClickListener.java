package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.consult.ui.LevelTwoWikiActivity;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WikiAdapter;

/** A wiki tapped among one wiki's groups opens its page; a blank grid cell opens nothing. */
public class LevelTwoWikiItemClickListener implements WikiAdapter.OnWikiSelectListener {
    private final LevelTwoWikiActivity activity;

    public LevelTwoWikiItemClickListener(LevelTwoWikiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWikiSelect(Wiki wiki) {
        if (wiki == null || TextUtils.isEmpty(wiki.wiki_id)) {
            return;
        }
        activity.startActivity(new Intent(activity, WikiDetailActivity.class)
                .putExtra("wiki_id", wiki.wiki_id).putExtra("wiki_name", wiki.wiki_name));
    }
}
