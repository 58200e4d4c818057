/*
 * Shows article items in fixed-width cells sized from the screen width, each with a square image
 * and city, nickname and title text. Holders are created from one item layout, and their fields
 * are filled by the generated ViewBinder through @Bind. Each holder's click listener is built with
 * that holder and this adapter.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeArticleItemBean;

import java.util.List;

import unnamed.ArticleItemClickListener;
import unnamed.DensityUtils;
import unnamed.DisplayOptions;
import unnamed.ScreenUtils;

public class HomeArticleListAdapter extends GMRecyclerAdapter<HomeArticleItemBean> {

    private String tag;
    private int type;

    /**
     * The width is computed once per adapter as (screen width − 35dp in px) / 2.2, truncated. For
     * example, with 1080px and dip2px(35) returning 105, this gives (1080 − 105) / 2.2 = 443.18,
     * which becomes 443.
     */
    private int itemWidth = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(35.0F)) / 2.2);

    public HomeArticleListAdapter(@NonNull Context context, List<HomeArticleItemBean> list, String tag, int type) {
        super(context, list);
        this.tag = tag;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated without a parent view.
        return new HomeArticleListViewHolder(View.inflate(mContext, R.layout.listitem_home_article_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeArticleListViewHolder viewHolder = (HomeArticleListViewHolder) holder;
        HomeArticleItemBean itemBean = mBeans.get(position);

        // The width and height are set on every bind because holders are recycled. Using itemWidth
        // for both makes the image area square and as wide as the content column.
        viewHolder.mLlContent.getLayoutParams().width = itemWidth;

        viewHolder.mRlImage.getLayoutParams().height = itemWidth;

        // The image loads into mIv with the default display options.
        ImageLoader.getInstance().displayImage(itemBean.image, viewHolder.mIv, DisplayOptions.DEFAULT_OPTIONS);

        viewHolder.mTvCity.setText(itemBean.area);
        viewHolder.mTvNickName.setText(itemBean.nickname);
        viewHolder.mTvContent.setText(itemBean.title);
    }

    public class HomeArticleListViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @Bind(R.id.listitem_home_article_iv)
        public RoundedImageView mIv;
        @Bind(R.id.listitem_home_article_ll_content)
        public LinearLayout mLlContent;
        @Bind(R.id.listitem_home_article_rl_image)
        public RelativeLayout mRlImage;
        @Bind(R.id.listitem_home_article_tv_city)
        public TextView mTvCity;
        @Bind(R.id.listitem_home_article_tv_nickname)
        public TextView mTvNickName;
        @Bind(R.id.listitem_home_article_tv_content)
        public TextView mTvContent;

        public HomeArticleListViewHolder(View itemView) {
            super(itemView);

            // One click listener is created per holder and given both the holder and the outer
            // adapter.
            itemView.setOnClickListener(new ArticleItemClickListener(this, HomeArticleListAdapter.this));
        }
    }
}
