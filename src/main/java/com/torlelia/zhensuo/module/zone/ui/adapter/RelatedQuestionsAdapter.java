/*
 * Binds related questions into rows that show a highlighted title and an answer count. A tap on a
 * row is forwarded to an optional listener along with that row's question.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.zone.bean.RelatedQuestion;

import java.util.List;

/**
 * @Description 关联问题
 */
public class RelatedQuestionsAdapter extends BaseQuickAdapter<RelatedQuestion, BaseViewHolder> {

    public OnItemClickListener clickListener;

    public RelatedQuestionsAdapter(int layoutResId, @Nullable List<RelatedQuestion> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final RelatedQuestion item) {
        HighlightTextView tvTitle = helper.getView(R.id.tv_question_title);
        tvTitle.setText(item.title, true);

        // The answer count is placed inside a fixed text label, so a count of 0 still shows the
        // label.
        helper.setText(R.id.tv_answer_counts, "已有" + item.answer_count + "个回答");

        // The listener is set again on each bind, so a recycled row reports the question it now
        // shows. When no listener is set, taps are ignored.
        helper.getView(R.id.ll_related_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RelatedQuestion item);
    }


}
