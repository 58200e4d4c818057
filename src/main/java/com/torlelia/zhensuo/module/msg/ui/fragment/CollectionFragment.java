/*
 * Shows the list returned by getCollection as cards in a paged recycler built on
 * SimpleRecyclerFragment, which drives three listeners set in initialize: one builds each page
 * request, one builds the adapter from the first data, and one inspects each later page before it
 * is shown. A page holding fewer than 10 items gets footerBean appended to mark the end of the
 * list. footerAdded records whether that footer currently sits in the list, so it can be taken out
 * before more data is added. Requests go out only while the fragment is visible to the user.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.CollectionProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.FooterCardProvider;

public class CollectionFragment extends SimpleRecyclerFragment {

    /**
     * True while footerBean is the last entry of dataList; it is cleared when the cursor returns
     * to 0 and when onDataBack removes the footer.
     */
    public boolean footerAdded;

    @Override
    public boolean canRequest() {
        // Adds the visibility hint to the base check, so a page that is hidden in a pager does not
        // fetch.
        return super.canRequest() && getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mRootView != null) {
            // Loads only when nothing has been fetched yet, so returning to a filled tab does not
            // reload it.
            if (dataList == null || dataList.isEmpty()) {
                requestData(false);
            }
        }
    }

    @Override
    public void initialize() {
        PAGE_NAME = "msg_collection_list";
        setListenersWithDataBack(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String cursor) {
                // A cursor of "0" starts a fresh list, so there is no old footer to remove; the
                // cursor must parse as an integer or this throws NumberFormatException.
                if (Integer.parseInt(cursor) == 0) {
                    footerAdded = false;
                }
                // The offset comes from the base class's requestOffset field; 10 is the page size
                // that the short-page checks below compare against.
                return ApiService.getInstance().getCollection(requestOffset, 10);
            }
        }, new OnCreateAdapterListener() {

            @Override
            public GMRecyclerAdapter onCreateAdapter(List dataList) {
                return buildCardAdapter(dataList);
            }

            public CardAdapter buildCardAdapter(List dataList) {
                List list = new ArrayList();
                list.addAll(dataList);
                // A first page shorter than a full page, e.g. 7 items, gets the footer as its
                // eighth entry.
                if (list.size() < 10) {
                    list.add(footerBean);
                }
                // View type 34 is drawn by CollectionProvider and type 36 by FooterCardProvider.
                return new CardAdapter(getActivity(), list)
                        .addProvider(34, new CollectionProvider())
                        .addProvider(36, new FooterCardProvider());
            }
        }, new OnDataBackListener() {
            @Override
            public void onDataBack(List result) {
                // Takes a footer left by the previous short page out of both the backing list and
                // the adapter before the new page is appended.
                if (footerAdded) {
                    dataList.remove(footerBean);
                    adapter.deleteItem(footerBean);
                    footerAdded = false;
                }
                // A short page, e.g. 3 items, becomes 4 entries with the footer on the end, and
                // the flag is set so the next page removes it.
                if (result.size() < 10) {
                    result.add(footerBean);
                    footerAdded = true;
                }

            }
        });
        super.initialize();
    }

}
