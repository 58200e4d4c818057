/*
 * Binds question-and-answer cards to a square list item and handles their taps. onBindViewHolder
 * fills the picture, title, content, tag and like count through bindContent, then attaches one
 * click listener per card in bindActions. Like taps pass through checkLogin and then toggleVote,
 * which updates the bean and views at once and sends a vote or cancel request. The public position
 * field is shared: binding, card clicks and like taps each overwrite it, and toggleVote reads it
 * for event tracking. A tap on the whole card opens the item's URL and records a click event.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean7230;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CenterAlignImageSpan;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.ScreenUtil;
import unnamed.ActivityLauncher;
import unnamed.BaseCardAdapter;
import unnamed.ImageLoader2;
import unnamed.ImageLoadRequest;
import unnamed.ImageUrlUtil;
import unnamed.ApiClient2;
import unnamed.DensityUtil;
import unnamed.BindPhoneEventBus;
import unnamed.CacheManager;
import unnamed.AnimUtil;

public class AnswerCardProviderSquare extends
        BaseCardAdapter<AnswerCardBean7230, AnswerCardProviderSquare.AnswerCardViewHolder> {

    public int position;
    public View.OnClickListener clickListener;
    public String pageName;
    public Context context;
    /**
     * pageInfo and extraParams are not assigned anywhere in this class; pageInfo, when set from
     * outside, shifts the tracked click position by its deviation.
     */
    public PageInfo pageInfo;
    public String channel;
    public Map<String, Object> extraParams;
    /**
     * Hold the size computed for the last card bound with a picture; they are passed to the image
     * loader for that card.
     */
    public int imageWidth;
    public int imageHeight;

    public AnswerCardProviderSquare(Context context, String pageName, String channel) {
        this(context, pageName, channel, false);
    }

    public AnswerCardProviderSquare(Context context, String pageName, String channel,
            boolean shouldMakeNoDuplicates) {
        super();
        this.context = context;
        this.pageName = pageName;
        this.channel = channel;
    }

    @NonNull
    @Override
    public AnswerCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Inflates without attaching to the parent, since the list attaches item views itself.
        return new AnswerCardViewHolder(inflater.inflate(R.layout.listitem_answer_card_square, parent, false));
    }

    public static class AnswerCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;

        @BindView(R.id.round_iv_post_picture)
        public ImageView roundIvPostPicture;

        @BindView(R.id.tv_card_content)
        public TextView tvContentLabel;

        @BindView(R.id.tv_card_title)
        public HighlightTextView tvTitleLabel;

        @BindView(R.id.iv_card_to_like)
        public ImageView ivToLike;

        @BindView(R.id.tv_card_like_number)
        public TextView tvLikeNumber;

        @BindView(R.id.v_like_view_container)
        public View vLikeViewContainer;

        @BindView(R.id.iv_lose_feedback)
        public ImageView ivLoseFeedback;

        @BindView(R.id.tv_tag)
        public TextView tvTag;

        public AnswerCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final AnswerCardViewHolder holder, @NonNull final AnswerCardBean7230 bean, final int position) {
        // Holds the most recently bound row, which is not necessarily the row that is tapped
        // later.
        this.position = position;
        bindContent(bean, holder);
        bindActions(bean, holder, position);
    }

    public final void bindContent(AnswerCardBean7230 bean, AnswerCardViewHolder holder)
    {
        // Without images the drawable is cleared as well as hidden, so a recycled holder does not
        // keep showing the previous card's picture.
        if (bean.images != null)
        {
            holder.roundIvPostPicture.setVisibility(View.VISIBLE);
            // Two columns share the screen with three 8dp gaps. For example, with a 1080px screen
            // and 24px per 8dp, the width is (1080 - 72) / 2 = 504 and the height is 504 /
            // 1.6666666 = 302.
            imageWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(8f) * 3) / 2;
            imageHeight = (int)(imageWidth / 1.6666666f);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)holder.roundIvPostPicture.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            holder.roundIvPostPicture.setLayoutParams(layoutParams);
            // Requests a resized variant of the image URL, with a corner radius of 6 and both
            // centre-crop and centre-inside passed through to loadImage.
            loadImage(ImageUrlUtil.getResizedUrl(bean.images.image_url, 2), holder.roundIvPostPicture, imageWidth, imageHeight,
                    6, true, true);
        }
        else
        {
            holder.roundIvPostPicture.setImageDrawable(null);
            holder.roundIvPostPicture.setVisibility(View.GONE);
        }
        holder.tvContentLabel.setText(bean.content);
        // The two leading spaces reserve room for the question icon. The span covers index 0 to 1,
        // so the icon replaces the first space and the second stays as a gap before the title.
        SpannableString spannableString = new SpannableString("  " + bean.title);
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_card_question_tag);
        // Both bounds use the minimum height, so the icon is drawn square.
        drawable.setBounds(0, 0, drawable.getMinimumHeight(), drawable.getMinimumHeight());
        spannableString.setSpan(new CenterAlignImageSpan(drawable), 0, "  ".length() - 1, 1);
        holder.tvTitleLabel.setText(spannableString);
        // The line count is only known after layout, so the alignment is chosen in a runnable
        // posted to the view.
        holder.tvTitleLabel.post(new Runnable() {
            @Override
            public void run() {
                // a single-line title is centered, a wrapped one keeps the default alignment
                if(holder.tvTitleLabel.getLineCount() == 1) {
                    holder.tvTitleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    holder.tvTitleLabel.setGravity(Gravity.NO_GRAVITY);
                }
            }
        });
        holder.ivToLike.setImageResource(bean.is_voted ? R.drawable.icon_card_like_selected :
                R.drawable.icon_card_like_unselected);
        holder.tvLikeNumber.setText(formatVoteNum(bean.vote_num));
    }

    public final void bindActions(final AnswerCardBean7230 bean, final AnswerCardViewHolder holder, final int position)
    {
        // A new listener is built on every bind, capturing this card's bean, holder and position.
        // The switch dispatches on view id, so the three like views share one branch.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.iv_lose_feedback:
                        StatisticsUtils.trackCardEvent(holder.ivLoseFeedback,
                                pageName,
                                position,
                                bean.exposure,
                                "feedback",
                                true);
                        // The popup receives the card type as a string, the card id and the row
                        // position.
                        new LoseFeedbackPop(context, holder.ivLoseFeedback, String.valueOf(bean.getCardType()), bean.id, position);
                        break;
                    case R.id.iv_card_to_like:
                    case R.id.tv_card_like_number:
                    case R.id.v_like_view_container:
                        if (checkLogin(holder.ivToLike)) {
                            // Other rows may have been bound since this one, so the field is reset
                            // to this card's row before toggleVote reads it for tracking.
                            AnswerCardProviderSquare.this.position = position;
                            toggleVote(bean, holder.ivToLike, holder.tvLikeNumber);
                        }
                        break;
                }
            }
        };
        holder.ivToLike.setOnClickListener(clickListener);
        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);
        // The feedback button is shown and given a listener only when pageName equals the
        // home_choice string; on other pages it stays hidden.
        if (!TextUtils.isEmpty(pageName) && pageName.equals(context.getString(R.string.home_choice)))
        {
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }

        List<AnswerCardBean7230.Tag> tags = bean.tags;
        // Only the first tag is shown, even when a card has several.
        if (tags != null && tags.size() > 0) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(bean.tags.get(0).name);
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the bean and views before the request is sent. A failed request flips them back.
     */
    public final void toggleVote(final AnswerCardBean7230 bean, final ImageView ivToLike, final TextView tvLikeNumber)
    {
        if (!bean.is_voted)
        {
            // The animation plays only when switching to liked. The cast requires the adapter's
            // context to be an Activity.
            AnimUtil.playLikeAnimation((Activity)getAdapter().getContext(), ivToLike);
        }
        Call request = null;
        if (bean.is_voted)
        {
            ivToLike.setImageResource(R.drawable.icon_card_like_unselected);
            bean.is_voted = false;
            bean.vote_num--;
            tvLikeNumber.setText(formatVoteNum(bean.vote_num));
            StatisticsUtils.trackCardEvent(ivToLike,
                    pageName,
                    position,
                    bean.exposure,
                    "unlike",
                    false);
            // Both requests send the bean id as a string, followed by two empty strings.
            request = ApiClient2.getService().tractateCancelVote(String.valueOf(bean.id), "", "");
        }
        else
        {
            bean.is_voted = true;
            bean.vote_num++;
            ivToLike.setImageResource(R.drawable.icon_card_like_selected);
            tvLikeNumber.setText(formatVoteNum(bean.vote_num));
            StatisticsUtils.trackCardEvent(ivToLike,
                    pageName,
                    position,
                    bean.exposure,
                    "like",
                    false);
            request = ApiClient2.getService().tractateVote(String.valueOf(bean.id), "", "");
        }
        // onSuccess does nothing, so the state already applied to the bean and views stays.
        request.enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int i, int responseCode, String responseString) {
                // Flipping back and then adjusting by the new state restores the old count. For
                // example, a like that raised 5 to 6 flips to not voted, and 6 - 1 gives 5.
                bean.is_voted = !bean.is_voted;
                bean.vote_num += bean.is_voted ? 1 : -1;
                ivToLike.setImageResource(bean.is_voted ? R.drawable.icon_card_like_selected : R.drawable.icon_card_like_unselected);
                tvLikeNumber.setText(formatVoteNum(bean.vote_num));
            }
            @Override
            public void onSuccess(int i, Object o, GMResponse response) {
            }
        });
    }

    /**
     * Returns the cached login flag. When the user is not logged in, it starts one-key login if a
     * one-key code was fetched earlier, and otherwise opens AccountActivity. The caller acts only
     * on true, so a tap made while logged out never casts a vote.
     */
    public boolean checkLogin(View view)
    {
        boolean isLogon = CacheManager.getCache(Constants.userCacheOld).get("islogon", false);
        if (!isLogon)
        {
            boolean hasOnekeyCode = CacheManager.getCache(Constants.commonCacheOld).get("fetch_onekey_code_success", false);
            if(hasOnekeyCode) {
                BindPhoneEventBus.getInstance().startOneKeyLogin(context);
            } else {
                Intent intent = new Intent(context, AccountActivity.class);
                ActivityLauncher.startActivity(context, intent, view);
            }
        }
        return isLogon;
    }

    /**
     * Counts from 1 to 9999 are shown as they are. Counts of 10000 or more are shown in
     * ten-thousands with one decimal. Zero and negative counts show the card_vote label instead.
     */
    public String formatVoteNum(int vn)
    {
        if (vn >= 10000)
        {
            // Rounds up to the next thousand before dividing. For 12345: 12345 / 1000 = 12, the
            // remainder 345 adds 1 to give 13, and 13 / 10 = 1.3. For 10000 the result is 1.0.
            return String.valueOf((float)((vn / 1000) + (((vn % 1000) > 0 ? 1 : 0)))/10) +
                    context.getResources().getString(R.string.unit_ten_thousand);
        }
        else if (vn > 0 && vn < 10000)
        {
            return String.valueOf(vn);
        }
        else
        {
            return context.getResources().getString(R.string.card_vote);
        }
    }

    @Override
    public void onCardItemClick(View v, AnswerCardBean7230 item, int position) {
        this.position = position;
        // The item's gm_url is opened with ACTION_VIEW before the click is tracked.
        Uri uri = Uri.parse(item.gm_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent, v);
        StatisticsUtils.trackCardEventWithParams(v,
                pageName,
                pageInfo != null ? position - pageInfo.deviation : position,
                item.exposure, "card",
                true,
                extraParams);
    }

    public final void loadImage(String imageUrl, ImageView imageView, int width, int height,
            int roundingRadius, boolean isCenterCrop, boolean isCenterInside)
    {
        ImageLoadRequest.ImageRequestBuilder builder = new ImageLoadRequest.ImageRequestBuilder()
                .setContext(this.context).setTarget(imageView).setErrorPlaceholder(0).setRoundingRadius(roundingRadius)
                .setFlags(isCenterCrop, isCenterInside, false, false).setUrl(imageUrl);
        // Width and height are set on the request only when both are positive; otherwise no size
        // is given.
        if (width > 0 && height > 0)
        {
            builder.setWidth(width);
            builder.setHeight(height);
        }
        ImageLoader2.getInstance().displayWebpRequest(builder.build());
    }

    // 设置图片的宽度
    public AnswerCardProviderSquare setImageWidth(int width)
    {
        imageWidth = width;
        return this;
    }
}
