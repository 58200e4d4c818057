/*
 * Feeds a staggered home feed with three kinds of cards (topic, diary and operation), chosen for
 * each item by its type field. getItemViewType returns that type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder passes the item's topic, custom or diary payload to the
 * bind method for that card. Each bind method fills the image, vote count, tags, author header,
 * reason and follow button, then attaches fresh click listener objects that receive the adapter
 * and the item. Three per-type id sets, seeded by setData and emptied by reset, let appendItems
 * drop cards that are already shown.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.networking.response.GMResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.StaggeredStyleImages;
import com.torlelia.zhensuo.module.home.bean.HomeStaggeredBean;
import com.torlelia.zhensuo.module.home.bean.StaggeredDiaryBean;
import com.torlelia.zhensuo.module.home.bean.StaggeredOperationBean;
import com.torlelia.zhensuo.module.home.bean.StaggeredTopicBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.FollowClickListener;
import unnamed.TagItemClickListener;
import unnamed.VoteResponseCallback;
import unnamed.FollowResponseCallback;
import unnamed.UnfollowResponseCallback;
import unnamed.VoteClickListener;
import unnamed.PortraitClickListener;
import unnamed.DiaryFollowClickListener;
import unnamed.DiaryVoteClickListener;
import unnamed.DiaryPortraitClickListener;
import unnamed.OperationFollowClickListener;
import unnamed.OperationVoteClickListener;
import unnamed.OperationPortraitClickListener;
import unnamed.DiaryRootClickListener;
import unnamed.OperationRootClickListener;
import unnamed.TopicRootClickListener;
import unnamed.TagAdapter;
import unnamed.PreferenceHelper;
import unnamed.ScreenUtils;
import unnamed.DensityUtils;
import unnamed.BaseRecyclerViewAdapter;

/**
 * 瀑布流，话题贴，
 */
public class HomeStaggeredAdapter extends BaseRecyclerViewAdapter<HomeStaggeredBean> {
    /**
     * Pixel height forced onto topic and operation cover images: half the screen width minus
     * DensityUtils.dp2px(20). For example, a 1080-wide screen where that call returns 60 gives
     * 480.
     */
    private int imageHeight;
    /**
     * Id of the logged-in user read from preferences, empty when none is stored. It is compared
     * with each item's user_id to hide the follow button on the user's own posts, and is read at
     * construction and again in reset.
     */
    private String userUid;
    /**
     * Public, and also set through setOnVoteChangedListener; it stays null until a listener is
     * set.
     */
    public OnVoteChangedListener voteChangedListener;
    /**
     * Ids already shown, kept separately per card type, so one id can appear once as a topic, once
     * as a diary and once as an operation; appendItems skips any repeat within a type.
     */
    private Set<String> topicIds, diaryIds, operationIds;
    private String source;

    /**
     * datas must not be null, since setData iterates it. initValues runs first so userUid and
     * imageHeight are ready, and setData only records the ids of datas, so later appendItems calls
     * skip cards already in the initial list.
     */
    public HomeStaggeredAdapter(@NonNull Context c, List<HomeStaggeredBean> datas, String source) {
        super(c, datas);
        this.source = source;
        initValues();
        setData(datas);
    }

    private void initValues() {
        userUid = PreferenceHelper.getInstance(AppConfig.APP_CONTEXT).getString("user_uid", "");
        imageHeight = ScreenUtils.getScreenWidth() / 2 - DensityUtils.dp2px(20);
    }

    public void setOnVoteChangedListener(OnVoteChangedListener listener) {
        this.voteChangedListener = listener;
    }

    // view types: 1 topic, 3 operation, anything else diary
    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        // The holder constructors attach the whole-card click once per holder, while the inner
        // click targets are rebound on every bind.
        return viewType == 1
                ? new TopicViewHolder(View.inflate(context, R.layout.listitem_staggered_topic, null))
                : viewType == 3
                ? new OperationViewHolder(View.inflate(context, R.layout.listitem_staggered_operation, null))
                : new DiaryViewHolder(View.inflate(context, R.layout.listitem_staggered_diary, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, HomeStaggeredBean data, int viewType) {
        // viewType must agree with the choice made in onCreateViewHolder, or the holder cast
        // fails; type 2 and any unrecognised type read data.diary.
        if (viewType == 1) {
            bindTopic((TopicViewHolder) holder, data.topic);
        } else if (viewType == 3) {
            bindOperation((OperationViewHolder) holder, data.custom);
        } else {
            bindDiary((DiaryViewHolder) holder, data.diary);
        }
    }

    /**
     * Writes every view on each call because holders are reused; otherwise vote, follow or reason
     * state left by a previous topic would stay visible.
     */
    private void bindTopic(TopicViewHolder holder, StaggeredTopicBean bean) {
        // image
        ImageLoader.getInstance().displayImage(bean.image.image_half, holder.imgTopic, AppConfig.DEFAULT_IMAGE_OPTIONS);
        // The height is set on the existing layout params so the image box has a fixed size
        // whatever the loaded image is; bean.image must not be null.
        holder.imgTopic.getLayoutParams().height = imageHeight;

        // information header
        holder.imgPortrait.setPortrait(bean.portrait, bean.membership_level);

        // vote
        holder.imgVote.setSelected(bean.is_voted);
        holder.tvVoteNum.setText(formatCount(bean.vote_num));

        // information
        holder.tvTitle.setText(bean.content);

        // tags
        bindTags(holder.flTags, bean.tags);

        // information footer
        holder.tvName.setText(bean.user_nickname);

        // TextUtils.isEmpty treats null and an empty string alike, so a topic without a reason
        // hides the whole reason row.
        holder.rlReason.setVisibility(TextUtils.isEmpty(bean.reason) ? View.GONE : View.VISIBLE);
        holder.tvReason.setText(bean.reason);

        // follow button
        if (TextUtils.isEmpty(userUid) || !userUid.equals(bean.user_id)) {
            // Reached when no user id is stored or the item's author is someone else; only the
            // author viewing their own card hides the button.
            holder.tvFollow.setVisibility(View.VISIBLE);
        } else {
            holder.tvFollow.setVisibility(View.GONE);
        }
        // updateFollowButton changes only the icon and text, not the visibility, so it runs
        // whichever branch was taken above.
        updateFollowButton(holder.tvFollow, bean.is_following);


        // click events
        holder.tvFollow.setOnClickListener(new FollowClickListener(this, bean, holder));
        // New listener instances on each bind capture this bean and holder, so clicks on a
        // recycled holder act on the item it shows now.
        holder.llVote.setOnClickListener(new VoteClickListener(this, bean, holder));
        holder.llPortrait.setOnClickListener(new PortraitClickListener(this, bean));
    }

    public class TopicViewHolder extends ViewHolder {
        @Bind(R.id.staggered_topic_img)
        public ImageView imgTopic;
        @Bind(R.id.staggered_topic_tv_title)
        public TextView tvTitle;
        @Bind(R.id.staggered_fl_tags)
        public FlowLayout flTags;
        @Bind(R.id.staggered_topic_rl_reason)
        public RelativeLayout rlReason;
        @Bind(R.id.staggered_topic_reason)
        public TextView tvReason;
        @Bind(R.id.staggered_img_portrait)
        public PortraitImageView imgPortrait;
        @Bind(R.id.staggered_tv_name)
        public TextView tvName;
        @Bind(R.id.staggered_tv_follow)
        public TextView tvFollow;
        @Bind(R.id.staggered_topic_tv_vote)
        public TextView tvVoteNum;
        @Bind(R.id.staggered_topic_img_vote)
        public ImageView imgVote;
        @Bind(R.id.staggered_topic_ll_vote)
        public LinearLayout llVote;
        @Bind(R.id.staggered_ll_portrait)
        public LinearLayout llPortrait;

        public TopicViewHolder(View itemView) {
            super(itemView);
            // getRootView on a freshly inflated view with no parent returns the view itself, so
            // this makes the whole card clickable.
            itemView.getRootView().setOnClickListener(new TopicRootClickListener(this, HomeStaggeredAdapter.this));
        }
    }

    /**
     * Diary cards get no fixed image height; StaggeredStyleImages receives the full image list.
     * The follow-button update and visibility check work as in bindTopic.
     */
    private void bindDiary(DiaryViewHolder holder, StaggeredDiaryBean bean) {
        // 所有图片展示
        holder.images.setImages(bean.images);
        holder.tvTitle.setText(bean.content);
        holder.imgPortrait.setPortrait(bean.portrait, bean.membership_level);
        holder.tvName.setText(bean.user_nickname);
        // 标签
        bindTags(holder.flTags, bean.tags);
        // 投票
        holder.imgVote.setSelected(bean.is_voted);
        holder.tvVoteNum.setText(formatCount(bean.vote_num));
        // 关注
        updateFollowButton(holder.tvFollow, bean.is_following);
        // Same author check as for topics: the button shows when no user id is stored or the
        // author differs.
        if (TextUtils.isEmpty(userUid) || !userUid.equals(bean.user_id)) {
            holder.tvFollow.setVisibility(View.VISIBLE);
        } else {
            holder.tvFollow.setVisibility(View.GONE);
        }
        // 推荐理由
        holder.rlReason.setVisibility(TextUtils.isEmpty(bean.reason) ? View.GONE : View.VISIBLE);
        holder.tvReason.setText(bean.reason);

        // 事件
        holder.tvFollow.setOnClickListener(new DiaryFollowClickListener(this, bean, holder));
        holder.llVote.setOnClickListener(new DiaryVoteClickListener(this, bean, holder));
        holder.llPortrait.setOnClickListener(new DiaryPortraitClickListener(this, bean));
    }

    public class DiaryViewHolder extends ViewHolder {
        @Bind(R.id.staggered_diary_images)
        public StaggeredStyleImages images;
        @Bind(R.id.staggered_diary_tv_title)
        public TextView tvTitle;
        @Bind(R.id.staggered_fl_tags)
        public FlowLayout flTags;
        @Bind(R.id.staggered_img_portrait)
        public PortraitImageView imgPortrait;
        @Bind(R.id.staggered_tv_name)
        public TextView tvName;
        @Bind(R.id.staggered_tv_follow)
        public TextView tvFollow;
        @Bind(R.id.staggered_diary_tv_vote)
        public TextView tvVoteNum;
        @Bind(R.id.staggered_diary_img_vote)
        public ImageView imgVote;
        @Bind(R.id.staggered_diary_rl_reason)
        public RelativeLayout rlReason;
        @Bind(R.id.staggered_diary_reason)
        public TextView tvReason;
        @Bind(R.id.staggered_diary_ll_vote)
        public LinearLayout llVote;
        @Bind(R.id.staggered_ll_portrait)
        public LinearLayout llPortrait;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            itemView.getRootView().setOnClickListener(new DiaryRootClickListener(this, HomeStaggeredAdapter.this));
        }
    }

    /**
     * Follows bindTopic, but adds the is_show_info switch, which hides the vote row, the footer
     * and the title together when it is false.
     */
    private void bindOperation(OperationViewHolder holder, final StaggeredOperationBean bean) {
        // image
        ImageLoader.getInstance().displayImage(bean.image.image_half, holder.imgTopic, AppConfig.DEFAULT_IMAGE_OPTIONS);
        holder.imgTopic.getLayoutParams().height = imageHeight;

        // information header
        holder.imgPortrait.setPortrait(bean.portrait, bean.membership_level);

        // vote
        holder.imgVote.setSelected(bean.is_voted);
        holder.tvVoteNum.setText(formatCount(bean.vote_num));

        // information
        holder.tvTitle.setText(bean.content);

        // tags
        bindTags(holder.flTags, bean.tags);

        // information footer
        holder.tvName.setText(bean.user_nickname);
        // follow button
        updateFollowButton(holder.tvFollow, bean.is_following);

        // footer 显隐
        holder.rlVote.setVisibility(bean.is_show_info ? View.VISIBLE : View.GONE);
        holder.rlFooter.setVisibility(bean.is_show_info ? View.VISIBLE : View.GONE);
        holder.tvTitle.setVisibility(bean.is_show_info ? View.VISIBLE : View.GONE);

        // 推荐理由
        holder.rlReason.setVisibility(TextUtils.isEmpty(bean.reason) ? View.GONE : View.VISIBLE);
        holder.tvReason.setText(bean.reason);

        // follow button
        if (TextUtils.isEmpty(userUid) || !userUid.equals(bean.user_id)) {
            holder.tvFollow.setVisibility(View.VISIBLE);
        } else {
            holder.tvFollow.setVisibility(View.GONE);
        }

        // click events
        holder.tvFollow.setOnClickListener(new OperationFollowClickListener(this, bean, holder));
        holder.llVote.setOnClickListener(new OperationVoteClickListener(this, bean, holder));
        holder.llPortrait.setOnClickListener(new OperationPortraitClickListener(this, bean));
    }

    public class OperationViewHolder extends ViewHolder {
        @Bind(R.id.staggered_operation_img)
        public ImageView imgTopic;
        @Bind(R.id.staggered_operation_tv_title)
        public TextView tvTitle;
        @Bind(R.id.staggered_fl_tags)
        public FlowLayout flTags;
        @Bind(R.id.staggered_img_portrait)
        public PortraitImageView imgPortrait;
        @Bind(R.id.staggered_tv_name)
        public TextView tvName;
        @Bind(R.id.staggered_tv_follow)
        public TextView tvFollow;
        @Bind(R.id.staggered_operation_tv_vote)
        public TextView tvVoteNum;
        @Bind(R.id.staggered_operation_img_vote)
        public ImageView imgVote;
        @Bind(R.id.staggered_operation_ll_vote)
        public LinearLayout llVote;
        @Bind(R.id.staggered_ll_portrait)
        public LinearLayout llPortrait;
        @Bind(R.id.staggered_operation_footer)
        public LinearLayout rlFooter;
        @Bind(R.id.staggered_operation_rl_vote)
        public RelativeLayout rlVote;
        @Bind(R.id.staggered_operation_rl_reason)
        public RelativeLayout rlReason;
        @Bind(R.id.staggered_operation_reason)
        public TextView tvReason;

        public OperationViewHolder(View itemView) {
            super(itemView);
            itemView.getRootView().setOnClickListener(new OperationRootClickListener(this, HomeStaggeredAdapter.this));
        }
    }

    /**
     * A null or empty tag list hides the flow layout. Otherwise a new TagAdapter, and a click
     * listener bound to this exact list, replace whatever a previous item left on the recycled
     * layout.
     */
    private void bindTags(final FlowLayout fl, final List<CommonTag> tags) {
        if (tags == null || tags.size() == 0) {
            fl.setVisibility(View.GONE);
            return;
        }
        fl.setVisibility(View.VISIBLE);

        TagAdapter adapter = new TagAdapter(context, tags);
        fl.setAdapter(adapter);
        fl.setOnItemClickListener(new TagItemClickListener(this, tags));
    }

    /**
     * diaryType 0 selects the diary endpoint, which takes the action as a string; every other
     * value selects the separate topic vote and cancel endpoints. The request runs asynchronously
     * and VoteResponseCallback receives the result; this method changes no view itself.
     */
    public void requestVote(int diaryType, final boolean cancelVote, String id) {
        Call<GMResponse<String>> call;
        if (diaryType == 0) {
            if (cancelVote) {
                call = ApiClient.getInstance().voteDiary("cancel_vote", id);
            } else {
                call = ApiClient.getInstance().voteDiary("vote", id);
            }
        } else {
            if (cancelVote) {
                call = ApiClient.getInstance().cancelVoteTopic(id);
            } else {
                call = ApiClient.getInstance().voteTopic(id);
            }
        }

        call.enqueue(new VoteResponseCallback(this, 0));
    }

    /**
     * Sends no request at all when listener is null.
     */
    public void requestFollow(String uid, final OnFollowResultListener listener) {
        if (listener != null) {
            Call<GMResponse<String>> call = ApiClient.getInstance().followUser(uid, 0);
            call.enqueue(new FollowResponseCallback(this, 0, listener));
        }
    }

    /**
     * Unlike requestFollow, this sends the request even when listener is null and hands that null
     * to the callback.
     */
    public void requestUnfollow(String uid, final OnFollowResultListener listener) {
        Call<GMResponse<String>> call = ApiClient.getInstance().unFollowUser(uid, 0);
        call.enqueue(new UnfollowResponseCallback(this, 0, listener));
    }

    /**
     * Picks the icon by follow state. setBounds with the drawable's minimum size is needed because
     * setCompoundDrawables draws with the drawable's current bounds, which are empty on a freshly
     * loaded drawable. The text color is the same in both states; only the icon and label change.
     */
    private void updateFollowButton(TextView followButton, boolean isFollowed) {
        Drawable drawable = null;
        if (isFollowed) {
            drawable = context.getResources().getDrawable(R.drawable.icon_common_btn_followed);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_common_btn_unfollowed);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followButton.setCompoundDrawablePadding(DensityUtils.dp2px(4));
            followButton.setCompoundDrawables(drawable, null, null, null);
        }
        followButton.setTextColor(context.getResources().getColor(R.color.f_content));
        followButton.setText(isFollowed ? R.string.fans_follow_btn
                : R.string.fans_unfollow_btn);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type straight from the item at that position; this value comes back as
        // viewType in both onCreateViewHolder and onBindViewHolder.
        return items.get(position).type;
    }

    /**
     * Callback carrying the clicked view and the new vote state; held in voteChangedListener.
     */
    public interface OnVoteChangedListener {
        void onVoteChanged(View v, boolean isVoted);
    }

    /**
     * Passed through requestFollow and requestUnfollow to their response callbacks.
     */
    public interface OnFollowResultListener {
        void onFollowResult();
    }

    /**
     * 0 gives an empty label, 1 to 999 the plain number, and anything else thousands with one
     * decimal followed by K: 1234 becomes 1.2K and 15600 becomes 15.6K. Negative counts also take
     * the K branch. DecimalFormat follows the default locale, so some devices show a comma as the
     * decimal mark.
     */
    private String formatCount(int count) {
        DecimalFormat df = new DecimalFormat("0.0");
        String rs = "";
        if (count == 0)
            rs = "";
        else if (count > 0 && count < 1000)
            rs = "" + count;
        else
            rs = df.format((float) count / 1000) + "K";

        return rs;
    }

    @Override
    protected void setData(List<HomeStaggeredBean> datas) {
        // Rebuilds the three id sets from datas without touching items: type 1 ids go to topicIds,
        // 2 to diaryIds and 3 to operationIds, and other types are not recorded. New sets replace
        // the old ones, so ids recorded earlier are forgotten.
        topicIds = new HashSet<>();
        diaryIds = new HashSet<>();
        operationIds = new HashSet<>();
        for (HomeStaggeredBean p : datas) {
            if (p.type == 1) {
                topicIds.add(p.id);
            } else if (p.type == 2)
                diaryIds.add(p.id);
            else if (p.type == 3)
                operationIds.add(p.id);
        }
    }

    @Override
    public void reset() {
        // Rereads userUid so that a login or logout since construction changes follow-button
        // visibility, then empties count, items and the id sets so the next page starts with no
        // deduplication history.
        userUid = PreferenceHelper.getInstance(AppConfig.APP_CONTEXT).getString("user_uid", "");
        count = 0;
        items.clear();
        topicIds.clear();
        diaryIds.clear();
        operationIds.clear();
    }

    @Override
    public void appendItems(List<HomeStaggeredBean> moreItems) {
        // count grows by the full batch size, including cards dropped below as repeats or unknown
        // types, so it tracks items received rather than items shown.
        super.count += moreItems.size();
        for (HomeStaggeredBean p : moreItems) {
            try {
                if (p.type == 1) {
                    // Set.add returns false for an id already present, so a repeat within the same
                    // type is skipped. For example, a topic with id a seen before is dropped, but
                    // a diary with id a is still added.
                    if (topicIds.add(p.id)) {
                        this.items.add(p);
                    }
                } else if (p.type == 2) {
                    if (diaryIds.add(p.id))
                        this.items.add(p);
                } else if (p.type == 3) {
                    if (operationIds.add(p.id))
                        this.items.add(p);
                }
            } catch (Exception e) {
                // When the type check or the id add throws, the item is added anyway, without
                // deduplication.
                e.printStackTrace();
                items.add(p);
            }
        }
        // One full refresh after the whole batch rather than an insert notification per card.
        notifyDataSetChanged();
    }

    /**
     * Returns true only when BaseActivity reports a login. Otherwise it opens login when the
     * context is a BaseActivity and returns false, and callers should abandon the action on false.
     */
    public boolean checkLogin() {
        if (BaseActivity.isLogin()) {
            return true;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startLogin();
        }
        return false;
    }
}
