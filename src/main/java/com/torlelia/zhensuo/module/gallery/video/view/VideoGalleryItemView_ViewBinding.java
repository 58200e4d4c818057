/*
 * Wires a VideoGalleryItemView to its inflated layout. The constructor looks up each required
 * child, assigns it to the matching public field, and attaches a debouncing click listener to ten
 * clickable ids. Each listener forwards to the target's single onClick. Every clickable view is
 * also kept in its own field, so unbind can detach the listener later. unbind nulls the target's
 * bound fields and these references, and it can run only once per binding. The item view reaches
 * this class through ButterKnife.bind in initView.
 */
package com.torlelia.zhensuo.module.gallery.video.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.torlelia.zhensuo.R;

public class VideoGalleryItemView_ViewBinding implements Unbinder {
    /**
     * The item view being bound. unbind sets it to null, and that is how a second unbind is
     * detected.
     */
    public VideoGalleryItemView target;
    /**
     * The views that carry click listeners, kept only so unbind can remove those listeners.
     */
    public View voteClickView;
    public View favorClickView;
    public View followClickView;
    public View contentClickView;
    public View replyClickView;
    public View shareClickView;
    public View avatarClickView;
    public View pauseClickView;
    public View titleClickView;
    public View inputClickView;

    @UiThread
    public VideoGalleryItemView_ViewBinding(VideoGalleryItemView target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has the wrong type, naming the
        // field in the message. A layout without any of these views therefore fails at bind time,
        // not on first use.
        target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_paly_view, "field 'mVideoPlayerView'", PLVideoTextureView.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarView'", ImageView.class);
        target.mVoteNumView = Utils.findRequiredViewAsType(source, R.id.tv_vote, "field 'mVoteNumView'", TextView.class);
        target.mFavorNumView = Utils.findRequiredViewAsType(source, R.id.tv_favor, "field 'mFavorNumView'", TextView.class);
        // Found without a type check, because the item view declares these fields only as View.
        target.mFollowView = Utils.findRequiredView(source, R.id.tv_follow, "field 'mFollowView'");
        target.mReplyNumView = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mReplyNumView'", TextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentView'", TextView.class);
        // The title id comes from another module's R class, matching the annotation on the item
        // view's field.
        target.mTitleView = Utils.findRequiredViewAsType(source, com.selledex.album.R.id.tv_title, "field 'mTitleView'", TextView.class);
        target.ivCoverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCoverView'", ImageView.class);
        target.mPauseView = Utils.findRequiredView(source, R.id.tv_pause, "field 'mPauseView'");
        target.mVoteAnimationView = Utils.findRequiredViewAsType(source, R.id.av_vote, "field 'mVoteAnimationView'", LottieAnimationView.class);
        target.mFavorAnimationView = Utils.findRequiredViewAsType(source, R.id.av_favor, "field 'mFavorAnimationView'", LottieAnimationView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.ll_loading, "field 'mLoadingView'");
        target.fl_avatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'fl_avatar'", FrameLayout.class);
        // iv_reply is looked up twice, once here for the field and once below for its click. Both
        // lookups resolve to the same view.
        target.iv_reply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'iv_reply'", ImageView.class);
        View view;
        // The description text is used only in the error thrown when the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_reply, "method 'onClick'");
        replyClickView = view;
        // The debouncing listener ignores clicks that arrive before it is re-enabled after the one
        // being handled. A quick double tap therefore cannot toggle a vote or follow twice in
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_input, "method 'onClick'");
        inputClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_avatar, "method 'onClick'");
        avatarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow, "method 'onClick'");
        followClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The pause listener sits on fl_pause, while the view that shows and hides is tv_pause.
        view = Utils.findRequiredView(source, R.id.fl_pause, "method 'onClick'");
        pauseClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The click for the title is bound on the same foreign id as the field above.
        view = Utils.findRequiredView(source, com.selledex.album.R.id.tv_title, "method 'onClick'");
        titleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_content, "method 'onClick'");
        contentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.av_vote, "method 'onClick'");
        voteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.av_favor, "method 'onClick'");
        favorClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoGalleryItemView target = this.target;
        // Reads the target into a local and clears the field first, so a second call throws here
        // instead of touching null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // After this the target's view fields are null. Code that may run later must check them,
        // as the adapter's stopCurrent does.
        target.mVideoPlayerView = null;
        target.mAvatarView = null;
        target.mVoteNumView = null;
        target.mFavorNumView = null;
        target.mFollowView = null;
        target.mReplyNumView = null;
        target.mContentView = null;
        target.mTitleView = null;
        target.ivCoverView = null;
        target.mPauseView = null;
        target.mVoteAnimationView = null;
        target.mFavorAnimationView = null;
        target.mLoadingView = null;
        target.fl_avatar = null;
        target.iv_reply = null;

        // Each listener is removed before its reference is dropped, so later taps on the old views
        // no longer reach the target.
        voteClickView.setOnClickListener(null);
        voteClickView = null;
        favorClickView.setOnClickListener(null);
        favorClickView = null;
        followClickView.setOnClickListener(null);
        followClickView = null;
        contentClickView.setOnClickListener(null);
        contentClickView = null;
        replyClickView.setOnClickListener(null);
        replyClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        pauseClickView.setOnClickListener(null);
        pauseClickView = null;
        titleClickView.setOnClickListener(null);
        titleClickView = null;
        inputClickView.setOnClickListener(null);
        inputClickView = null;
    }
}
