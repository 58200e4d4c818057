package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.consult.ui.LevelTwoWikiActivity;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WikiAdapter;
import com.torlelia.zhensuo.module.zone.ui.fragment.WikiFragment;

/** A wiki tapped on the older community's wiki tab opens the groups under it, as the all-wiki page does. */
public class WikiGroupClickListener implements WikiAdapter.OnWikiSelectListener {
    private final WikiFragment fragment;

    public WikiGroupClickListener(WikiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWikiSelect(Wiki wiki) {
        if (wiki == null || TextUtils.isEmpty(wiki.wiki_id)) {
            return;
        }
        fragment.startActivity(new Intent(WikiFragment.getHostContext(fragment), LevelTwoWikiActivity.class)
                .putExtra("wiki_id", wiki.wiki_id).putExtra("wiki_name", wiki.wiki_name));
    }
}
