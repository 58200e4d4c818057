package unnamed;

import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** "Take the sofa": diaries that nobody has commented on yet (api/take_sofa, type diary). */
public class DiaryListFragment extends SimpleRecyclerFragment {
    @Override
    public void initialize() {
        setPageName("sofa_diary_list");
        setListeners(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String offset) {
                return ApiClient2.getApi().getDiaryTakeSofa("diary", offset);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public CardAdapter onCreateAdapter(List data) {
                List cacheData = new ArrayList();
                cacheData.addAll(data);
                return new CardAdapter(getActivity(), cacheData).addProvider(0, new DiaryCardProvider(false, false));
            }
        });
        super.initialize();
    }
}
