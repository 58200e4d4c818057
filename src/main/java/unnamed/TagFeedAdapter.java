package unnamed;

import android.content.Context;

import com.selledex.base.recycler.CardAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.AnswerCardProvider7230;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider7230;
import com.torlelia.zhensuo.common.cards.LiveCardProvider7230;
import com.torlelia.zhensuo.common.cards.QuestionCardProvider7230;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;

import java.util.ArrayList;
import java.util.Map;

/**
 * The two-column feed of a face tag's cases (TagDetailFragment): diaries, posts, answers,
 * questions and lives, each by its 7230 card. setStatisticsParams adds the tag's params to every
 * card's click event.
 */
public class TagFeedAdapter extends CardAdapter {
    private final DiaryCardProvider7230 diaryCard;
    private final TopicCardProvider7230 topicCard;
    private final AnswerCardProvider7230 answerCard;
    private final LiveCardProvider7230 liveCard;
    private final QuestionCardProvider7230 questionCard;

    public TagFeedAdapter(Context context, String pageName, String tagName, String sourceName) {
        super(new ArrayList<>());
        diaryCard = new DiaryCardProvider7230(context, tagName, pageName);
        topicCard = new TopicCardProvider7230(context, tagName, pageName, false);
        answerCard = new AnswerCardProvider7230(context, tagName, pageName, false);
        liveCard = new LiveCardProvider7230(context, tagName, pageName, false);
        questionCard = new QuestionCardProvider7230(context, sourceName, pageName, false);
        registerCard(0, diaryCard);
        registerCard(19, topicCard);
        registerCard(9, answerCard);
        registerCard(1, liveCard);
        registerCard(4, questionCard);
        registerLayout(0, R.layout.listitem_topic_diary7230);
        registerLayout(19, R.layout.listitem_topic_post7230);
        registerLayout(9, R.layout.listitem_answer_card7230);
        registerLayout(1, R.layout.listitem_topic_live7230);
        registerLayout(4, R.layout.listitem_question_card7230);
    }

    public void setStatisticsParams(Map<String, Object> params) {
        diaryCard.setStatParams(params);
        topicCard.setExtraParams(params);
        answerCard.setExtraParams(params);
        liveCard.setExtraParams(params);
        questionCard.withParams(params);
    }
}
