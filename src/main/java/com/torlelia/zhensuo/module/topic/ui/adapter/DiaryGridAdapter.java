/*
 * Fills grid cells with diary items: a count, the content text, the author's nickname, a portrait
 * with a membership level, and a like count with a vote icon. bindViewHolder casts the holder and
 * hands it to bindItem, which fills the text and portrait and then calls bindLikeButton for the
 * like area. Every view is set on each bind, so a recycled cell shows nothing left over from its
 * previous item.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;

import unnamed.LikeClickListener;
import unnamed.VoteDrawables;
import unnamed.BaseListAdapter;

/**
 * Item数据: 话题日记
 */
public class DiaryGridAdapter extends BaseListAdapter<DiaryItem> {

    @Override
    protected BaseViewHolder createViewHolder(int i, int itemViewType, View convertView, ViewGroup parent) {
        return new DiaryGridViewHolder(View.inflate(context, R.layout.griditem_topic_diary, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder baseViewHolder, int position, DiaryItem item, int viewType) {
        DiaryGridViewHolder viewHolder = (DiaryGridViewHolder) baseViewHolder;
        bindItem(item, viewHolder);
    }

    private void bindItem(DiaryItem item, DiaryGridViewHolder viewHolder) {
        if (!TextUtils.isEmpty(String.valueOf(item.diary_amount))) {
            viewHolder.tv_topicAmount.setText(item.diary_amount + "");
        } else {
            viewHolder.tv_topicAmount.setText("0");
        }
        viewHolder.tv_diaryContent.setText(item.content);
        viewHolder.tv_diary_userName.setText(item.user_nickname);
        // The level is set on every bind, before the portrait is chosen, whichever branch below
        // runs.
        viewHolder.iv_portrait.setLevel(item.membership_level);

        // A null or empty portrait URL falls back to the default avatar, so a recycled cell never
        // keeps the previous author's picture.
        if (!TextUtils.isEmpty(item.user_portrait)) {
            viewHolder.iv_portrait.setPortrait(item.user_portrait);
        } else {
            viewHolder.iv_portrait.setImageResource(R.drawable.ic_user_avatar_default_small);
        }

        bindLikeButton(viewHolder.tv_likeAmount, viewHolder.ll_like, item);
    }


    private void bindLikeButton(TextView tv_likeAmount, LinearLayout ll_like, DiaryItem item) {
        // Zero votes shows a string resource instead of the number 0; any other count, such as 12,
        // is shown as "12".
        if (item.vote_num == 0) {
            tv_likeAmount.setText(R.string.like_mei);
        } else {
            tv_likeAmount.setText(item.vote_num + "");
        }
        // The icon depends on is_voted and is placed on the left. setCompoundDrawables draws a
        // drawable only if its bounds are already set, so VoteDrawables.get must return one with
        // bounds.
        tv_likeAmount.setCompoundDrawables(VoteDrawables.get(context, item.is_voted), null, null, null);
        // A new listener is made on every bind, holding this item and this TextView, so clicks on
        // a recycled cell act on the item it currently shows.
        ll_like.setOnClickListener(new LikeClickListener(this, item, tv_likeAmount));
    }

    private void bindLatestTopic(DiaryItem item, TextView tv_topic) {
        if (item.latest_topic_id == 0) {

        }
    }

    public class DiaryGridViewHolder extends BaseViewHolder {
        @Bind(R.id.gridItem_tv_topic_amount)
        public TextView tv_topicAmount;
        @Bind(R.id.gridItem_tv_diary_content)
        public TextView tv_diaryContent;
        @Bind(R.id.gridItem_tv_diary_nickName)
        public TextView tv_diary_userName;
        @Bind(R.id.gridItem_tv_like)
        public TextView tv_likeAmount;
        @Bind(R.id.gridItem_ll_like)
        public LinearLayout ll_like;
        @Bind(R.id.gridItem_iv_portrait)
        public PortraitImageView iv_portrait;

        public DiaryGridViewHolder(View v) {
            super(v);
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }

    protected DiaryGridAdapter() {
        super(null, null);
    }
}
