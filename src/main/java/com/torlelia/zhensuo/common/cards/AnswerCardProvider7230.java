/*
 * Renders an answer card in a recycled list and handles its clicks for liking, opening the author
 * or card, and the not-interested popup. onBindViewHolder stores the row position, fills the views
 * from the bean with bindContent, then attaches one shared click listener with bindClickListeners.
 * Likes go through checkLogin and then toggleVote, which flips the bean and views at once and
 * undoes the flip if the request fails. Fields such as position, imageWidth and imageHeight are
 * shared by every row, so each bind overwrites them. Vote counts are shown with formatVoteNum.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.LoseFeedbackPop;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.BindPhoneEventBus;
import unnamed.CacheManager;
import unnamed.CacheStrategy;
import unnamed.DensityUtil;
import unnamed.GlideLoader;
import unnamed.ImageLoadRequest;
import unnamed.ImageLoader2;
import unnamed.ImageOptions;
import unnamed.ImageUrlUtil;
import unnamed.ResponseCallback;
import unnamed.ScreenUtil;

public class AnswerCardProvider7230 extends BaseCardAdapter<AnswerCardBean7230,AnswerCardProvider7230.AnswerCardViewHolder> {

    /**
     * Used for resources, image loading and starting login. toggleVote uses the adapter's context
     * instead.
     */
    public Context context;

    /**
     * Created once in the constructor and applied to every avatar load.
     */
    public ImageOptions imageOptions;

    /**
     * Together with imageHeight, overwritten by each bindContent call for a card with images and
     * read by loadPicture. A card without images leaves the previous values in place.
     */
    public int imageWidth;

    public int imageHeight;

    public String pageName;

    public String sourceTag;

    public boolean flagHome;

    /**
     * When false, bindClickListeners does not give the user name and avatar the click listener.
     */
    public boolean userClickEnabled = true;

    /**
     * Row position read by toggleVote for tracking. It is set on each bind, card click and like
     * click, so it holds whichever of these happened last.
     */
    public int position;

    /**
     * When non-null, its deviation is subtracted from the position reported for card clicks.
     */
    public PageInfo pageInfo;

    public View.OnClickListener clickListener;

    /**
     * Sent along with the card-click tracking event.
     */
    public Map<String,Object> extraParams;

    public AnswerCardProvider7230(Context context, String pageName, String sourceTag, boolean flagHome) {
        this.context = context;
        this.pageName = pageName;
        this.sourceTag = sourceTag;
        this.flagHome = flagHome;
        imageOptions = new ImageOptions(context);
    }

    /**
     * Returns this so the setter can be chained right after construction.
     */
    public AnswerCardProvider7230 setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    @NonNull
    @Override
    public AnswerCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is inflated with attachToRoot false: the parent only supplies layout params,
        // and the list attaches the view itself.
        return new AnswerCardViewHolder(inflater.inflate(R.layout.listitem_answer_card7230,parent,false));
    }

    /**
     * Fills every view from the bean. It reads cardBean.user without a null check, so a bean
     * without a user fails here.
     */
    public final void bindContent(AnswerCardBean7230 cardBean, AnswerCardViewHolder holder) {
        //问题帖子照片处理
        if (cardBean.images != null) {
            holder.roundIvPostPicture.setVisibility(View.VISIBLE);
            //设置图片尺寸
            imageWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(10.0f)) / 2 - 6;
            // The 1.25 default is kept when either dimension is 0, which also avoids dividing by
            // zero.
            float ratio = 1.25f;
            //如果图片有宽高，计算图片尺寸比例
            if (cardBean.images.width != 0 && cardBean.images.height != 0) {
                // For example, an 800x600 image gives 600 / 800 = 0.75, so imageHeight = (int)
                // (519 * 0.75) = 389.
                ratio = (float) cardBean.images.height / cardBean.images.width;
            }
            //计算图片高度
            imageHeight = (int) (imageWidth * ratio);

            // The cast requires the picture's parent to be a ConstraintLayout; otherwise it
            // throws.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.roundIvPostPicture.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            holder.roundIvPostPicture.setLayoutParams(layoutParams);

            // loadPicture reads the imageWidth and imageHeight fields just set above.
            loadPicture(ImageUrlUtil.getSizedUrl(cardBean.images.image_url, 2), holder.roundIvPostPicture);
        } else {
            holder.roundIvPostPicture.setVisibility(View.GONE);
        }

        //用户信息
        GlideLoader.with(context).asBitmap()
                .load(cardBean.user.portrait).diskCacheStrategy(CacheStrategy.ALL)//设置磁盘缓存属性
                .apply(imageOptions)
                .into(holder.gifUserAvatar);

        //内容标签
        if(cardBean.tags != null && cardBean.tags.size() > 0){
            holder.tvContentLabel.setVisibility(View.VISIBLE);
            holder.tvCardContentShow.setVisibility(View.GONE);
            holder.tvContentLabel.setText(cardBean.content);
        }else{
            holder.tvContentLabel.setVisibility(View.GONE);
            holder.tvCardContentShow.setVisibility(View.VISIBLE);
            holder.tvCardContentShow.setText(cardBean.content);
        }

        // Label
        SpannableString spanStr = new SpannableString("  " + cardBean.title);
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_card_question_tag);
        // The icon is drawn square, with its minimum height used for both sides.
        drawable.setBounds(0, 0, drawable.getMinimumHeight(), drawable.getMinimumHeight());
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        spanStr.setSpan(imageSpan,0,1,1);
        holder.tvTitleLabel.setText(spanStr);

        // Posted so that the line count is read after the title has been laid out. One line is
        // centered; more lines keep the default gravity.
        holder.tvTitleLabel.post(new Runnable() {
            @Override
            public void run() {
                if(holder.tvTitleLabel.getLineCount() == 1){
                    holder.tvTitleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                }else{
                    holder.tvTitleLabel.setGravity(Gravity.NO_GRAVITY);
                }
            }
        });

        //昵称
        holder.tvUserName.setText(cardBean.user.user_name);
        //会员
        if(cardBean.user.user_level != null && cardBean.user.user_level.membership_icon != null && !TextUtils.isEmpty(cardBean.user.user_level.membership_icon)){
            holder.gifUserTag.setVisibility(View.VISIBLE);
            holder.gifUserTag.setImageUrl(cardBean.user.user_level.membership_icon);
        }else{
            holder.gifUserTag.setVisibility(View.GONE);
        }

        //喜欢
        holder.ivToLike.setImageResource(cardBean.is_voted ? R.drawable.icon_card_like_show_select : R.drawable.icon_card_like_show_unselect);

        holder.tvLikeNumber.setText(formatVoteNum(cardBean.vote_num));
    }

    /**
     * Builds one listener per bind that dispatches on the clicked view's id, capturing this row's
     * bean, holder and position.
     */
    public final void bindClickListeners(AnswerCardBean7230 cardBean, AnswerCardViewHolder holder, int position) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.gif_user_avatar:
                    case R.id.tv_user_name:
                        // Without a user URL the click does nothing, and no tracking event is sent
                        // either.
                        if (cardBean != null && cardBean.user != null && cardBean.user.gm_url != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cardBean.user.gm_url));
                            startActivity(intent, holder.tvUserName);

                            StatisticsUtils.trackCardEvent(holder.gifUserAvatar, pageName, position, cardBean.exposure, "userinfo", false);
                        }
                    break;
                    case R.id.iv_lose_feedback:
                        // The feedback click is tracked before the popup is built with the card
                        // type, id and position.
                        StatisticsUtils.trackCardEvent(holder.ivLoseFeedback, pageName, position, cardBean.exposure, "feedback", true);

                        new LoseFeedbackPop(
                                context,
                                holder.ivLoseFeedback,
                                String.valueOf(cardBean.getCardType()),
                                cardBean.id, position);
                        break;
                    case R.id.iv_to_like:
                    case R.id.v_like_view_container:
                    case R.id.tv_like_number:
                        // When not logged in, checkLogin starts a login flow and the vote is
                        // skipped.
                        if (checkLogin(holder.ivToLike)) {
                            // The shared position is reset to this row, because later binds may
                            // have overwritten it before the click.
                            AnswerCardProvider7230.this.position = position;
                            toggleVote(cardBean, holder.ivToLike, holder.tvLikeNumber);
                        }
                        break;
                }
            }
        };

        if(userClickEnabled){
            holder.tvUserName.setOnClickListener(clickListener);
            holder.gifUserAvatar.setOnClickListener(clickListener);
        }

        // The like icon, the count and their container all share the same branch of the listener.
        holder.ivToLike.setOnClickListener(clickListener);
        holder.tvLikeNumber.setOnClickListener(clickListener);
        holder.vLikeViewContainer.setOnClickListener(clickListener);

        // The feedback button appears only when the page name equals the home recommendation
        // string.
        if (!TextUtils.isEmpty(pageName)
                && pageName.equals(context.getString(R.string.home_choice))) {//首页推荐tab
            holder.ivLoseFeedback.setOnClickListener(clickListener);
            holder.ivLoseFeedback.setVisibility(View.VISIBLE);
        } else {//不是推荐tab均不显示反馈
            holder.ivLoseFeedback.setVisibility(View.GONE);
        }

        //标签
        if(cardBean.tags != null && cardBean.tags.size() > 0){
            holder.tvTag.setVisibility(View.VISIBLE);
            // Only the first tag's name is shown.
            holder.tvTag.setText(cardBean.tags.get(0).name);
        }else{
            holder.tvTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerCardViewHolder holder, @NonNull AnswerCardBean7230 cardBean, int position) {
        // The content is bound before the listeners, and both use the position stored here.
        this.position = position;
        bindContent(cardBean, holder);
        bindClickListeners(cardBean, holder, position);
    }

    @Override
    public void onCardItemClick(View v, AnswerCardBean7230 cardBean, int position) {
        this.position = position;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cardBean.gm_url));
        startActivity(intent, v);
        StatisticsUtils.trackCardEventWithParams(v,pageName, pageInfo != null?position - pageInfo.deviation:position, cardBean.exposure,"card",true,extraParams);
    }

    /**
     * Returns true only when the cached login flag is set. Otherwise it starts one-key login if a
     * code was fetched earlier, or opens AccountActivity, and returns false either way.
     */
    public boolean checkLogin(View view) {
        if (!CacheManager.getCache(Constants.accountCacheOld)
                .get("islogon", false)) {
            if (CacheManager.getCache(Constants.appCacheOld)
                    .get("fetch_onekey_code_success", false)) {
                BindPhoneEventBus.getInstance().oneKeyLogin(context);
            } else {
                Intent intent = new Intent(context, AccountActivity.class);
                ActivityLauncher.startActivity(
                        context,
                        intent,
                        view);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 处理点赞数显示逻辑
     */
    public final void toggleVote(AnswerCardBean7230 cardBean, ImageView ivVote, TextView tvVoteNum) {
        if(!cardBean.is_voted){
            // Plays only on a like, not an unlike. The adapter's context must be an Activity, or
            // the cast throws.
            Animation myAlphaAnimation = AnimationUtils.loadAnimation((Activity) getAdapter().getContext(), R.anim.anim_vote_show);
            ivVote.startAnimation(myAlphaAnimation);
        }

        Call call;

        // The bean and views are flipped before the request is sent; a failed request flips them
        // back.
        if(cardBean.is_voted){//点赞数逻辑
            ivVote.setImageResource(R.drawable.icon_card_like_show_unselect);
            // Stops any like animation that is still running from a quick earlier like.
            ivVote.clearAnimation();
            cardBean.is_voted = false;
            // For example, 12 votes become 11.
            cardBean.vote_num--;

            tvVoteNum.setText(formatVoteNum(cardBean.vote_num));
            StatisticsUtils.trackCardEvent(ivVote,pageName,position,
                    cardBean.exposure, "unlike", false);
            call = ApiClient2.getService().tractateCancelVote(String.valueOf(cardBean.id), "", "");
        }else {
            cardBean.is_voted = true;
            // For example, 12 votes become 13.
            cardBean.vote_num++;

            ivVote.setImageResource(R.drawable.icon_card_like_show_select);
            tvVoteNum.setText(formatVoteNum(cardBean.vote_num));
            StatisticsUtils.trackCardEvent(ivVote,pageName,position,
                    cardBean.exposure, "like", false);
            call = ApiClient2.getService().tractateVote(String.valueOf(cardBean.id), "", "");
        }

        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int i, int i1, String s) {
                // Reverses the optimistic flip. A failed like goes from true/13 back to false/12,
                // and a failed unlike goes from false/11 back to true/12.
                cardBean.is_voted = !cardBean.is_voted;
                cardBean.vote_num += cardBean.is_voted ? 1 : -1;
                ivVote.setImageResource(cardBean.is_voted ? R.drawable.icon_card_like_show_select : R.drawable.icon_card_like_show_unselect);
                tvVoteNum.setText(formatVoteNum(cardBean.vote_num));
            }

            @Override
            public void onSuccess(int i, Object o, GMResponse gmResponse) {

            }
        });
    }

    /**
     * At 10000 and above, the count is rounded up to thousands and shown in ten-thousands with one
     * decimal. For example, 12345 gives 12 + 1 = 13, shown as "1.3" plus the unit, and 10000 gives
     * "1.0". Counts of 0 or below show the card_vote text.
     */
    public String formatVoteNum(int num){
        if(num >= 10000){
            int truncValue = (num / 1000) + ((num % 1000) > 0 ? 1:0);
            return String.valueOf(truncValue / 10f) + context.getResources().getString(R.string.unit_ten_thousand);
        }else{
            return num > 0 && num < 10000 ?String.valueOf(num):context.getResources().getString(R.string.card_vote);
        }
    }


    /**
     * Its fields are filled and cleared by the matching ViewBinding class.
     */
    public static class AnswerCardViewHolder extends GMRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.cl_picture_container)
        public ConstraintLayout clPictureContainer;

        @BindView(R.id.round_iv_post_picture)
        public ImageView roundIvPostPicture;

        @BindView(R.id.tv_card_content)
        public TextView tvContentLabel;

        @BindView(R.id.tv_title_label)
        public HighlightTextView tvTitleLabel;

        @BindView(R.id.tv_card_content_show)
        public HighlightTextView tvCardContentShow;

        @BindView(R.id.gif_user_avatar)
        public GifImageView gifUserAvatar;

        @BindView(R.id.tv_user_name)
        public TextView tvUserName;

        @BindView(R.id.gif_user_tag)
        public GifImageView gifUserTag;

        @BindView(R.id.iv_to_like)
        public ImageView ivToLike;

        @BindView(R.id.tv_like_number)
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

    /**
     * Requests a rounded image with no error placeholder.
     */
    public final void loadPicture(String imageUrl, ImageView imageView) {

        ImageLoadRequest.ImageRequestBuilder builder =
                new ImageLoadRequest.ImageRequestBuilder()
                        .setContext(context)
                        .setTarget(imageView)
                        .setErrorPlaceholder(0)
                        .setRoundingRadius(6)
                        .setFlags(true, true, false, false)
                        .setUrl(imageUrl);

        // The size is added only when both dimensions are non-zero. Otherwise the request carries
        // no explicit size.
        if (imageHeight != 0 && imageWidth != 0) {
            builder.setWidth(imageWidth).setHeight(imageHeight);
        }

        ImageLoader2.getInstance().displayWebpRequest(builder.build());
    }

}
