/*
 * Shows the user's own answers in a paged recycler list. It hands two callbacks to
 * SimpleRecyclerFragment: one builds the request for a page and one wraps the loaded items in a
 * card adapter. The base class drives loading and calls these callbacks.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.PersonalAnswerCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;

import unnamed.ApiService;

public class PersonalAnswersFragment extends SimpleRecyclerFragment {

    @Override
    public void initialize() {
        // Providers are set before super.initialize() runs. Each page string goes unchanged to
        // getMyAnswers as the start number, with the page size as the count.
        setListeners(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String page) {
                // parseInt throws NumberFormatException if the page string is not a plain integer.
                return ApiService.getInstance().getMyAnswers(Integer.parseInt(page), pageSize);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List items) {
                return buildAdapter(items);
            }

            // The items are copied into a new list for the adapter. Entries of card type 19 are
            // rendered by PersonalAnswerCardProvider; other types get no provider registered here.
            public CardAdapter buildAdapter(List items) {
                ArrayList cards = new ArrayList<>(items);
                return new CardAdapter(getActivity(), cards)
                        .registerProvider(19, new PersonalAnswerCardProvider())
                        ;
            }
        });

        super.initialize();
    }
}
