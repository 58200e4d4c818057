/*
 * Shows question cards in a two-column grid and handles taps on them. Each bind sizes and loads
 * the picture, builds the title with a tag icon in front, and shows the answer and vote counts. It
 * also installs one click listener for the like and feedback views. Tapping a card opens its
 * gm_url; tapping the like area checks login, then flips the bean's vote state and count in place
 * and reports like or unlike to statistics. position, clickListener, imageWidth and imageHeight
 * are shared by all rows and overwritten on each bind or tap, so loadImage relies on bindContent
 * having just set the size.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.load.Transformation;
import com.flyco.roundview.RoundTextView;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.QuestionCardBean7230;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CenterAlignImageSpan;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.BindPhoneEventBus;
import unnamed.CacheManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.DensityUtil;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader2;
import unnamed.ImageUrlUtil;
import unnamed.ResourceUtils;
import unnamed.ScreenUtil;

public class QuestionCardProvider7230 extends BaseCardAdapter<QuestionCardBean7230, QuestionCardProvider7230.QuestionCardViewHolder> {

    /**
     * Rebuilt on every bind. The views of each row keep the instance made for them, so the bean,
     * holder and position captured by that closure stay correct even though this field only holds
     * the last one.
     */
    public View.OnClickListener clickListener;
    public int position;
    public Context context;
    public String channel;
    /**
     * Size of the most recently bound picture, in pixels. bindContent writes it just before
     * calling loadImage, which reads it to request that size.
     */
    public int imageHeight;
    public int imageWidth;
    public String pageSource;
    public boolean feedbackEnabled;
    /**
     * When set, its deviation is subtracted from the index reported on card clicks.
     */
    public PageInfo pageInfo;

    public QuestionCardProvider7230(Context context, String channel, String pageSource, boolean feedbackEnabled) {
        this.context = context;
        this.channel = channel;
        this.pageSource = pageSource;
        this.feedbackEnabled = feedbackEnabled;
        imageTransform = new CenterCrop();
    }

    @Override
    @NonNull
    public QuestionCardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new QuestionCardViewHolder(layoutInflater.inflate(R.layout.listitem_question_card7230, viewGroup, false));
    }
    public Transformation<Bitmap> imageTransform;

    @Override
    public void onBindViewHolder(@NonNull final QuestionCardViewHolder holder, @NonNull final QuestionCardBean7230 bean, final int position) {
        // Shared across all rows. It holds the most recently bound or clicked index; a like tap
        // sets it to the tapped card's position before toggleVote reports it.
        this.position = position;
        // Content goes first, then listeners. The listeners capture this bean and holder, so a
        // recycled holder is rewired on every bind.
        bindContent(bean, holder);
        bindClickListeners(bean, holder, position);
    }

    @Override
    public void onCardItemClick(View view, QuestionCardBean7230 obj, int index) {
        position = index;
        // A card without a link does nothing on tap, and no click is reported.
        if (TextUtils.isEmpty(obj.gm_url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.gm_url));
        startActivity(intent, view);
        // Example: index 5 with a deviation of 2 is reported as 3; without pageInfo it stays 5.
        // The extraParams map from withParams is sent along.
        StatisticsUtils.onCardClick(view, channel, pageInfo != null ? index - pageInfo.deviation : index, obj.exposure, "card", true, extraParams);
    }


    /**
     * Sizes the picture for a two-column grid, and loads it only when the bean has images; else it
     * hides the picture.
     * Example: on a 1080 px screen where dp2px(10) is 30, the width is (1080 - 30) / 2 - 8 = 517.
     * With no usable size the ratio is 1.25, giving a height of (int) 646.25 = 646.
     */
    public final void bindContent(final QuestionCardBean7230 bean, final QuestionCardViewHolder holder) {
        // The picture branch depends on images being non-null, not on its URL being present.
        if (bean.images != null) {
            holder.roundIvPostPicture.setVisibility(View.VISIBLE);
            int screenWidth = ScreenUtil.getScreenWidth();
            int paddingWidth = DensityUtil.dp2px(10.0f);
            imageWidth = (screenWidth - paddingWidth) / 2 - 8;
            float proportion = 1.25f;
            if (bean.images != null && bean.images.width != 0 && bean.images.height != 0) {
                // Height over width. A 400 x 300 image gives 0.75, so with the javadoc's 517 px
                // width the height is (int) 387.75 = 387.
                proportion = 1.0f * bean.images.height / bean.images.width;
            }
            imageHeight = (int) (imageWidth * proportion);
            ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) holder.roundIvPostPicture.getLayoutParams();
            imageParams.width = imageWidth;
            imageParams.height = imageHeight;
            holder.roundIvPostPicture.setLayoutParams(imageParams);
            String imageUrl = ImageUrlUtil.formatUrl(bean.images.image_url, 2);
            loadImage(imageUrl, holder.roundIvPostPicture);
        } else {
            holder.roundIvPostPicture.setVisibility(View.GONE);
        }
        // Two spaces lead the title: the first character is covered by the tag icon span, and the
        // second keeps a gap before the text.
        String titleString = "  " + bean.title;
        SpannableString spannableString = new SpannableString(titleString);
        Drawable imageDrawable = context.getResources().getDrawable(R.drawable.icon_card_question_tag);
        imageDrawable.setBounds(0, 0, imageDrawable.getMinimumHeight(), imageDrawable.getMinimumHeight());  // 需要设置， 否则不显示
        spannableString.setSpan(new CenterAlignImageSpan(imageDrawable), 0, 1, 1);
        holder.tvTitleLabel.setText(spannableString);
        // The line count is only known after layout, so gravity is chosen in a posted task. A
        // one-line title is centred; a wrapped title keeps the default alignment.
        holder.tvTitleLabel.post(new Runnable() {
            @Override
            public void run() {
                if (holder.tvTitleLabel.getLineCount()==1){
                    holder.tvTitleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                }else {
                    holder.tvTitleLabel.setGravity(Gravity.NO_GRAVITY);
                }
            }
        });
        // The answer count is filled into the answer_num_total format string.
        holder.tvCardDes.setText(String.format(ResourceUtils.getString(R.string.answer_num_total),bean.answer_num));
        // The icon and count reflect the bean's current vote state, including changes made by
        // earlier taps on this same bean.
        holder.ivToLike.setImageResource(bean.is_voted ? R.drawable.icon_card_like_show_select : R.drawable.icon_card_like_show_unselect);
        String likeNum = formatVoteCount(bean.vote_num);
        holder.tvLikeNumber.setText(likeNum);
    }

    public final void bindClickListeners(final QuestionCardBean7230 bean, final QuestionCardViewHolder holder, final int position) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves the three like views and the feedback button, which are told
                // apart by view id.
                switch (view.getId()) {
                    case R.id.iv_to_like:
                    case R.id.tv_like_number:
                    case R.id.v_like_view_container:
                        // When the user is not logged in, checkLogin starts a login flow and
                        // returns false, so the vote is left unchanged.
                        if (checkLogin(holder.ivToLike)) {
                            // Records this card's position in the shared field, so toggleVote
                            // reports the tapped card and not the last one bound.
                            QuestionCardProvider7230.this.position = position;
                            toggleVote(bean, holder.ivToLike, holder.tvLikeNumber);
                        }
                        break;
                    case R.id.iv_lose_feedback:
                        // The feedback click is reported before the popup opens, using this card's
                        // own position.
                        StatisticsUtils.onCardActionClick(holder.ivLoseFeedback, channel, position, bean.exposure, "feedback", true);
                        new LoseFeedbackPop(context, holder.ivLoseFeedback, String.valueOf(bean.getCardType()), bean.id, position);
                        break;
                }
            }
        };
        holder.ivToLike.setOnClickListener(clickListener);
        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);
        // The feedback button is shown and wired only when channel equals the home_choice string.
        // Every other channel, including an empty one, hides it.
        if (!TextUtils.isEmpty(channel) && (channel.equals(context.getString(R.string.home_choice)))) {
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the bean's vote state in place and mirrors it on the icon and count. Liking adds one
     * and plays the vote animation; unliking subtracts one and clears any animation. Example: 9999
     * votes becomes 10000, shown as 1.0 plus the ten-thousand unit. Each change is reported with
     * the shared position field.
     */
    public final void toggleVote(QuestionCardBean7230 bean, ImageView imageView, TextView likeTv) {
        if (!bean.is_voted) {
            Animation animation = AnimationUtils.loadAnimation((Activity) getAdapter().getContext(), R.anim.anim_vote_show);
            imageView.startAnimation(animation);
        }
        if (bean.is_voted) {
            imageView.setImageResource(R.drawable.icon_card_like_show_unselect);
            imageView.clearAnimation();
            bean.is_voted = false;
            likeTv.setText(formatVoteCount(--bean.vote_num));
            StatisticsUtils.onCardActionClick(imageView, channel, position, bean.exposure, "unlike", false);
        } else {
            bean.is_voted = true;
            bean.vote_num += 1;
            imageView.setImageResource(R.drawable.icon_card_like_show_select);
            likeTv.setText(formatVoteCount(bean.vote_num));
            StatisticsUtils.onCardActionClick(imageView, channel, position, bean.exposure, "like", false);
        }
    }

    public boolean checkLogin(View view) {
        // Login state is read from the islogon cache flag, which defaults to false when absent.
        if (!CacheManager.getCache(Constants.torleliaCacheOld).get("islogon", false)) {
            //已获取一键登录码时走一键登录，否则跳转登录界面。
            if (CacheManager.getCache(Constants.selledexCacheOld).get("fetch_onekey_code_success", false)) {
                BindPhoneEventBus.getInstance().startOneKeyLogin(context);
            } else {
                ActivityLauncher.startActivity(context, new Intent(context, AccountActivity.class), view);
            }
            return false;
        }
        return true;
    }

    /**
     * Counts of 10000 and up are shown in tens of thousands with one decimal, rounded up at the
     * thousands digit. For 12345: 12345 / 1000 = 12, plus 1 for the remainder 345, gives 13, and
     * 13 / 10 = 1.3 followed by the unit string. Counts from 1 to 9999 are shown as they are; zero
     * or below shows the card_vote string.
     */
    public String formatVoteCount(int vote_num) {
        String number;
        if (vote_num >= 10000) {
            int new_vote = (vote_num / 1000 + ((vote_num % 1000 > 0) ? 1 : 0));
            float formatVoteNum = new_vote / 10f;
            number = String.valueOf(formatVoteNum) + context.getResources().getString(R.string.unit_ten_thousand);
        } else if (vote_num > 0 && vote_num < 10000) {
            number = String.valueOf(vote_num);
        } else {
            number = context.getResources().getString(R.string.card_vote);
        }
        return number;
    }

    public final void loadImage(String url, ImageView imageView) {
        ImageLoadRequest.ImageRequestBuilder imageLoadRequestBuilder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(imageView)
                .setErrorPlaceholder(0)
                .setRoundingRadius(6)
                .setFlags(true, true, false, false)
                .setUrl(url);
        // A size is requested only when both dimensions are non-zero. Before any picture has been
        // bound both are 0, and the request carries no size.
        if (imageHeight != 0 && imageWidth != 0) {
            imageLoadRequestBuilder.setWidth(imageWidth).setHeight(imageHeight);
        }
        ImageLoader2.getInstance().displayWebpRequest(imageLoadRequestBuilder.build());
    }

    /**
     * Returns this so the call can be chained after the constructor. The map is sent with card
     * click statistics.
     */
    public QuestionCardProvider7230 withParams(Map<String, Object> params) {
        this.extraParams = params;
        return this;
    }

    public Map<String, Object> extraParams;

    /**
     * Each field is filled from the id in its annotation by
     * QuestionCardProvider7230$QuestionCardViewHolder_ViewBinding.
     */
    public static class QuestionCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;
        @BindView(R.id.round_iv_post_picture)
        public ImageView roundIvPostPicture;
        @BindView(R.id.tv_title_label)
        public RoundTextView tvTitleLabel;
        @BindView(R.id.tv_card_des)
        public TextView tvCardDes;
        @BindView(R.id.iv_to_like)
        public ImageView ivToLike;
        @BindView(R.id.tv_like_number)
        public TextView tvLikeNumber;
        @BindView(R.id.v_like_view_container)
        public View vLikeViewContainer;
        @BindView(R.id.iv_lose_feedback)
        public ImageView ivLoseFeedback;

        public QuestionCardViewHolder(View view) {
            super(view);
        }
    }
}
