/*
 * Shows a list of expert topics, one row per ExpertTopicBean. createHolder inflates the row layout
 * and wraps it in ExpertTopicViewHolder, whose annotated fields are filled by the generated
 * binding. bindHolder then copies the bean's own content, the reply date, the earlier content and
 * the like count into those text views.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.ExpertTopicBean;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class ExpertTopicAdapter extends BaseRecyclerAdapter<ExpertTopicBean>{
    public ExpertTopicAdapter(@NonNull Context context, @NonNull List<ExpertTopicBean> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder createHolder(int viewType, int layoutId, View itemView, ViewGroup parent) {
        // The itemView argument is replaced by a fresh inflation with no parent, so each holder
        // gets its own row view.
        itemView=View.inflate(context, R.layout.listitem_expertopic,null);
        return new ExpertTopicViewHolder(itemView);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position, ExpertTopicBean bean, int viewType) {
        // This cast holds because createHolder is the only place holders are made, and it always
        // returns ExpertTopicViewHolder.
        ExpertTopicViewHolder myHolder =(ExpertTopicViewHolder)holder;
        myHolder.tv_myContent.setText(bean.my_content);
        myHolder.tv_date.setText(" "+bean.reply_date);
        myHolder.tv_replyContent.setText(bean.old_content);
        //点赞数
        myHolder.tv_likeNum.setText(""+bean.like_num);
    }

    /**
     * Inner class, so each holder is tied to its adapter instance; its four text views are set by
     * the generated binding for this holder.
     */
    public class ExpertTopicViewHolder extends BaseViewHolder {
        @BindView(R.id.expertTopicItem_tv_date)
        public TextView tv_date;
        @BindView(R.id.expertTopicItem_tv_myContent)
        public TextView tv_myContent;
        @BindView(R.id.expertTopicItem_tv_replyContent)
        public TextView tv_replyContent;
        @BindView(R.id.expertTopicItem_tv_likeNum)
        public TextView tv_likeNum;

        public ExpertTopicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }
}
