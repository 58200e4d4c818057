package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.common.cards.TopicCardProvider780;
import com.torlelia.zhensuo.common.cards.bean.TopicCardData;

import java.util.List;

import retrofit2.Call;

/**
 * The diary-entries tab of the user's favourites: the favourited diary entries (see MyStoreCardsFragment).
 */
public class MyStoreDiaryTopicFragment extends MyStoreCardsFragment<TopicCardData> {
    /** Diary-entry cards are drawn as card type 19, the type their bean reports. */
    private static final int CARD_TYPE_TOPIC = 19;

    @Override
    public void initialize() {
        PAGE_NAME = "my_favor_topic";
        TAB_NAME = "经验贴";
        super.initialize();
    }

    @Override
    void registerProviders(CardAdapter2 adapter) {
        adapter.registerProvider(CARD_TYPE_TOPIC, new TopicCardProvider780(mContext, TAB_NAME, PAGE_NAME));
    }

    @Override
    Call<GMResponse<TopicCardData>> requestPage(int startNum, int count) {
        return ApiClient2.getApi().getMyTopicFavors(startNum, count);
    }

    @Override
    List<?> cardsOf(TopicCardData page) {
        return page.topics;
    }

    @Override
    boolean noMoreData(TopicCardData page) {
        return page.no_more_data;
    }
}
