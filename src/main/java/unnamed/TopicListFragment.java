/*
 * List screen built on SimpleRecyclerFragment that pages through topics. The request listener
 * fetches each page with getTopicTakeSofa("topic", offset), and the adapter listener wraps the
 * loaded items in a CardAdapter that renders view type 1 with TopicCardProvider.
 */
package unnamed;

import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.TopicCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TopicListFragment extends SimpleRecyclerFragment {
    @Override
    public void initialize() {
        setPageName("sofa_topic_list");
        setListeners(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String offset) {
                return ApiClient2.getApi().getTopicTakeSofa("topic", offset);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public CardAdapter onCreateAdapter(List data) {
                // The adapter gets its own list holding the same items, so later changes to the
                // passed list do not alter it.
                List cacheData = new ArrayList();
                cacheData.addAll(data);
                return new CardAdapter(getActivity(), cacheData).addProvider(1, new TopicCardProvider());
            }
        });
        super.initialize();
    }
}
