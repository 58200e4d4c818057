/*
 * RecyclerView adapter for reply notifications: each row shows the replier's avatar and name, the
 * date, two content texts and the author's nickname. Only one row type exists; it is inflated from
 * listitem_msg_reply and filled by fillItem, which also attaches click listeners built from this
 * adapter, the item and its holder.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.CommentItem;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DisplayOptions;
import unnamed.ReplyDoctorClickListener;
import unnamed.ReplyItemClickListener;

public class CommentRecyclerviewAdapter extends BaseRecyclerAdapter<CommentItem> {

    /**
     * Static accessor that gives code outside the class the adapter's context.
     */
    public static Context getContext(CommentRecyclerviewAdapter adapter) {
        return adapter.context;
    }

    public CommentRecyclerviewAdapter(@NonNull Context context, List<CommentItem> mDataSet) {
        super(context, mDataSet);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every holder is a CommentViewHolder, which is what makes the
        // cast in onBindViewHolder hold.
        return new CommentViewHolder(View.inflate(context, R.layout.listitem_msg_reply, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillItem(items.get(position), (CommentViewHolder) holder);
    }

    private void fillItem(CommentItem item, CommentViewHolder viewHolder) {
        // Both branches set the text and the listener because rows are recycled. A plain user's
        // name clears any listener left over from an earlier doctor row, and a doctor's name is
        // formatted through msg_reply_doctor_name and made clickable.
        if (TextUtils.isEmpty(item.doctor_id)) {
            viewHolder.tv_nickName.setText(item.reply_user_name);
            viewHolder.tv_nickName.setOnClickListener(null);
        } else {
            viewHolder.tv_nickName.setText(context.getString(R.string.msg_reply_doctor_name, item.reply_user_name));
            viewHolder.tv_nickName.setOnClickListener(new ReplyDoctorClickListener(this, item, viewHolder));
        }

        // New items get a tinted background and all others get white, so a recycled row never
        // keeps the previous item's colour.
        if (item.is_new) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#f0fbff"));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }

        // An empty portrait url clears the image a recycled row still shows.
        ImageLoader.getInstance().displayImage(item.reply_user_portrait, viewHolder.iv_header, DisplayOptions.avatarOptions);
        viewHolder.tv_nickName_author.setText(context.getString(R.string.compose_symbol, item.author_nick_name));
        // Both content fields are trimmed, so neither may be null.
        viewHolder.tv_myContent.setText(item.reply_content.trim());
        viewHolder.tv_date.setText(item.reply_date);
        viewHolder.tv_replyContent.setText(item.my_content.trim());

        viewHolder.itemView.setOnClickListener(new ReplyItemClickListener(this, viewHolder, item));
    }


    public class CommentViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @Bind(R.id.messageItem_iv_header)
        public ImageView iv_header;
        @Bind(R.id.messageItem_tv_nickname)
        public TextView tv_nickName;
        @Bind(R.id.messageItem_tv_date)
        public TextView tv_date;
        @Bind(R.id.messageItem_tv_myContent)
        public TextView tv_myContent;
        @Bind(R.id.messageItem_tv_nickName_author)
        public TextView tv_nickName_author;
        @Bind(R.id.messageItem_tv_replyContent)
        public TextView tv_replyContent;

        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
