/*
 * Shows MsgAnswer items as round text rows, each tinted by its own color. onCreateViewHolder
 * inflates the two-answer row layout, and onBindViewHolder takes the item at the position from the
 * inherited list, sets its content text and passes its color string through ColorUtils.parseColor
 * into the background of the round view's delegate.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.flyco.roundview.RoundTextView;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.MsgAnswer;

import java.util.List;

import unnamed.ColorUtils;

public class AnswerTwoAdapter extends GMRecyclerAdapter<MsgAnswer> {
    public AnswerTwoAdapter(@NonNull Context context, List<MsgAnswer> beans) {
        super(context, beans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnswerTwoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_answer_two, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type for every
        // viewType.
        AnswerTwoViewHolder viewHolder = (AnswerTwoViewHolder) holder;
        MsgAnswer answer = mBeans.get(position);
        viewHolder.tvAnswerContent.setText(answer.content);
        // The color goes to the RoundTextView's delegate, not to the view's own
        // setBackgroundColor. It is set on every bind, so a recycled row does not keep the
        // previous item's color.
        viewHolder.tvAnswerContent.getDelegate().setBackgroundColor(ColorUtils.parseColor(answer.color));
    }

    public class AnswerTwoViewHolder extends GMRecyclerAdapter.BaseViewHolder{
        @BindView(R.id.tv_answer_content)
        public RoundTextView tvAnswerContent;

        public AnswerTwoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
