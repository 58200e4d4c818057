package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.PersonalAnswerCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.CardAdapter;
import unnamed.CardAdapterBase;
import unnamed.ApiService;

/**
 * Paged list of the user's answers.
 */
public class PersonalAnswersFragment extends SimpleRecyclerFragment {

    @Override
    protected void initialize() {
        // Providers are set before super.initialize() runs. Each page string goes unchanged to
        // getPersonalAnswers.
        this.setListProviders(new ListRequestProvider() {
            @Override
            public Call request(String page) {
                return ApiService.getInstance().getPersonalAnswers(page);
            }
        }, new ListAdapterFactory() {
            @Override
            public CardAdapterBase create(List items) {
                return buildAdapter(items);
            }

            public CardAdapter buildAdapter(List items) {
                // Items are copied into a new list, and card type 19 is drawn by
                // PersonalAnswerCardProvider.
                ArrayList cards = new ArrayList<>(items);
                return new CardAdapter(getActivity(), cards)
                        .registerProvider(19, new PersonalAnswerCardProvider())
                        ;
            }
        });

        super.initialize();
    }
}
