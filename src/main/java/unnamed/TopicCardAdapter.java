/*
 * Adapter for a topic card list that passes the list to CardAdapter and then, in its constructor,
 * registers a provider object and a layout resource under integer card types. Most providers
 * receive the context, tab name, from string and isCurrentTab flag. A few take other arguments
 * such as the statistics helper or the close callback, and TopicRecommendAdapter takes none.
 * Several providers are also configured through chained setters before registration.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.selledex.base.recycler.CardAdapter;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.AnswerCardProvider7230;
import com.torlelia.zhensuo.common.cards.ColumnCardProvider;
import com.torlelia.zhensuo.common.cards.CommonOperationProvider;
import com.torlelia.zhensuo.common.cards.CustomizeCommodityProvider7420;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider7420;
import com.torlelia.zhensuo.common.cards.DoctorRankCardProvider;
import com.torlelia.zhensuo.common.cards.GroupCardProvider;
import com.torlelia.zhensuo.common.cards.LiveCardProvider7230;
import com.torlelia.zhensuo.common.cards.MessageChatProvider;
import com.torlelia.zhensuo.common.cards.OrganizationRankCardProvider;
import com.torlelia.zhensuo.common.cards.QuestionCardProvider7230;
import com.torlelia.zhensuo.common.cards.RecommendCardProvider7230;
import com.torlelia.zhensuo.common.cards.RecommendInterestCardProvider;
import com.torlelia.zhensuo.common.cards.SpecialCardProvider7230;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;
import com.torlelia.zhensuo.common.cards.WelfareDiaryCardProvider7420;
import com.torlelia.zhensuo.common.cards.WikiCardProvider7230;

import java.util.List;

public class TopicCardAdapter extends CardAdapter {
    public TopicCardAdapter(Context context, String tabName, List cardList, boolean isCurrentTab, String from, String source, String channel,
                            int horizontalSpace, RecommendInterestCardProvider.CloseCard closeCard, PreciseStatisticsHelper helper) {
        super(cardList);
        // horizontalSpace feeds different settings: span count here, max lines for diary cards,
        // and item width for the operation and chat providers.
        registerCard(19, new TopicCardProvider7230(context, tabName, from, isCurrentTab).setUserClickable(false).setSpanCount(horizontalSpace));
        // When from is "home" and tabName is "精选", the diary provider gets the fixed source
        // "cpc_referer" and channel "65" instead of the caller's source and channel.
        // TextUtils.equals handles null, so a null from or tabName simply fails the check rather
        // than throwing.
        registerCard(0, new DiaryCardProvider7420(context, tabName, from, isCurrentTab, TextUtils.equals("home", from) && TextUtils.equals("精选", tabName)
                ? "cpc_referer" : source, TextUtils.equals("home", from) && TextUtils.equals("精选", tabName) ? "65" : channel).setClickEnabled(false).setMaxLines(horizontalSpace));
        registerCard(100, new WikiCardProvider7230(context, tabName, from, isCurrentTab));
        registerCard(1, new LiveCardProvider7230(context, tabName, from, isCurrentTab).setUserClickEnabled(false));
        registerCard(24, new SpecialCardProvider7230(context, tabName, from, isCurrentTab));
        registerCard(42, new CustomizeCommodityProvider7420(context, tabName, from, isCurrentTab));
        registerCard(43, new CommodityAdapter(context, tabName, from, isCurrentTab));
        // -1 is used as a card type like any other key.
        registerCard(-1, new TopicRecommendAdapter());
        // The column and group providers both receive the literal string "7230", through different
        // setters. The group provider also takes the statistics helper in place of the current-tab
        // flag.
        registerCard(7, new ColumnCardProvider(context, tabName, from, isCurrentTab).setChannelId("7230"));
        registerCard(30, new GroupCardProvider(context, tabName, from, helper).setChannel("7230"));
        registerCard(29, new RecommendCardProvider7230(context, tabName, from));
        registerCard(31, new DoctorRankCardProvider(context, tabName, from, isCurrentTab));
        registerCard(32, new OrganizationRankCardProvider(context, tabName, from, isCurrentTab));
        registerCard(4, new QuestionCardProvider7230(context, tabName, from, isCurrentTab));
        registerCard(9, new AnswerCardProvider7230(context, tabName, from, isCurrentTab));
        registerCard(39, new CommonOperationProvider(context).setItemWidth(horizontalSpace));
        registerCard(48, new MessageChatProvider(context).setItemWidth(horizontalSpace));
        // Repeats the same home/精选 override of source and channel used for type 0.
        registerCard(40, new WelfareDiaryCardProvider7420(context, tabName, from, isCurrentTab, TextUtils.equals("home", from) && TextUtils.equals("精选", tabName)
                ? "cpc_referer" : source, TextUtils.equals("home", from) && TextUtils.equals("精选", tabName) ? "65" : channel).setEnabled(false));
        // The caller's close callback goes only to RecommendInterestCardProvider.
        registerCard(41, new RecommendInterestCardProvider(context, tabName, from, closeCard));

        // Layouts are keyed by the same card type numbers as the providers above, so renumbering a
        // type means changing it in both places.
        registerLayout(19, R.layout.listitem_topic_post7230);
        registerLayout(0, R.layout.listitem_topic_diary7230);
        registerLayout(26, R.layout.listitem_topic_question_answer780);
        registerLayout(100, R.layout.listitem_topic_wiki7230);
        registerLayout(1, R.layout.listitem_topic_live7230);
        registerLayout(24, R.layout.listitem_topic_special7230);
        registerLayout(-1, R.layout.layout_zone_detail_topic_recommend);
        registerLayout(7, R.layout.listitem_topic_column);
        registerLayout(30, R.layout.listitem_topic_group);
        registerLayout(29, R.layout.listitem_topic_recommend7230);
        registerLayout(31, R.layout.listitem_doctor_rank);
        registerLayout(32, R.layout.listitem_organization_rank);
        registerLayout(4, R.layout.listitem_question_card7230);
        registerLayout(9, R.layout.listitem_answer_card7230);
        registerLayout(39, R.layout.listitem_common_operation);
        registerLayout(40, R.layout.listitem_welfare_diary7420);
        registerLayout(41, R.layout.listitem_recommend_interest);
    }
}
