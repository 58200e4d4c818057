/*
 * Renders a list of notice items in three row layouts, chosen by each item's numeric type. Type 0
 * shows title, time and content; type 1 shows time, avatar and text; type 2 shows time, title,
 * avatar and an optional picture. getItemViewType maps the type to a view type, and
 * onCreateViewHolder inflates the matching layout into one of three holders whose views
 * ButterKnife fills. bindViewHolder casts the holder back and calls that type's bind method.
 * Images load through the shared ImageLoader from paths that ImageUrlUtils turns into URLs.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.NoticeItem;

import unnamed.BaseListAdapter;
import unnamed.DensityUtils;
import unnamed.ImageUrlUtils;
import unnamed.PrefKeys;

public class MsgNoticeAdapter extends BaseListAdapter<NoticeItem> {
    /**
     * One loader instance serves every row. Avatar loads use PrefKeys.avatarOptions, and the
     * notice picture uses displayOptions.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // For any type other than 0, 1 or 2 this stays -1. onCreateViewHolder then returns null,
        // and bindViewHolder binds nothing for that row.
        int viewType = -1;
        NoticeItem noticeItem = items.get(position);
        switch (noticeItem.type) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
        }
        return viewType;
    }

    @Override
    protected BaseListAdapter.BaseViewHolder onCreateViewHolder(int type, int position, View convertView, ViewGroup parent) {
        // The view type picks the layout. The count of 3 and the cases here, in getItemViewType
        // and in bindViewHolder must change together.
        BaseListAdapter.BaseViewHolder holder = null;
        switch (type) {
            case 0:
                holder = new AboutYouViewHolder(View.inflate(context, R.layout.listitem_notice, null));
                break;
            case 1:
                holder = new TextViewHolder(View.inflate(context, R.layout.listitem_notice_text, null));
                break;
            case 2:
                holder = new ImageViewHolder(View.inflate(context, R.layout.listitem_notice_image, null));
                break;
        }
        return holder;
    }

    @Override
    protected void bindViewHolder(BaseListAdapter.BaseViewHolder holder, int position, NoticeItem item, int viewType) {
        // Each cast holds only because onCreateViewHolder built this holder for the same view
        // type.
        switch (viewType) {
            case 0:
                bindAboutYou((AboutYouViewHolder) holder, item);
                break;
            case 1:
                bindText((TextViewHolder) holder, item);
                break;
            case 2:
                bindImage((ImageViewHolder) holder, item);
                break;
        }
    }

    private void bindAboutYou(AboutYouViewHolder holder, NoticeItem item) {
        // Concatenating with an empty string turns a null field into the text "null" instead of
        // throwing.
        holder.tv_title.setText("" + item.title);
        holder.tv_time.setText("" + item.create_time);
        holder.tv_content.setText("" + item.content);
    }

    private void bindText(TextViewHolder holder, NoticeItem item) {
        // An empty time or content string hides its view rather than leaving blank space. A
        // non-empty value makes the view visible again, which undoes a GONE left by an earlier
        // item on the same holder.
        holder.tv_text_time.setText(item.create_time);
        holder.tv_text_time.setVisibility(TextUtils.isEmpty(item.create_time) ? View.GONE : View.VISIBLE);
        // The avatar is loaded only when a header path is present; otherwise it is cleared.
        if (!TextUtils.isEmpty(item.imgheader))
            imageLoader.displayImage(ImageUrlUtils.toImageUrl(item.imgheader), holder.iv_text_portrait, PrefKeys.avatarOptions);
        else
            imageLoader.displayImage(null, holder.iv_text_portrait, PrefKeys.avatarOptions);
        holder.tv_text_content.setText(item.content);
        holder.tv_text_content.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);

        // Left and right padding are 15dp and top is 12dp on every API level. The bottom is 12dp
        // from API 21 up and 7dp below it. Each pixel value is truncated by the int cast.
        if (Build.VERSION.SDK_INT >= 21) {
            holder.tv_text_content.setPadding((int) DensityUtils.dpToPx(15.0F), (int) DensityUtils.dpToPx(12.0F), (int) DensityUtils.dpToPx(15.0F), (int) DensityUtils.dpToPx(12.0F));
        } else {
            holder.tv_text_content.setPadding((int) DensityUtils.dpToPx(15.0F), (int) DensityUtils.dpToPx(12.0F), (int) DensityUtils.dpToPx(15.0F), (int) DensityUtils.dpToPx(7.0F));
        }
    }

    private void bindImage(ImageViewHolder holder, NoticeItem item) {
        holder.tv_image_time.setText(item.create_time);
        holder.tv_image_time.setVisibility(TextUtils.isEmpty(item.create_time) ? View.GONE : View.VISIBLE);
        holder.tv_image_title.setText(item.title);
        holder.tv_image_title.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.imgheader))
            imageLoader.displayImage(ImageUrlUtils.toImageUrl(item.imgheader), holder.iv_image_me_portrait, PrefKeys.avatarOptions);
        else
            imageLoader.displayImage(null, holder.iv_image_me_portrait, PrefKeys.avatarOptions);
        // Setting VISIBLE here undoes a GONE left by an earlier item that had no picture.
        if (!TextUtils.isEmpty(item.pic)) {
            imageLoader.displayImage(ImageUrlUtils.toImageUrl(item.pic), holder.iv_image, displayOptions);
            holder.iv_image.setVisibility(View.VISIBLE);
        } else {
            holder.iv_image.setVisibility(View.GONE);
        }

    }

    /**
     * Row holder for view type 2. The matching ViewBinder fills its fields, mapping
     * notice_iv_image to the portrait and notice_iv_content to the picture.
     */
    public class ImageViewHolder extends BaseListAdapter.BaseViewHolder {
        @Bind(R.id.notice_tv_image_title)
        public TextView tv_image_title;
        @Bind(R.id.notice_tv_image_date_time)
        public TextView tv_image_time;
        @Bind(R.id.notice_iv_image)
        public ImageView iv_image_me_portrait;//用户头像
        @Bind(R.id.notice_iv_content)
        public ImageView iv_image;//通知内容图片

        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Row holder for view type 1, with time, portrait and content views.
     */
    public class TextViewHolder extends BaseListAdapter.BaseViewHolder {
        @Bind(R.id.notice_tv_text_date_time)
        public TextView tv_text_time;//文字内容时间
        @Bind(R.id.notice_iv_text)
        public ImageView iv_text_portrait;
        @Bind(R.id.notice_tv_text_content)
        public TextView tv_text_content;//文字内容

        public TextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Row holder for view type 0, with title, time and content text views.
     */
    public class AboutYouViewHolder extends BaseListAdapter.BaseViewHolder {
        @Bind(R.id.noticeItem_tv_title)
        public TextView tv_title;
        @Bind(R.id.noticeItem_tv_time)
        public TextView tv_time;
        @Bind(R.id.noticeItem_tv_content)
        public TextView tv_content;

        public AboutYouViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    protected MsgNoticeAdapter() {
        super(null, null);
    }
}
