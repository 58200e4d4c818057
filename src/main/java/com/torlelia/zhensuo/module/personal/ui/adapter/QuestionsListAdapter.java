/*
 * List adapter for personal question items. Each row shows the formatted title, an answer-count
 * label and a fixed ask-question label in the time slot. The avatar and nickname are hidden, and
 * the time label is moved to the left edge. Tapping the answer area goes to an AnswerClickListener
 * that receives the adapter, the item and the holder. getContext exposes the adapter's context to
 * such outside helpers.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.personal.bean.PersonalQuestionBean;

import unnamed.AnswerClickListener;
import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.TextHelper;

public class QuestionsListAdapter extends BaseListAdapter<PersonalQuestionBean> {

    /**
     * Static accessor so code outside this class can reach the protected mContext.
     */
    public static Context getContext(QuestionsListAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Passes null for both base-class arguments.
     */
    protected QuestionsListAdapter() {
        super(null, null);
    }

    @Override
    protected BaseListViewHolder createViewHolder(int action, int position, View convertView, ViewGroup parent) {
        // Inflated without a parent, so the row's root layout parameters from XML are not applied
        // by this call.
        return new QuestionListViewHolder(View.inflate(mContext, R.layout.listitem_home_questions, null));
    }

    @Override
    protected void bindViewHolder(BaseListViewHolder holder, int action, PersonalQuestionBean data, int position) {
        bindItem((QuestionListViewHolder) holder, data);
    }

    private void bindItem(QuestionListViewHolder viewHolder, PersonalQuestionBean item) {
        // A null item binds nothing, so the row keeps whatever it showed before.
        if (item != null) {
            viewHolder.iv_avatar.setVisibility(View.GONE);
            viewHolder.tv_nickname.setVisibility(View.GONE);
            viewHolder.tv_time.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            // The existing RelativeLayout params are changed in place, so the time view's parent
            // must be a RelativeLayout or the cast fails.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.tv_time.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(DensityUtils.dip2px(15.0F), 0, 0, 0);
            viewHolder.tv_time.setLayoutParams(params);
            viewHolder.tv_time.setText(mContext.getString(R.string.ask_question));
            viewHolder.tv_content.setText(TextHelper.formatText(item.title));
            // Example: answer_num "3" gives R.string.answer formatted with "3", while null, "" or
            // "0" all give R.string.answer_zero.
            viewHolder.tv_num.setText(!TextUtils.isEmpty(item.answer_num) && !TextUtils.equals("0", item.answer_num) ? mContext.getString(R.string.answer, item.answer_num) : mContext.getString(R.string.answer_zero));
            // A new listener is attached on every bind, so each row's listener refers to its
            // current item.
            viewHolder.ll_answer.setOnClickListener(new AnswerClickListener(this,item,viewHolder));
        }
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class QuestionListViewHolder extends BaseListViewHolder {

        @Bind(R.id.questions_answers_tv_time)
        public TextView tv_time;
        @Bind(R.id.questions_answers_tv_content)
        public TextView tv_content;
        @Bind(R.id.questions_answers_ll_answer)
        public LinearLayout ll_answer;
        @Bind(R.id.questions_answers_tv_num)
        public TextView tv_num;
        @Bind(R.id.questions_answers_iv_avatar)
        public PortraitImageView iv_avatar;
        @Bind(R.id.questions_answers_tv_nickname)
        public TextView tv_nickname;

        public QuestionListViewHolder(View item) {
            super(item);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
