package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.consult.ui.AllWikiActivity;
import com.torlelia.zhensuo.module.consult.ui.LevelTwoWikiActivity;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WikiAdapter;

/** A wiki tapped on the all-wiki page opens the groups under it; a blank grid cell opens nothing. */
public class AllWikiItemClickListener implements WikiAdapter.OnWikiSelectListener {
    private final AllWikiActivity activity;

    public AllWikiItemClickListener(AllWikiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWikiSelect(Wiki wiki) {
        if (wiki == null || TextUtils.isEmpty(wiki.wiki_id)) {
            return;
        }
        activity.startActivity(new Intent(activity, LevelTwoWikiActivity.class)
                .putExtra("wiki_id", wiki.wiki_id).putExtra("wiki_name", wiki.wiki_name));
    }
}
