/*
 * Overlays a playback screen: it loads playback info for the topic id from the fragment arguments,
 * shows title, anchor and follow state, and asks the host LivePlaybackActivity to play the stream
 * URL. A main-thread handler runs two self-rescheduling loops: message 1 keeps the danmu view in
 * step with the player position every second, and message 5 floats a heart every 250 to 349 ms.
 * Taps either act at once (share, follow, praise, close) or store a display mode and pass it to
 * the host. performAction then maps codes 1 to 4, the same values setDisplayMode stores, to
 * hospital, service, service-hospital and chat routes. parseArguments must set topicId before
 * initialize uses it, and both loops stop only in onDestroy.
 */
package com.selledex.live.player.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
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
import com.selledex.base.GMFragment;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.PlayerBean;
import com.selledex.live.player.LivePlaybackActivity;
import com.selledex.live.player.widget.MsgChatHeartView;
import com.selledex.live.player.widget.PeriscopeLayout;
import com.selledex.live.player.widget.PlaybackDanMuView;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForLiveShare;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;

import unnamed.PreferenceHelper;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.PanelSlider;
import unnamed.ServiceDialog;
import unnamed.RetrofitManager;
import unnamed.ApiCallback;
import unnamed.ScreenUtils;
import unnamed.DensityUtils;
import unnamed.ToastUtils;

public class PlaybackPanlFragment extends GMFragment implements PanelSlider.PanelSlideListener, ServiceDialog.ServiceItemListener, View.OnClickListener {
    /**
     * Period in milliseconds of the danmu sync loop; message 1 reschedules itself with this delay.
     */
    private final int timerInterval = 1000;
    TextView audienceNum;
    ImageView closeButton;
    /**
     * Bound to the main looper so handleMessage may touch views; it is built in the constructor,
     * so it already exists when initialize posts the first messages.
     */
    protected Handler messageHandler;
    ImageView anchorPortrait;
    TextView anchorName;
    /**
     * Read from the "topic_id" argument; used both for loading danmu messages and for the playback
     * info request.
     */
    protected String topicId;
    PlaybackDanMuView danmuView;
    TextView focusButton;
    private ImageView zoomButton;
    private ImageView praiseButton;
    private ImageView praiseBackground;
    private ImageView praisePressed;

    private ImageView hospitalButton;
    private ImageView welfareButton;
    private MsgChatHeartView chatHeartView;
    private PeriscopeLayout periscopeLayout;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private LinearLayout shareLayout;
    private ImageView watermarkView;
    private LiveApi liveApi;
    private PlayerBean playerBean;

    private String streamUrl;
    private String streamId;

    private Random random = new Random();
    /**
     * Holds the last value passed to setDisplayMode; this class passes 0 for zoom, 1 hospital, 2
     * service detail, 3 service hospital and 4 chat.
     */
    private int displayMode;

    public PlaybackPanlFragment() {
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // keep the danmu messages in step with the playback position
                        if (danmuView == null) {
                            return;
                        }
                        // If the host is not a LivePlaybackActivity, the sync loop ends here
                        // because nothing reschedules message 1.
                        if (getActivity() instanceof LivePlaybackActivity) {
                            long currentTime = ((LivePlaybackActivity) getActivity()).getPlayerPosition();
                            // Player position is in milliseconds and is truncated to whole
                            // seconds, e.g. 12750 ms shows the messages for second 12.
                            danmuView.showAtSecond((int) (currentTime / 1000));
                            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1), timerInterval);
                        }
                        break;
                    case 5:
                        // float a heart at a slightly random interval
                        if (periscopeLayout != null) {
                            periscopeLayout.addHearts(1);
                        }
                        // nextInt(100) yields 0 to 99, so the next heart comes after 250 to 349
                        // ms; the loop reschedules even while periscopeLayout is null.
                        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(5), random.nextInt(100) + 250);
                        break;
                }

            }
        };
    }

    /**
     * Public so the host can resync on demand; clearing first removes messages already shown for
     * the earlier position before showing those for the current second.
     */
    public void refreshDanmuTime() {
        if (danmuView != null && getActivity() instanceof LivePlaybackActivity) {
            long currentTime = ((LivePlaybackActivity) getActivity()).getPlayerPosition();
            danmuView.clearMessages();
            danmuView.showAtSecond((int) (currentTime / 1000));
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.live_playback_fragment_panl;
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
        Bundle arguments = getArguments();
        // No default is given, so topicId is null when the argument is absent.
        topicId = arguments.getString("topic_id");
    }

    @Override
    protected void initialize() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        zoomButton = (ImageView) findViewById(R.id.iv_zoom);
        anchorPortrait = (ImageView) findViewById(R.id.iv_anchor_portrait);
        anchorName = (TextView) findViewById(R.id.tv_anchor_name);
        audienceNum = (TextView) findViewById(R.id.tv_audience_num);
        focusButton = (TextView) findViewById(R.id.tv_focus);
        watermarkView = (ImageView) findViewById(R.id.iv_watermark);
        watermarkView.setImageResource(R.drawable.live_ic_playback_watermark);
        watermarkView.setVisibility(View.VISIBLE);

        // The danmu area is sized to 28% of the screen height, e.g. 1920 px gives 537 px after the
        // cast drops the fraction.
        danmuView = (PlaybackDanMuView) findViewById(R.id.message_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmuView.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.28d);
        danmuView.setLayoutParams(layoutParams);

        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope_layout);

        praiseButton = (ImageView) findViewById(R.id.iv_praise);
        praiseBackground = (ImageView) findViewById(R.id.iv_praise_bg);
        praisePressed = (ImageView) findViewById(R.id.iv_praise_pressed);

        hospitalButton = (ImageView) findViewById(R.id.iv_hospital);
        welfareButton = (ImageView) findViewById(R.id.iv_welfare);
        chatHeartView = (MsgChatHeartView) findViewById(R.id.iv_msg_chat);

        // The fragment is the single click listener; onClick dispatches on view id.
        closeButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        hospitalButton.setOnClickListener(this);
        welfareButton.setOnClickListener(this);
        chatHeartView.setOnClickListener(this);

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);

        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);

        // The first danmu sync runs one second after setup, after which message 1 keeps repeating
        // itself.
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1), 1000);

        danmuView.loadMessages(topicId);

        // Starts the heart loop; it and the sync loop both run until onDestroy clears the handler.
        startPraiseTimer();
        loadPlayerData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_share) {
            // Sharing needs the share data from a successful playback info load, so taps before
            // that do nothing.
            if (playerBean == null || playerBean.share_data == null) {
                return;
            }
            new DialogForLiveShare(mContext).setShareParams(playerBean.share_data).setCanceledOutside(true).show();
        } else if (view.getId() == R.id.tv_focus) {
            toggleFollow(playerBean, focusButton);
        } else if (view.getId() == R.id.iv_close) {
            getActivity().finish();
        } else if (view.getId() == R.id.iv_praise) {
            playPraiseAnimation();
            if (periscopeLayout != null) {
                periscopeLayout.addHearts(5);
            }
        } else if (view.getId() == R.id.iv_hospital) {
            // Hospital, chat and zoom taps only record a mode and tell the host; the matching
            // navigation happens only when performAction is called with that code.
            setDisplayMode(1);
        } else if (view.getId() == R.id.iv_welfare) {
            showServiceDialog();
        } else if (view.getId() == R.id.iv_msg_chat) {
            setDisplayMode(4);
        } else if (view.getId() == R.id.iv_zoom) {
            setDisplayMode(0);
        }
    }

    /**
     * The mode is stored even when the host is not a LivePlaybackActivity, so getDisplayMode still
     * reports it.
     */
    private void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        if (getActivity() instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) getActivity()).updatePlaybackPosition(displayMode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending 1 and 5 messages; both loops reschedule themselves, so without this
        // they would keep running against a destroyed fragment.
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void loadPlayerData() {
        // On completion the host's loading view is hidden; on error the panel is bound with null,
        // which hides the title block.
        liveApi.getPlaybackInfo(topicId).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int tag, Object data, GMResponse response) {
                bindPlayerData((PlayerBean) data);
            }

            @Override
            public void onError(int tag, int code, String msg) {
                ToastUtils.show(msg);
                // Binding null leaves playerBean unchanged (null on the first load), so share,
                // follow, service and chat actions keep returning early.
                bindPlayerData(null);
            }

            @Override
            public void onComplete(int tag, Call call) {
                super.onComplete(tag, call);
                if (getActivity() instanceof LivePlaybackActivity) {
                    ((LivePlaybackActivity) getActivity()).setLoadingVisible(false);
                }
            }
        });
    }

    /**
     * Stores playerBean before updateActionVisibility runs, because that method reads its flags
     * without a null check.
     */
    private void bindPlayerData(PlayerBean item) {
        if (item == null) {
            titleLayout.setVisibility(View.GONE);
            return;
        }
        titleLayout.setVisibility(View.VISIBLE);
        playerBean = item;
        streamUrl = item.url;
        titleView.setText(item.title);
        ImageLoader.getInstance().displayImage(item.user_portrait, anchorPortrait, AppConstants.PORTRAIT_OPTIONS);
        anchorName.setText(item.uname.trim());
        // The string resource supplies the format and audience_num fills its placeholder.
        audienceNum.setText(String.format(mContext.getString(R.string.live_playback_audience_num), item.audience_num));
        streamId = item.stream_id;
        updateFollowButton(focusButton, item.is_following);

        // Playback only starts when the bean carries a non-empty URL; otherwise the panel is
        // filled but the host plays nothing.
        if (!TextUtils.isEmpty(streamUrl) && getActivity() instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) getActivity()).playUrl(streamUrl);
        }
        updateActionVisibility();
    }

    /**
     * The current is_following flag picks unfollow or follow; a loading indicator stays up until
     * onComplete dismisses it.
     */
    private void toggleFollow(final PlayerBean playerBean, final TextView followButton) {
        if (playerBean == null) {
            return;
        }
        showLD();
        Call api;
        if (playerBean.is_following) {
            api = liveApi.doUnfollow(playerBean.user_id);
        } else {
            // The follow request also sends the stream id taken from the last bound bean.
            api = liveApi.doFollow("add", playerBean.user_id, streamId);
        }
        api.enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int tag, Object data, GMResponse response) {
                // The local flag flips only after the server call succeeds, so the button never
                // shows a state the request did not reach.
                playerBean.is_following = !playerBean.is_following;
                updateFollowButton(followButton, playerBean.is_following);
            }

            @Override
            public void onError(int tag, int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete(int tag, Call call) {
                super.onComplete(tag, call);
                dismissLD();
            }
        });
    }

    /**
     * selected true shows the unfollow text and selected state; false shows the follow text;
     * either way the button becomes visible.
     */
    private void updateFollowButton(TextView followButton, boolean selected) {
        followButton.setVisibility(View.VISIBLE);
        followButton.setText(selected ? R.string.unfollow : R.string.follow);
        followButton.setSelected(selected);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    private void startPraiseTimer() {
        // First heart after 250 to 349 ms; the message 5 handler keeps the loop going.
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(5), random.nextInt(100) + 250);
    }

    /**
     * Hides the praise button, shows the pressed and background images, then over 200 ms fades the
     * background in while scaling it to twice its size. The end listener restores the button.
     * Start values are given explicitly, so each tap restarts from alpha 0 and scale 1.
     */
    private void playPraiseAnimation() {
        praiseButton.setVisibility(View.INVISIBLE);
        praiseBackground.setVisibility(View.VISIBLE);
        praisePressed.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(praiseBackground, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(praiseBackground, View.SCALE_X, 1.0f, 2.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(praiseBackground, View.SCALE_Y, 1.0f, 2.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                praisePressed.setVisibility(View.INVISIBLE);
                praiseBackground.setVisibility(View.INVISIBLE);
                praiseButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    private void openHospitalDetail() {
        // Needs both a loaded bean and hospital data; the hospital id itself is not checked for
        // emptiness.
        if (playerBean == null || playerBean.hospital == null) {
            return;
        }

        openOrganizationDetail(playerBean.hospital.hospital_id);
    }

    /**
     * Builds a selledex organization_detail route with the id as organization_id. Any exception
     * from building or starting the intent is printed and swallowed, so a route with no handler
     * does nothing visible.
     */
    private void openOrganizationDetail(String hospitalId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("organization_id", hospitalId);
        try {
            if (mContext instanceof GMActivity) {
                ((GMActivity) mContext).startActivity(new Intent("android.intent.action.VIEW", AppUtils.buildUri("selledex", "organization_detail", params)));
            } else {
                mContext.startActivity(new Intent("android.intent.action.VIEW", AppUtils.buildUri("selledex", "organization_detail", params)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showServiceDialog() {
        if (playerBean == null || playerBean.service == null) {
            return;
        }
        // The fragment is passed as both listeners, so taps in the dialog come back through
        // onServiceHospitalTap and onServiceDetailTap.
        new ServiceDialog(mContext, playerBean.service, "", this, this).show();
    }

    private void openServiceDetail() {
        if (playerBean == null || playerBean.service == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The service id goes into the "service" route as service_id; failures are printed and
        // swallowed like the organization route.
        params.put("service_id", playerBean.service.service_id);
        try {
            if (mContext instanceof GMActivity) {
                ((GMActivity) mContext).startActivity(new Intent("android.intent.action.VIEW", AppUtils.buildUri("selledex", "service", params)));
            } else {
                mContext.startActivity(new Intent("android.intent.action.VIEW", AppUtils.buildUri("selledex", "service", params)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openServiceHospital() {
        // Unlike openHospitalDetail, this also requires a non-empty hospital id on the service.
        if (playerBean == null || playerBean.service == null ||
                TextUtils.isEmpty(playerBean.service.hospital_id)) {
            return;
        }
        openOrganizationDetail(playerBean.service.hospital_id);
    }

    private void openChat() {
        // Chat needs the anchor's user id from the loaded bean.
        if (playerBean == null || TextUtils.isEmpty(playerBean.user_id)) {
            return;
        }
        try {
            openChatWith(playerBean.user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openChatWith(String input) {
        // Without the "islogon" flag the login route opens instead of the chat. The user id is
        // passed through AppUtils.getUserScopedKey before going into the route parameters.
        if (!PreferenceHelper.with(AppConstants.USER_PREFERENCES).getBoolean("islogon", false)) {
            mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("selledex://login")));
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_key", AppUtils.getUserScopedKey(input));
            mContext.startActivity(new Intent("android.intent.action.VIEW", AppUtils.buildUri("selledex", "message_chat", params)));
        }
    }

    private void updateActionVisibility() {
        // The service button takes precedence: the hospital button shows only when show_service is
        // false and show_hospital is true, so at most one of them is visible.
        welfareButton.setVisibility(playerBean.show_service ? View.VISIBLE : View.GONE);
        hospitalButton.setVisibility(!playerBean.show_service && playerBean.show_hospital ? View.VISIBLE : View.GONE);
        chatHeartView.setVisibility(playerBean.is_doctor ? View.VISIBLE : View.GONE);
        // The heart beat animation runs only when the chat button is shown for a doctor.
        if (playerBean.is_doctor && chatHeartView.getVisibility() == View.VISIBLE) {
            chatHeartView.startBeating();
        }
        // space (in dp) taken by the visible action buttons
        int offset = 115;
        // No welfare or hospital button and no doctor leaves 80 dp; no such button with a doctor
        // keeps 115; a button plus a doctor needs 170.
        if (!playerBean.show_service && !playerBean.show_hospital) {
            if (!playerBean.is_doctor) {
                offset = 80;
            }
        } else if (playerBean.is_doctor) {
            offset = 170;
        }

        // The controller gets the screen width minus the offset, e.g. 1080 px at density 3 with
        // 170 dp leaves 1080 - 510 = 570 px, and the player is reset to the new layout.
        if (getActivity() instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) getActivity()).setControllerWidth(ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(offset));
            ((LivePlaybackActivity) getActivity()).resetPlayer();
        }
    }

    @Override
    public void onSlideOpen(float ratio) {
        if (getActivity() instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) getActivity()).animateVideoContainer(ratio, new PanelAnimationListener(true), true);
        }
    }

    @Override
    public void onSlideClose(float ratio) {
        if (getActivity() instanceof LivePlaybackActivity) {
            ((LivePlaybackActivity) getActivity()).animateVideoContainer(ratio, new PanelAnimationListener(false), false);
        }
    }

    @Override
    public void onServiceHospitalTap() {
        setDisplayMode(3);
    }

    @Override
    public void onServiceDetailTap() {
        setDisplayMode(2);
    }

    /**
     * Codes 1 to 4 open hospital detail, service detail, service hospital and chat; any other
     * value, including zoom's 0, does nothing.
     */
    public void performAction(int action) {
        switch (action) {
            case 1:
                openHospitalDetail();
                break;
            case 2:
                openServiceDetail();
                break;
            case 3:
                openServiceHospital();
                break;
            case 4:
                openChat();
                break;
        }
    }

    /**
     * Hides periscopeLayout when an expanding animation starts and shows it when a collapsing one
     * ends, so hearts are hidden while the panel is open.
     */
    class PanelAnimationListener implements Animator.AnimatorListener {
        private boolean expanding;

        private PanelAnimationListener(boolean expanding) {
            this.expanding = expanding;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            if (expanding) {
                periscopeLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!expanding) {
                periscopeLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
