package unnamed;

import android.content.Context;

import com.selledex.base.recycler.CardAdapter;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider780;
import com.torlelia.zhensuo.common.cards.LiveCardProvider780;
import com.torlelia.zhensuo.common.cards.QuestionAnswerCardProvider780;
import com.torlelia.zhensuo.common.cards.SpecialCardProvider780;
import com.torlelia.zhensuo.common.cards.TopicCardProvider780;
import com.torlelia.zhensuo.common.cards.WikiCardProvider780;

import java.util.List;

/**
 * The older home tab's two-column feed (HomeTabFragment780): each card of an IndexV7 page drawn by
 * its 780 provider, by card type (DataConverter.convertIndexV7Features).
 */
public class HomeTabAdapter780 extends CardAdapter {

    public HomeTabAdapter780(Context context, String tabName, List cards) {
        super(cards);
        registerCard(0, new DiaryCardProvider780(context, tabName, "home"));
        registerCard(19, new TopicCardProvider780(context, tabName, "home"));
        registerCard(1, new LiveCardProvider780(context, tabName, "home"));
        registerCard(24, new SpecialCardProvider780(context, tabName, "home"));
        registerCard(100, new WikiCardProvider780(context, tabName, "home"));
        registerCard(26, new QuestionAnswerCardProvider780(context, tabName, "home"));
    }

    /** The next page is asked for when the last pageSize cards come into view. */
    public void setPageSize(int pageSize) {
        setPreLoadNumber(pageSize);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
