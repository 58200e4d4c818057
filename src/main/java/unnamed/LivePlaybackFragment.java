/*
 * Drives the overlay of a live-stream replay screen. It fetches replay details by topic id, binds
 * them to the anchor header, follow button, notice bar and service icons, and asks the hosting
 * LivePlaybackActivity to play the stream URL. A main-thread handler runs two self-rescheduling
 * loops: one syncs danMuView to the player position each second, and one adds a floating heart
 * every 250–349 ms. onDestroy clears both loops and cancels the pending request. Several taps
 * record an action code and hand it to the activity, and onActionSelected turns codes into
 * navigation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.selledex.base.PageFragment;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.PlayerBean;
import com.selledex.live.player.LivePlaybackActivity;
import com.selledex.live.player.dialog.AudienceDialog;
import com.selledex.live.player.widget.BaseCustomerDialog;
import com.selledex.live.player.widget.DialogWelfare;
import com.selledex.live.utils.GifImageView;
import com.selledex.live.player.widget.PeriscopeLayout;
import com.selledex.live.player.widget.PlaybackDanMuView;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForLiveShare;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;


public class LivePlaybackFragment extends PageFragment implements View.OnClickListener,
        BaseCustomerDialog.ShowAnimListener, DialogWelfare.OnDialogWelfareClickListener,
        AudienceDialog.AudienceOnClickWelfare {


    public RelativeLayout titleLayout;//left
    public ImageView closeButton;//退出
    public ImageView zoomButton;//zoom
    public ImageView anchorPortrait;//主播头像
    public TextView anchorNameText;//主播名
    public TextView audienceNumText;//观众人数
    public TextView focusButton;//关注
    public ImageView watermarkIcon;//水印
    public TextView noticeText;//公告
    public ImageView shareButton;//分享按钮
    public TextView audienceTimeText;//观看时长

    public LinearLayout noticeLayout;//
    public PlaybackDanMuView danMuView;//弹幕
    public TextView lineView;//弹幕上面的线条
    public PeriscopeLayout periscopeLayout;//点赞效果
    public String playbackUrl;//播放地址

    public ImageView praiseButton;//点赞
    public ImageView praiseBgIcon;//背景图片
    public ImageView praisePressedIcon;//点击图片

    public ImageView hospitalIcon;//机构
    public ImageView welfareIcon;//福利
    public GifImageView chatIcon;//私聊

    public PlayerBean playerBean;//直播间信息


    public static final int CLICK_ZOOM = 0;//放大
    public static final int CLICK_HOSPITAL = 1;//医院
    public static final int CLICK_WELFARE = 2;//福利
    public static final int CLICK_SERVICE = 3;//服务
    public static final int CLICK_CHAT = 4;//私聊

    /**
     * Last action code passed to dispatchAction, one of the CLICK_ constants, and readable through
     * getClickType. It stays 0, which equals CLICK_ZOOM, until the first dispatch.
     */
    public int clickType;
    public String channelId;
    public LiveApi liveApi;
    /**
     * Target of the welfare action. It is cleared each time the audience dialog opens and is set
     * only by onClickWelfare, so a welfare pick without a URL makes openWelfareUrl do nothing.
     */
    public String welfareUrl;
    public String topicId;
    /**
     * Set only in bindPlayerBean from the replay details. Until then showAudienceDialog returns
     * early.
     */
    public String streamId;
    /**
     * Kept so onDestroy can cancel the replay-details request, and so onError can tell a
     * cancellation from a real failure.
     */
    private Call playbackInfoCall;



    private final int MSG_LIVE_PLAYBACK_POSITION = 1;//播放进度
    private final int MSG_LIVE_PRAISE_BACKGROUND = 5;//随机点赞效果

    /**
     * Period in milliseconds of the position-sync loop. Because the position is divided by 1000,
     * danMuView is told a new whole second about once per tick.
     */
    public final int updateIntervalMs = 1000;

    /**
     * Source of the 0–99 ms jitter added to the 250 ms base delay of the heart loop.
     */
    public Random random = new Random();


    @Override
    public int loadLayoutId() {
        return R.layout.live_playback_fragment_panl;
    }


    @Override
    public void initialize() {
        // Views are looked up before anything is scheduled, because the handler loops and the
        // network callbacks write to them.
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        zoomButton = (ImageView) findViewById(R.id.iv_zoom);
        anchorPortrait = (ImageView) findViewById(R.id.iv_anchor_portrait);
        anchorNameText = (TextView) findViewById(R.id.tv_anchor_name);
        audienceNumText = (TextView) findViewById(R.id.tv_audience_num);
        focusButton = (TextView) findViewById(R.id.tv_focus);
        watermarkIcon = (ImageView) findViewById(R.id.iv_watermark);
        watermarkIcon.setImageResource(R.drawable.live_ic_playback_watermark);
        watermarkIcon.setVisibility(View.VISIBLE);

        audienceTimeText = (TextView) findViewById(R.id.tv_audience_time);

        noticeText = (TextView) findViewById(R.id.tv_notice);
        // With marquee ellipsizing, a TextView scrolls only while selected or focused, so
        // selecting it lets a long notice scroll.
        noticeText.setSelected(true);
        lineView = (TextView) findViewById(R.id.tv_line);
        noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        danMuView = (PlaybackDanMuView) findViewById(R.id.message_view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) danMuView.getLayoutParams();
        // The comment area is sized to 28% of screen height. On a 1920-pixel-tall screen that is
        // 537 px, since the int cast truncates 537.6.
        params.height = (int) (ScreenUtils.getScreenHeight() * 0.28);
        danMuView.setLayoutParams(params);
        shareButton = (ImageView) findViewById(R.id.iv_share);

        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope_layout);
        praiseButton = (ImageView) findViewById(R.id.iv_praise);
        praiseBgIcon = (ImageView) findViewById(R.id.iv_praise_bg);
        praisePressedIcon = (ImageView) findViewById(R.id.iv_praise_pressed);
        hospitalIcon = (ImageView) findViewById(R.id.iv_hospital);
        welfareIcon = (ImageView) findViewById(R.id.iv_welfare);
        chatIcon = (GifImageView) findViewById(R.id.iv_msg_chat);

        closeButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        hospitalIcon.setOnClickListener(this);
        welfareIcon.setOnClickListener(this);
        chatIcon.setOnClickListener(this);

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        // The API client must exist before loadPlaybackInfo below and before any follow tap,
        // because both call through it.
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        // Starts the position-sync loop one interval from now; each MSG_LIVE_PLAYBACK_POSITION
        // message posts the next one.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_LIVE_PLAYBACK_POSITION), updateIntervalMs);

        // topicId is filled by parseArguments, and the same id is used for the replay-details
        // request below.
        danMuView.loadMessages(topicId);
        scheduleRandomTick();
        // Runs last, after the views and API client are ready, because its success callback binds
        // data into those views.
        loadPlaybackInfo();
    }

    @Override
    public void onClick(View v) {
        // Share opens only once the replay details have arrived with share data; earlier taps are
        // ignored.
        if (v.getId() == R.id.iv_share) {
            if (playerBean != null && playerBean.share_data != null) {
                DialogForLiveShare dialogForShare = new DialogForLiveShare(mContext);
                dialogForShare.setShareParams(playerBean.share_data).setCanceledOutside(true).show();
            }
        } else if (v.getId() == R.id.tv_focus) {
            // The same login gate also guards startPrivateChat.
            if (!AppUtils.redirectToLoginIfNeeded(getActivity()))
                toggleFollow(playerBean, focusButton);
        } else if (v.getId() == R.id.iv_close) {
            getActivity().finish();
        } else if (v.getId() == R.id.iv_praise) {
            // A tap plays the button pulse and adds five hearts at once, while the background loop
            // adds one per tick.
            playPraiseAnimation();
            if (periscopeLayout != null)
                periscopeLayout.addHearts(5);
        } else if (v.getId() == R.id.iv_hospital) {
            dispatchAction(CLICK_HOSPITAL);
        } else if (v.getId() == R.id.iv_welfare) {
            // Welfare opens the audience dialog instead of dispatching directly. The dialog's
            // callbacks later dispatch CLICK_WELFARE or CLICK_SERVICE.
            showAudienceDialog();
        } else if (v.getId() == R.id.iv_msg_chat) {
            dispatchAction(CLICK_CHAT);
        } else if (v.getId() == R.id.iv_zoom) {
            dispatchAction(CLICK_ZOOM);
        }
    }

    /**
     * Stores the code first, so getClickType already returns it while the activity handles it.
     * Outside LivePlaybackActivity only the code is stored.
     */
    public final void dispatchAction(int index) {
        clickType = index;
        if (getActivity() instanceof LivePlaybackActivity)
            ((LivePlaybackActivity) getActivity()).updatePlaybackPosition(index);
    }

    public int getClickType() {
        return clickType;
    }

    /**
     * Opens chat through a view intent whose URI is built from the selledex scheme, message_chat
     * and a map holding the scoped user key and the current streamId as from_live.
     */
    public final void startPrivateChat(String userId) {
        if (!AppUtils.redirectToLoginIfNeeded(getActivity())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_key", AppUtils.getUserScopedKey(userId));
            map.put("from_live", streamId);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.buildUri("selledex", "message_chat", map)));
        }
    }


    /**
     * Unlike openServiceOrganization, this does not check the hospital id for emptiness before
     * navigating.
     */
    public final void openHospital() {
        if (playerBean != null && playerBean.hospital != null)
            openOrganizationDetail(playerBean.hospital.hospital_id);
    }


    /*
    私聊
     */
    public final void openPrivateChat() {
        // Requires a loaded, non-empty anchor user id. Exceptions from building or starting the
        // chat intent are printed and swallowed.
        if (playerBean != null && !TextUtils.isEmpty(playerBean.user_id)) {
            try {
                startPrivateChat(playerBean.user_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public final void openServiceOrganization() {
        if (playerBean != null && playerBean.service != null && !TextUtils.isEmpty(playerBean.service.hospital_id))
            openOrganizationDetail(playerBean.service.hospital_id);
    }

    /**
     * Both branches start the same organization_detail view intent. Any exception from
     * startActivity, such as no activity handling the URI, is printed rather than thrown.
     */
    public final void openOrganizationDetail(String hospitalId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("organization_id", hospitalId);
        try {
            if (mContext instanceof GMActivity) {
                ((GMActivity) mContext).startActivity(
                        new Intent(Intent.ACTION_VIEW, AppUtils.buildUri("selledex", "organization_detail", param)));
            } else {
                mContext.startActivity(
                        new Intent(Intent.ACTION_VIEW, AppUtils.buildUri("selledex", "organization_detail", param)));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 福利
     */
    public final void openWelfareUrl() {
        // This check covers both the reset done when the audience dialog opens and a welfare pick
        // that carried no URL. Otherwise the scheme of welfareUrl decides which activity opens.
        if (TextUtils.isEmpty(welfareUrl))
            return;
        try {
            if (mContext instanceof GMActivity) {
                ((GMActivity) mContext).startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(welfareUrl)));
            } else {
                mContext.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(welfareUrl)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handler 处理
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so both loops may touch views directly. Each case re-posts
            // its own message, so a loop keeps running until onDestroy removes all messages or a
            // case stops re-posting.
            switch (msg.what) {
                case MSG_LIVE_PLAYBACK_POSITION:
                    // Returning here ends the position loop for good, since no next message is
                    // posted.
                    if (danMuView == null) {
                        return;
                    }

                    // The loop also ends when the host is not LivePlaybackActivity, because the
                    // re-post sits inside this check. Example: at 12,345 ms, danMuView is shown
                    // second 12.
                    if (getActivity() instanceof LivePlaybackActivity) {
                        long position = ((LivePlaybackActivity) getActivity()).getPlayerPosition();
                        danMuView.showAtSecond((int) (position / 1000));//单位为s
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_LIVE_PLAYBACK_POSITION), updateIntervalMs);
                    }
                    break;
                case MSG_LIVE_PRAISE_BACKGROUND:
                    if (periscopeLayout != null)
                        periscopeLayout.addHearts(1);
                    // The next heart comes in 250 to 349 ms, since nextInt(100) yields 0–99.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_LIVE_PRAISE_BACKGROUND), random.nextInt(100) + 250);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message of both loops, so neither loop touches views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (playbackInfoCall != null) {
            playbackInfoCall.cancel();
        }
    }

    public final void bindPlayerBean(PlayerBean bean) {
        // A null bean, passed after a failed request, only hides the header; all other fields and
        // views keep their previous state.
        if (bean == null) {
            titleLayout.setVisibility(View.GONE);
            return;
        }
        channelId = bean.channel_id;
        titleLayout.setVisibility(View.VISIBLE);
        playerBean = bean;
        playbackUrl = bean.url;
        ImageLoader.getInstance().displayImage(bean.user_portrait, anchorPortrait, ImageOptions.defaultOptions);
        anchorNameText.setText(bean.uname);
        audienceNumText.setText(String.format(mContext.getString(R.string.live_playback_audience_num),
                bean.audience_num));
        streamId = bean.stream_id;
        ((LivePlaybackActivity) getActivity()).buildExtraParam(streamId, bean.channel_id);

        // The follow state is drawn here from the server value. After this, toggleFollow flips it
        // locally on each successful request.
        updateFollowButton(focusButton, bean.is_following);

        // Watch time and the line above the comment view are always hidden in replay.
        audienceTimeText.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        //show notice
        if (!TextUtils.isEmpty(bean.notice)) {
            noticeText.setText(bean.notice);
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

        //url播放回放
        if (!TextUtils.isEmpty(playbackUrl) && getActivity() instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) getActivity()).playUrl(playbackUrl);
        }

        // Runs after playerBean is assigned, because updateServiceVisibility reads it without a
        // null check.
        updateServiceVisibility();
    }

    /**
     * Starts the heart loop; each MSG_LIVE_PRAISE_BACKGROUND message schedules the next one with a
     * fresh random delay.
     */
    public final void scheduleRandomTick() {
        handler.sendMessageDelayed(handler.obtainMessage(MSG_LIVE_PRAISE_BACKGROUND),
                random.nextInt(100) + 250);
    }

    public final void updateServiceVisibility() {
        // Service takes priority: the hospital icon shows only when service is off, so at most one
        // of welfare and hospital is visible.
        welfareIcon.setVisibility(playerBean.show_service ? View.VISIBLE : View.GONE);
        hospitalIcon.setVisibility(!playerBean.show_service && playerBean.show_hospital ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(playerBean.is_doctor ? View.VISIBLE : View.GONE);
        // rightMargin is the dp width reserved for the right-hand icons: 100 with none, 150 with
        // one group, and 195 with both a service or hospital icon and chat. Example: show_hospital
        // true and is_doctor true give 195, so the controller width is screen width minus
        // dp2px(195).
        int rightMargin = 100;
        if (playerBean.show_service || playerBean.show_hospital) {
            if (playerBean.is_doctor) {
                rightMargin = 195;
            } else {
                rightMargin = 150;
            }
        } else if (playerBean.is_doctor) {
            rightMargin = 150;
        }
        // Both activity calls are skipped outside LivePlaybackActivity, so the controller width
        // stays unchanged there.
        if (getActivity() instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) getActivity()).setControllerWidth(ScreenUtils.
                    getScreenWidth() - DensityUtils.dp2px(rightMargin));
            ((LivePlaybackActivity) getActivity()).resetPlayer();
        }
    }

    public void onActionSelected(int action) {
        // Maps action codes to navigation. CLICK_ZOOM has no case here, so this method ignores it.
        switch (action) {
            case CLICK_HOSPITAL:
                openHospital();
                break;
            case CLICK_WELFARE:
                openWelfareUrl();
                break;
            case CLICK_SERVICE:
                openServiceOrganization();
                break;
            case CLICK_CHAT:
                openPrivateChat();
                break;
        }
    }


    /**
     * The playerBean parameter shadows the field. onClick passes the field, so the flip in
     * onSuccess updates the shared bean.
     */
    public final void toggleFollow(PlayerBean playerBean, final TextView followView) {
        if (playerBean == null)
            return;

        // Paired with dismissLD in onComplete below.
        showLD();
        Call call;
        // The request follows the current local flag: if already following it sends unfollow,
        // otherwise it sends follow with action add and the stream id.
        if (playerBean.is_following) {
            call = liveApi.doUnfollow(playerBean.user_id);
        } else {
            call = liveApi.doFollow("add", playerBean.user_id, streamId);
        }

        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse rawResponse) {
                // The flag flips only on success, so a failed request leaves the button and flag
                // unchanged and shows the server message instead.
                playerBean.is_following = !playerBean.is_following;
                updateFollowButton(followView, playerBean.is_following);
                
            }

            @Override
            public void onError(int code, int errorCode, String errorMsg) {
                ToastUtils2.showToast(errorMsg);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                dismissLD();
            }
        });
    }

    /**
     * setSelected lets a state-list background or text colour tell followed from not followed.
     */
    public final void updateFollowButton(TextView followButton, boolean followed) {
        followButton.setVisibility(View.VISIBLE);
        followButton.setText(followed ? R.string.unfollow : R.string.follow);
        followButton.setSelected(followed);
    }

    /**
     * Clears the shown comments before jumping, so after a seek the view restarts at the new
     * second rather than keeping the old list.
     */
    public void refreshDanMuProgress() {
        if (danMuView != null && getActivity() instanceof LivePlaybackActivity) {
            long position = ((LivePlaybackActivity) getActivity()).getPlayerPosition();
            danMuView.clearMessages();
            danMuView.showAtSecond((int) (position / 1000));//单位为s
        }
    }

    /**
     * Hides the button, then for 200 ms fades the background in from 0 to 1 while doubling its
     * size; the end listener restores the button. Each run builds fresh animators, so the
     * background restarts from alpha 0 and scale 1.
     */
    public final void playPraiseAnimation() {
        praiseButton.setVisibility(View.INVISIBLE);
        praiseBgIcon.setVisibility(View.VISIBLE);
        praisePressedIcon.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(praiseBgIcon, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator sacleXAnim = ObjectAnimator.ofFloat(praiseBgIcon, View.SCALE_X, 1.0f, 2.0f);
        ObjectAnimator sacleYAnim = ObjectAnimator.ofFloat(praiseBgIcon, View.SCALE_Y, 1.0f, 2.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim, sacleXAnim, sacleYAnim);
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                praisePressedIcon.setVisibility(View.INVISIBLE);
                praiseBgIcon.setVisibility(View.INVISIBLE);
                praiseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        // topic_id drives both the comment load and the replay-details request in initialize.
        topicId = getArguments().getString("topic_id");
    }

    public final void showAudienceDialog() {
        // streamId exists only after the replay details are bound, so taps before that are
        // ignored.
        if (topicId == null || streamId == null) {
            return;
        }
        welfareUrl = "";
        // The cast expects a GMActivity host. This fragment is passed as the listener for the
        // dialog's welfare and hospital choices.
        new AudienceDialog((GMActivity) getActivity(), streamId, channelId, this, false)
                .showDialog(getChildFragmentManager(), "audience");
    }

    @Override
    public void clickHospitalHomepage() {
        // The dialog's hospital choice goes through dispatchAction like a button tap; in
        // onActionSelected this code maps to openServiceOrganization.
        dispatchAction(CLICK_SERVICE);
    }

    @Override
    public void clickWelfare() {
        // No URL is set here, so openWelfareUrl returns early unless onClickWelfare has stored
        // one.
        dispatchAction(CLICK_WELFARE);
    }

    @Override
    public void onClickWelfare(@NotNull String url) {
        welfareUrl = url;
        dispatchAction(CLICK_WELFARE);
    }

    @Override
    public void showAnim(float distance) {
        // Slides the video container by the dialog's distance, and the listener hides the hearts
        // as the slide starts.
        if (getActivity() instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) getActivity()).animateVideoContainer(distance, new PlaybackAnimListener(true), true);
        }
    }

    @Override
    public void dismissAnim(float distance) {
        // Reverse slide; the hearts return only when this animation ends.
        if (getActivity() instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) getActivity()).animateVideoContainer(distance, new PlaybackAnimListener(false), false);
        }
    }

    //播放动画的过程中隐藏或者显示
    public class PlaybackAnimListener implements Animator.AnimatorListener {
        /**
         * True for the showing slide, which hides the hearts at its start; false for the dismiss
         * slide, which restores them at its end.
         */
        public boolean showing;

        @Override
        public void onAnimationStart(Animator animator) {
            if (showing) {
                periscopeLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!showing) {
                periscopeLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        public PlaybackAnimListener(boolean showing) {
            this.showing = showing;
        }
    }

    public final void loadPlaybackInfo() {
        // The call is stored before enqueue, so onDestroy can cancel it while it is in flight.
        playbackInfoCall = liveApi.getPlaybackInfo(topicId);
        playbackInfoCall
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object data, GMResponse rawResponse) {
                        // The response data is cast to PlayerBean and bound, which also starts
                        // playback when it carries a URL.
                        bindPlayerBean((PlayerBean) data);
                    }

                    @Override
                    public void onError(int code, int errorCode, String errorMsg) {
                        // The call cancelled at onDestroy reports no error.
                        if (playbackInfoCall.isCanceled()) {
                            return;
                        }
                        ToastUtils2.showToast(errorMsg);
                        // A real failure hides the header through the null path of bindPlayerBean.
                        bindPlayerBean(null);
                    }

                    @Override
                    public void onComplete(int code, Call call) {
                        super.onComplete(code, call);
                        // The activity's loading state is cleared in the completion hook rather
                        // than in either outcome branch.
                        if (getActivity() instanceof LivePlaybackActivity) {
                            ((LivePlaybackActivity) getActivity()).setLoadingVisible(false);
                        }
                    }
                });
    }

}
