/*
 * Renders question recommendation cards and routes their taps. The card adapter calls
 * onCreateViewHolder, onBindViewHolder and onCardItemClick, which cast the holder and item and
 * forward them to the typed public methods. fillViews writes the author header, the question text,
 * an optional banner and the footer counts. A tap on the card logs a statistics event and then
 * opens the question detail. A tap on the comment count opens the detail without logging, and a
 * tap on the avatar opens the author's home page.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.RecommendBean;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.CardAdapterBase;
import unnamed.CardProviderBase;
import unnamed.DensityUtils;
import unnamed.PageInfoUtils;
import unnamed.PrefKeys;
import unnamed.ScreenUtils;

/**
 * 新版问答卡片
 */

public class QuestionNewCardProviderOld extends CardProviderBase {
    /**
     * Sent as tab_name with each card click event.
     */
    private String tabName;

    /**
     * The casts assume the adapter sends only RecommendBean items and holders made by this
     * provider; anything else throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.ViewHolder holder, @NonNull Object item, int position) {
        bindViewHolder((QuestionNewCardViewHolder) holder, (RecommendBean) item, position);
    }

    @Override
    public void onCardItemClick(View view, Object item, int position) {
        handleCardItemClick(view, (RecommendBean) item, position);
    }

    @Override
    @NonNull
    public CardAdapterBase.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    public QuestionNewCardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the adapter attaches the row itself; the layout must hold every
        // id the binder requires.
        return new QuestionNewCardViewHolder(inflater.inflate(R.layout.listitem_qa_new_old, parent, false));
    }

    /**
     * position is ignored here; the card's content depends only on the bean.
     */
    public void bindViewHolder(@NonNull QuestionNewCardViewHolder holder, @NonNull final RecommendBean recomBean, int position) {
        fillViews(holder, recomBean);
    }


    public void handleCardItemClick(View v, RecommendBean recommendBean, int cardPosition) {
        // Logging comes first, so the event is sent even when question_id is empty and openDetail
        // then does nothing.
        trackClick(recommendBean.question_id, cardPosition, v);
        openDetail(recommendBean.question_id, v);
    }

    /**
     * Each bind resets text, visibility and listeners, so a recycled holder keeps nothing from its
     * previous item.
     */
    private void fillViews(QuestionNewCardViewHolder holder, RecommendBean item) {
        bindAvatar(holder.iv_avatar, item);
        holder.tv_nickname.setText(item.user_name);
        holder.ulv_userlevel.setUserLevel(item.user_level);
        holder.tv_describe.setText(item.describe);
        holder.tv_title.setText(item.title);
        holder.tv_content.setText(item.content);
        loadBanner(holder, item);
        // A count of zero shows the watch_counts_ label instead of "0"; for example view_num 37
        // shows "37".
        holder.tv_view.setText(item.view_num == 0 ? getAdapter().getContext().getString(R.string.watch_counts_) : item.view_num + "");
        holder.rl_like.setVisibility(View.GONE);
        bindCommentCount(holder.tv_comment, item);
    }

    /**
     * banner
     */
    private void loadBanner(QuestionNewCardViewHolder holder, RecommendBean item) {
        // A null or empty image list hides the banner and loads nothing; the VISIBLE call below is
        // needed because a recycled holder may still be hidden.
        if (item.images == null || item.images.size() == 0) {
            holder.imgBanner.setVisibility(View.GONE);
            return;
        }
        holder.imgBanner.setVisibility(View.VISIBLE);
        int screenWidth = ScreenUtils.getScreenWidth();
        // Keeps a 670:280 ratio over the screen width minus 40dp; for example at 1080px wide and
        // density 3 this is (1080 - 120) * 280 / 670 = 401 after integer division, and multiplying
        // first avoids losing precision.
        int imgHeight = (screenWidth - DensityUtils.dpToPx(40.0F)) * 280 / 670;
        holder.imgBanner.getLayoutParams().height = imgHeight;
        // Only the first image is shown, using its wide variant.
        String imageUrl = item.images.get(0).image_wide;
        ImageLoader.getInstance().displayImage(imageUrl, holder.imgBanner, PrefKeys.imageOptions);
    }

    /**
     * 绑定用户信息
     */
    private void bindAvatar(PortraitImageView imgPortrait, final RecommendBean recommendBean) {
        imgPortrait.setPortrait(recommendBean.user_portrait);
        imgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The author id goes into the extras as a string under "uid".
                startActivity(new Intent(getAdapter().getContext(), OtherHomePageActivity.class).putExtra("uid", String.valueOf(recommendBean.user_id)), imgPortrait);
            }
        });
    }

    /**
     * 评论数
     */
    private void bindCommentCount(final TextView tvCardFooterComment, final RecommendBean item) {
        String string = tvCardFooterComment.getContext().getString(R.string.comment_);
        // As with views, zero answers shows the comment_ label instead of a number.
        tvCardFooterComment.setText((item.answer_num == 0 ? string : item.answer_num + ""));

        tvCardFooterComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(item.question_id, tvCardFooterComment);
            }
        });
    }

    private void openDetail(String question_id, View view) {
        // A null or empty id means no screen is opened.
        if (TextUtils.isEmpty(question_id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("question_id", question_id);
        // The detail screen always gets type "answer" from this card.
        bundle.putString("type", "answer");
        startActivity(new Intent(getAdapter().getContext(), QuestionDetailActivity.class).putExtras(bundle), view);
    }

    private void trackClick(String question_id, int cardPosition, View view) {
        Map<String, Object> args = new HashMap<>();
        // The page name comes from the page info attached to the tapped view.
        args.put("page_name", PageInfoUtils.getPageInfo(view).pageName);
        args.put("business_id", question_id);
        args.put("position", cardPosition);
        args.put("tab_name", tabName);
        args.put("type", "card");
        StatisticsSDK.onEvent("on_click_question_card", args);
    }

    /**
     * Static, so it holds no reference to the provider; its fields are filled by the matching
     * ViewBinder.
     */
    public static class QuestionNewCardViewHolder extends CardAdapterBase.ViewHolder {
        //user info
        @Bind(R.id.card_header_img_portrait)
        public PortraitImageView iv_avatar;
        @Bind(R.id.card_header_tv_name)
        public TextView tv_nickname;
        @Bind(R.id.card_header_user_level)
        public UserLevelView ulv_userlevel;

        @Bind(R.id.qa_item_img_banner)
        public RoundedImageView imgBanner;
        @Bind(R.id.card_footer_rl_like)
        public RelativeLayout rl_like;
        @Bind(R.id.qa_item_tv_question)
        public TextView tv_title;
        @Bind(R.id.qa_item_tv_answer)
        public TextView tv_content;
        @Bind(R.id.card_footer_tv_view_num)
        public TextView tv_view;
        @Bind(R.id.card_footer_tv_comment)
        public TextView tv_comment;
        @Bind(R.id.card_header_describe)
        public TextView tv_describe;

        public QuestionNewCardViewHolder(View itemView) {
            super(itemView);
        }
    }
}
