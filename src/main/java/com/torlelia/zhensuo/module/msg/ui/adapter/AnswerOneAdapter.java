/*
 * Shows a list of MsgAnswer items as plain text rows. onCreateViewHolder inflates the one-answer
 * row layout into a holder, and onBindViewHolder takes the item at the given position from the
 * inherited list and copies its content into that holder's text view. The holder's field must
 * already be filled by its view binding before any bind.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.MsgAnswer;

import java.util.List;

public class AnswerOneAdapter extends GMRecyclerAdapter<MsgAnswer> {
    public AnswerOneAdapter(@NonNull Context context, List<MsgAnswer> beans) {
        super(context, beans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the row's layout params are resolved against it.
        return new AnswerOneViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_answer_one, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type, whatever
        // viewType is.
        AnswerOneViewHolder viewHolder = (AnswerOneViewHolder) holder;
        MsgAnswer answer = mBeans.get(position);
        viewHolder.tvAnswerContent.setText(answer.content);
    }

    public class AnswerOneViewHolder extends GMRecyclerAdapter.BaseViewHolder{
        @BindView(R.id.tv_answer_content)
        public TextView tvAnswerContent;

        public AnswerOneViewHolder(View itemView) {
            super(itemView);
        }
    }
}
