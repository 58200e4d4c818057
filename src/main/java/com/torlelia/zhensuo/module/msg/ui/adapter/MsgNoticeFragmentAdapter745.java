/*
 * Shows a mixed list of notice items in a RecyclerView. Each NoticeItem's numeric type is mapped
 * to a view type, which picks one of three layouts and holders. onBindViewHolder switches on the
 * same type field to choose a binder method that fills text, badge and avatar views and attaches a
 * click listener. The list and context come from BaseRecyclerAdapter. The listeners get the
 * adapter itself and can read its context through the static getters.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.NoticeItem;

import java.util.List;

import unnamed.AboutYouContentClickListener;
import unnamed.AboutYouTitleClickListener;
import unnamed.BaseRecyclerAdapter;
import unnamed.CommentVoteItemClickListener;
import unnamed.DisplayOptions;
import unnamed.PushItemClickListener;

/**
 * Items are stored in the inherited list, and every binder reads the current item with
 * list.get(position).
 */
public class MsgNoticeFragmentAdapter745 extends BaseRecyclerAdapter<NoticeItem> {

    // Give the click listeners access to the adapter's context
    public static Context getCommentVoteClickContext(MsgNoticeFragmentAdapter745 adapter) {
        // These static accessors all return the same context and differ only in name, one per
        // listener kind.
        return adapter.context;
    }

    public static Context getPushClickContext(MsgNoticeFragmentAdapter745 adapter) {
        return adapter.context;
    }

    public static Context getTitleClickContext(MsgNoticeFragmentAdapter745 adapter) {
        return adapter.context;
    }

    public static Context getContentClickContext(MsgNoticeFragmentAdapter745 adapter) {
        return adapter.context;
    }

    public MsgNoticeFragmentAdapter745(@NonNull Context context, List<NoticeItem> helpers) {
        super(context, helpers);
    }

    //type:0  关于自己
    //type:1	平台推送消息
    //type:2  讨论评论
    //type:3  点票投票
    @Override
    public int getItemViewType(int position) {
        // The default of 1 means any item type other than 0 to 3 falls back to the push layout.
        int itemViewType = 1;
        switch (list.get(position).type) {
            case 0:
                itemViewType = 0;
                break;
            case 1:
                itemViewType = 1;
                break;
            case 2:
                // Types 2 and 3 both map to view type 3, so comment and vote items share one
                // layout and holder.
                itemViewType = 3;
                break;
            case 3:
                itemViewType = 3;
                break;
            default:
                break;
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // viewType comes from getItemViewType, so in practice only 0, 1 and 3 reach here. Cases 2
        // and 3 share a branch and are kept in step with the mapping above.
        switch (viewType) {
            case 0:
                baseViewHolder = new AboutYouViewHolder(View.inflate(context, R.layout.listitem_notice, null));
                break;
            case 1:
                baseViewHolder = new PushViewHolder(View.inflate(context, R.layout.listitem_notice_fragmentuse_other, null));
                break;
            case 2:
            case 3:
                // Inflating with a null parent gives a view that is not attached to the
                // RecyclerView here.
                baseViewHolder = new CommentAndVoteViewHolder(View.inflate(context, R.layout.listitem_notice_comment_vote, null));
                break;
            default:
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch must agree with getItemViewType, because each cast expects the holder type
        // created for that item's view type. An unknown type was given a PushViewHolder, so the
        // default branch casts to that.
        switch (list.get(position).type) {
            case 0:
                bindAboutYouViewHolder((AboutYouViewHolder) holder, position);
                break;
            case 1:
                bindPushViewHolder((PushViewHolder) holder, position);
                break;
            case 2:
            case 3:
                bindCommentAndVoteViewHolder((CommentAndVoteViewHolder) holder, position);
                break;
            default:
                bindPushViewHolder((PushViewHolder) holder, position);
                break;
        }
    }

    /**
     * 关于自己通知
     */
    private void bindAboutYouViewHolder(AboutYouViewHolder holder, int position) {
        // The empty-string prefix turns each field into a String before it reaches setText,
        // whatever the field's type.
        holder.tv_title_all.setText("" + list.get(position).top_title);
        // An empty title is written as "" so a recycled row does not keep the previous item's
        // title.
        if (!TextUtils.isEmpty(list.get(position).title))
            holder.tv_title.setText("" + list.get(position).title);
        else
            holder.tv_title.setText("");
        holder.tv_time.setText("" + list.get(position).create_time);
        holder.tv_content.setText("" + list.get(position).content);
        // The unread badge shows only for counts above zero. For example, 3 shows "3", while 0 or
        // a negative count hides it with GONE.
        if (list.get(position).unread_count > 0) {
            holder.tv_aboutme_number.setVisibility(View.VISIBLE);
            holder.tv_aboutme_number.setText("" + list.get(position).unread_count);
        } else {
            holder.tv_aboutme_number.setVisibility(View.GONE);
        }
        // When there is no avatar URL, any pending load for this ImageView is cancelled and the
        // drawable cleared. This stops a recycled row from later showing another item's avatar.
        if (!TextUtils.isEmpty(list.get(position).imgheader)) {
            ImageLoader.getInstance().displayImage(list.get(position).imgheader, holder.iv_title, DisplayOptions.HEADER_IMAGE_OPTIONS);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_title);
            holder.iv_title.setImageDrawable(null);
        }
        // New listeners are made on every bind and capture this position and holder. The title
        // area and the content text get separate handlers.
        holder.rl_title.setOnClickListener(new AboutYouTitleClickListener(this, position, holder));
        holder.tv_content.setOnClickListener(new AboutYouContentClickListener(this, position, holder));
    }

    /**
     * 平台推送通知
     */
    private void bindPushViewHolder(PushViewHolder holder, int position) {
        holder.tv_title_all.setText("" + list.get(position).top_title);
        holder.tv_time.setText("" + list.get(position).create_time);
        holder.tv_content.setText("" + list.get(position).content);
        if (!TextUtils.isEmpty(list.get(position).imgheader)) {
            ImageLoader.getInstance().displayImage(list.get(position).imgheader, holder.iv_title, DisplayOptions.HEADER_IMAGE_OPTIONS);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_title);
            holder.iv_title.setImageDrawable(null);
        }
        // The push row takes clicks on the whole item view rather than on separate parts.
        holder.itemView.setOnClickListener(new PushItemClickListener(this, position, holder));
    }

    /**
     * 讨论评论通知、点赞投票通知
     */
    private void bindCommentAndVoteViewHolder(CommentAndVoteViewHolder holder, int position) {
        // Only the last row shows the bottom rectangle in place of the divider line. For example,
        // with 5 items, position 4 gets the rectangle and positions 0 to 3 get the line.
        if (position == list.size() - 1) {
            holder.view_bottomrectange.setVisibility(View.VISIBLE);
            holder.view_bottomline.setVisibility(View.GONE);
        } else {
            holder.view_bottomrectange.setVisibility(View.GONE);
            holder.view_bottomline.setVisibility(View.VISIBLE);
        }
        // This binder passes imgheader to the image loader without the empty check used in the
        // other two binders.
        ImageLoader.getInstance().displayImage(list.get(position).imgheader, holder.iv_title, DisplayOptions.HEADER_IMAGE_OPTIONS);
        holder.tv_title_all.setText(list.get(position).title);
        // Only an unread count of exactly 0 hides the badge, and any other value is shown as text.
        if (list.get(position).unread_count == 0) {
            holder.tv_number.setVisibility(View.GONE);
        } else {
            holder.tv_number.setVisibility(View.VISIBLE);
            holder.tv_number.setText("" + list.get(position).unread_count);
        }
        holder.itemView.setOnClickListener(new CommentVoteItemClickListener(this, position, holder));
    }

    /**
     * 平台推送消息
     */
    public class PushViewHolder extends BaseViewHolder {

        @Bind(R.id.noticeItem_tv_title_all)
        public TextView tv_title_all;
        @Bind(R.id.noticeItem_tv_time)
        public TextView tv_time;
        @Bind(R.id.noticeItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.noticeItem_iv_title)
        public ImageView iv_title;

        public PushViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This holder uses the noticeItem ids too, plus a title container and an unread badge that the
     * push holder lacks, all inflated from listitem_notice.
     */
    public class AboutYouViewHolder extends BaseViewHolder {

        @Bind(R.id.noticeItem_rl_title)
        public RelativeLayout rl_title;
        @Bind(R.id.noticeItem_tv_title_all)
        public TextView tv_title_all;
        @Bind(R.id.noticeItem_tv_aboutmenumber)
        public TextView tv_aboutme_number;
        @Bind(R.id.noticeItem_tv_title)
        public TextView tv_title;
        @Bind(R.id.noticeItem_tv_time)
        public TextView tv_time;
        @Bind(R.id.noticeItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.noticeItem_iv_title)
        public ImageView iv_title;

        public AboutYouViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 讨论评论通知、点赞投票通知
     */
    public class CommentAndVoteViewHolder extends BaseViewHolder {

        /**
         * The two divider views are typed as plain View because the binder only toggles their
         * visibility.
         */
        @Bind(R.id.comment_vote_tv_title_all)
        public TextView tv_title_all;
        @Bind(R.id.comment_vote_tv_aboutmenumber)
        public TextView tv_number;
        @Bind(R.id.comment_vote_iv_title)
        public ImageView iv_title;
        @Bind(R.id.comment_vote_line)
        public View view_bottomline;
        @Bind(R.id.comment_vote_bottomrectange)
        public View view_bottomrectange;

        public CommentAndVoteViewHolder(View itemView) {
            super(itemView);
        }
    }

}
