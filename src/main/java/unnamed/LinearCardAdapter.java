package unnamed;

import android.content.Context;

import com.selledex.base.recycler.CardAdapter;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.AnswerCardProviderSingle;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderSingle;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;

import java.util.List;

/**
 * The one-column form of ContentCardAdapter: diaries, answers and topics full width, with the
 * same view-type keys (0, 9, 19) that DataConverter gives the feed cards.
 */
public class LinearCardAdapter extends CardAdapter {

    public LinearCardAdapter(Context context, List datas, PageInfo pageInfo) {
        super(datas);
        registerCard(0, new DiaryCardProviderSingle(context, pageInfo));
        registerCard(9, new AnswerCardProviderSingle(context, pageInfo));
        registerCard(19, new TopicCardProvider7230(context, pageInfo));
    }
}
