/*
 * Maps item type codes to card providers and layouts for a topic card list. Codes 19, 0, 26, 100,
 * 1 and 24 each get both a provider and a layout, and every provider is built with the context,
 * the page name and an empty string. Code 1000 gets only a layout and is drawn across the full
 * row.
 */
package unnamed;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selledex.base.recycler.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider7230;
import com.torlelia.zhensuo.common.cards.LiveCardProvider780;
import com.torlelia.zhensuo.common.cards.QuestionAnswerCardProvider780;
import com.torlelia.zhensuo.common.cards.SpecialCardProvider780;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;
import com.torlelia.zhensuo.common.cards.WikiCardProvider780;

import java.util.List;

public class TopicAdapter extends CardAdapter {

    public TopicAdapter(Context context, String pageName, List data) {
        super(data);
        //注册卡片
        registerCard(19, new TopicCardProvider7230(context, pageName, ""));
        // Each code registered here also has a matching registerLayout entry below.
        registerCard(0, new DiaryCardProvider7230(context, pageName, ""));
        registerCard(26, new QuestionAnswerCardProvider780(context, pageName, ""));
        registerCard(100, new WikiCardProvider780(context, pageName, ""));
        registerCard(1, new LiveCardProvider780(context, pageName, ""));
        registerCard(24, new SpecialCardProvider780(context, pageName, ""));

        //注册布局
        registerLayout(19, R.layout.listitem_topic_post780);
        registerLayout(0, R.layout.listitem_topic_diary780);
        registerLayout(26, R.layout.listitem_topic_question_answer780);
        registerLayout(100, R.layout.listitem_topic_wiki780);
        registerLayout(1, R.layout.listitem_topic_live780);
        registerLayout(24, R.layout.listitem_topic_special780);
        // Code 1000 has a layout but no card provider registered here.
        registerLayout(1000, R.layout.listitem_user_home_rcmd);
    }

    @Override
    public void convert(GMRecyclerAdapter.ItemViewHolder viewHolder, MultiItemEntity item) {
        super.convert(viewHolder, item);
        //猜你喜欢占满一行
        if (1000 == item.getItemType()) {
            // This runs after the base binding, so the full span is applied to a holder that is
            // already bound; other types keep their normal span.
            setFullSpan(viewHolder);
        }
    }
}
