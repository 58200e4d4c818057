/*
 * Shows MsgAnswer items as rows with an image and text. onCreateViewHolder inflates the
 * three-answer row layout, and onBindViewHolder takes the item at the position from the inherited
 * list, sets its content text and hands its image_url to GlideRequests to load into the row's icon
 * view.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.MsgAnswer;

import java.util.List;

import unnamed.GlideRequests;

public class AnswerThreeAdapter extends GMRecyclerAdapter<MsgAnswer> {
    public AnswerThreeAdapter(@NonNull Context context, List<MsgAnswer> beans) {
        super(context, beans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnswerThreeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_answer_three, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type for every
        // viewType.
        AnswerThreeViewHolder viewHolder = (AnswerThreeViewHolder) holder;
        MsgAnswer answer = mBeans.get(position);
        viewHolder.tvAnswerContent.setText(answer.content);
        // The load is tied to the adapter's context rather than the view, and it runs on every
        // bind, so a recycled row starts a fresh load into the same icon view.
        GlideRequests.with(mContext).load(answer.image_url).into(viewHolder.tvAnswerIcon);

    }

    public class AnswerThreeViewHolder extends GMRecyclerAdapter.BaseViewHolder{
        @BindView(R.id.iv_answer_icon)
        public ImageView tvAnswerIcon;
        @BindView(R.id.tv_answer_content)
        public TextView tvAnswerContent;

        public AnswerThreeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
