/*
 * Sets up a card adapter that draws topic, diary and answer cards, plus a recommendation title
 * row. Each view-type key is registered once with a card provider in registerCard and once with
 * its layout in addItemType.
 */
package unnamed;

import android.content.Context;

import com.selledex.base.recycler.CardAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.AnswerCardProvider7230;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider7230;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;

import java.util.List;

public class ContentCardAdapter extends CardAdapter {

    /**
     * The view-type keys 19, 0, 9 and -1 pair each provider with its layout. They must match between
     * registerCard and addItemType.
     */
    public ContentCardAdapter(Context context, String tabName, List datas, boolean userClickable, String tabFrom, String referPage, String reqPage, int spanCount) {
        super(datas);
        // The topic provider is set to non-clickable users after construction, whatever
        // userClickable was passed to its constructor.
        registerCard(19, new TopicCardProvider7230(context, tabName, tabFrom, userClickable).setUserClickable(false).setSpanCount(spanCount));
        // When tabFrom is "home" and tabName equals the escaped literal, the diary provider gets
        // "cpc_referer" and "3" instead of referPage and reqPage. Otherwise the values passed in
        // are used.
        registerCard(0, new DiaryCardProvider7230(context, tabName, tabFrom, userClickable, "home".equals(tabFrom) && "\u7cbe\u9009".equals(tabName) ? "cpc_referer" : referPage, "home".equals(tabFrom) && "\u7cbe\u9009".equals(tabName) ? "3" : reqPage).setUserClickable(false));
        // The answer provider always receives false here rather than userClickable.
        registerCard(9, new AnswerCardProvider7230(context, tabName, tabFrom, false));
        // the title above the recommendations that follow a zone's own posts (ZoneDetailTopicListFragment7130)
        registerCard(-1, new TopicRecommendAdapter());

        addItemType(19, R.layout.listitem_topic_post780);
        addItemType(0, R.layout.listitem_topic_diary780);
        addItemType(9, R.layout.listitem_answer_card7230);
        addItemType(-1, R.layout.layout_zone_detail_topic_recommend);
    }
}
