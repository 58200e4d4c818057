/*
 * Renders a list of questions, each row showing its title and a nested two-column grid of answers
 * built by PlasticAnswerAdapter from that question's answers and rank. A click on an answer inside
 * any inner grid is forwarded through the one OnItemChildClick listener with both the outer row
 * position and the inner answer position, so the receiver can tell which answer of which question
 * was tapped.
 */
package com.torlelia.zhensuo.module.kyc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.PlasticFeedbackBean;

import java.util.List;

import unnamed.AdapterViewHolder;
import unnamed.PlasticAnswerAdapter;

public class PlasticQuestionAdapter extends BaseQuickAdapter<PlasticFeedbackBean, AdapterViewHolder> {

    public OnItemChildClick onItemChildClickListener;

    public PlasticQuestionAdapter(int layoutResId, List<PlasticFeedbackBean> data) {
        super(layoutResId, data);
    }

    public interface OnItemChildClick {
        void onItemChildClick(BaseQuickAdapter adapter, int holderPosition, int position);
    }

    public void setOnItemChildClickListener(OnItemChildClick onItemChildClickListener) {

        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    public void convert(AdapterViewHolder helper, PlasticFeedbackBean item) {
        TextView questionTV = (TextView) helper.getView(R.id.tv_question_title);
        RecyclerView answerRV = (RecyclerView) helper.getView(R.id.rv_question_answers);

        questionTV.setText(item.question_title);

        // A fresh layout manager and answer adapter are made on every bind, so a recycled row
        // shows only the current question's answers.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        answerRV.setLayoutManager(layoutManager);
        BaseQuickAdapter<PlasticFeedbackBean.QuestionAnswersBean, AdapterViewHolder> answerAdapter =
                new PlasticAnswerAdapter(R.layout.item_plastic_answer, item.question_answers, item.question_rank);
        answerRV.setAdapter(answerAdapter);
        answerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener and helper.getAdapterPosition() are both read at click time, so a
                // listener set after binding still gets clicks, and the row position is the
                // current one rather than the one at bind time.
                if (onItemChildClickListener != null)
                    onItemChildClickListener.onItemChildClick(adapter, helper.getAdapterPosition(), position);
            }
        });
    }
}
