/*
 * List adapter for user case cards in welfare detail; each card shows a cover image, a vote count,
 * a portrait and a user name. The constructor builds one set of image options that all cover loads
 * share. onCreateViewHolder inflates the card, and onBindViewHolder fills it from the bean.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.welfare.bean.UserCase;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DensityUtils;

public class UserCasesAdapter extends BaseListAdapter<UserCase> {

    public DisplayImageOptions displayOptions;

    public UserCasesAdapter(Context ctx, List<UserCase> list) {
        super(ctx, list);
        // Covers are cached in memory and on disk, drawn with 3dp rounded corners, and decoded as
        // RGB_565, which uses two bytes per pixel and has no alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(3.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, UserCase bean, int viewType) {
        UserCasesViewHolder viewHolder = (UserCasesViewHolder) holder;
        ImageLoader.getInstance().displayImage(bean.image, viewHolder.ivDiaryCover, displayOptions);
        // String.valueOf turns the count into text; a bare int passed to setText would be read as
        // a string resource id.
        viewHolder.tvVote.setText(String.valueOf(bean.vote_num));
        // A null or empty portrait URL falls back to the default avatar, so the portrait view gets
        // an image on every bind.
        if (!TextUtils.isEmpty(bean.user_portrait)) {
            viewHolder.ivPortrait.setPortrait(bean.user_portrait);
        } else
            viewHolder.ivPortrait.setImageResource(R.drawable.ic_user_avatar_default_small);
        viewHolder.tvUserName.setText(bean.user);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        UserCasesViewHolder viewHolder = new UserCasesViewHolder(View.inflate(mContext, R.layout.item_welfare_detail_user_case_horizontal_diaries, null));
        return viewHolder;
    }

    public class UserCasesViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_diary_cover)
        public ImageView ivDiaryCover;
        @BindView(R.id.iv_portrait)
        public PortraitImageView ivPortrait;
        @BindView(R.id.tv_user_name)
        public TextView tvUserName;
        @BindView(R.id.tv_vote)
        public TextView tvVote;

        public UserCasesViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
