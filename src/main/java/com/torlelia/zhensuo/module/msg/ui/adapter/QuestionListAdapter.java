/*
 * Shows a list of Question items as selectable rows, each with its text and a check icon. The
 * selection lives in each Question's selected flag and binding only mirrors it, so changing a
 * selection means updating the bean and rebinding that row.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.Question;

import java.util.List;

public class QuestionListAdapter extends GMRecyclerAdapter<Question> {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        QuestionViewHolder holder = (QuestionViewHolder) viewHolder;
        Question question = mBeans.get(position);
        // setSelected on the row layout also passes the selected state to its children, so any
        // selector-based backgrounds or text colors follow the flag.
        holder.rlItem.setSelected(question.selected);
        holder.tvQuestion.setText(question.question_name);
        // Both branches set the visibility, so a recycled holder never keeps the icon from a
        // previously selected question.
        if (question.selected) {
            holder.icSelected.setVisibility(View.VISIBLE);
        } else {
            holder.icSelected.setVisibility(View.GONE);
        }
    }

    public QuestionListAdapter(@NonNull Context context, List<Question> beans) {
        super(context, beans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the item view itself.
        return new QuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_question, parent, false));
    }

    public class QuestionViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.rl_ql_item)
        public RelativeLayout rlItem;
        @BindView(R.id.tv_ql_item_content)
        public TextView tvQuestion;
        @BindView(R.id.iv_ql_item_selected)
        public ImageView icSelected;

        public QuestionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
