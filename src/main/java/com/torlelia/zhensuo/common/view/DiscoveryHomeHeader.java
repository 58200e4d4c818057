/*
 * Header view for a discovery page that inflates a layout holding a static-template strip and a
 * list of top questions. Template data is passed straight to the StaticTemplateLayout, and its
 * countdown timeout is forwarded to an optional listener set through setOnActionListener.
 * setTopQuestions either hides the list or builds a new adapter over converted question data, with
 * separate card providers for question and answer items.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.cards.AnswerCardProvider;
import com.torlelia.zhensuo.common.cards.QuestionCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.module.zone.bean.CommunityQuestionBean;

import java.util.List;

import unnamed.QuestionAnswerListAdapter;

public class DiscoveryHomeHeader extends RelativeLayout implements StaticTemplateLayout.OnActionListener {
    public static final String TAG = DiscoveryHomeHeader.class.getSimpleName();
    public Context mContext;

    public StaticTemplateLayout stl_staticTemplates;
    public OnActionListener mOnActionListener;
    public RecyclerView recyclerView;
    public QuestionAnswerListAdapter mQuestionsAnswersListAdapter;

    /**
     * This is the only constructor. It inflates the layout and looks up child views at once, so
     * the setters can be used right after construction.
     */
    public DiscoveryHomeHeader(Context context) {
        super(context);
        mContext = context;
        initContext(context);
    }


    private void initContext(Context context){
        // Because this view is the inflation root, the layout's children are attached directly to
        // it, and findViewById on this finds them.
        View.inflate(context, R.layout.layout_discovery_home_header,this);
        stl_staticTemplates = (StaticTemplateLayout) findViewById(R.id.title_bar_discovery_home_stl_staticTemplates);
        stl_staticTemplates.setOnActionListener(this);
        recyclerView = findViewById(R.id.discovery_home_top_questions);
    }


    @Override
    public void onCountdownTimeOut() {
        // The listener is optional, and timeouts that arrive before one is set are dropped.
        if(mOnActionListener != null){
            mOnActionListener.onCountdownTimeOut();
        }
    }

    public interface OnActionListener{
        void onCountdownTimeOut();
    }

    public void setOnActionListener(OnActionListener onActionListener){
        mOnActionListener = onActionListener;
    }

    public void setStaticTemplates(List<TemplateItem> list){
        stl_staticTemplates.setData(list);
    }

    /**
     * A null or empty list hides the list and returns early. Otherwise each call sets a new layout
     * manager and a new adapter, so earlier questions are replaced rather than merged.
     */
    public void setTopQuestions(List<CommunityQuestionBean> bean) {
        if (bean == null || bean.size() == 0) {
            recyclerView.setVisibility(GONE);
            return;
        }
        recyclerView.setVisibility(VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mQuestionsAnswersListAdapter = new QuestionAnswerListAdapter(mContext, DataConverter.convert(bean));
        QuestionCardProvider questionCardProvider = new QuestionCardProvider(true, false);
        // Items of view type 4 are drawn by the question provider and type 5 by the answer
        // provider. No other type has a provider registered here.
        mQuestionsAnswersListAdapter.addItemProvider(4, questionCardProvider);
        AnswerCardProvider answerCardProvider = new AnswerCardProvider(true, false);
        mQuestionsAnswersListAdapter.addItemProvider(5, answerCardProvider);
        recyclerView.setAdapter(mQuestionsAnswersListAdapter);
    }
}
