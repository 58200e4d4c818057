package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.PersonalQuestionCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.CardAdapterBase;

/**
 * Lists the user's questions through SimpleRecyclerFragment.
 */
public class PersonalQuestionsFragment extends SimpleRecyclerFragment {
    @Override
    protected void initialize() {
        setupRecycler();
        // The recycler and providers are set up before super.initialize(), and the empty text is
        // set after it.
        setProviders(new SimpleRecyclerFragment.RequestProvider() {
            @Override
            public Call createCall(String pageData) {
                return ApiService.get().getQuestions(pageData);
            }
        }, new SimpleRecyclerFragment.AdapterProvider() {
            @Override
            public CardAdapterBase createAdapter(List data) {
                // Copies the page into a List<Object> for CardAdapter. Cards of type 18 are drawn
                // by PersonalQuestionCardProvider.
                List<Object> items = new ArrayList<>(data);
                return new CardAdapter(getActivity(), items)
                        .addCardProvider(18, new PersonalQuestionCardProvider());
            }
        });
        super.initialize();
        statusView.setEmptyText(R.string.personal_topic_question_empty);
    }
}
