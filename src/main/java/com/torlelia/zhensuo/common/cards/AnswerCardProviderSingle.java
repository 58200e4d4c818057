/*
 * Binds answer cards in a recycler list, each showing the author with a follow button, title and
 * body text, one picture or video cover, up to two tags, and vote and reply counts.
 * onBindViewHolder fills the views through the bind helpers, and each helper both sets content and
 * installs click listeners that capture the bound bean and holder. Clicks send a StatisticsUtils
 * event built from the shared pageInfo, then open a URL, start the user's home page, or call
 * ApiClient2 to vote or follow. Network callbacks write the result back into the bean's own
 * fields, so the new state is shown again when that bean is rebound.
 */
package com.torlelia.zhensuo.common.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.bean.PictureInfo;
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean7230;
import com.torlelia.zhensuo.common.cards.bean.ImageAndVideoBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.AlbumView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient2;
import unnamed.BaseCardAdapter;
import unnamed.ResponseCallback;

/**
 * context supplies resources and launches the user page; pageInfo supplies the page name and
 * business id that every tracking event carries.
 */
public class AnswerCardProviderSingle extends BaseCardAdapter<AnswerCardBean7230, AnswerCardProviderSingle.AnswerCardViewHolder> {

    private PageInfo pageInfo;
    private Context context;

    public AnswerCardProviderSingle(Context context, PageInfo pageInfo) {
        this.context = context;
        this.pageInfo = pageInfo;
    }

    @NonNull
    @Override
    public AnswerCardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params apply.
        return new AnswerCardViewHolder(inflater.inflate(R.layout.listitem_answer_card_single, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerCardViewHolder holder, @NonNull AnswerCardBean7230 data, int position) {
        // The numeric id becomes a String with "" + id; that string is the card_id sent by the
        // user and tag tracking events.
        bindUser(data.user, "" + data.id, holder);
        bindTexts(data.content, data.title, holder);
        bindImages(data.images, data.video, holder);
        bindTags(data.tags, "" + data.id, holder);
        bindVoteAndReply(data, holder);
    }

    @Override
    public void onCardItemClick(View view, AnswerCardBean7230 data, int position) {
        // Tracks before navigating; gm_url is parsed as a URI and opened with ACTION_VIEW, so the
        // destination is whatever handles that URI.
        StatisticsUtils.trackCardClick(pageInfo, position, data.getExposure());
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.gm_url)), view);
    }

    private void bindVoteAndReply(final AnswerCardBean7230 bean, final AnswerCardViewHolder holder) {
        // Picks the starting like icon from is_voted; it is applied further down, after the click
        // listener is installed.
        Drawable drawable = bean.is_voted ? context.getResources().getDrawable(R.drawable.icon_group_like_select)
                : context.getResources().getDrawable(R.drawable.icon_group_like_unselect);
        // Tags the view with the bean it now shows, keyed by the view's own id. When a vote
        // request finishes, the callback compares this tag with the bean it captured; if the
        // holder was rebound to another card in between, the bean is still updated but the view is
        // left alone.
        holder.communityVoteTv.setTag(R.id.community_card_vote_tv, bean);
        holder.communityVoteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracked action is chosen from is_voted before the request is sent, so it
                // records what the user asked for rather than whether the server accepted it.
                sendVoteTrack(bean.is_voted ? "undo" : "do", bean.id + "");
                if (bean.is_voted) {
                    // is_voted and vote_num change only in onSuccess, so the button looks
                    // unchanged until the server answers, and another tap meanwhile sends the same
                    // cancel request again.
                    ApiClient2.getApi().voteAnswer("cancel_vote", bean.id + "").enqueue(new ResponseCallback<String>(0) {
                        @Override
                        public void onSuccess(int code, String message, GMResponse<String> response) {
                            bean.is_voted = false;
                            // Example: vote_num 1 drops to 0, so the label below shows the
                            // answer_new_bottom_like string rather than the number.
                            bean.vote_num--;
                            if (holder.communityVoteTv.getTag(R.id.community_card_vote_tv) != bean) {
                                return;
                            }
                            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_group_like_unselect);
                            holder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            if (bean.vote_num > 0) {
                                holder.communityVoteTv.setText(String.valueOf(bean.vote_num));
                            } else {
                                holder.communityVoteTv.setText(context.getResources().getString(R.string.answer_new_bottom_like));
                            }
                        }

                        @Override
                        public void onError(int code, int status, String error) {
                            // An empty error message shows no toast; in every error case the bean
                            // and view keep their previous state.
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils2.showCustomMessage(error);
                            }
                        }
                    });
                } else {
                    ApiClient2.getApi().voteAnswer("vote", bean.id + "").enqueue(new ResponseCallback<String>(0) {
                        @Override
                        public void onSuccess(int code, String message, GMResponse<String> response) {
                            bean.is_voted = true;
                            // Example: vote_num 4 rises to 5, and the view shows "5" with the
                            // selected icon.
                            bean.vote_num++;
                            if (holder.communityVoteTv.getTag(R.id.community_card_vote_tv) != bean) {
                                return;
                            }
                            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_group_like_select);
                            holder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            if (bean.vote_num > 0) {
                                holder.communityVoteTv.setText(String.valueOf(bean.vote_num));
                            } else {
                                holder.communityVoteTv.setText("");
                            }
                        }

                        @Override
                        public void onError(int code, int status, String error) {
                            if (!TextUtils.isEmpty(error)) {
                                ToastUtils2.showCustomMessage(error);
                            }
                        }
                    });
                }
            }
        });
        // Starting display: a positive vote_num shows the number, while zero or below shows the
        // answer_new_bottom_like string.
        holder.communityVoteTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        if (bean.vote_num > 0) {
            holder.communityVoteTv.setText(String.valueOf(bean.vote_num));
        } else {
            holder.communityVoteTv.setText(context.getResources().getString(R.string.answer_new_bottom_like));
        }
        // Replies show only a positive count; zero or below leaves the text empty.
        if (bean.reply_amount > 0) {
            holder.communityReplyTv.setText(String.valueOf(bean.reply_amount));
        } else {
            holder.communityReplyTv.setText("");
        }
        holder.communityReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentTrack("comment_area", bean.id + "");
                // Adds is_go_comment=1 after an ampersand, so it expects gm_url to already carry a
                // query string.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url + "&is_go_comment=1")), holder.communityReplyTv);
            }
        });
    }

    /**
     * At most the first two tags are shown; any later entries are not read.
     */
    private void bindTags(List<AnswerCardBean7230.Tag> tags, final String answerId, final AnswerCardViewHolder holder) {
        if (tags != null && tags.size() > 0) {
            holder.communityMarkTv1.setVisibility(View.VISIBLE);
            String text = tags.get(0).name;
            // Names longer than four characters are cut, e.g. "abcdefg" becomes "abcd...", while
            // "abcd" is shown as is; a null name reaches setText unchanged.
            if (text != null && text.length() > 4) {
                text = text.substring(0, 4) + "...";
            }
            holder.communityMarkTv1.setText(text);
            // The tag URLs are read at bind time and captured by the listeners, whereas the
            // tracking calls read tags.get(...) when the click happens.
            final String url1 = tags.get(0).gm_url;
            if (tags.size() == 1) {
                holder.communityMarkTv2.setVisibility(View.GONE);
            } else {
                String text2 = tags.get(1).name;
                if (text2 != null && text2.length() > 4) {
                    text2 = text2.substring(0, 4) + "...";
                }
                holder.communityMarkTv2.setText(text2);
                holder.communityMarkTv2.setVisibility(View.VISIBLE);
                final String url2 = tags.get(1).gm_url;
                holder.communityMarkTv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendTagTrack(answerId, tags.get(1));
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url2)), holder.communityMarkTv2);
                    }
                });
            }
            holder.communityMarkTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendTagTrack(answerId, tags.get(0));
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)), holder.communityMarkTv1);
                }
            });
        } else {
            holder.communityMarkTv1.setVisibility(View.GONE);
            holder.communityMarkTv2.setVisibility(View.GONE);
        }
    }

    private void bindImages(AnswerCardBean7230.ImagesBean imagesBean, ImageAndVideoBean video, @NonNull AnswerCardViewHolder holder) {
        // A video takes precedence over the image when video.image_url is non-empty, though the
        // picture loaded is short_video_url, or video_cover_url when that is empty, as a WEBP with
        // the video icon shown over it.
        if (video != null && !TextUtils.isEmpty(video.image_url)) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            List<PictureInfo> pictures = new ArrayList<>();
            String url = TextUtils.isEmpty(video.short_video_url) ? video.video_cover_url : video.short_video_url;
            pictures.add(new PictureInfo(url, PictureInfo.PictureType.WEBP));
            holder.imgAv.setVisibility(View.VISIBLE);
            holder.imgAv.setData(pictures);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
            if (imagesBean != null) {
                List<PictureInfo> pictures = new ArrayList<>();
                if (!TextUtils.isEmpty(imagesBean.image_url)) {
                    // A URL with no hyphen gets "-w" appended, and the bean field is changed in
                    // place. For example, "a/b.jpg" becomes "a/b.jpg-w", and on the next bind the
                    // hyphen is found so nothing is appended twice. A URL that already contains a
                    // hyphen anywhere is used unchanged.
                    if (!imagesBean.image_url.contains("-")) {
                        imagesBean.image_url += "-w";
                        pictures.add(new PictureInfo(imagesBean.image_url));
                    } else {
                        pictures.add(new PictureInfo(imagesBean.image_url));
                    }
                }
                // pictures is empty only when image_url was null or empty, and in that case the
                // album view is hidden.
                if (pictures.size() > 0) {
                    holder.imgAv.setVisibility(View.VISIBLE);
                    holder.imgAv.setData(pictures);
                } else {
                    holder.imgAv.setVisibility(View.GONE);
                }
            } else {
                holder.imgAv.setVisibility(View.GONE);
            }
        }
    }

    private void bindTexts(final String content, final String title, @NonNull final AnswerCardViewHolder holder) {
        // Each text view is hidden when its text is null or empty, and is shown again when a later
        // bind supplies text.
        if (!TextUtils.isEmpty(content)) {
            holder.tvContent.setText(content);
            holder.tvContent.setVisibility(View.VISIBLE);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            holder.tvTitle.setText(title);
            holder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }
    }

    private void bindUser(final AnswerCardBean7230.UserBean user, final String answerId, final AnswerCardViewHolder holder) {
        if (user != null) {
            holder.tvName.setText(user.user_name);
            ImageLoader.getInstance().displayImage(user.portrait, holder.ivPortrait, Constants.roundedDisplayOptions);
            // The button text and its selected state both follow user.is_following, so they must
            // be updated together, as the callbacks below do.
            if (user.is_following) {
                holder.tvFollowUser.setText(context.getResources().getString(R.string.fans_follow_btn));
            } else {
                holder.tvFollowUser.setText(context.getResources().getString(R.string.user_home_following));
            }
            holder.tvFollowUser.setSelected(user.is_following);
            holder.tvFollowUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with voting, the action is chosen from is_following before the request,
                    // and the flag flips only when the server reports success.
                    sendFollowTrack(user.is_following ? "undo" : "do", answerId);
                    if (user.is_following) {
                        // user_id is sent as its String form; the callback writes to the holder
                        // captured at bind time.
                        ApiClient2.getApi().doUnfollow(String.valueOf(user.user_id)).enqueue(new ResponseCallback<String>(0) {
                            @Override
                            public void onSuccess(int code, String message, GMResponse<String> response) {
                                user.is_following = false;
                                holder.tvFollowUser.setSelected(false);
                                holder.tvFollowUser.setText(context.getResources().getString(R.string.user_home_following));
                            }

                            @Override
                            public void onError(int code, int status, String error) {
                                if (!TextUtils.isEmpty(error)) {
                                    ToastUtils2.showCustomMessage(error);
                                }
                            }
                        });
                    } else {
                        ApiClient2.getApi().doFollow(String.valueOf(user.user_id)).enqueue(new ResponseCallback<String>(0) {
                            @Override
                            public void onSuccess(int code, String message, GMResponse<String> response) {
                                user.is_following = true;
                                holder.tvFollowUser.setSelected(true);
                                holder.tvFollowUser.setText(context.getResources().getString(R.string.fans_follow_btn));
                            }

                            @Override
                            public void onError(int code, int status, String error) {
                                if (!TextUtils.isEmpty(error)) {
                                    ToastUtils2.showCustomMessage(error);
                                }
                            }
                        });
                    }
                }
            });
            // Name and portrait clicks take separate handlers, but both lead to navigateToUserHome
            // and are tracked the same way.
            holder.tvName.setOnClickListener(view -> onAvatarClick(answerId, user, view));
            holder.ivPortrait.setOnClickListener(view -> onPortraitClick(answerId, user, view));
        }
    }

    private void onPortraitClick(String answerId, AnswerCardBean7230.UserBean user, View view) {
        navigateToUserHome(answerId, user);
    }

    private void onAvatarClick(String answerId, AnswerCardBean7230.UserBean user, View view) {
        navigateToUserHome(answerId, user);
    }

    private void navigateToUserHome(String answerId, AnswerCardBean7230.UserBean user) {
        // Tracks an "avatar" click with business_id and card_id, then opens UserHomePageActivity
        // with the user id as the String extra "uid".
        Map<String, Object> additionalFields = new HashMap<>();
        additionalFields.put("business_id", pageInfo.businessId);
        additionalFields.put("card_id", answerId);
        StatisticsUtils.trackClick(pageInfo.pageName, "avatar", additionalFields);
        context.startActivity(new Intent(context, UserHomePageActivity.class)
                .putExtra("uid", String.valueOf(user.user_id)));
    }

    public static class AnswerCardViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.answer_tv_focus_user)
        public TextView tvFollowUser;
        @BindView(R.id.answer_iv_portrait)
        public ImageView ivPortrait;
        @BindView(R.id.answer_tv_name)
        public TextView tvName;
        @BindView(R.id.answer_tv_content)
        public TextView tvContent;
        @BindView(R.id.answer_welfare_tv_title)
        public TextView tvTitle;
        @BindView(R.id.answer_iv_card_img)
        public AlbumView imgAv;
        @BindView(R.id.video_icon_iv)
        public ImageView videoIcon;
        @BindView(R.id.community_card_mark_tv1)
        public TextView communityMarkTv1;
        @BindView(R.id.community_card_mark_tv2)
        public TextView communityMarkTv2;
        @BindView(R.id.community_card_vote_tv)
        public TextView communityVoteTv;
        @BindView(R.id.community_card_reply_tv)
        public TextView communityReplyTv;

        public AnswerCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The tracking helpers all send business_id from pageInfo and the answer id as card_id through
     * StatisticsUtils.trackClick. They differ only in the action and any extra fields.
     */
    private void sendCommentTrack(String action, String answerId) {
        // Called from the reply listener with the action "comment_area".
        Map<String, Object> additionalFields = new HashMap<>();
        additionalFields.put("business_id", pageInfo.businessId);
        additionalFields.put("card_id", answerId);
        StatisticsUtils.trackClick(pageInfo.pageName, action, additionalFields);
    }

    private void sendTagTrack(String answerId, AnswerCardBean7230.Tag tag) {
        Map<String, Object> additionalFields = new HashMap<>();
        additionalFields.put("business_id", pageInfo.businessId);
        additionalFields.put("card_id", answerId);
        // Only the tag helper adds extra fields: the tag's id and its full name, not the shortened
        // text shown on the card.
        additionalFields.put("label_id", tag.id);
        additionalFields.put("label_name", tag.name);
        StatisticsUtils.trackClick(pageInfo.pageName, "label", additionalFields);
    }

    /**
     * action is "do" or "undo", chosen by the follow listener from is_following before the
     * request.
     */
    private void sendFollowTrack(String action, String answerId) {
        Map<String, Object> additionalFields = new HashMap<>();
        additionalFields.put("business_id", pageInfo.businessId);
        additionalFields.put("card_id", answerId);
        StatisticsUtils.trackClick(pageInfo.pageName, action, additionalFields);
    }

    /**
     * action is "do" or "undo", chosen by the vote listener from is_voted before the request.
     */
    private void sendVoteTrack(String action, String answerId) {
        Map<String, Object> additionalFields = new HashMap<>();
        additionalFields.put("business_id", pageInfo.businessId);
        additionalFields.put("card_id", answerId);
        StatisticsUtils.trackClick(pageInfo.pageName, action, additionalFields);
    }
}
