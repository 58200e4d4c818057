/*
 * Shows video topics as cards in a list, with the author's avatar, name and level, text, a square
 * cover, one line of tags, and view, like and comment counts. onBindViewHolder calls bindItem,
 * which hands each part to a bind helper. Each helper sets a click listener that opens the
 * profile, player, zone or topic screen. Avatar, tag, comment and like clicks first log a
 * StatisticsSDK event through the report methods. The constructor fixes the cover size once in
 * cardWidth. Likes go through toggleVote, which tracks requests still in flight in votingBeans and
 * updates the bean only when the server call succeeds.
 */
package com.torlelia.zhensuo.common.cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.common.cards.bean.VideoCardBean;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.UserLevelView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.AnimUtil;
import unnamed.BaseCardAdapter;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.TagAdapter;

public class VideoCardProvider extends BaseCardAdapter<VideoCardBean, VideoCardProvider.VideoCardViewHolder> {

    /**
     * Side length in pixels of the square video cover. It is written only by initCardWidth, which
     * the constructor calls.
     */
    public int cardWidth;
    /**
     * Optional tab label. When it is non-empty it is appended to play_from as "_" + tabName, and
     * it is always sent as tab_name in card click events, even when it is null.
     */
    public String tabName;

    /**
     * Beans whose vote or cancel request has not returned yet. Membership uses the bean's equals
     * and hashCode, and it blocks a second request for the same bean.
     */
    private final Set<VideoCardBean> votingBeans = new HashSet<>();


    public VideoCardProvider() {
        initCardWidth();
    }


    public final void bindItem(final int position, final VideoCardBean bean, final VideoCardViewHolder holder) {

        bindAvatar(holder.iv_avatar, bean);
        // A null name is shown as empty text.
        holder.tv_nickname.setText(bean.uname == null ? "" : bean.uname);
        holder.ulv_userlevel.setUserLevel(bean.user_level);
        // isEmpty is true for null or "". Whitespace-only content such as "  " is not empty, so it
        // is trimmed to "" and shown as a visible blank line.
        if (TextUtils.isEmpty(bean.content)) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setText(bean.content.trim());
            holder.tv_content.setVisibility(View.VISIBLE);
        }
        bindVideoCover(holder, bean);
        bindTags(holder.fl_tags, bean.tags);
        // When view_num is 0 the text is cleared.
        if (bean.view_num != 0) {
            // Concatenating with "" turns the int into text, so 1234 becomes "1234". Unlike the
            // like and comment counts, zero shows no label.
            holder.tv_view.setText("" + bean.view_num);
        } else {
            holder.tv_view.setText("");
        }
        bindLike(holder.tv_like, holder.iv_like, holder.rl_like, bean, position);
        bindComment(holder.tv_comment, bean);
    }


    public final void bindAvatar(final PortraitImageView avatarView, final VideoCardBean bean) {

        avatarView.setPortrait(bean.portrait);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event carries the topic id, while the profile screen receives the author's
                // user_id.
                reportAvatarClick(String.valueOf(bean.id), avatarView);

                startActivity(new Intent(getAdapter().getContext(), OtherHomePageActivity.class)
                        .putExtra("uid", String.valueOf(bean.user_id)), avatarView);
            }
        });
    }


    public final void bindVideoCover(final VideoCardViewHolder holder, VideoCardBean bean) {

        holder.videoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With tabName null or empty, play_from is just the page name. With page "home"
                // and tab "video" it becomes "home_video".
                if (TextUtils.isEmpty(tabName)) {
                    startActivity(new Intent(getAdapter().getContext(), VideoPlayerActivity.class)
                            .putExtra("videoPath", bean.video_url)
                            .putExtra("topic_id", String.valueOf(bean.id))
                            .putExtra("play_from", ActivityLauncher.getPageInfo(v).pageName), v);
                } else {
                    startActivity(new Intent(getAdapter().getContext(), VideoPlayerActivity.class)
                            .putExtra("videoPath", bean.video_url)
                            .putExtra("topic_id", String.valueOf(bean.id))
                            .putExtra("play_from",  ActivityLauncher.getPageInfo(v).pageName + "_" + tabName), v);
                }

            }
        });
        // Width and height are written into the existing layout params on every bind, so each
        // recycled cover is forced to a cardWidth square.
        holder.videoCover.getLayoutParams().height = cardWidth;
        holder.videoCover.getLayoutParams().width = cardWidth;
        // Loads the cover image into the view asynchronously, using the shared display options.
        ImageLoader.getInstance().displayImage(bean.video_cover, holder.videoCover, Constants.displayOptions);

    }


    public final void bindTags(final FlowLayout tagsLayout, final List<CommonTag> tags) {

        // A null or empty list hides the tag row. Otherwise the row is limited to one line of
        // tags.
        if (tags == null || tags.size() == 0) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.setLines(1);
            tagsLayout.setAdapter(new TagAdapter(getAdapter().getContext(), tags));
            tagsLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View child, int position, Object o) {

                    // position indexes the same list that the TagAdapter was built from for this
                    // bind.
                    CommonTag tag = tags.get(position);
                    // A tag without a name or id is ignored, with no event and no navigation.
                    if (TextUtils.isEmpty(tag.name) || TextUtils.isEmpty(tag.tag_id)) {
                        return;
                    }

                    reportTagClick(tag.tag_id, tag.name, child);

                    Intent intent = new Intent(getAdapter().getContext(), ZoneDetailNewActivity.class);
                    intent.putExtra("tag_id", tag.tag_id);
                    intent.putExtra("name", tag.name);
                    startActivity(intent, tagsLayout);
                }
            });
        }

    }


    public final void bindComment(final TextView commentView, final VideoCardBean bean) {

        if (bean.reply_num == 0) {
            // A zero count shows the label string instead of "0".
            commentView.setText(R.string.comment_);
        } else {
            commentView.setText("" + bean.reply_num);
        }
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reportCommentClick(String.valueOf(bean.id), v);

                // Opens the topic with show_comment set, unlike a plain card click.
                openTopicDetail(bean, commentView);
            }
        });
    }


    public final void bindLike(final TextView likeText, final ImageView likeIcon, RelativeLayout layout, final VideoCardBean bean, int position) {

        // The icon reflects is_voted as it was at bind time.
        likeIcon.setImageResource(bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like);
        // The tag records which bean this row now shows. toggleVote's callback compares against it
        // to skip updating views that were rebound to another bean.
        likeText.setTag(bean);
        if (bean.vote_num == 0) {
            likeText.setText(R.string.like_);
        } else {
            likeText.setText("" + bean.vote_num);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reportVoteClick(String.valueOf(bean.id), v);

                toggleVote(bean, likeText, likeIcon);
            }
        });
    }


    @Override
    public void onBindViewHolder(@NonNull final VideoCardViewHolder holder, @NonNull final VideoCardBean bean, final int position) {

        bindItem(position, bean, holder);
        // The whole card opens the topic detail without logging an event. topic_id is built as
        // bean.id + "".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getAdapter().getContext(), TopicDetailActivity.class)
                        .putExtra("topic_id", bean.id + ""), v);
            }
        });
    }

    @Override
    public void onCardItemClick(View v, VideoCardBean bean, int position) {

        // Logs the card's list position together with the topic id and tab.
        reportCardClick(String.valueOf(bean.id), position, v);

        startActivity(new Intent(getAdapter().getContext(), TopicDetailActivity.class)
                .putExtra("topic_id", String.valueOf(bean.id)), v);
    }


    public final void toggleVote(final VideoCardBean bean, final TextView likeText, final ImageView likeIcon) {

        // A tap while a request for this bean is pending is ignored.
        if (votingBeans.contains(bean)) {
            return;
        }

        if (!bean.is_voted) {
            // The animation plays only when going from unvoted to voted, and before the id check,
            // so it also plays when no request is sent. The adapter's context must be an Activity,
            // or the cast throws ClassCastException.
            AnimUtil.playAnimation((Activity) getAdapter().getContext(), likeIcon);
        }

        // A bean with id 0 sends no request and its state stays unchanged.
        if (bean.id == 0) {
            return;
        }

        // The guard is added before the request, cancelVoteTopic if already voted and voteTopic
        // otherwise, and it is removed in both callbacks.
        votingBeans.add(bean);
        (bean.is_voted ? ApiClient2.getInstance().cancelVoteTopic("" + bean.id)
                : ApiClient2.getInstance().voteTopic("" + bean.id)).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int status, Object data, GMResponse response) {

                // On success the state flips and the count moves by one. For example, voted with 5
                // becomes unvoted with 4, and unvoted with 5 becomes voted with 6.
                votingBeans.remove(bean);
                if (bean.is_voted) {
                    bean.is_voted = false;
                    bean.vote_num -= 1;
                } else {
                    bean.is_voted = true;
                    bean.vote_num += 1;
                }
                // This is a reference comparison. If the row now shows another bean, only the data
                // changes, and the next bind of this bean will show the new state.
                if (likeText.getTag() != bean) {
                    return;
                }
                int imgId = bean.is_voted ? R.drawable.ic_topic_item_liked : R.drawable.ic_topic_item_like;
                likeIcon.setImageResource(imgId);
                if (bean.vote_num > 0) {
                    // A positive count is formatted through R.string.like with the number as its
                    // argument. Zero falls back to the plain label.
                    String resultStr = getAdapter().getContext().getResources().getString(R.string.like,"" + bean.vote_num);
                    likeText.setText(resultStr);
                } else {
                    likeText.setText(R.string.like_);
                }

            }

            @Override
            public void onError(int status, int errorNo, String err) {
                // On failure only the guard is released, so the bean and views stay as they were
                // and another tap can retry.
                votingBeans.remove(bean);
            }
        });
    }


    public final void openTopicDetail(VideoCardBean bean, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", String.valueOf(bean.id));
        // show_comment is passed as the string "1" inside a Bundle added to the intent's extras.
        bundle.putString("show_comment", "1");
        startActivity(new Intent(getAdapter().getContext(), TopicDetailActivity.class).putExtras(bundle), v);
    }


    public final void reportCardClick(String topicIid, int position, View view) {

        Map<String,Object> properties = new HashMap<>();
        // page_name comes from the page info that ActivityLauncher resolves for the clicked view.
        properties.put("page_name",ActivityLauncher.getPageInfo(view).pageName);
        properties.put("topic_id", topicIid);
        properties.put("position", position);
        // tabName may be null, and HashMap stores it as a null value.
        properties.put("tab_name", tabName);

        StatisticsSDK.onEvent("on_click_video_card", properties);
    }


    public final void reportAvatarClick(String topicIid, View view) {

        Map<String,Object> properties = new HashMap<>();
        properties.put("page_name",ActivityLauncher.getPageInfo(view).pageName);
        properties.put("topic_id", topicIid);

        StatisticsSDK.onEvent("video_card_click_avatar", properties);
    }



    public final void reportCommentClick(String topicIid, View view) {

        Map<String,Object> properties = new HashMap<>();
        properties.put("page_name",ActivityLauncher.getPageInfo(view).pageName);
        properties.put("topic_id", topicIid);

        StatisticsSDK.onEvent("video_card_click_comment", properties);
    }


    public final void reportTagClick(String tagId, String tagName, View view) {

        Map<String,Object> properties = new HashMap<>();
        properties.put("page_name",ActivityLauncher.getPageInfo(view).pageName);
        properties.put("tag_id", tagId);
        properties.put("tag_name", tagName);

        StatisticsSDK.onEvent("video_card_click_tag", properties);
    }


    public final void reportVoteClick(String topicIid, View view) {

        Map<String,Object> properties = new HashMap<>();
        properties.put("page_name",ActivityLauncher.getPageInfo(view).pageName);
        properties.put("topic_id", topicIid);

        StatisticsSDK.onEvent("video_card_click_vote", properties);
    }


    // Three covers per row: screen width minus side margins and the two gaps between covers
    public final void initCardWidth() {
        // Margins and the gap are in dp and converted to pixels. If dpToPx gives 45 for 15 and 18
        // for 6, a 1080px screen yields (1080 - 45 - 45 - 36) / 3 = 318. Integer division drops
        // any remainder.
        int spaceLeft = 15;
        int spaceMid = 6;
        int spaceRight = 15;
        int screenWidth = ScreenUtils.getScreenWidth();
        int cardWidth = (screenWidth - DensityUtils.dpToPx(spaceLeft) - DensityUtils.dpToPx(spaceRight) - DensityUtils.dpToPx(spaceMid) * 2) / 3;

        this.cardWidth = cardWidth;
    }

    @NonNull
    @Override
    public VideoCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false lets the RecyclerView attach the inflated view itself while the parent
        // still supplies layout params.
        return new VideoCardViewHolder(inflater.inflate(R.layout.listitem_home_video, parent, false));
    }

    /**
     * The view fields are filled by VideoCardProvider$VideoCardViewHolder_ViewBinding from the
     * matching ids and nulled again on unbind.
     */
    public static class VideoCardViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(R2.id.card_header_img_portrait)
        public PortraitImageView iv_avatar;
        @BindView(R2.id.card_header_tv_name)
        public TextView tv_nickname;
        @BindView(R2.id.video_card_img_cover)
        public RoundedImageView videoCover;
        @BindView(R2.id.card_footer_rl_like)
        public RelativeLayout rl_like;
        @BindView(R2.id.video_card_fl_tags)
        public FlowLayout fl_tags;
        @BindView(R2.id.video_card_tv_content)
        public TextView tv_content;
        @BindView(R2.id.card_footer_tv_view_num)
        public TextView tv_view;
        @BindView(R2.id.card_footer_tv_like)
        public TextView tv_like;
        @BindView(R2.id.card_footer_tv_comment)
        public TextView tv_comment;
        @BindView(R2.id.card_footer_img_like)
        public ImageView iv_like;
        @BindView(R2.id.card_header_user_level)
        public UserLevelView ulv_userlevel;

        public VideoCardViewHolder(View itemView) {
            super(itemView);

        }
    }
}
