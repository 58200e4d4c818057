package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.common.cards.NewDiaryCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DiaryBookData;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;

import java.util.List;

import retrofit2.Call;

/**
 * The diary-books tab of the user's favourites: the favourited diary books (see MyStoreCardsFragment).
 */
public class MyStoreDiaryBookFragment extends MyStoreCardsFragment<DiaryBookData> {
    /** Diary cards are drawn as card type 0. */
    private static final int CARD_TYPE_DIARY = 0;

    @Override
    public void initialize() {
        PAGE_NAME = "my_favor_diary";
        TAB_NAME = "经验";
        super.initialize();
    }

    @Override
    void registerProviders(CardAdapter2 adapter) {
        adapter.registerProvider(CARD_TYPE_DIARY, new NewDiaryCardProvider(TAB_NAME));
    }

    @Override
    Call<GMResponse<DiaryBookData>> requestPage(int startNum, int count) {
        return ApiClient2.getApi().getMyStoreDiaryBook(startNum, count);
    }

    @Override
    List<?> cardsOf(DiaryBookData page) {
        if (page.diaries != null) {
            for (DiaryCardBean diary : page.diaries) {
                diary.card_type = CARD_TYPE_DIARY;
            }
        }
        return page.diaries;
    }

    @Override
    boolean noMoreData(DiaryBookData page) {
        return page.no_more_data;
    }
}
