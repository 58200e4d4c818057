/*
 * A layout for one video gallery item that inflates its internal layout, binds its child views and
 * configures the video player. setData shows the bean's author, cover, counts and text, and it
 * also resets the pause state. Taps arrive in one onClick, which checks login where needed and
 * sends follow, vote and favor changes to the presenter. Vote and favor counts and animations
 * update locally at once, while the follow button changes only when the presenter reports success.
 * setData must run before any tap, since most handlers read videoBean. The cover hides on the
 * first frame only after setupPlayer or setListener has registered onInfoListener.
 */
package com.torlelia.zhensuo.module.gallery.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.selledex.common.mvp.view.layout.MvpFrameLayout;
import com.selledex.share.DialogForShare;
import com.selledex.statistics.StatisticsSDK;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.gallery.video.bean.VideoGalleryBean;
import com.torlelia.zhensuo.module.gallery.video.contract.VideoGalleryItemContract;
import com.torlelia.zhensuo.module.login.AccountActivity;

import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.AvatarTransformation;
import unnamed.CacheManager;
import unnamed.GlideRequests;
import unnamed.IntParser;
import unnamed.TopicReportHelper;
import unnamed.VideoGalleryItemPresenter;
import unnamed.VideoGalleryItemPresenterImpl;

public class VideoGalleryItemView extends MvpFrameLayout<VideoGalleryItemContract.View, VideoGalleryItemPresenter>
        implements VideoGalleryItemContract.View, View.OnClickListener, DialogForShare.OnReportListener {
    /**
     * Extra data for the report helper. It stays null until the adapter calls setReportVideoInfo
     * on attach.
     */
    public String reportInfo;

    @BindView(R.id.video_paly_view)
    public PLVideoTextureView mVideoPlayerView;
    @BindView(R.id.iv_avatar)
    public ImageView mAvatarView;

    @BindView(R.id.tv_vote)
    public TextView mVoteNumView;

    @BindView(R.id.tv_favor)
    public TextView mFavorNumView;

    @BindView(R.id.tv_follow)
    public View mFollowView;

    @BindView(R.id.tv_reply)
    public TextView mReplyNumView;

    @BindView(R.id.tv_content)
    public TextView mContentView;

    @BindView(com.selledex.album.R.id.tv_title)
    public TextView mTitleView;

    @BindView(R.id.iv_cover)
    public ImageView ivCoverView;

    @BindView(R.id.tv_pause)
    public View mPauseView;

    @BindView(R.id.av_vote)
    public LottieAnimationView mVoteAnimationView;

    @BindView(R.id.av_favor)
    public LottieAnimationView mFavorAnimationView;

    @BindView(R.id.ll_loading)
    public View mLoadingView;

    @BindView(R.id.fl_avatar)
    public FrameLayout fl_avatar;

    @BindView(R.id.iv_reply)
    public ImageView iv_reply;

    public VideoGalleryBean videoBean;
    /**
     * Receives input taps once the login check passes. The adapter registers itself here in
     * convert.
     */
    public OnInputClickListener onInputClickListener;

    /**
     * Every constructor calls initView, so the bound fields are ready as soon as the view exists.
     */
    public VideoGalleryItemView(Context context) {
        super(context);
        initView();
    }

    public VideoGalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoGalleryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public VideoGalleryItemPresenter createPresenter() {
        return new VideoGalleryItemPresenterImpl();
    }

    /**
     * Builds a new options object on each call, so each setupPlayer call gives the player its own
     * options.
     */
    public static AVOptions createAvOptions() {
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", 2);
        options.setInteger("prefer-format", 2);
        return options;
    }

    /**
     * Reads the logged-in flag from the cache, treating a missing flag as false. When the user is
     * not logged in, it opens the account screen from v and returns false so the caller drops the
     * action.
     */
    public boolean checkLogin(View v) {
        if (!CacheManager.getCache(Constants.cacheName).get("islogon", false)) {
            Intent intent = new Intent(getContext(), AccountActivity.class);
            ActivityLauncher.startActivity(getContext(), intent, v);
            return false;
        }
        return true;
    }

    public final void initView() {
        // Inflates into this view itself, then binds the fields. Binding must come before any
        // bound view is touched below.
        View.inflate(getContext(), R.layout.layout_video_gallery_item_internal, this);
        ButterKnife.bind(this);
        // These controls keep the layout's default visibility unless the config allows posts and
        // comments. This block only shows them and never hides them.
        if (AppConfig.isPostAndComment()) {
            fl_avatar.setVisibility(View.VISIBLE);
            mVoteAnimationView.setVisibility(View.VISIBLE);
            mVoteNumView.setVisibility(View.VISIBLE);
            mFavorAnimationView.setVisibility(View.VISIBLE);
            mFavorNumView.setVisibility(View.VISIBLE);
            iv_reply.setVisibility(View.VISIBLE);
            mReplyNumView.setVisibility(View.VISIBLE);
        }
    }

    public void setupPlayer() {
        // Registers the same listener as setListener, so rotation changes and the first-frame
        // event reach onInfoListener.
        mVideoPlayerView.setOnInfoListener(onInfoListener);
        AVOptions avOptions = createAvOptions();
        mVideoPlayerView.setAVOptions(avOptions);
        mVideoPlayerView.setDisplayAspectRatio(2);
        mVideoPlayerView.setBufferingIndicator(mLoadingView);
    }

    public void setReportVideoInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    @Override
    @OnClick({R.id.iv_reply, R.id.iv_share, R.id.tv_input, R.id.iv_avatar,
            R.id.tv_follow, R.id.fl_pause, com.selledex.album.R.id.tv_title, R.id.tv_content,
            R.id.av_vote, R.id.av_favor})
    public void onClick(View v) {
        // Dispatches on the view id. Cases that need an account return at once when checkLogin
        // fails, because it has already opened the login screen.
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Opens the author's URL, using request code 1000 for the result, only when the
                // URL is present. The click is tracked only after the screen opens.
                if (videoBean.user != null && !TextUtils.isEmpty(videoBean.user.gm_url)) {
                    ((Activity) getContext()).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(videoBean.user.gm_url)), 1000);
                    trackAvatarClick(v);
                }
                break;
            case R.id.tv_follow:
                if (!checkLogin(v)) return;
                if (videoBean != null && videoBean.user != null) {
                    if (!TextUtils.isEmpty(videoBean.user.user_id)) {
                        String targetUid = videoBean.user.user_id;
                        // The presenter call depends on the current flag, but is_followed changes
                        // only in updateFollowSuccess or updateUnFollowSuccess. The tracked motion
                        // is the requested one: an author not yet followed leads to follow and
                        // "do".
                        if (videoBean.is_followed) {
                            getPresenter().unfollow(targetUid);
                        } else {
                            getPresenter().follow(targetUid);
                        }
                        trackAttention(v, !videoBean.is_followed);
                    }

                }
                break;
            case R.id.iv_reply:
                openGmUrl();
                trackComment(v, false);
                break;
            case R.id.tv_input:
                if (!checkLogin(v)) return;
                // The comment event is sent only when a listener is set, just before the item is
                // handed to it.
                if (onInputClickListener != null) {
                    trackComment(v, true);
                    onInputClickListener.onInputClick(videoBean);
                }
                break;
            case R.id.av_vote:
                if (!checkLogin(v)) return;
                if (videoBean != null) {
                    // The presenter gets the target state, and the bean flips straight away
                    // without waiting for a result. The screen therefore shows the new state
                    // before the server answers.
                    getPresenter().changeVote(!videoBean.is_voted, videoBean.data_type, videoBean.id);
                    trackVote(v, !videoBean.is_voted);
                    videoBean.is_voted = !videoBean.is_voted;
                    // Counts are held as strings. When parsing yields -1, the count text is left
                    // alone while the flag still flips. Example: "12" plus a new vote becomes 13
                    // and is written back as "13", so the next toggle starts from it.
                    int voteNum = IntParser.parseInt(videoBean.vote_num, -1);
                    if (voteNum != -1) {
                        voteNum = videoBean.is_voted ? voteNum + 1 : voteNum - 1;
                        mVoteNumView.setText(IntParser.formatCount(getContext(), voteNum, R.string.card_vote));
                        videoBean.vote_num = String.valueOf(voteNum);
                    }
                    // Cancels first so a running animation cannot carry on after the choice below.
                    // A vote plays the animation, and a removed vote jumps back to progress 0.
                    mVoteAnimationView.cancelAnimation();
                    if (videoBean.is_voted) {
                        mVoteAnimationView.playAnimation();
                    } else {
                        mVoteAnimationView.setProgress(0);
                    }
                }
                break;
            case R.id.av_favor:
                if (!checkLogin(v)) return;
                if (videoBean != null) {
                    // The same immediate toggle as voting, but the count is formatted with -1 in
                    // place of a label resource.
                    getPresenter().changeFavor(!videoBean.is_favored, videoBean.data_type, videoBean.id);
                    trackFavor(v, !videoBean.is_favored);
                    videoBean.is_favored = !videoBean.is_favored;
                    int favorNum = IntParser.parseInt(videoBean.favor_num, -1);
                    if (favorNum != -1) {
                        favorNum = videoBean.is_favored ? favorNum + 1 : favorNum - 1;
                        mFavorNumView.setText(IntParser.formatCount(getContext(), favorNum, -1));
                        videoBean.favor_num = String.valueOf(favorNum);
                    }
                    mFavorAnimationView.cancelAnimation();
                    if (videoBean.is_favored) {
                        mFavorAnimationView.playAnimation();
                    } else {
                        mFavorAnimationView.setProgress(0);
                    }
                }
                break;
            case R.id.fl_pause:
                if (videoBean != null && mVideoPlayerView != null) {
                    // The pause flag lives in the bean, so it belongs to the item, and setData
                    // clears it on every bind. The overlay is visible only while paused.
                    videoBean.isPause = !videoBean.isPause;
                    mPauseView.setVisibility(videoBean.isPause ? VISIBLE : GONE);
                    if (videoBean.isPause) {
                        mVideoPlayerView.pause();
                    } else {
                        mVideoPlayerView.start();
                    }
                }
                break;
            // Title and content share the reply icon's action of opening the item URL, but they
            // are tracked as a title click.
            case com.selledex.album.R.id.tv_title:
            case R.id.tv_content:
                openGmUrl();
                trackTitleClick(v);
                break;
            case R.id.iv_share:
                if (!checkLogin(v)) return;
                showShareDialog();
                break;
        }
    }

    /**
     * The dialog opens only when the share data has a URL. If the config turns sharing off, the
     * dialog still opens with the report option but without share params. Report taps come back
     * through onReport.
     */
    public final void showShareDialog() {
        if (videoBean != null && videoBean.share_data != null && !TextUtils.isEmpty(videoBean.share_data.url)) {
            DialogForShare.Builder builder = new DialogForShare.Builder(getContext());
            if (AppConfig.isShare()) {
                builder.setShareParams(videoBean.share_data);
                builder.setCopyLinkUrl(videoBean.share_data.url);
            }
            builder.setOnReportListener(this);
            DialogForShare shareDialog = builder.build();
            shareDialog.show();
        }
    }

    /**
     * Opens the item URL with ACTION_VIEW, using request code 1000 for the result. Nothing happens
     * when there is no bean or the URL is empty.
     */
    public void openGmUrl() {
        if (videoBean != null && !TextUtils.isEmpty(videoBean.gm_url)) {
            ((Activity) getContext()).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(videoBean.gm_url)), 1000);
        }
    }

    /**
     * The follow button shows only while the author is not followed. If no bean is set, the button
     * keeps its current visibility.
     */
    public final void updateFollowVisibility() {
        if (videoBean != null)
            mFollowView.setVisibility(videoBean.is_followed ? GONE : VISIBLE);
    }

    /**
     * setupPlayer and setListener both install this one listener.
     */
    public PLOnInfoListener onInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            // 10001: video rotation changed, 3: first video frame rendered
            switch (what) {
                case 10001:
                    // Turns the display back by the reported angle: extra 90 gives 270, and extra
                    // 0 gives 360.
                    mVideoPlayerView.setDisplayOrientation(360 - extra);
                    break;
                case 3:
                    // The cover, shown by setData and by the adapter on attach, stays over the
                    // player until the first frame is drawn.
                    ivCoverView.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        }
    };

    public void setOnInputClickListener(OnInputClickListener listener) {
        this.onInputClickListener = listener;
    }

    public void setData(VideoGalleryBean videoBean) {
        // The bean is stored first, because the tap handlers and updateFollowVisibility read this
        // field.
        this.videoBean = videoBean;
        if (videoBean.user != null) {
            GlideRequests.with(getContext())
                    .asBitmap().dontAnimate()
                    .load(videoBean.user.portrait)
                    .transform(new AvatarTransformation(getContext()))
                    .into(mAvatarView);
        } else {
            // Without a user, the default avatar is set. This also replaces any image left over
            // from an earlier bind of this view.
            mAvatarView.setImageResource(R.drawable.ic_user_avatar_default_small);
        }
        // An empty cover URL hides the cover, and a non-empty one shows it again, so a reused view
        // matches its new bean.
        if (TextUtils.isEmpty(videoBean.video_cover_url)) {
            ivCoverView.setVisibility(GONE);
        } else {
            ivCoverView.setVisibility(VISIBLE);
            GlideRequests.with(getContext())
                    .asBitmap().dontAnimate()
                    .load(videoBean.video_cover_url)
                    .into(ivCoverView);
        }

        mVoteNumView.setText(IntParser.formatCountString(getContext(), videoBean.vote_num, R.string.card_vote));
        mFavorNumView.setText(IntParser.formatCountString(getContext(), videoBean.favor_num, -1));
        mReplyNumView.setText(IntParser.formatCountString(getContext(), videoBean.reply_num, -1));
        // Progress jumps straight to the end or start frame, so rebinding shows the state without
        // playing the animation.
        mVoteAnimationView.setProgress(videoBean.is_voted ? 1 : 0);
        mFavorAnimationView.setProgress(videoBean.is_favored ? 1 : 0);
        mContentView.setText(videoBean.content);
        // The pause state is reset on every bind, so a reused view never comes back paused.
        this.videoBean.isPause = false;
        mPauseView.setVisibility(GONE);
        // Only "answer" items with a title show it, and their content stays on one line. Other
        // items clear the title and let the content take up to two lines.
        if (!TextUtils.isEmpty(videoBean.title) && "answer".equals(videoBean.data_type)) {
            mTitleView.setText(videoBean.title);
            mContentView.setSingleLine(true);
        } else {
            mTitleView.setText("");
            mContentView.setSingleLine(false);
            mContentView.setMaxLines(2);
        }
        updateFollowVisibility();
    }

    public void setListener() {
        mVideoPlayerView.setOnInfoListener(onInfoListener);
    }

    /**
     * Returns an empty string rather than null when no bean is set.
     */
    public String getVideoPath() {
        return videoBean != null ? videoBean.video_url : "";
    }

    /**
     * Each tracking method builds a small map of the page name for v, the item id and type, and
     * one action key, then sends it as a statistics event. Each method reads videoBean.
     */
    public final void trackAvatarClick(View v) {
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        param.put("business_id", videoBean.id);
        param.put("business_type", videoBean.data_type);
        param.put("button_name", "head_photo");
        StatisticsSDK.onEvent("on_click_button", param);
    }

    public final void trackTitleClick(View v) {
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        param.put("business_id", videoBean.id);
        param.put("business_type", videoBean.data_type);
        param.put("button_name", "title");
        StatisticsSDK.onEvent("on_click_button", param);
    }

    public final void trackAttention(View v, boolean isFollowed) {
        HashMap<String, Object> param = new HashMap<>(5);
        param.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        param.put("business_id", videoBean.id);
        param.put("business_type", videoBean.data_type);
        param.put("motion", isFollowed ? "do" : "undo");
        StatisticsSDK.onEvent("on_click_attention", param);
    }

    public final void trackFavor(View v, boolean isFavored) {
        HashMap<String, Object> param = new HashMap<>(5);
        param.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        param.put("business_id", videoBean.id);
        param.put("business_type", videoBean.data_type);
        param.put("motion", isFavored ? "do" : "undo");
        StatisticsSDK.onEvent("on_click_favor", param);
    }

    public final void trackVote(View v, boolean isVoted) {
        HashMap<String, Object> param = new HashMap<>(5);
        param.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        param.put("business_id", videoBean.id);
        param.put("business_type", videoBean.data_type);
        param.put("motion", isVoted ? "do" : "undo");
        StatisticsSDK.onEvent("on_click_vote", param);
    }

    public final void trackComment(View v, boolean isInput) {
        HashMap<String, Object> param = new HashMap<>(5);
        param.put("page_name", ActivityLauncher.getPageInfo(v).pageName);
        param.put("business_id", videoBean.id);
        param.put("business_type", videoBean.data_type);
        // Tells the input box, "comments", apart from the reply icon, "comment_area".
        param.put("motion", isInput ? "comments" : "comment_area");
        StatisticsSDK.onEvent("on_click_comment", param);
    }

    @Override
    public void updateFollowSuccess() {
        videoBean.is_followed = true;
        updateFollowVisibility();
    }

    @Override
    public void updateUnFollowSuccess() {
        videoBean.is_followed = false;
        updateFollowVisibility();
    }

    public interface OnInputClickListener {
        void onInputClick(VideoGalleryBean videoBean);
    }

    @Override
    public void onReport() {
        // Builds a new report helper on each report tap, carrying whatever reportInfo the adapter
        // last set.
        new TopicReportHelper(getContext()).setReportExtra(reportInfo).loadReportReasons();
    }
}
