/*
 * Shows story cards sized from the screen width, with a centred square image and a title. The last
 * position shows the "more" image instead of a card. Sizes are recomputed on every bind from the
 * same base width. With a single item, that item is also the last, so only the "more" image
 * appears. Click handling goes to a listener built with the holder, this adapter and the item
 * view.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.base.recycler.GMRecyclerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeStoryBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.DisplayOptions;
import unnamed.ScreenUtils;
import unnamed.StoryItemClickListener;

public class HomeStoryAdapter extends GMRecyclerAdapter<HomeStoryBean> {

    public HomeStoryAdapter(@NonNull Context context, List<HomeStoryBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeStoryViewHolder(View.inflate(mContext, R.layout.listitem_home_story, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeStoryViewHolder viewHolder = (HomeStoryViewHolder) holder;
        // The base width w is (screen width − 35dp in px) / 2.2, truncated. With 1080px and 105px,
        // w = 443.
        viewHolder.mRl.getLayoutParams().width = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(35.0F)) / 2.2);
        // The cast truncates before the integer multiply and divide, so the height is 443 × 416 /
        // 336 = 548 when w = 443.
        viewHolder.mRl.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(35.0F)) / 2.2) * 416 / 336;

        // The "more" image takes exactly the card's size, so swapping between them keeps the cell
        // dimensions.
        viewHolder.mIvMore.getLayoutParams().width = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(35.0F)) / 2.2);
        viewHolder.mIvMore.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(35.0F)) / 2.2) * 416 / 336;

        // Here the 10dp is subtracted before the cast. With 1080px and dip2px(10) returning 30,
        // this gives 443.18 − 30 = 413, for a square image.
        viewHolder.mIv.getLayoutParams().width = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(35.0F)) / 2.2 - DensityUtils.dip2px(10.0F));
        viewHolder.mIv.getLayoutParams().height = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(35.0F)) / 2.2 - DensityUtils.dip2px(10.0F));

        // An empty title clears the text view.
        if (!TextUtils.isEmpty(mBeans.get(position).title)) {
            viewHolder.mTv.setText(mBeans.get(position).title);
        } else {
            viewHolder.mTv.setText("");
        }

        // An empty image url starts no load and clears the image.
        if (!TextUtils.isEmpty(mBeans.get(position).slide_img)) {
            ImageLoader.getInstance().displayImage(mBeans.get(position).slide_img, viewHolder.mIv, DisplayOptions.DEFAULT_OPTIONS);
        } else {
            // Cancelling stops an earlier pending load on this recycled holder from filling the
            // image later.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.mIv);
            viewHolder.mIv.setImageDrawable(null);
        }

        // the last item is shown as the "more" entry
        if (position == mBeans.size() - 1) {
            // Both views are set in each branch because a holder reused from the last position
            // must get its card back.
            viewHolder.mRl.setVisibility(View.GONE);
            viewHolder.mIvMore.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRl.setVisibility(View.VISIBLE);
            viewHolder.mIvMore.setVisibility(View.GONE);
        }
    }

    public class HomeStoryViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @Bind(R.id.listitem_home_story_iv)
        public ImageView mIv;
        @Bind(R.id.listitem_home_story_tv)
        public TextView mTv;
        @Bind(R.id.listitem_home_story_iv_more)
        public ImageView mIvMore;
        @Bind(R.id.listitem_home_story_rl)
        public RelativeLayout mRl;

        public HomeStoryViewHolder(View itemView) {
            super(itemView);

            // Each holder gets a listener built with the holder, this adapter and its item view.
            itemView.setOnClickListener(new StoryItemClickListener(this, HomeStoryAdapter.this, itemView));
        }
    }
}
