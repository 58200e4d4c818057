/*
 * Shows story items in a RecyclerView, one card per StoryItemBean taken from mBeans of the
 * GMRecyclerAdapter base. onCreateViewHolder inflates listitem_experience_story and wraps it in
 * HomeHistoryViewHolder, whose fields ButterKnife fills through @Bind. onBindViewHolder then sizes
 * the card and its image area from the screen width, sets the title, loads slide_img and shows or
 * hides the expired marker.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.StoryItemBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.DisplayOptions;
import unnamed.ScreenUtils;
import unnamed.StoryItemClickListener;

public class StoryListAdapter extends GMRecyclerAdapter<StoryItemBean> {

    public StoryListAdapter(Context context, List<StoryItemBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.listitem_experience_story, null);
        return new HomeHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeHistoryViewHolder viewHolder = (HomeHistoryViewHolder) holder;
        // Card width is half of the screen width less 30 dp, and its height keeps a 334:404 ratio.
        // The image box is a square 11 dp narrower than the card. With a 1080 px screen, dp2px(30)
        // of 90 and dp2px(11) of 33, the card is 495 by 598 (598.7 cut down) and the image is 462
        // by 462.
        StoryItemBean bean=(StoryItemBean)mBeans.get(position);
        ((HomeHistoryViewHolder) holder).mRlContent.getLayoutParams().width = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2f);

        ((HomeHistoryViewHolder) holder).mRlContent.getLayoutParams().height = (int) (((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2f) * 404 / 334);

        ((HomeHistoryViewHolder) holder).mRlImage.getLayoutParams().width = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2f - DensityUtils.dp2px(11.0F));

        ((HomeHistoryViewHolder) holder).mRlImage.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2f - DensityUtils.dp2px(11.0F));

        viewHolder.mTvContent.setText(bean.title);
        // Both branches load the same image; expire only decides whether the marker view is shown.
        if(bean.expire){
            ((HomeHistoryViewHolder) holder).mIvOut.setVisibility(View.VISIBLE);
            ((HomeHistoryViewHolder) holder).mIvOut.setImageResource(R.drawable.bg_story_past);
            ImageLoader.getInstance().displayImage(bean.slide_img, viewHolder.mIv, DisplayOptions.IMAGE_OPTIONS);

        }else{
            ((HomeHistoryViewHolder) holder).mIvOut.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(bean.slide_img, viewHolder.mIv, DisplayOptions.IMAGE_OPTIONS);
        }
    }

    public class HomeHistoryViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @Bind(R.id.listitem_story_iv)
        public ImageView mIv;
        @Bind(R.id.listitem_story_iv_out_time)
        public ImageView mIvOut;
        @Bind(R.id.listitem_story_tv_content)
        public TextView mTvContent;
        @Bind(R.id.listitem_story_rl_image)
        public RelativeLayout mRlImage;
        @Bind(R.id.listitem_story_rl_content)
        public RelativeLayout mRlContent;

        public HomeHistoryViewHolder(View itemView) {
            super(itemView);
            // The listener is set once per holder at creation, not in onBindViewHolder, and it
            // gets both this holder and the adapter.
            itemView.setOnClickListener(new StoryItemClickListener(this, StoryListAdapter.this));
        }
    }

}
