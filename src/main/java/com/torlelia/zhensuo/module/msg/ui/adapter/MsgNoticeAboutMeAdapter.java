package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.NoticeItem;

import java.util.List;

/**
 * The "about me" notifications: who did what, when, with a red point until the user opened it.
 */
public class MsgNoticeAboutMeAdapter extends GMRecyclerAdapter<NoticeItem> {

    public MsgNoticeAboutMeAdapter(Context context, List<NoticeItem> beans) {
        super(context, beans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AboutMeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_msg_notice_aboutme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AboutMeViewHolder vh = (AboutMeViewHolder) holder;
        NoticeItem item = mBeans.get(position);
        vh.title.setText(TextUtils.isEmpty(item.title) ? "" : item.title);
        vh.content.setText(TextUtils.isEmpty(item.content) ? "" : item.content);
        vh.time.setText(TextUtils.isEmpty(item.create_time) ? "" : item.create_time);
        vh.redPoint.setVisibility(item.is_view ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.imgheader)) {
            vh.portrait.setImageResource(R.drawable.icon_avatar_default);
        } else {
            Glide.with(mContext).load(item.imgheader).into(vh.portrait);
        }
    }

    public static class AboutMeViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        public ImageView portrait;
        public TextView title;
        public TextView content;
        public TextView time;
        public View redPoint;

        public AboutMeViewHolder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.notice_aboutme_iv_portrait);
            title = itemView.findViewById(R.id.notice_aboutme_tv_title);
            content = itemView.findViewById(R.id.notice_aboutme_tv_content);
            time = itemView.findViewById(R.id.notice_aboutme_tv_time);
            redPoint = itemView.findViewById(R.id.notice_aboutme_iv_redpoint);
        }
    }
}
