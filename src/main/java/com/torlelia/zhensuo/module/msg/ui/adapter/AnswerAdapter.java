/*
 * Recycler adapter for the received-answers list. Each row shows who replied, the replier's
 * avatar, the author nickname, both content texts and the reply date. A doctor's reply gets a
 * formatted name that opens the expert's detail page, and unread rows get a light blue tint.
 * Tapping a row records a click event with its position. It then shows a hint for a deleted item,
 * or opens the item's url as a view intent when the url carries the app's link scheme.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.msg.bean.MsgAnswerItemBean;

import java.util.HashMap;
import java.util.List;

public class AnswerAdapter extends GMRecyclerAdapter<MsgAnswerItemBean> {

    /**
     * Sends the event with a fixed page name and the adapter position captured when the row was
     * bound.
     */
    public final void trackItemClick(MsgAnswerItemBean item, int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", "received_answer");
        params.put("position", position);
        StatisticsSDK.onEvent("received_answer_click_item", params);
    }

    public AnswerAdapter(@NonNull Context context, List<MsgAnswerItemBean> mBeans) {
        super(context, mBeans);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MsgAnswerItemBean item = mBeans.get(position);
        fillItem(item, (AnswerViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AnswerViewHolder holder = new AnswerViewHolder(
                View.inflate(mContext, R.layout.listitem_msg_answer, null));
        return holder;
    }

    public class AnswerViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.messageItem_iv_header)
        public ImageView iv_header;
        @BindView(R.id.messageItem_tv_date)
        public TextView tv_date;
        @BindView(R.id.messageItem_tv_myContent)
        public TextView tv_myContent;
        @BindView(R.id.messageItem_tv_nickname)
        public TextView tv_nickName;
        @BindView(R.id.messageItem_tv_nickName_author)
        public TextView tv_nickName_author;
        @BindView(R.id.messageItem_tv_replyContent)
        public TextView tv_replyContent;

        public AnswerViewHolder(View inflate) {
            super(inflate);
        }
    }

    /**
     * Each branch sets or clears its state explicitly because holders are reused: the nickname
     * listener is removed for non-doctor rows, and the background is set for both new and read
     * rows.
     */
    public final void fillItem(final MsgAnswerItemBean item, final AnswerViewHolder holder, final int position) {
        if (TextUtils.isEmpty(item.doctor_id)) {
            holder.tv_nickName.setText(item.reply_user_name);
            holder.tv_nickName.setOnClickListener(null);
        } else {
            // Doctor replies show the name inside the msg_reply_doctor_name format and link to
            // ExpertDetailActivity, passing the doctor id as expert_id.
            holder.tv_nickName.setText(mContext.getString(R.string.msg_reply_doctor_name, item.reply_user_name));
            holder.tv_nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.doctor_id))
                        startActivity(new Intent(mContext, ExpertDetailActivity.class)
                                .putExtra("expert_id", item.doctor_id), holder.tv_nickName);
                }
            });
        }
        if (item.is_new)
            holder.itemView.setBackgroundColor(Color.parseColor("#f0fbff"));
        else
            holder.itemView.setBackgroundColor(Color.WHITE);

        // The avatar is only requested when a portrait url is present, and it is drawn with the
        // rounded display options.
        if (!TextUtils.isEmpty(item.reply_user_portrait))
            ImageLoader.getInstance().displayImage(
                    item.reply_user_portrait, holder.iv_header, Constants.roundedDisplayOptions);
        holder.tv_nickName_author.setText(mContext.getString(R.string.compose_symbol, item.author_nick_name));
        // Both content fields are trimmed, so reply_content and my_content must be non-null here.
        holder.tv_myContent.setText(item.reply_content.trim());
        holder.tv_date.setText(item.reply_date);
        holder.tv_replyContent.setText(item.my_content.trim());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the unread tint on the tapped row right away.
                holder.itemView.setBackgroundColor(Color.WHITE);
                trackItemClick(item, position);
                if (item.is_deleted) {
                    ToastUtils2.showResToast(R.string.inbox_delete_hint);
                } else {
                    //跳转到相应页面
                    String url = item.url;
                    // Only urls containing the app's scheme string are opened; an empty or other
                    // url makes the tap do nothing beyond tracking. Errors from building or
                    // starting the intent are printed and ignored.
                    if (!TextUtils.isEmpty(url) && url.contains("selledex://")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent, holder.tv_date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
