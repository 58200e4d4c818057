/*
 * Paged list of followed diary messages, built by registering three callbacks with the base
 * fragment. They make the API call for a page, create a card adapter, and place a footer after
 * each page arrives.
 */
package unnamed;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.NewDiaryCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MsgFollowDiaryFragment extends SimpleRecyclerFragment {
    @Override
    public void initialize() {
        setListenersWithDataBack(new OnCreateRequestListener() {
                                     @Override
                                     public Call onCreateRequest(String page) {
                                         return ApiClient2.getApi().getMsgFollowDiaryList(pageIndex);
                                     }
                                 }
                , new OnCreateAdapterListener() {
                    @Override
                    public GMRecyclerAdapter onCreateAdapter(List dataList) {
                        // Gives the adapter its own copy of the list. View type 0 renders diary
                        // cards and view type 36 renders the footer.
                        return new CardAdapter(getContext(), new ArrayList<>(dataList))
                                .addProvider(0, new NewDiaryCardProvider("diary"))
                                .addProvider(36, new FooterCardProvider());
                    }
                }, new OnDataBackListener() {
                    @Override
                    public void onDataBack(List dataList) {
                        // Removing the footer first keeps at most one footer, even if pages arrive
                        // repeatedly.
                        adapter.mBeans.remove(footerBean);
                        // fewer than a full page means there is nothing more to load
                        if (dataList.size() < 10) {
                            adapter.mBeans.add(footerBean);
                        }
                        // Refreshes the last position, which is the footer when it was just added.
                        adapter.notifyItemChanged(adapter.mBeans.size() - 1);
                    }
                });

        super.initialize();
    }
}
