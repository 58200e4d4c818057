package unnamed;

import android.content.Context;

import com.selledex.base.bean.CardBean;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.torlelia.zhensuo.common.cards.RecommendInterestCardProvider;

/**
 * The recommended feed under a finished face scan: the home feed's cards in two columns, reported
 * under the landing page's name. A closed interest card leaves the list (or gives way to the card
 * that replaces it).
 */
public class RecommendFeedAdapter extends TopicCardAdapter {

    public RecommendFeedAdapter(Context context, String pageName, PreciseStatisticsHelper helper) {
        this(context, pageName, helper, new CloseHolder());
    }

    private RecommendFeedAdapter(Context context, String pageName, PreciseStatisticsHelper helper, CloseHolder closer) {
        super(context, pageName, null, true, pageName, "", "", 2, closer, helper);
        closer.adapter = this;
    }

    private static class CloseHolder implements RecommendInterestCardProvider.CloseCard {
        RecommendFeedAdapter adapter;

        @Override
        public void closeRecommendCard(CardBean item, CardBean replace, int pos, String tabName) {
            if (adapter == null || pos < 0 || pos >= adapter.getData().size()) {
                return;
            }
            if (replace != null) {
                adapter.setData(pos, replace);
            } else {
                adapter.getData().remove(pos);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
