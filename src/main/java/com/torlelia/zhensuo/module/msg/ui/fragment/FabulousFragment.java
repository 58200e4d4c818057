/*
 * Shows the list returned by getFabulous as cards in a paged recycler, driven through
 * SimpleRecyclerFragment's three listeners: request building, adapter creation and a per-page
 * hook. Each request asks for 10 items starting at the cursor's numeric offset. Any page shorter
 * than 10 gets footerBean appended, and footerAdded lets the hook for the next page remove that
 * footer first.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.FabulousProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.FooterCardProvider;

public class FabulousFragment extends SimpleRecyclerFragment {

    /**
     * Whether footerBean is currently the last list entry; both the adapter build and onDataBack
     * set it.
     */
    public boolean footerAdded;

    @Override
    public void initialize() {
        setListenersWithDataBack(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String cursor) {
                // Cursor "0" means a new first page, so no earlier footer remains to be removed.
                if (Integer.parseInt(cursor) == 0) {
                    footerAdded = false;
                }
                // The cursor string is used directly as the numeric offset, so it must be an
                // integer.
                return ApiService.getInstance().getFabulous(Integer.parseInt(cursor), 10);
            }
        }, new OnCreateAdapterListener() {

            @Override
            public GMRecyclerAdapter onCreateAdapter(List dataList) {
                return buildCardAdapter(dataList);
            }

            public CardAdapter buildCardAdapter(List dataList) {
                List list = new ArrayList();
                list.addAll(dataList);
                // A short first page, e.g. 4 items, is closed with the footer, and the flag is set
                // so that a later page removes it.
                if (list.size() < 10) {
                    list.add(footerBean);
                    footerAdded = true;
                }
                return new CardAdapter(getActivity(), list).addProvider(33, new FabulousProvider())
                        .addProvider(36, new FooterCardProvider());
            }
        }, new OnDataBackListener() {
            @Override
            public void onDataBack(List result) {
                // Removes the footer from both the data list and the adapter, so at most one
                // footer is present after each page.
                if (footerAdded) {
                    dataList.remove(footerBean);
                    adapter.deleteItem(footerBean);
                    footerAdded = false;
                }
                // Fewer than 10 results means the end was reached; the footer goes onto this page
                // instead.
                if (result.size() < 10) {
                    result.add(footerBean);
                    footerAdded = true;
                }

            }
        });
        super.initialize();
    }

}
