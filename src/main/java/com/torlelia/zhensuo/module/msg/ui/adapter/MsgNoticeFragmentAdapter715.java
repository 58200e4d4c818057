package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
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

import unnamed.AboutYouContentClickListener;
import unnamed.AboutYouTitleClickListener;
import unnamed.BaseListAdapter;
import unnamed.DisplayOptions;
import unnamed.ImageUrlUtils;
import unnamed.NoticeOtherClickListener;

public class MsgNoticeFragmentAdapter715 extends BaseListAdapter<NoticeItem> {
    /**
     * One shared ImageLoader instance serves all rows.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Static accessor for the click listeners, which need the adapter's context.
     */
    public static Context getContext(MsgNoticeFragmentAdapter715 adapter) {
        return adapter.context;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns. Types are 0 and 1, so the count is 2.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks an "about me" notice, 1 marks any other. This value picks both the layout and
        // the binder below.
        return items.get(position).is_about_me ? 0 : 1;
    }

    @Override
    protected BaseListViewHolder createViewHolder(int viewType, int position, View convertView, ViewGroup parent) {

        BaseListViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new AboutYouViewHolder(View.inflate(context, R.layout.listitem_notice, null));
                break;
            case 1:
                viewHolder = new OtherViewHolder(View.inflate(context, R.layout.listitem_notice_fragmentuse_other, null));
                break;
            // Never reached while getItemViewType returns only 0 or 1.
            default:
                viewHolder = new OtherViewHolder(View.inflate(context, R.layout.listitem_notice_fragmentuse_other, null));
        }

        return viewHolder;
    }

    @Override
    protected void bindViewHolder(BaseListViewHolder holder, int position, NoticeItem item, int viewType) {
        switch (viewType) {
            case 0:
                bindAboutYouItem(((AboutYouViewHolder) holder), item);
                break;
            case 1:
                bindOtherItem(((OtherViewHolder) holder), item);
                break;
            default:
                bindOtherItem(((OtherViewHolder) holder), item);
                break;
        }
    }

    private void bindOtherItem(OtherViewHolder otherViewHolder, NoticeItem noticeItem) {
        // Concatenating with "" turns a null field into the text "null" rather than throwing.
        otherViewHolder.tv_title_all.setText(noticeItem.top_title + "");
        otherViewHolder.tv_time.setText(noticeItem.create_time + "");
        otherViewHolder.tv_content.setText(noticeItem.content + "");

        // Without an image header, no image request is made for this row.
        if (!TextUtils.isEmpty(noticeItem.imgheader)) {
            imageLoader.displayImage(ImageUrlUtils.getImageUrl(noticeItem.imgheader), otherViewHolder.iv_title, DisplayOptions.avatarOptions);
        }
        otherViewHolder.rl_other.setOnClickListener(new NoticeOtherClickListener(this, noticeItem, otherViewHolder));
    }

    private void bindAboutYouItem(AboutYouViewHolder aboutYouViewHolder, NoticeItem noticeItem) {

        // The two layouts share view ids, so both holders expose the same title, time, content and
        // image fields.
        aboutYouViewHolder.tv_title_all.setText(noticeItem.top_title + "");

        if (!TextUtils.isEmpty(noticeItem.title)) {
            aboutYouViewHolder.tv_title.setText(noticeItem.title + "");
        }

        aboutYouViewHolder.tv_time.setText(noticeItem.create_time + "");
        aboutYouViewHolder.tv_content.setText(noticeItem.content + "");

        // The badge shows only for a positive unread count. Zero or a negative count hides it.
        if (noticeItem.unread_count > 0) {
            aboutYouViewHolder.tv_aboutme_number.setVisibility(View.VISIBLE);
            aboutYouViewHolder.tv_aboutme_number.setText(noticeItem.unread_count + "");
        } else {
            aboutYouViewHolder.tv_aboutme_number.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(noticeItem.imgheader)) {
            imageLoader.displayImage(ImageUrlUtils.getImageUrl(noticeItem.imgheader), aboutYouViewHolder.iv_title, DisplayOptions.avatarOptions);
        }
        // The title area and the content text get separate listeners, so they can react
        // differently to a tap.
        aboutYouViewHolder.rl_title.setOnClickListener(new AboutYouTitleClickListener(this, noticeItem, aboutYouViewHolder));
        aboutYouViewHolder.tv_content.setOnClickListener(new AboutYouContentClickListener(this, noticeItem, aboutYouViewHolder));
    }

    protected MsgNoticeFragmentAdapter715() {
        super(null, null);
    }

    /**
     * Holder for listitem_notice rows (type 0). It has the extra title and unread-badge views.
     */
    public class AboutYouViewHolder extends BaseListViewHolder {
        public AboutYouViewHolder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }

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
    }

    /**
     * Holder for listitem_notice_fragmentuse_other rows (type 1). The whole row is one clickable
     * container.
     */
    public class OtherViewHolder extends BaseListViewHolder {
        public OtherViewHolder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }

        @Bind(R.id.noticeItem_other)
        public RelativeLayout rl_other;
        @Bind(R.id.noticeItem_tv_title_all)
        public TextView tv_title_all;
        @Bind(R.id.noticeItem_tv_time)
        public TextView tv_time;
        @Bind(R.id.noticeItem_tv_content)
        public TextView tv_content;
        @Bind(R.id.noticeItem_iv_title)
        public ImageView iv_title;
    }
}
