/*
 * Overlay panel for a live video room that sits on top of the player. initialize binds the views
 * and starts a heart loop on the main-thread handler. It then loads the room's PlayerBean through
 * LiveApi, using the channelId that parseArguments must already have read. bindPlayerInfo stores
 * that bean, and the follow, service, hospital, chat and share actions read it; each returns
 * quietly while it is still null. When the host activity is a PLVideoTextureActivity, the panel
 * drives it: it starts playback, hides the loading and cover views, asks it to jump to a tab, and
 * animates the video container on slide events. Danmu messages are received between onResume and
 * onDestroy.
 */
package com.selledex.live.player.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.selledex.base.GMFragment;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.DanMuBean;
import com.selledex.live.bean.PlayerBean;
import com.selledex.live.bean.PlayerShareBean;
import com.selledex.live.player.PLVideoTextureActivity;
import com.selledex.live.player.widget.DanmuMessagesView;
import com.selledex.live.player.widget.MsgChatHeartView;
import com.selledex.live.player.widget.PeriscopeLayout;
import com.selledex.live.player.widget.StreamingPullTextureView;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForLiveShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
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

public class RoomPanlFragment extends GMFragment implements PanelSlider.PanelSlideListener, ServiceDialog.ServiceItemListener, TextWatcher, View.OnClickListener, View.OnLayoutChangeListener, TextView.OnEditorActionListener, DanmuMessagesView.MessageArriveListener {

    /**
     * Trimmed length at or above which afterTextChanged shows a warning toast; nothing here
     * truncates or blocks the input.
     */
    public static int maxMessageLength = 50;
    /**
     * Minimum gap between two praise requests sent to the server: 120000 ms is two minutes. Local
     * heart animations are not limited by it.
     */
    public static int praiseIntervalMillis = 120000;

    ImageView anchorPortrait;
    TextView anchorName;
    TextView audienceNum;
    TextView focusButton;
    DanmuMessagesView messageView;
    ImageView closeButton;

    private MsgChatHeartView chatHeartView;
    private ImageView zoomButton;
    private ImageView watermarkView;

    private LiveApi liveApi;
    private String streamUrl;
    protected String channelId;
    private PlayerBean playerBean;
    /**
     * Time of the last praise sent to the server. It starts at 0, so the first tap by a logged-in
     * user always passes the interval check.
     */
    private long lastPraiseTime;
    /**
     * Last tab code passed to switchTab (0 zoom, 1 hospital, 2 service detail, 3 service hospital,
     * 4 chat); getClickType exposes it.
     */
    private int clickType;
    /**
     * 直播流id
     */
    public String streamId;

    private StreamingPullTextureView.StreamingPullListener playerListener;

    private View rootView;
    private RelativeLayout titleLeftLayout;
    private TextView titleView;
    //底部栏绑定
    private View bottomBar;
    private RelativeLayout sendDanmuLayout;
    private LinearLayout shareLayout;
    //消息底部栏
    private View sendMessageBar;
    private EditText messageEdit;
    private TextView sendButton;


    private PeriscopeLayout periscopeLayout;
    private ImageView praiseIcon;
    private ImageView praiseBackground;
    private ImageView praisePressedIcon;
    private ImageView hospitalIcon;
    private ImageView welfareIcon;


    /**
     * Set in initialize to one third of the display height. A root-view height change larger than
     * this is taken as the keyboard opening or closing.
     */
    private int keyboardHeightThreshold = 0;

    private Random random = new Random();


    /**
     * Handler on the main looper. Message 5 drives an endless heart loop, and the delayed keyboard
     * runnable is posted here as well, so clearing it in onDestroy stops both.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message adds one heart and reschedules itself after 250 to 349 ms, because
            // nextInt(100) returns 0 to 99. The loop only ends when onDestroy removes all
            // messages.
            if (msg.what == 5) {
                if (periscopeLayout != null) {
                    periscopeLayout.addHeart(1);
                }
                handler.sendMessageDelayed(handler.obtainMessage(5), random.nextInt(100) + 250);
            }
        }
    };


    @Override
    protected int loadLayoutId() {
        return R.layout.live_room_fragment_panl;
    }

    @Override
    protected void initialize() {
        rootView = findViewById(R.id.ll_root);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        zoomButton = (ImageView) findViewById(R.id.iv_zoom);
        anchorPortrait = (ImageView) findViewById(R.id.iv_anchor_portrait);
        anchorName = (TextView) findViewById(R.id.tv_anchor_name);
        audienceNum = (TextView) findViewById(R.id.tv_audience_num);
        focusButton = (TextView) findViewById(R.id.tv_focus);
        messageView = (DanmuMessagesView) findViewById(R.id.message_view);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
        // The message list takes 28% of the screen height; on a 1920 px screen that is 0.28 * 1920
        // = 537.6, which the cast truncates to 537.
        lp.height = (int) (0.28 * ScreenUtils.getScreenHeight());
        messageView.setLayoutParams(lp);

        bottomBar = findViewById(R.id.bottom_bar);
        sendDanmuLayout = (RelativeLayout) findViewById(R.id.rl_send_danmu_message);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        sendMessageBar = findViewById(R.id.send_message_bottom_bar);
        messageEdit = (EditText) findViewById(R.id.edit_msg_content);
        //设置自动折行
        messageEdit.setHorizontallyScrolling(false);
        messageEdit.setMaxLines(Integer.MAX_VALUE);
        sendButton = (TextView) findViewById(R.id.tv_send_msg);

        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope_layout);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseBackground = (ImageView) findViewById(R.id.iv_praise_bg);
        praisePressedIcon = (ImageView) findViewById(R.id.iv_praise_pressed);

        hospitalIcon = (ImageView) findViewById(R.id.iv_hospital);
        welfareIcon = (ImageView) findViewById(R.id.iv_welfare);
        chatHeartView = (MsgChatHeartView) findViewById(R.id.iv_msg_chat);

        watermarkView = (ImageView) findViewById(R.id.iv_watermark);
        watermarkView.setImageResource(R.drawable.live_ic_gm_watermark);
        watermarkView.setVisibility(View.VISIBLE);


        closeButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        sendDanmuLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        praiseIcon.setOnClickListener(this);
        hospitalIcon.setOnClickListener(this);
        welfareIcon.setOnClickListener(this);
        chatHeartView.setOnClickListener(this);
        messageView.setMessageArriveListener(this);
        messageEdit.setOnEditorActionListener(this);
        messageEdit.addTextChangedListener(this);
        // For a display 1920 px tall the threshold becomes 640, so only a root-view change of more
        // than 640 px switches the input mode.
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        keyboardHeightThreshold = point.y / 3;
        rootView.addOnLayoutChangeListener(this);
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        // The heart loop starts before the player info arrives and does not depend on it.
        startPeriscopeLoop();
        loadPlayerInfo();
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
        // channelId is the key for every LiveApi call and for danmu receiving, so it must be read
        // before initialize calls loadPlayerInfo.
        channelId = getArguments().getString("channel_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reception restarts on every resume; onDestroy is where it stops, so it stays running
        // while the fragment is only paused.
        messageView.startReceive(channelId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard on pause lets the layout listener return the panel to its normal
        // bottom bar.
        AppUtils.hideKeyboard(messageEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView.removeOnLayoutChangeListener(this);
        messageView.stopReceive();
        // Clearing the handler stops the heart loop and any pending show-keyboard runnable, so
        // neither outlives the fragment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, so the first layout pass, where oldBottom is 0, is
        // ignored. A shrink by more than the threshold means the keyboard opened, and a growth by
        // more than it means the keyboard closed. Example: with a 640 threshold, a change from
        // 1920 to 1100 is a shrink of 820 and enters message mode.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardHeightThreshold)) {
            setMessageMode(true);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardHeightThreshold)) {
            setMessageMode(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_send_danmu_message) {
            showKeyboardForInput();
        } else if (v.getId() == R.id.ll_share) {
            // The share click is logged with streamId before the channel check, so it is recorded
            // even when no share request follows.
            HashMap<String, Object> params = new HashMap<>();
            params.put("business_id", streamId);
            StatisticsSDK.onEvent("live_share_click", params);
            if (TextUtils.isEmpty(channelId)) {
                return;
            }
            loadShareInfo();
        } else if (v.getId() == R.id.tv_focus) {
            toggleFollow(playerBean, focusButton);
        } else if (v.getId() == R.id.iv_close) {
            if (getActivity() instanceof PLVideoTextureActivity) {
                ((PLVideoTextureActivity) getActivity()).finish();
            }
        } else if (v.getId() == R.id.tv_send_msg) {
            if (TextUtils.isEmpty(messageEdit.getText().toString().trim())) {
                ToastUtils.showToast(R.string.danmu_msg_edit_empty_warn);
            } else {
                sendDanmuMessage();
            }
        } else if (v.getId() == R.id.iv_praise) {
            // Every tap plays the button animation and adds five local hearts. Only the server
            // request below is gated by login and by the interval.
            playPraiseAnimation();
            if (periscopeLayout != null) {
                periscopeLayout.addHeart(5);
            }
            if (!TextUtils.isEmpty(PreferenceHelper.getInstance(AppConstants.PREFERENCE_NAME).getString("user_uid", ""))) {
                long currentTime = System.currentTimeMillis();

                // Example: a tap at time T sends, a tap at T+60000 returns here, and a tap at
                // T+120000 sends again because the difference is no longer below the interval.
                if (System.currentTimeMillis() - lastPraiseTime < praiseIntervalMillis) {
                    return;
                }
                lastPraiseTime = currentTime;
                sendPraise();
            }
        } else if (v.getId() == R.id.iv_hospital) {
            switchTab(1);
        } else if (v.getId() == R.id.iv_welfare) {
            showServiceDialog();
        } else if (v.getId() == R.id.iv_msg_chat) {
            switchTab(4);
        } else if (v.getId() == R.id.iv_zoom) {
            switchTab(0);
        }
    }

    /**
     * Records the tab code and asks the host activity to jump. dispatchAction uses the same codes
     * 1 to 4 to open the matching detail or chat screen.
     */
    private void switchTab(int tab) {
        clickType = tab;
        if (getActivity() instanceof PLVideoTextureActivity) {
            ((PLVideoTextureActivity) getActivity()).startPageJump(tab);
        }
    }


    public void setPlayerListener(StreamingPullTextureView.StreamingPullListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Opens the organization page for the room's hospital. It needs both the bean and its hospital
     * to be loaded.
     */
    private void openHospitalDetail() {
        if (playerBean == null || playerBean.hospital == null) {
            return;
        }
        openOrganizationDetail(playerBean.hospital.hospital_id);
    }


    private void openOrganizationDetail(String id) {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("organization_id", id);
        try {
            // Both branches start the same intent. If nothing handles the selledex URI,
            // startActivity throws, and the exception is only printed.
            if (mContext instanceof GMActivity) {
                ((GMActivity) mContext).startActivity(new Intent(Intent.ACTION_VIEW,
                        AppUtils.buildUri("selledex", "organization_detail", parmas)));
            } else {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        AppUtils.buildUri("selledex", "organization_detail", parmas)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog receives this fragment as its item listener, so its taps come back through
     * onServiceHospitalTap and onServiceDetailTap as tab codes 3 and 2.
     */
    private void showServiceDialog() {
        if (playerBean == null || playerBean.service == null) {
            return;
        }
        new ServiceDialog(mContext, playerBean.service, "", this, this).show();
    }

    /**
     * Builds a "service" deep link carrying service_id. Any failure to start the activity is
     * caught and only printed.
     */
    private void openServiceDetail() {
        if (playerBean == null || playerBean.service == null) {
            return;
        }
        HashMap<String, String> paramsIndex = new HashMap<>();
        paramsIndex.put("service_id", playerBean.service.service_id);
        try {
            if (mContext instanceof GMActivity) {
                ((GMActivity) mContext).startActivity(new Intent(Intent.ACTION_VIEW,
                        AppUtils.buildUri("selledex", "service", paramsIndex)));
            } else {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        AppUtils.buildUri("selledex", "service", paramsIndex)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike openHospitalDetail, this route also requires a non-empty hospital_id on the service
     * before it opens the organization page.
     */
    private void openServiceHospital() {
        if (playerBean == null || playerBean.service == null || TextUtils.isEmpty(playerBean.service.hospital_id)) {
            return;
        }
        openOrganizationDetail(playerBean.service.hospital_id);
    }


    /**
     * Logs the message click first, then opens a chat with the anchor's user_id. Exceptions from
     * starting the chat are caught and printed.
     */
    private void openUserChat() {
        if (playerBean == null || TextUtils.isEmpty(playerBean.user_id)) {
            return;
        }
        trackAudienceMessageClick();
        try {
            openChatActivity(playerBean.user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Users who are not logged in are sent to the login deep link instead of the chat. The chat
     * link carries a user_key derived from the target user id through AppUtils.getUserScopedKey.
     */
    private void openChatActivity(String toUserId) {
        if (!PreferenceHelper.getInstance(AppConstants.PREFERENCE_NAME).getBoolean("islogon", false)) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("selledex://login")));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_key", AppUtils.getUserScopedKey(toUserId));
        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                AppUtils.buildUri("selledex", "message_chat", params)));
    }

    private void trackAudienceMessageClick() {
        if (!TextUtils.isEmpty(channelId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("channel_id", channelId);
            StatisticsSDK.onEvent("live_audience_click_msg", params);
        }
    }


    /**
     * Animator listener passed to the activity's video-container animation. With hide set, the
     * heart layout disappears as the animation starts; without it, the layout reappears only once
     * the animation ends.
     */
    class PeriscopeVisibilityListener implements Animator.AnimatorListener {


        private boolean hide;

        private PeriscopeVisibilityListener(boolean hide) {
            this.hide = hide;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (hide) {
                periscopeLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!hide) {
                periscopeLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * The field is focused at once, but the keyboard is shown 200 ms later through the handler.
     * When the keyboard then shrinks the root view, onLayoutChange switches to message mode.
     */
    private void showKeyboardForInput() {
        messageEdit.requestFocus();
        messageEdit.requestFocusFromTouch();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(messageEdit);
            }
        }, 200);
    }

    /**
     * Message mode shows only the input bar and hides the normal bottom bar and the title block;
     * leaving it reverses all three.
     */
    private void setMessageMode(boolean messageMode) {
        if (messageMode) {
            sendMessageBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            titleLeftLayout.setVisibility(View.GONE);
        } else {
            sendMessageBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            titleLeftLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An empty or blank entry returns true, which consumes the action so the editor does
        // nothing further. After a successful send the method returns false, leaving the editor's
        // default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (TextUtils.isEmpty(messageEdit.getText().toString().trim())) {
                ToastUtils.showToast(R.string.danmu_msg_edit_empty_warn);
                return true;
            }
            sendDanmuMessage();
        }
        return false;
    }

    /**
     * Sends the trimmed text with a null third argument, then clears the field and hides the
     * keyboard. The resulting layout change restores the normal bottom bar.
     */
    private void sendDanmuMessage() {
        messageView.sendMessage(messageEdit.getText().toString().trim(), channelId, null);
        messageEdit.setText("");
        AppUtils.hideKeyboard(messageEdit);
    }


    /**
     * Whether the request succeeds or fails, onComplete hides the host activity's loading and
     * cover views.
     */
    public void loadPlayerInfo() {
        liveApi.getPlayerInfo(channelId)
               .enqueue(new ApiCallback(0) {
                   @Override
                   public void onSuccess(int requestCode, Object result, GMResponse response) {
                       bindPlayerInfo((PlayerBean) result);
                   }

                   @Override
                   public void onError(int requestCode, int errCode, String errMsg) {
                       ToastUtils.showText(errMsg);
                       // Binding null hides the title block, so a failed load leaves no anchor
                       // header on screen.
                       bindPlayerInfo(null);
                   }

                   @Override
                   public void onComplete(int requestCode, Call call) {
                       super.onComplete(requestCode, call);
                       if (getActivity() instanceof PLVideoTextureActivity) {
                           ((PLVideoTextureActivity) getActivity()).setLoadingVisible(false);
                           ((PLVideoTextureActivity) getActivity()).setCoverVisible(false);
                       }
                   }
               });
    }

    /**
     * Stores the bean as shared state, fills the header, and starts playback only when the stream
     * url is non-empty and the host is a PLVideoTextureActivity. It finishes by laying out the
     * action buttons.
     */
    private void bindPlayerInfo(PlayerBean playerBean) {
        //加载失败不显示
        if (playerBean == null) {
            titleLeftLayout.setVisibility(View.GONE);
            return;
        }
        titleLeftLayout.setVisibility(View.VISIBLE);
        this.playerBean = playerBean;
        this.streamUrl = playerBean.url;
        titleView.setText(playerBean.title);
        ImageLoader.getInstance().displayImage(
                playerBean.user_portrait, anchorPortrait, AppConstants.AVATAR_IMAGE_OPTIONS);
        anchorName.setText(playerBean.uname.trim());
        audienceNum.setText(String.format(mContext.getString(R.string.live_audience_num),
                playerBean.audience_num));
        // streamId comes from the bean, so share logging and follow requests made before the info
        // loads see no stream id.
        streamId = playerBean.stream_id;
        setFollowState(focusButton, playerBean.is_following);
        if (!TextUtils.isEmpty(streamUrl) && getActivity() instanceof PLVideoTextureActivity) {
            ((PLVideoTextureActivity) getActivity()).playUrl(streamUrl);
        }
        updateActionButtons();
    }

    /**
     * A loading indicator covers the request and is dismissed in onComplete on both success and
     * error.
     */
    private void loadShareInfo() {
        showLD();
        liveApi.getShareInfo(channelId)
               .enqueue(new ApiCallback(0) {
                   @Override
                   public void onSuccess(int requestCode, Object result, GMResponse response) {
                       showShareDialog((PlayerShareBean) result);
                   }

                   @Override
                   public void onError(int requestCode, int errCode, String errMsg) {
                       ToastUtils.showText(errMsg);
                       // On error it passes null, so showShareDialog falls back to the share data
                       // already held in playerBean.
                       showShareDialog(null);
                   }

                   @Override
                   public void onComplete(int requestCode, Call call) {
                       super.onComplete(requestCode, call);
                       dismissLD();
                   }
               });
    }

    /**
     * Freshly loaded share data wins over the copy in playerBean. The dialog opens only when some
     * share data exists and the fragment is still visible, so a response that arrives after the
     * panel is hidden shows nothing.
     */
    private void showShareDialog(PlayerShareBean playerShareBean) {
        ShareBean shareData = null;
        if (playerShareBean != null && playerShareBean.share_data != null) {
            shareData = playerShareBean.share_data;
        } else if (playerBean != null && playerBean.share_data != null) {
            shareData = playerBean.share_data;
        }
        if (shareData != null && isVisible()) {
            new DialogForLiveShare(mContext).setShareParams(shareData)
                                            .setCanceledOutside(true)
                                            .show();
        }
    }

    /**
     * The selected state mirrors the follow state so the button background can differ, and the
     * label shows the action that is currently available.
     */
    private void setFollowState(final TextView button, boolean isFollowing) {
        button.setVisibility(View.VISIBLE);
        button.setText(isFollowing ? R.string.unfollow : R.string.follow);
        button.setSelected(isFollowing);
    }

    /**
     * Chooses the unfollow or follow request from the bean's current flag. The flag flips, and the
     * button updates, only on success; on error both stay unchanged.
     */
    private void toggleFollow(final PlayerBean bean, final TextView view) {
        if (bean == null) {
            return;
        }
        showLD();
        Call call;
        if (bean.is_following) {
            call = liveApi.doUnfollow(bean.user_id);
        } else {
            call = liveApi.doFollow("add", bean.user_id, streamId);
        }
        call.enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int requestCode, Object result, GMResponse response) {
                bean.is_following = !bean.is_following;
                setFollowState(view, bean.is_following);
            }

            @Override
            public void onError(int requestCode, int errCode, String errMsg) {
                ToastUtils.showText(errMsg);
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
                dismissLD();
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: once the trimmed text reaches 50 characters, every further edit shows the
        // warning again, while shorter text shows nothing.
        if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().trim().length() >= maxMessageLength) {
            ToastUtils.showToast(R.string.danmu_msg_edit_max_length_warn);
        }
    }

    /**
     * Called for each arriving danmu message; a non-null message refreshes the audience count and
     * the title from the live data.
     */
    @Override
    public void setDanMuBean(DanMuBean danMuBean) {
        if (danMuBean == null) {
            return;
        }
        audienceNum.setText(String.format(mContext.getString(R.string.live_audience_num),
                danMuBean.audience_num));
        titleView.setText(danMuBean.title);
    }

    private void startPeriscopeLoop() {
        handler.sendMessage(handler.obtainMessage(5));
    }


    /**
     * The result is ignored both ways; the local animation has already played whatever the server
     * answers.
     */
    private void sendPraise() {
        liveApi.doThumbsUp(channelId)
               .enqueue(new ApiCallback(0) {
                   @Override
                   public void onSuccess(int requestCode, Object result, GMResponse response) {
                   }

                   @Override
                   public void onError(int requestCode, int errCode, String errMsg) {

                   }
               });
    }


    /**
     * Swaps the praise icon for its pressed version and a background that fades in and doubles in
     * size over 200 ms, then restores the icon when the animation ends. Each run restarts from
     * alpha 0 and scale 1, so the scale of 2 left behind does not build up across taps.
     */
    private void playPraiseAnimation() {
        praiseIcon.setVisibility(View.INVISIBLE);
        praiseBackground.setVisibility(View.VISIBLE);
        praisePressedIcon.setVisibility(View.VISIBLE);

        ObjectAnimator translucentAnim = ObjectAnimator.ofFloat(praiseBackground, View.ALPHA, 0, 1);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(praiseBackground, View.SCALE_X, 1, 2);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(praiseBackground, View.SCALE_Y, 1, 2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translucentAnim, scaleXAnim, scaleYAnim);
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                praisePressedIcon.setVisibility(View.INVISIBLE);
                praiseBackground.setVisibility(View.INVISIBLE);
                praiseIcon.setVisibility(View.VISIBLE);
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


    /**
     * Opening the panel hides the heart layout as the container animation starts, while closing it
     * shows the layout again only after the animation finishes.
     */
    @Override
    public void onSlideOpen(float slideOffset) {
        if (getActivity() instanceof PLVideoTextureActivity) {
            ((PLVideoTextureActivity) getActivity()).animateVideoContainer(slideOffset,
                    new PeriscopeVisibilityListener(true), true);
        }
    }

    @Override
    public void onSlideClose(float slideOffset) {
        if (getActivity() instanceof PLVideoTextureActivity) {
            ((PLVideoTextureActivity) getActivity()).animateVideoContainer(slideOffset,
                    new PeriscopeVisibilityListener(false), false);
        }
    }


    /**
     * Maps the service dialog's hospital tap to tab code 3 and its detail tap to tab code 2, the
     * same codes dispatchAction handles.
     */
    @Override
    public void onServiceHospitalTap() {
        switchTab(3);
    }

    @Override
    public void onServiceDetailTap() {
        switchTab(2);
    }


    /**
     * Needs playerBean to be non-null, which bindPlayerInfo ensures before calling it. The welfare
     * icon takes priority, so at most one of welfare and hospital is shown, and the beating chat
     * heart appears only for doctors.
     */
    private void updateActionButtons() {
        welfareIcon.setVisibility(playerBean.show_service ? View.VISIBLE : View.GONE);
        hospitalIcon.setVisibility(!playerBean.show_service && playerBean.show_hospital ? View.VISIBLE : View.GONE);
        chatHeartView.setVisibility(playerBean.is_doctor ? View.VISIBLE : View.GONE);
        if (playerBean.is_doctor && chatHeartView.getVisibility() == View.VISIBLE) {
            chatHeartView.startBeating();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendDanmuLayout.getLayoutParams();
        // The send area keeps a 20 dp right margin except for a doctor who has neither a service
        // nor a hospital flag set; in that case the right margin is 0.
        if (playerBean.is_doctor) {
            if (playerBean.show_service || playerBean.show_hospital) {
                params.setMargins(DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(20f), 0);
            } else {
                params.setMargins(DensityUtils.dpToPx(15f), 0, 0, 0);
            }
        } else {
            params.setMargins(DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(20f), 0);
        }
        sendDanmuLayout.setLayoutParams(params);
    }

    /**
     * Codes 1 to 4 open the hospital, service, service hospital and chat screens; any other code,
     * including 0, does nothing.
     */
    public void dispatchAction(int actionButton) {
        switch (actionButton) {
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
                openUserChat();
                break;
            default:
                break;
        }
    }

    public int getClickType() {
        return clickType;
    }
}
