/*
 * Shows article cards in a recycler list and handles taps on them. onCreateViewHolder inflates the
 * item layout, and onBindViewHolder hands each bean to bindData, which fills the avatar, nickname,
 * title, banner, view count and comment count. A tap first logs a click event carrying the
 * provider's tab name, tag id and a zone tab name. It then opens the article detail screen with
 * the article id. The string fields set by the constructor are shared by every card this provider
 * binds.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.cards.bean.ArticleCardBean;
import com.torlelia.zhensuo.common.view.CommonImagespan;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.ui.ArticleDetailActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * des 文章 Card Provider
 */
public class ArticleCardProvider extends BaseCardAdapter<ArticleCardBean, ArticleCardProvider.ArticleCardViewHolder> {

    /**
     * Sent as zone_tab_name only because onCardItemClick passes this field to trackClick.
     */
    public String zoneTabName;

    /**
     * Reported as tag_id with each click that goes through trackClick.
     */
    public String tagId;

    /**
     * Reported as tab_name with each click that goes through trackClick.
     */
    public String tabName;

    public boolean enabled;

    public ArticleCardProvider(String tabName, String zoneTabName, String tagId, boolean enabled) {
        this.tabName = tabName;
        this.zoneTabName = zoneTabName;
        this.tagId = tagId;
        this.enabled = enabled;
    }

    /**
     * 打开文章
     *
     * @param item
     */
    public final void openArticle(ArticleCardBean item, View view) {
        // Without an article id there is nothing to open, so a null item or an empty id returns
        // here before any screen is started.
        if (item == null || TextUtils.isEmpty(item.article_id)) return;
        Bundle bundle = new Bundle();
        bundle.putString("article_id", item.article_id);
        startActivity(new Intent(getAdapter().getContext(), ArticleDetailActivity.class).putExtras(bundle), view);
    }

    @Override
    public void onCardItemClick(View o, ArticleCardBean item, int position) {
        // The click is logged before navigation and uses the card's adapter position.
        trackClick(item.article_id, position, zoneTabName, o);
        openArticle(item, o);
    }

    /**
     * The zoneTabName parameter shadows the field, so the value logged is whatever the caller
     * passes, while tabName and tagId come from the fields. The page name is looked up from the
     * view passed in.
     */
    public final void trackClick(String articleId, int position, String zoneTabName, View v) {
        Map<String, Object> data = new HashMap<>();
        data.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        data.put("business_id", articleId);
        data.put("position", position);
        data.put("tab_name", tabName);
        data.put("tag_id", tagId);
        data.put("zone_tab_name", zoneTabName);
        StatisticsSDK.onEvent("on_click_article_card", data);
    }

    public final void bindBanner(ArticleCardViewHolder holder, ArticleCardBean item) {
        // A card without images hides the banner and allows two title lines with 4dp extra
        // spacing. With images, the title may take three lines at 2dp spacing and only the first
        // image's image_half is loaded. Both branches set all three properties because holders are
        // reused.
        if (item.images == null || item.images.size() == 0) {
            holder.imgBanner.setVisibility(View.GONE);
            holder.tv_title.setMaxLines(2);
            holder.tv_title.setLineSpacing(DensityUtils.dp(4.0F), 1f);
        } else {
            holder.tv_title.setMaxLines(3);
            holder.tv_title.setLineSpacing(DensityUtils.dp(2.0F), 1f);
            holder.imgBanner.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.images.get(0).image_half, holder.imgBanner, Constants.roundedDisplayOptions);
        }
    }

    //设置评论数
    public final void setReplyCount(TextView viewNum, ArticleCardBean item) {
        // A count of zero shows the R.string.comment_ text instead of the digit 0.
        if (item.reply_num != 0) {
            viewNum.setText(item.reply_num + "");
        } else {
            viewNum.setText(R.string.comment_);
        }
    }

    /**
     * Order matters here. content is written into tv_title first, and a non-empty title then
     * replaces it, so content shows only when the title is empty. tv_content and the video cover
     * are hidden on every bind.
     */
    public final void bindData(ArticleCardBean item, ArticleCardViewHolder holder, int position) {
        bindAvatar(holder.iv_avatar, item);
        //昵称
        holder.tv_nickname.setText(item.user_name);
        if (!TextUtils.isEmpty(item.content)) {
            holder.tv_title.setText(item.content);
        } else {
            holder.tv_title.setText("");
        }
        //标题
        if (!TextUtils.isEmpty(item.title)) {
            // A pinned article gets a badge, drawn by an image span over the last of three
            // trailing spaces.
            if (item.is_top) {
                String text = item.title + "   ";
                SpannableString spText = new SpannableString(text);
                CommonImagespan commonImagespan = new CommonImagespan(getAdapter().getContext(), R.drawable.choiceness);
                spText.setSpan(commonImagespan, spText.length() - 1, spText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_title.setText(spText);
                // The title is measured against two rows of the screen width minus 140dp. For
                // example, on a 1080px screen at 3x density this is (1080 − 420) × 2 = 1320px.
                String finalTxt = (String) TextUtils.ellipsize(text, holder.tv_title.getPaint(), (ScreenUtils.getScreenWidth() - DensityUtils.dp(140.0F)) * 2, holder.tv_title.getEllipsize());
                if (finalTxt.contains("…")) {
                    // When the title was cut, the last nine characters are dropped and the
                    // ellipsis plus three spaces is appended again, so the badge span once more
                    // covers the final space. For example, a 30-character result becomes 21 + 4 =
                    // 25 characters, with the span at index 24.
                    finalTxt = finalTxt.substring(0, finalTxt.length() - 9) + "…   ";
                    spText = new SpannableString(finalTxt);
                    commonImagespan = new CommonImagespan(getAdapter().getContext(), R.drawable.choiceness);
                    spText.setSpan(commonImagespan, spText.length() - 1, spText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tv_title.setText(spText);
                }
            } else {
                holder.tv_title.setText(item.title);
            }
        }

        //内容
        holder.tv_content.setVisibility(View.GONE);
        //视频
        holder.rl_video.setVisibility(View.GONE);

        //banner
        bindBanner(holder, item);

        //阅览数
        holder.tv_view.setVisibility(View.VISIBLE);
        //单位为万
        if (item.view_num < 10000) {
            // A count of zero shows the watch_counts_ string instead of 0.
            holder.tv_view.setText(item.view_num == 0 ? getAdapter().getContext().getString(R.string.watch_counts_) : item.view_num + "");
        } else {
            // Counts of 10000 and up are shown in units of 万, rounded half-up to one decimal. For
            // example, 12345 gives 1.2345, which rounds to 1.2 and shows as 1.2万, and 99960 shows
            // as 10.0万.
            BigDecimal bigDecimal = new BigDecimal(item.view_num / 10000.0);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            double total = bigDecimal.doubleValue();
            holder.tv_view.setText(total + "万");
        }
        //评论
        holder.tv_comment.setVisibility(View.VISIBLE);
        setReplyCount(holder.tv_comment, item);
    }


    @Override
    public void onBindViewHolder(@NonNull ArticleCardViewHolder viewHolder, @NonNull ArticleCardBean item, int position) {
        bindData(item, viewHolder, position);
    }

    @NonNull
    @Override
    public ArticleCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // 具体的样式
        return new ArticleCardViewHolder(inflater.inflate(R.layout.listitem_qa_new, viewGroup, false));
    }


    public final void bindAvatar(PortraitImageView iv_avatar, ArticleCardBean item) {
        iv_avatar.setPortrait(item.portrait);
    }

    /**
     * 文章视图缓存类
     */
    public static class ArticleCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        /**
         * Each field is filled by the ViewBinding class through the matching R.id, so the R2 ids
         * here and the R ids there must name the same views.
         */
        @BindView(R2.id.card_footer_img_portrait)
        public PortraitImageView iv_avatar;

        @BindView(R2.id.card_footer_tv_name)
        public TextView tv_nickname;

        @BindView(R2.id.qa_item_img_banner)
        public RoundedImageView imgBanner;

        @BindView(R2.id.qa_item_tv_title)
        public HighlightTextView tv_title;

        @BindView(R2.id.card_footer_tv_view_num)
        public TextView tv_view;

        @BindView(R2.id.card_footer_tv_comment)
        public TextView tv_comment;

        @BindView(R2.id.qa_item_tv_content)
        public HighlightTextView tv_content;

        @BindView(R2.id.qa_item_rl_video_cover)
        public RelativeLayout rl_video;

        public ArticleCardViewHolder(View view) {
            super(view);
        }
    }
}
