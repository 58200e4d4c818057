/*
 * Shows the user's questions in a SimpleRecyclerFragment by supplying a request factory that pages
 * through getMyQuestions and an adapter factory that renders every item with a
 * PersonalQuestionCardProvider.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.PersonalQuestionCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;


public class PersonalQuestionsFragment extends SimpleRecyclerFragment {
    @Override
    public void initialize() {
        // The providers are set before super.initialize(), which sets up the list, and the empty
        // text after it.
        setListeners(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String pageData) {
                // pageData must be a decimal integer string, or parseInt throws; pageSize comes
                // from the base class.
                return ApiService.get().getMyQuestions(Integer.parseInt(pageData), pageSize);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List data) {
                // The raw list is copied into a List<Object> for CardAdapter, and the provider is
                // registered under key 18.
                List<Object> items = new ArrayList<>(data);
                return new CardAdapter(getActivity(), items)
                        .addProvider(18, new PersonalQuestionCardProvider());
            }
        });
        super.initialize();
        loadingStatusView.setEmptyText(R.string.personal_topic_question_empty);
    }
}
