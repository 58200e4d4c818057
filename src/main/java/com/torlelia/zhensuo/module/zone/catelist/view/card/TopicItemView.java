/*
 * Shows one topic as an item in a two-column list, with voting handled by a presenter. bindTopic
 * fills the tag, like state, title and author, plus a cover sized to the image's aspect ratio. A
 * tap on the like button first notifies the vote statistics listener, then asks the presenter to
 * vote or cancel. The presenter's answer comes back through updateVoteResult, which refreshes the
 * count, its color and the icon. Window visibility changes are passed on to an optional listener.
 */
package com.torlelia.zhensuo.module.zone.catelist.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.common.mvp.view.layout.MvpLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AutoplayView;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.catelist.contract.TopicItemContract;
import com.torlelia.zhensuo.module.zone.catelist.data.model.Topic;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.ColorUtil;
import unnamed.TopicItemPresenter;
import unnamed.TopicItemPresenterImpl;
import unnamed.ImageUrlUtil;

/**
 * 话题列表的Item控件.
 */
public class TopicItemView extends MvpLinearLayout<TopicItemContract.View, TopicItemPresenter> implements TopicItemContract.View {

    public ImageView contentImage;
    public ImageView videoPlayIcon;
    public ImageView avatarImage;
    public FrameLayout imageContainer;
    public TextView tagText;

    public TextView userNameText;

    public View likeIcon;
    public View likeButton;

    public TextView likeCountText;

    public HighlightTextView titleText;


    public AutoplayView videoView;

    /**
     * Forwards the window's visibility after the superclass has handled it; nothing is sent when
     * no listener is set.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        //透传给外部的监听
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }


    /**
     * Called on each tap of the like button with the bound topic, before the vote request is made.
     */
    public interface ItemVoteStatisticsEventListener {
        void handleItemVoteStatisticsEvent(Topic topic);
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(View changedView, int newVisibility);
    }

    /**
     * Read only in bindTopic, so a change shows on the next bind.
     */
    public boolean showTag = true;

    public ItemVoteStatisticsEventListener voteStatisticsListener;
    public OnVisibilityChangedListener visibilityListener;

    public void setItemVoteStatisticsEventListener(ItemVoteStatisticsEventListener listener) {
        this.voteStatisticsListener = listener;
    }

    public ItemVoteStatisticsEventListener getItemVoteStatisticsEventListener() {
        return this.voteStatisticsListener;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    public OnVisibilityChangedListener getOnVisibilityChangedListener() {
        return this.visibilityListener;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    /**
     * Half of the screen width after 36dp of spacing, in pixels. If dip2px(36) gives 108 on a
     * 1080-pixel screen, the result is (1080 - 108) / 2 = 486.
     */
    private int getItemWidth() {
        //两列布局，减去36dp的间距
        int paddingWidth = DensityUtils.dip2px(36.0F);
        int width = (int) (ScreenUtils.getScreenWidth() - paddingWidth) / 2;
        return (int) (width + 0.5f);
    }

    public TopicItemView(Context context) {
        super(context);
        initViews();
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.layout_topic_list_item, this);
        contentImage = this.findViewById(R.id.iv_content);
        videoPlayIcon = this.findViewById(R.id.iv_video_play);//视频播放按钮
        videoView = this.findViewById(R.id.aiv_video);//自动播放视频控件
        imageContainer = this.findViewById(R.id.fl_img);//图片容器控件
        // This id comes from the album module's R class and must name the title view inside
        // layout_topic_list_item.
        titleText = this.findViewById(com.selledex.album.R.id.tv_title);
        //用户信息
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        userNameText = (TextView) findViewById(R.id.tv_name);
        //点赞图标和文案
        likeIcon = (View) findViewById(R.id.tv_like);
        likeButton = (View) findViewById(R.id.ll_like);
        likeCountText = (TextView) findViewById(R.id.tv_like_num);
        //tag
        tagText = findViewById(R.id.tv_tag);
    }

    public void bindTopic(final Topic topic) {
        Topic.Tag tag = null;
        // Only the first tag is shown; the tag view is hidden when showTag is off or the topic has
        // no tags.
        if (showTag && topic.tags != null && !topic.tags.isEmpty()) {
            tag = topic.tags.get(0);
            tagText.setVisibility(VISIBLE);
            tagText.setText(tag.name);
        } else {
            tagText.setVisibility(GONE);
        }
        //点赞
        int likeIconId = topic.is_voted ? R.drawable.ic_search_topic_liked : R.drawable.ic_search_topic_unliked;
        likeIcon.setBackgroundResource(likeIconId);
        updateLikeState(topic.is_voted, topic.vote_amount);

        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice between vote and cancel reads topic.is_voted at tap time;
                // updateVoteResult changes only the views, not this field.
                if (voteStatisticsListener != null) {
                    voteStatisticsListener.handleItemVoteStatisticsEvent(topic);
                }
                if (topic.is_voted) {
                    getPresenter().cancelVote(topic);
                } else {
                    getPresenter().vote(topic);
                }
            }
        });
        //标题
        titleText.setText(topic.content);
        //用户信息
        if (topic.user != null) {
            if (!TextUtils.isEmpty(topic.user.portrait)) {
                ImageLoader.getInstance().displayImage(topic.user.portrait, avatarImage, Constants.roundedDisplayOptions);
            } else {
                avatarImage.setImageResource(R.drawable.ic_user_avatar_default_small);
            }
            userNameText.setText(topic.user.user_name);
        } else {
            avatarImage.setImageResource(R.drawable.ic_user_avatar_default_small);
            userNameText.setText("");
        }
        //图片
        String coverUrl = this.getCoverUrl(topic);
        String videoUrl = this.getVideoUrl(topic);

        // Hidden first; it is shown below only when a cover is drawn and the topic also has a
        // video URL.
        this.videoPlayIcon.setVisibility(GONE);
        if (!TextUtils.isEmpty(coverUrl)) {
            // A non-empty cover URL implies header_show is non-null, since getCoverUrl returns an
            // empty string otherwise. Width and height must be integer strings, or parseInt throws
            // NumberFormatException.
            int width = Integer.parseInt(topic.header_show.width);
            int height = Integer.parseInt(topic.header_show.height);
            // A zero width or height hides the container; contentImage's visibility is not changed
            // in that case.
            if (width != 0 && height != 0) {
                imageContainer.setVisibility(VISIBLE);
                ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                layoutParams.width = this.getItemWidth();
                // Keeps the source aspect ratio at the column width: an 800x600 image at width 486
                // gives 486 * 600 / 800 = 364.5, rounded to 365.
                layoutParams.height = (int) ((float) layoutParams.width * height / width + 0.5f);
                imageContainer.setLayoutParams(layoutParams);
                contentImage.setVisibility(VISIBLE);
                // The autoplay view stays hidden; a video topic shows its cover with the play icon
                // instead.
                videoView.setVisibility(GONE);
                ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(coverUrl, 2), contentImage);
                if (!TextUtils.isEmpty(videoUrl)) {
                    this.videoPlayIcon.setVisibility(VISIBLE);
                }
            } else {
                imageContainer.setVisibility(GONE);
            }
        } else {
            contentImage.setVisibility(GONE);
            imageContainer.setVisibility(GONE);
        }
    }

    /**
     * 解析获取视频封面链接
     */
    public final String getCoverUrl(final Topic topic) {
        // Prefers the video cover and falls back to image_url when that is empty; returns an empty
        // string when header_show is null.
        String imageUrl = "";
        if (topic.header_show != null) {
            imageUrl = topic.header_show.video_cover_url;
            //视频封面为空，尝试取图片做封面
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = topic.header_show.image_url;
            }
        }
        return imageUrl;
    }

    /**
     * 解析获取播放视频链接
     */
    public final String getVideoUrl(final Topic topic) {
        String videoUrl = "";
        if (topic.header_show != null) {
            videoUrl = topic.header_show.video_url;
        }
        return videoUrl;
    }

    /**
     * Below 1, the like_ string resource is shown instead of a number: 0 shows that text, and 12
     * shows "12".
     */
    public final String formatLikeCount(int likeNum) {
        if (likeNum < 1) {
            return getResources().getString(R.string.like_);
        } else {
            return String.valueOf(likeNum);
        }
    }

    /**
     * likeNum is unboxed for formatLikeCount, so it must not be null. Liked counts use color
     * c_FF7690, others color_282828.
     */
    public final void updateLikeState(boolean liked, Integer likeNum) {
        likeCountText.setText(formatLikeCount(likeNum));
        int colorId = liked ? R.color.c_FF7690 : R.color.color_282828;
        likeCountText.setTextColor(ColorUtil.getColor(getContext(), colorId));
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @NonNull
    @Override
    public TopicItemPresenter createPresenter() {
        return new TopicItemPresenterImpl();
    }

    /**
     * voteAmount must be a decimal integer string, or Integer.valueOf throws
     * NumberFormatException. Updates the count, color and icon to match the presenter's result.
     */
    @Override
    public void updateVoteResult(boolean liked, @NonNull String voteAmount) {

        updateLikeState(liked, Integer.valueOf(voteAmount));
        if (liked) {
            likeIcon.setBackgroundResource(R.drawable.ic_search_topic_liked);
        } else {
            likeIcon.setBackgroundResource(R.drawable.ic_search_topic_unliked);
        }
    }
}
