/*
 * Drives the audience-side overlay of a live room: it binds anchor info, sends chat messages,
 * likes, follows and shares, polls the server for banners, a floating ball, gift pop-ups and
 * service cards, and reports statistics events. initialize looks up the views, starts the heart
 * animation loop and requests player info; bindPlayer then sets streamId and starts the poll loop
 * and the duration ticker, so everything keyed by streamId runs after that response. One
 * main-looper handler carries the heart loop (what 5), the poll loop (what 6), the one-second
 * duration ticker and the delayed keyboard show, and onDestroy clears all of them with one call.
 * Taps that leave the room store a code through dispatchAction and hand it to the hosting
 * PLVideoTextureActivity, and handleAction later turns that code into a navigation. Two global
 * layout listeners watch the soft keyboard: one swaps the bottom bars, the other lifts the send
 * bar above the keyboard.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selledex.base.GMActivity;
import com.selledex.base.PageFragment;
import com.selledex.live.BaseActivity;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.DanMuBean;
import com.selledex.live.bean.LivePolling;
import com.selledex.live.bean.PlayerBean;
import com.selledex.live.bean.PlayerShareBean;
import com.selledex.live.bean.PollingService;
import com.selledex.live.bean.PopGiftBean;
import com.selledex.live.player.PLVideoTextureActivity;
import com.selledex.live.player.VideoPlayerView;
import com.selledex.live.player.dialog.AudienceDialog;
import com.selledex.live.player.widget.BaseCustomerDialog;
import com.selledex.live.player.widget.DanmuMessagesView;
import com.selledex.live.player.widget.DialogWelfare;
import com.selledex.live.utils.GifImageView;
import com.selledex.live.player.widget.PeriscopeLayout;
import com.selledex.live.player.widget.ShopCardView;
import com.selledex.live.player.widget.StreamingPullTextureView;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * 观众端view
 */
public class AudienceRoomFragment extends PageFragment implements View.OnClickListener, DanmuMessagesView.MessageArriveListener, TextView.OnEditorActionListener,
        TextWatcher, BaseCustomerDialog.ShowAnimListener, DialogWelfare.OnDialogWelfareClickListener, AudienceDialog.AudienceOnClickWelfare {

    /**
     * Code of the last navigation requested through dispatchAction; it is read back through
     * getPendingAction and mapped to a target by handleAction.
     */
    public int pendingAction;
    /**
     * Room identifier, taken trimmed from the arguments. Every tracking method returns early while
     * it is empty, and it keys the player-info, share, like and message requests.
     */
    public String channelId;
    public ImageView closeView;
    public ImageView anchorPortraitView;
    public TextView anchorNameView;
    public View bottomBar;
    public TextView audienceNumView;
    /**
     * Last player info bound successfully; null until bindPlayer gets a non-null bean, which is
     * why the chat, hospital and follow paths check it first.
     */
    public PlayerBean playerBean;
    public View rootView;
    public RelativeLayout titleLayout;
    public TextView sendDanmuView;
    public String videoUrl;
    public StreamingPullTextureView.StreamingPullListener streamingListener;
    public ImageView zoomView;
    public DanmuMessagesView danmuView;
    public TextView focusView;
    public ImageView shareView;
    public View sendMessageBar;
    public TextView sendMsgView;
    public EditText editMsg;
    public PeriscopeLayout periscopeLayout;
    public ImageView praiseView;
    public int pendingCount = 0;
    /**
     * Latest audience count text, first from player info and then from each incoming message bean.
     */
    public String audienceNum = "";
    public Random random = new Random();
    public String coverUrl = "";
    /**
     * Seconds between live polls. It starts at 10 and is replaced by any positive delay a poll
     * returns. Because the next poll is scheduled before the response lands, a change only takes
     * effect one cycle later: a poll at t=0 schedules t=10, its reply sets 5, and the poll at t=10
     * schedules t=15.
     */
    public int pollIntervalSeconds = 10;
    public ImageView praiseBgView;
    public ImageView praisePressedView;
    public ImageView bannerView;
    public ImageView bannerSecondView;
    /**
     * Stream identifier, known only after bindPlayer; polling, share reporting, follow, pop-up and
     * chat requests send it.
     */
    public String streamId;
    public TextView audienceTimeView;
    public TextView noticeView;
    public LinearLayout noticeLayout;
    public ImageView welfareView;
    public GifImageView chatView;

    /**
     * Trimmed length at which afterTextChanged starts warning; the text itself is never cut.
     */
    public static int maxDanmuLength = 50;
    public LiveApi liveApi;
    public VideoPlayerView videoView;
    /**
     * Link opened by openBannerLink; set by onClickWelfare and cleared each time the welfare
     * dialog opens.
     */
    public String welfareUrl;
    public ImageView watermarkView;
    public PollingService pollingService;
    public LinearLayout messageLayout;
    public ShopCardView shopCardView;
    public ImageView floatingWindowView;
    /**
     * Latest poll result, overwritten on every successful poll even with null; the click handlers,
     * onResume and reportExposures read it.
     */
    public LivePolling livePolling;
    /**
     * Time in ms of the last like actually sent. It starts at 0, so the first tap by a logged-in
     * user always sends.
     */
    public long lastPraiseTime;
    /**
     * 60 * 2 * 1000 = 120000 ms, two minutes between sent likes.
     */
    public static int praiseIntervalMs = 60 * 2 * 1000;//点赞间隔时间
    public PreciseStatisticsHelper statisticsHelper;
    /**
     * Entrance argument, copied into EXTRA_PARAM by bindPlayer.
     */
    public String entrance;

    /**
     * Sends a generic click event with the room, stream and page ids plus the host activity's
     * referrer fields. It does nothing without channelId and adds button_name only when one is
     * given. It casts getActivity() to BaseActivity, so it must run while the fragment is
     * attached.
     */
    public final void trackClick(String buttonName, String eventName) {

        if (TextUtils.isEmpty(channelId))
            return;
        Map<String, Object> buryArgs = new HashMap<>();
        buryArgs.put("business_id", channelId);
        buryArgs.put("channel_id", channelId);
        buryArgs.put("stream_id", streamId);
        buryArgs.put("page_name", "live_audience");

        if (!TextUtils.isEmpty(buttonName))
            buryArgs.put("button_name", buttonName);
        buryArgs.put("referrer_link", ((BaseActivity) getActivity()).REFERER_LINK);
        buryArgs.put("referrer", ((BaseActivity) getActivity()).REFERRER);
        buryArgs.put("referrer_id", ((BaseActivity) getActivity()).REFERRER_ID);

        StatisticsSDK.onEventNow(eventName, buryArgs);
    }

    /**
     * 小卡片事件上报
     */
    public final void trackCardClick(String eventName, PollingService pollingService) {
        if (TextUtils.isEmpty(channelId))
            return;
        Map<String, Object> buryArgs = new HashMap<>();
        buryArgs.put("business_id", channelId);
        buryArgs.put("channel_id", channelId);
        buryArgs.put("stream_id", streamId);
        buryArgs.put("page_name", "live_audience");
        buryArgs.put("referrer_link", ((BaseActivity) getActivity()).REFERER_LINK);
        buryArgs.put("referrer", ((BaseActivity) getActivity()).REFERRER);
        buryArgs.put("referrer_id", ((BaseActivity) getActivity()).REFERRER_ID);
        if (pollingService != null) {
            buryArgs.put("card_id", pollingService.service_id);
            buryArgs.put("card_type", "card");
            buryArgs.put("transaction_type", "-1");
            buryArgs.put("card_content_type", "service");
            buryArgs.put("in_page_pos", "recommend");
            buryArgs.put("position", 0);
            buryArgs.put("service_item_id", pollingService.service_item_id);
        }
        StatisticsSDK.onEventNow(eventName, buryArgs);
    }

    public final void trackChatClick() {
        trackClick("", "live_audience_click_msg");
    }

    /**
     * Reports either a view (popup_view) or a click (on_click_button, with popup_name repeated as
     * button_name) of a ball or banner. Optional fields are skipped when empty, and a skipType of
     * -1 leaves skip_type out. For example, the image banner passes "1", "image", -1, so it sends
     * popup_type and card_type but no skip_type. Unlike trackClick, the referrer comes from this
     * fragment's own REFERRER, which initialize sets.
     */
    public final void trackPopup(String popupName, int popupId, boolean isButtonEvent, String type, String cardType, int skipType) {
        if (TextUtils.isEmpty(channelId))
            return;
        Map<String, Object> buryArgs = new HashMap<>();
        buryArgs.put("business_id", channelId);
        buryArgs.put("channel_id", channelId);
        buryArgs.put("stream_id", streamId);
        buryArgs.put("page_name", "live_audience");
        buryArgs.put("popup_name", popupName);
        buryArgs.put("popup_id", popupId);
        buryArgs.put("referrer_link", ((BaseActivity) getActivity()).REFERER_LINK);
        buryArgs.put("referrer", REFERRER);
        buryArgs.put("referrer_id", ((BaseActivity) getActivity()).REFERRER_ID);
        if (!TextUtils.isEmpty(type)) {
            buryArgs.put("popup_type", type);
        }
        if (isButtonEvent) {
            buryArgs.put("button_name", popupName);

        }
        if (!TextUtils.isEmpty(cardType)) {
            buryArgs.put("card_type", cardType);
        }
        if (skipType != -1) {
            buryArgs.put("skip_type", skipType);
        }
        String eventName = "popup_view";
        if (isButtonEvent) {
            eventName = "on_click_button";
        }
        StatisticsSDK.onEventNow(eventName, buryArgs);
    }

    /**
     * Shared by both repeating loops, the duration ticker and the delayed keyboard show, so
     * removeCallbacksAndMessages(null) in onDestroy stops all of them at once.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5: {
                    // nextInt(100) yields 0 to 99, so single hearts follow each other every 250 to
                    // 349 ms.
                    int interval = random.nextInt(100) + 250;
                    if (periscopeLayout != null) {
                        periscopeLayout.addHearts(1);
                    }

                    // 继续循环
                    handler.sendMessageDelayed(handler.obtainMessage(5), interval);
                    break;
                }
                case 6://轮询
                    // This call only enqueues the request, so the next poll below is scheduled
                    // with the interval as it stands now, before this response can change it.
                    pollLive();
                    handler.sendMessageDelayed(handler.obtainMessage(6), pollIntervalSeconds * 1000);
                    // Only the very first poll carries type "1". pollLive has already read the
                    // value before this reset, and every later poll sends "0".
                    pollType = "0";
                    break;
            }
        }
    };
    /**
     * These ids record the last ball and banners already reported as viewed. The -2 start makes
     * the first server id differ, so its view is reported once, and repeat polls with the same id
     * send nothing.
     */
    public int ballId = -2;
    public int bannerId = -2;
    public int bannerSecondId = -2;
    /**
     * For the video banner this id also controls reloading: a poll with the same video id leaves
     * the player untouched.
     */
    public int bannerVideoId = -2;
    /**
     * Seconds counter shown by the ticker. bindPlayer reseeds it from live_duration when the
     * ticker is first created.
     */
    public int liveSeconds = 1;//直播时长（秒）

    /**
     * Poll type sent to the server; the poll branch of the handler switches it after the first
     * request.
     */
    public String pollType = "1";

    /**
     * Self-reposting one-second task that rewrites the elapsed time. It stops rescheduling once
     * finished is set, and onDestroy removes any pending run.
     */
    public class DurationTicker implements Runnable {

        @Override
        public void run() {
            if (finished) {
                return;
            }
            audienceTimeView.setText(formatLiveDuration());
            handler.postDelayed(this, 1000);
        }
    }

    // 计算主播在线直播时长
    public final String formatLiveDuration() {
        // The counter is incremented before formatting, so each tick shows the next second: from
        // 125 the view shows 02:06 (126 / 60 = 2, 126 % 60 = 6).
        liveSeconds++;

        StringBuilder sb = new StringBuilder();
        int min = liveSeconds / 60;
        int sec = liveSeconds % 60;

        // Minutes below 10 are padded to two digits and are printed as they are from 10 up. So 615
        // seconds before the increment gives 10:16, and past 99 minutes the field grows to three
        // digits, as in 100:00.
        if (min == 0) {
            sb.append("00");
        } else if (min > 0 && min < 10) {
            sb.append("0").append(min);
        } else {
            sb.append(min);
        }

        sb.append(":");

        // Seconds follow the same padding, so an exact minute ends in :00.
        if (sec == 0) {
            sb.append("00");
        } else if (sec > 0 && sec < 10) {
            sb.append("0").append(sec);
        } else {
            sb.append(sec);
        }
        return sb.toString();
    }

    /**
     * 关注 取消关注
     */
    public final void toggleFollow(final PlayerBean playerBean, final TextView focusView) {
        if (playerBean == null)
            return;
        showLD();
        Call<GMResponse<Object>> call;
        if (playerBean.is_following) {
            call = liveApi.doUnfollow(playerBean.user_id);
        } else {
            call = liveApi.doFollow("add", playerBean.user_id, streamId);
        }
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int resultCode, Object data, GMResponse response) {
                playerBean.is_following = !playerBean.is_following;
                bindFollowButton(focusView, playerBean.is_following);
                trackClick(playerBean.is_following ? "follow" : "unfollow", "on_click_button");

            }

            @Override
            public void onComplete(int resultCode, Call call) {
                super.onComplete(resultCode, call);
                dismissLD();
            }

            @Override
            public void onError(int resultCode, int errorCode, String errorMsg) {
                ToastUtils2.showToast(errorMsg);
            }
        });

    }

    /**
     * When the room is reopened from the floating window, the cover and loading views are hidden
     * before the request. Success passes the bean to bindPlayer, which starts polling and the
     * timer; on error bindPlayer(null) only hides the title block.
     */
    public void loadPlayerInfo() {
        if (getActivity() instanceof PLVideoTextureActivity && ((PLVideoTextureActivity) getActivity()).fromFloatWindow) {
            ((PLVideoTextureActivity) getActivity()).setCoverVisible(false);
            ((PLVideoTextureActivity) getActivity()).setLoadingVisible(false);
        }
        Call<GMResponse<PlayerBean>> call = liveApi.getPlayerInfo(channelId);
        call.enqueue(new ResponseCallback<PlayerBean>(0) {

            @Override
            public void onComplete(int resultCode, Call call) {
                super.onComplete(resultCode, call);
            }

            @Override
            public void onSuccess(int resultCode, PlayerBean playerBean, GMResponse<PlayerBean> response) {
                bindPlayer(playerBean);
            }

            @Override
            public void onError(int resultCode, int errorCode, String errorMsg) {
                ToastUtils2.showToast(errorMsg);
                bindPlayer(null);
            }
        });
    }

    /**
     * Fetches fresh share data under a loading indicator. An error still calls
     * showShareDialog(null), so the dialog can fall back to the share data cached in playerBean.
     */
    public final void loadShareInfo() {
        showLD();
        Call<GMResponse<PlayerShareBean>> call = liveApi.getShareInfo(channelId);
        call.enqueue(new ResponseCallback<PlayerShareBean>(0) {

            @Override
            public void onComplete(int resultCode, Call call) {
                super.onComplete(resultCode, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int resultCode, PlayerShareBean playerBean, GMResponse<PlayerShareBean> response) {
                showShareDialog(playerBean);
            }

            @Override
            public void onError(int resultCode, int errorCode, String errorMsg) {
                ToastUtils2.showToast(errorMsg);
                showShareDialog(null);
            }
        });
    }

    /**
     * Prefers the freshly loaded share data and otherwise uses the cached player's. Nothing is
     * shown when neither exists, or when the fragment is no longer visible by the time the
     * response arrives.
     */
    public final void showShareDialog(PlayerShareBean playerBean) {
        ShareBean shareBean = null;
        if (playerBean != null && playerBean.share_data != null) {
            shareBean = playerBean.share_data;
        } else if (this.playerBean != null) {
            shareBean = this.playerBean.share_data;
        }
        if (shareBean == null || !isVisible()) {
            return;
        }

        // The host activity's business id and page name are set before the dialog is built on that
        // activity.
        GMActivity ctx = (GMActivity) getActivity();
        ctx.BUSINESS_ID = this.channelId;
        ctx.PAGE_NAME = "live_audience";

        Map<String, Object> buryArgs = new HashMap<>();
        buryArgs.put("stream_id", streamId);
        buryArgs.put("channel_id", channelId);

        new DialogForShare.Builder(ctx)
                .setShareParams(shareBean)
                .setAdditionalParams(buryArgs)
                .setCopyLinkUrl(shareBean.url)
                .setOnShareListener(new DialogForShare.OnShareListener() {
                                        @Override
                                        public void onShareComplete(String platform) {
                                            // Each completed share is reported to the server with
                                            // the platform name as its share type.
                                            reportShare(platform);
                                        }

                                        @Override
                                        public void onShare(String shareType) {
                                        }
                                    }

                ).build().show();

    }

    /**
     * Success is ignored; a failure only shows the server message as a custom toast.
     */
    public final void reportShare(String shareType) {
        Call<GMResponse<Object>> call = liveApi.pushShareClick(streamId, shareType);
        call.enqueue(new ResponseCallback(0) {

            @Override
            public void onSuccess(int resultCode, Object data, GMResponse response) {

            }

            @Override
            public void onError(int resultCode, int errorCode, String errorMsg) {
                ToastUtils2.showCustomMessage(errorMsg);

            }
        });

    }

    /**
     * Fire-and-forget like request whose outcomes are both ignored; the throttle in onClick
     * decides when it runs.
     */
    public final void sendThumbsUp() {
        Call<GMResponse<Object>> call = liveApi.doThumbsUp(channelId);
        call.enqueue(new ResponseCallback<Object>(0) {
            @Override
            public void onSuccess(int resultCode, Object data, GMResponse response) {

            }

            @Override
            public void onError(int resultCode, int errorCode, String errorMsg) {

            }
        });

    }

    /**
     * Swaps the like icon for its pressed and background images, then grows the background from 1x
     * to 2x while fading it in over 200 ms. onAnimationEnd restores the original icon. Each tap
     * starts a new animation set.
     */
    public final void playPraiseAnimation() {
        praiseView.setVisibility(View.INVISIBLE);
        praiseBgView.setVisibility(View.VISIBLE);
        praisePressedView.setVisibility(View.VISIBLE);

        //淡化
        ObjectAnimator alpha = ObjectAnimator.ofFloat(praiseBgView, View.ALPHA, 0f, 1f);
        //放大
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(praiseBgView, View.SCALE_X, 1f, 2.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(praiseBgView, View.SCALE_Y, 1f, 2.0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(alpha, scaleX, scaleY);
        animSet.setDuration(200);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                praisePressedView.setVisibility(View.INVISIBLE);
                praiseBgView.setVisibility(View.INVISIBLE);
                praiseView.setVisibility(View.VISIBLE);
            }
        });
        animSet.start();
    }

    /**
     * 展示优惠弹出框
     */
    public final void showWelfareDialog() {
        // The dialog needs both ids. streamId stays null until player info has been bound, so taps
        // before that do nothing.
        if (channelId == null || streamId == null) {
            return;
        }
        // Clears any link left from an earlier choice; the dialog's onClickWelfare callback sets a
        // new one.
        welfareUrl = "";
        // This fragment is passed as the dialog's click callback, which is how clickWelfare,
        // clickHospitalHomepage and onClickWelfare get called.
        AudienceDialog dialog = new AudienceDialog((GMActivity) getActivity(), streamId, channelId, this, true);

        dialog.showDialog(getChildFragmentManager(), "audience");
    }

    public void setStreamingListener(StreamingPullTextureView.StreamingPullListener listener) {
        this.streamingListener = listener;
    }

    /**
     * Builds the whole overlay. It looks up the views, sizes the banners and chat area from the
     * screen, wires every click and editor listener, registers both keyboard listeners, creates
     * the Retrofit API, and then starts the heart loop and the player-info request. The API must
     * exist before loadPlayerInfo, which is why that call comes last.
     */
    @Override
    public void initialize() {
        PAGE_NAME = "live_audience";
        BUSINESS_ID = channelId;
        // Stored on the fragment; trackPopup and trackExposure read this copy rather than the
        // activity's.
        REFERRER = ((GMActivity) getActivity()).REFERRER;
        rootView = findViewById(R.id.ll_root);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_left);
        closeView = (ImageView) findViewById(R.id.iv_close);
        zoomView = (ImageView) findViewById(R.id.iv_zoom);
        anchorPortraitView = (ImageView) findViewById(R.id.iv_anchor_portrait);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        audienceNumView = (TextView) findViewById(R.id.tv_audience_num);
        focusView = (TextView) findViewById(R.id.tv_focus);
        audienceTimeView = (TextView) findViewById(R.id.tv_audience_time);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        noticeView.setSelected(true);
        noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        bannerView = (ImageView) findViewById(R.id.iv_banner);

        bannerSecondView = (ImageView) findViewById(R.id.iv_banner_second);
        RelativeLayout.LayoutParams bannerSecondParams = (RelativeLayout.LayoutParams) bannerSecondView.getLayoutParams();
        // The side banner is 0.266 of the screen wide and twice as tall; on a 1080 px wide screen
        // that is 287 by 574 px.
        bannerSecondParams.width = (int) (ScreenUtils.getScreenWidth() * 0.266);
        bannerSecondParams.height = bannerSecondParams.width * 2;
        bannerSecondView.setLayoutParams(bannerSecondParams);
        videoView = (VideoPlayerView) findViewById(R.id.video_view_banner);
        shopCardView = (ShopCardView) findViewById(R.id.shop_card_view);
        messageLayout = (LinearLayout) findViewById(R.id.ll_message);

        ViewGroup.LayoutParams bannerParams = bannerView.getLayoutParams();
        bannerParams.width = ScreenUtils.getScreenWidth();
        //7:3
        bannerParams.height = bannerParams.width / 7 * 3;
        bannerView.setLayoutParams(bannerParams);
        //7:3
        resizeVideoView();

        videoView.setVideoSize();
        videoView.setLooping(true);
        videoView.setMediaPlayViewVolume();
        danmuView = (DanmuMessagesView) findViewById(R.id.message_view);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) danmuView.getLayoutParams();
        // The chat list and the message block each take 35% of the screen height, for example 840
        // px on a 2400 px tall screen.
        params.height = (int) (ScreenUtils.getScreenHeight() * 0.35);
        danmuView.setLayoutParams(params);

        RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams) messageLayout.getLayoutParams();
        messageParams.height = (int) (ScreenUtils.getScreenHeight() * 0.35);
        messageLayout.setLayoutParams(messageParams);
        statisticsHelper = new PreciseStatisticsHelper(this);

        bottomBar = findViewById(R.id.bottom_bar);
        sendDanmuView = (TextView) findViewById(R.id.tv_send_danmu_message);
        shareView = (ImageView) findViewById(R.id.iv_share);
        sendMessageBar = findViewById(R.id.send_message_bottom_bar);
        editMsg = (EditText) findViewById(R.id.edit_msg_content);
        // Turning off horizontal scrolling and allowing unlimited lines lets a long message wrap
        // inside the input.
        editMsg.setHorizontallyScrolling(false);
        editMsg.setMaxLines(Integer.MAX_VALUE);
        sendMsgView = (TextView) findViewById(R.id.tv_send_msg);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope_layout);
        praiseView = (ImageView) findViewById(R.id.iv_praise);
        praiseBgView = (ImageView) findViewById(R.id.iv_praise_bg);
        praisePressedView = (ImageView) findViewById(R.id.iv_praise_pressed);
        welfareView = (ImageView) findViewById(R.id.iv_welfare);
        chatView = (GifImageView) findViewById(R.id.iv_msg_chat);
        watermarkView = (ImageView) findViewById(R.id.iv_watermark);
        watermarkView.setImageResource(R.drawable.live_ic_gm_watermark);
        floatingWindowView = (ImageView) findViewById(R.id.iv_floating_window);
        watermarkView.setVisibility(View.VISIBLE);
        floatingWindowView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        zoomView.setOnClickListener(this);
        focusView.setOnClickListener(this);
        sendDanmuView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        sendMsgView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        welfareView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        danmuView.setMessageArriveListener(this);
        bannerView.setOnClickListener(this);
        bannerSecondView.setOnClickListener(this);
        shopCardView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        editMsg.setOnEditorActionListener(this);
        editMsg.addTextChangedListener(this);
        // Both keyboard listeners attach to view trees of the activity window, so onDestroy
        // removes them explicitly.
        watchKeyboard();

        addKeyboardListener();

        // Must be assigned before loadPlayerInfo below and before any click reaches the API calls.
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        // A tap on the card's hot area opens the service link the same way the welfare dialog
        // does.
        shopCardView.setOnHotClickListener(new ShopCardView.OnHotClickListener() {
            @Override
            public void onHotClick(PollingService pollingService) {
                if (pollingService != null) {
                    onClickWelfare(pollingService.gm_url);
                }
            }
        });
        // Starts the heart animation loop (message 5); the poll loop starts later, from
        // bindPlayer.
        startPollTimer();
        loadPlayerInfo();
    }

    /**
     * 始终保证视频是（7:3）
     */
    public final void resizeVideoView() {
        // Uses the same 7:3 sizing as the image banner; pollLive reapplies it each time a new
        // video banner is loaded.
        ViewGroup.LayoutParams videoParam = videoView.getLayoutParams();
        videoParam.width = ScreenUtils.getScreenWidth();
        //7:3
        videoParam.height = videoParam.width / 7 * 3;
        videoView.setLayoutParams(videoParam);
    }

    /**
     * Shared by all instances, so a height measured in one room is reused by the next.
     */
    public static int keyboardHeight = 0;
    /**
     * Records whether the last layout pass saw the keyboard; the decor listener moves the send bar
     * only on a change from hidden to shown.
     */
    public boolean keyboardShown = false;
    /**
     * Stays null when the height was already known at registration, and onDestroy then has nothing
     * to remove.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    /**
     * 监听键盘高度，将发送栏置于键盘上方
     */
    public void addKeyboardListener() {
        // keyboardHeight is static, so once any instance has measured the keyboard, later
        // instances apply that height and skip registering this listener.
        if (keyboardHeight > 0) {
            RelativeLayout.LayoutParams known = (RelativeLayout.LayoutParams) sendMessageBar.getLayoutParams();
            known.bottomMargin = keyboardHeight;
            sendMessageBar.setLayoutParams(known);
            return;
        }
        final View decorView = getActivity().getWindow().getDecorView();

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // The keyboard counts as shown when under 80% of the decor view is visible: 1400
                // of 2340 px is about 0.60, so it is shown.
                int visibleHeight = r.bottom - r.top;
                int allHeight = decorView.getHeight();

                boolean keyboardShown = false;
                double per = (double) visibleHeight / allHeight;
                if (per < 0.8) {
                    keyboardShown = true;
                }

                //状态栏高度
                int statusBarHeight = 0;
                try {
                    // Reads the platform's status bar dimension id by reflection; on any failure
                    // the height stays 0 and the keyboard height is computed without it.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight = getActivity().getResources().getDimensionPixelSize(x);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (keyboardShown) {
                    // Only the change from hidden to shown updates the margin. For example, a 2340
                    // px total, 1400 px visible and an 80 px status bar give 860 px.
                    if (keyboardShown != AudienceRoomFragment.this.keyboardShown) {
                        //键盘高度等于布局总高减去显示的高度，再减去状态栏高度
                        keyboardHeight = allHeight - visibleHeight - statusBarHeight;
                        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) sendMessageBar.getLayoutParams();
                        ll.bottomMargin = keyboardHeight;
                        sendMessageBar.setLayoutParams(ll);
                    }
                }
                // Saved after the check, so the next pass compares against this one.
                AudienceRoomFragment.this.keyboardShown = keyboardShown;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Finishes the host when it is the player activity, then asks LiveManager to leave this
     * channel.
     */
    public void closeRoom() {

        if (getActivity() instanceof PLVideoTextureActivity) {
            ((PLVideoTextureActivity) getActivity()).finish();
        }
        LiveManager.getInstance().leaveChannel(channelId);

    }


    /**
     * Runs one poll of the room state by streamId. A response drives the floating ball, the image
     * or video top banner, the side banner, the finish screen, a gift pop-up and the service card.
     * A null body changes nothing, and an error only hides the ball.
     */
    public final void pollLive() {
        liveApi.livePolling(streamId, pollType).enqueue(new ResponseCallback<LivePolling>(0) {
            @Override
            public void onSuccess(int resultCode, LivePolling data, GMResponse<LivePolling> response) {
                livePolling = data;
                if (livePolling == null) return;
                // A positive delay replaces the poll interval; zero or a negative value keeps the
                // old one.
                if (livePolling.delay > 0) pollIntervalSeconds = livePolling.delay;
                if (livePolling.ball_info != null && !TextUtils.isEmpty(livePolling.ball_info.img)) {
                    // The ball shows only with an image. Its view is reported once per new id,
                    // while its image is reloaded on every poll.
                    floatingWindowView.setVisibility(View.VISIBLE);
                    if (livePolling.ball_info.id != ballId) {
                        ballId = livePolling.ball_info.id;
                        trackPopup("live_ball", livePolling.ball_info.id, false, null, null, livePolling.ball_info.jump_type);
                    }
                    Glide.with(mContext).load(livePolling.ball_info.img).into(floatingWindowView);
                } else {
                    floatingWindowView.setVisibility(View.GONE);
                }
                if (livePolling.banner_info != null) {
                    // An image banner hides and pauses any video banner and is reloaded on each
                    // poll.
                    if (livePolling.banner_info.media_type == 1 && !TextUtils.isEmpty(livePolling.banner_info.img)) {
                        bannerView.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(livePolling.banner_info.img).into(bannerView);
                        videoView.setVisibility(View.GONE);
                        videoView.pause();
                        if (livePolling.banner_info.id != bannerId) {
                            bannerId = livePolling.banner_info.id;
                            trackPopup("live_banner", livePolling.banner_info.id, false, "1", "image", -1);
                        }
                    } else if (livePolling.banner_info.media_type == 2 && !TextUtils.isEmpty(livePolling.banner_info.video_url) && livePolling.banner_info.id != bannerVideoId) {
                        bannerView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        resizeVideoView();
                        bannerVideoId = livePolling.banner_info.id;
                        videoView.setVideoPath2(livePolling.banner_info.video_url);
                        videoView.resume();
                        trackPopup("live_banner", livePolling.banner_info.id, false, "1", "video", -1);
                    }
                } else {
                    bannerView.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    videoView.pause();
                }
                // The side banner and the floating hearts share the same space: a side image hides
                // the hearts, and without one the hearts come back.
                if (livePolling.banner_info_second != null && !TextUtils.isEmpty(livePolling.banner_info_second.img)) {
                    bannerSecondView.setVisibility(View.VISIBLE);
                    periscopeLayout.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(livePolling.banner_info_second.img, bannerSecondView, AppGlobals.imageOptions);
                    if (livePolling.banner_info_second.id != bannerSecondId) {
                        bannerSecondId = livePolling.banner_info_second.id;
                        trackPopup("live_banner", livePolling.banner_info_second.id, false, "2", "image", -1);
                    }
                } else {
                    periscopeLayout.setVisibility(View.VISIBLE);
                    bannerSecondView.setVisibility(View.GONE);
                }
                if (livePolling.stream_status != null && livePolling.stream_status.is_finish) {
                    ((PLVideoTextureActivity) getActivity()).showFinishView();
                }
                // A non-zero gift id triggers a gift request on every poll that carries it.
                if (livePolling.pop_gift != null && livePolling.pop_gift.gift_id != 0) {
                    loadPopGift(livePolling.pop_gift.gift_id);
                }
                // Any service entry triggers a service request; without one the card is hidden.
                if (livePolling.pop_service != null) {
                    loadPopService(livePolling.pop_service.live_service_id, livePolling.pop_service.pop_type);
                } else {
                    shopCardView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int resultCode, int errorCode, String errorMsg) {
                // On failure only the ball is hidden; the banners and the card keep their last
                // state.
                floatingWindowView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 直播中服务弹窗
     */
    public void loadPopService(String popSerivceId, final String popType) {
        liveApi.servicePolling(streamId, popSerivceId, popType).enqueue(new ResponseCallback<PollingService>(0) {
            @Override
            public void onSuccess(int resultCode, PollingService data, GMResponse<PollingService> response) {
                if (data == null) {
                    return;
                }
                pollingService = data;
                if (TextUtils.isEmpty(pollingService.service_image) || TextUtils.isEmpty(pollingService.display_price) || TextUtils.isEmpty(pollingService.service_name)) {
                    return;
                }
                final ShopCardView serviceCardView = shopCardView;
                serviceCardView.setVisibility(View.VISIBLE);
                serviceCardView.show(pollingService, danmuView, 1);
                List<PollingService> serviceList = new ArrayList<>();
                serviceList.add(pollingService);
                trackExposure(pollingService);
            }

            @Override
            public void onError(int resultCode, int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Hands the returned gift data to the host player activity for display; errors are ignored.
     */
    public void loadPopGift(int giftId) {
        liveApi.popGift(streamId, String.valueOf(giftId)).enqueue(new ResponseCallback<PopGiftBean>(0) {
            @Override
            public void onSuccess(int resultCode, PopGiftBean data, GMResponse<PopGiftBean> response) {
                ((PLVideoTextureActivity) getActivity()).showGiftPopup(data);
            }

            @Override
            public void onError(int resultCode, int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Runs for action code 5. It checks again that the ball has both an image and a link, then
     * opens the link with a VIEW intent, catching and printing any exception, such as no activity
     * to handle it.
     */
    public final void openBallLink() {

        if (livePolling == null || livePolling.ball_info == null) {
            return;
        }
        if (TextUtils.isEmpty(livePolling.ball_info.img) || TextUtils.isEmpty(livePolling.ball_info.jump_url)) {
            return;
        }

        try {
            mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(livePolling.ball_info.jump_url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 机构主页
     *
     * @param organizationId 机构id
     */
    public final void openOrganization(String organizationId) {
        HashMap<String, String> bundle = new HashMap<>();
        bundle.put("organization_id", organizationId);
        try {
            if (mContext instanceof GMActivity) {
                ((GMActivity) mContext).startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.buildUri("selledex", "organization_detail", bundle)));
            } else {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.buildUri("selledex", "organization_detail",
                        bundle)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转医院主页
     */
    public final void openHospital() {
        if (playerBean != null && playerBean.hospital != null) {
            openOrganization(playerBean.hospital.hospital_id);
        }
    }

    /**
     * 跳转私信聊天
     */
    public final void openChat() {

        if (playerBean == null || TextUtils.isEmpty(playerBean.user_id)) {
            return;
        }
        trackChatClick();
        try {
            openPrivateChat(playerBean.user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Proceeds only when redirectToLoginIfNeeded returns false. The chat URI carries the
     * user-scoped key and the current stream id.
     */
    public final void openPrivateChat(String userId) {
        if (!AppUtils.redirectToLoginIfNeeded(getActivity())) {
            HashMap<String, String> bundle = new HashMap<>();
            bundle.put("user_key", AppUtils.getUserScopedKey(userId));
            bundle.put("from_live", streamId);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, AppUtils.buildUri("selledex", "message_chat", bundle)));
        }
    }

    /**
     * Action code 2: opens welfareUrl as set by onClickWelfare, and returns when it is empty.
     */
    public final void openBannerLink() {
        if (TextUtils.isEmpty(welfareUrl)) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(welfareUrl));
            if (mContext instanceof GMActivity) {
                ((GMActivity) mContext).startActivity(intent);
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action code 3: opens the hospital of the bound player's service, doing nothing unless its
     * hospital id is set.
     */
    public final void openServiceHospital() {

        if (playerBean != null && playerBean.service != null && !TextUtils.isEmpty(playerBean.service.hospital_id)) {
            openOrganization(playerBean.service.hospital_id);
        }
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        String channelIdTmp = getArguments().getString("channel_id");
        entrance = getArguments().getString("entrance");
        if (!TextUtils.isEmpty(channelIdTmp)) {
            this.channelId = channelIdTmp.trim();
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.live_fragment_room_panl;
    }


    /**
     * Single click dispatcher for every view wired in initialize. Taps that leave the room go
     * through dispatchAction rather than opening anything here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send_danmu_message) {
            focusDanmuInput();
        } else if (v.getId() == R.id.iv_share) {
            // The click is reported first; the share request itself needs a channel id.
            trackClick("", "live_share_click");
            if (TextUtils.isEmpty(channelId))
                return;
            loadShareInfo();
        } else if (v.getId() == R.id.tv_focus) {
            // Following needs a logged-in user; otherwise the login redirect happens instead.
            if (!AppUtils.redirectToLoginIfNeeded(getActivity())) {
                toggleFollow(playerBean, focusView);
            }
        } else if (v.getId() == R.id.iv_close) {
            closeRoom();
        } else if (v.getId() == R.id.tv_send_msg) {
            if (TextUtils.isEmpty(editMsg.getText().toString().trim())) {
                ToastUtils2.showResMessage(R.string.danmu_msg_edit_empty_warn);
            } else {
                sendDanmu();
            }
        } else if (v.getId() == R.id.iv_praise) {
            // The animation and five hearts run on every tap; only the network like is throttled.
            playPraiseAnimation();
            trackClick("like", "on_click_button");
            if (periscopeLayout != null) {
                periscopeLayout.addHearts(5);
            }
            // Only a user with a stored uid sends likes, and at most one per praiseIntervalMs. A
            // tap 90 s after the last sent like is dropped, while one at 121 s is sent and
            // restarts the window.
            String uid = CacheManager.getCache(AppGlobals.defaultStore).get("user_uid", "");
            if (!TextUtils.isEmpty(uid)) {
                long thisClickTime = System.currentTimeMillis();
                long diff = System.currentTimeMillis() - lastPraiseTime;
                if (diff < praiseIntervalMs) {
                    return;
                }
                lastPraiseTime = thisClickTime;
                sendThumbsUp();
            }
        } else if (v.getId() == R.id.iv_welfare) {
            trackClick("service_list", "on_click_button");
            showWelfareDialog();
        } else if (v.getId() == R.id.iv_msg_chat) {
            if (!AppUtils.redirectToLoginIfNeeded(getActivity())) {
                // Code 4 is requested only after the login check passes.
                dispatchAction(4);
            }
        } else if (v.getId() == R.id.iv_zoom) {
            // Code 0 has no case in handleAction, so it only reaches the host's
            // setControllerWidth.
            dispatchAction(0);
        } else if (v.getId() == R.id.iv_floating_window) {
            if (livePolling == null || livePolling.ball_info == null) {
                return;
            }
            // The click is reported before the link check, so taps on a ball without a link still
            // count.
            trackPopup("live_ball", livePolling.ball_info.id, true, null, null, livePolling.ball_info.jump_type);
            if (TextUtils.isEmpty(livePolling.ball_info.img) || TextUtils.isEmpty(livePolling.ball_info.jump_url)) {
                return;
            }

            dispatchAction(5);
        } else if (v.getId() == R.id.iv_banner) {
            // Taps on the banners are only reported; nothing is opened from here.
            if (livePolling != null && livePolling.banner_info != null) {
                trackPopup("live_banner", livePolling.banner_info.id, true, "1", "image", -1);
            }

        } else if (v.getId() == R.id.iv_banner_second) {
            if (livePolling != null && livePolling.banner_info_second != null) {
                trackPopup("live_banner", livePolling.banner_info_second.id, true, "2", "image", -1);
            }

        } else if (v.getId() == R.id.shop_card_view) {
            // Reports the card click, then opens the service link when there is one.
            trackCardClick("on_click_card", pollingService);
            if (pollingService.gm_url != null) {
                onClickWelfare(pollingService.gm_url);
            }
        } else if (v.getId() == R.id.video_view_banner) {
            if (livePolling != null && livePolling.banner_info != null) {
                trackPopup("live_banner", livePolling.banner_info.id, true, "1", "video", -1);
            }
        }
    }

    /**
     * Stores the code and passes it to the host player activity's setControllerWidth; handleAction
     * later turns codes 1 to 5 into navigation.
     */
    public final void dispatchAction(int action) {
        this.pendingAction = action;
        if (getActivity() instanceof PLVideoTextureActivity) {
            ((PLVideoTextureActivity) getActivity()).setControllerWidth(action);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Warns on every change while the trimmed text is at or above 50 characters; the input is not
     * shortened.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString().trim()) && s.toString().trim().length() >= maxDanmuLength) {
            ToastUtils2.showResMessage(R.string.danmu_msg_edit_max_length_warn);
        }
    }

    /**
     * Handles only the send action. Empty input is consumed with a warning by returning true;
     * after a send it returns false, so the editor's default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                if (TextUtils.isEmpty(editMsg.getText().toString().trim())) {
                    ToastUtils2.showResMessage(R.string.danmu_msg_edit_empty_warn);
                    return true;
                }
                sendDanmu();
                return false;
            default:

                return false;
        }
    }

    /**
     * 聚焦输入框发弹幕
     */
    public final void focusDanmuInput() {
        editMsg.requestFocus();
        editMsg.requestFocusFromTouch();
        handler.postDelayed(new Runnable() {
            public void run() {
                AppUtils.showKeyboard(editMsg);
            }
        }, 200);
    }

    @Override
    public void onClickWelfare(@NotNull String url) {
        welfareUrl = url;
        dispatchAction(2);
    }

    @Override
    public void clickHospitalHomepage() {
        dispatchAction(3);

    }

    @Override
    public void clickWelfare() {
        dispatchAction(2);
    }

    /**
     * 执行聊天操作
     */
    public final void sendDanmu() {
        if (!AppUtils.redirectToLoginIfNeeded(getActivity())) {
            danmuView.sendMessage(editMsg.getText().toString().trim(), channelId, new DanmuMessagesView.OnSendDanMuListener() {
                @Override
                public void onSendSuccess() {
                    editMsg.setText("");
                    AppUtils.hideKeyboard(editMsg);
                }
            });
        }

    }

    /**
     * 绑定关注信息 已关注/未关注
     */
    public final void bindFollowButton(TextView focusView, boolean isFollow) {
        focusView.setVisibility(View.VISIBLE);
        focusView.setText(isFollow ? R.string.unfollow : R.string.follow);
        focusView.setSelected(isFollow);
    }

    /**
     * 绑定播放器信息
     *
     * @param playerBean 播放器实体
     */
    public final void bindPlayer(PlayerBean playerBean) {
        if (playerBean == null) {
            titleLayout.setVisibility(View.GONE);
            return;

        }
        coverUrl = playerBean.cover_url;
        titleLayout.setVisibility(View.VISIBLE);
        this.playerBean = playerBean;
        videoUrl = playerBean.url;
        ImageLoader.getInstance().displayImage(playerBean.user_portrait, anchorPortraitView, AppGlobals.avatarOptions);
        anchorNameView.setText(playerBean.uname.trim());
        audienceNum = playerBean.audience_num;
        audienceNumView.setText(String.format(mContext.getString(R.string.live_audience_num), playerBean.audience_num));
        streamId = playerBean.stream_id;

        Map<String, String> param = new HashMap<>();
        param.put("channel_id", channelId);
        param.put("stream_id", streamId);
        param.put("entrance", entrance);
        EXTRA_PARAM = JsonUtils.toJSONString(param);

        // Posts message 6, so the first poll goes out now with the streamId just set; the loop
        // then keeps itself going.
        startDurationTimer();
        bindFollowButton(focusView, playerBean.is_following);

        if (!TextUtils.isEmpty(playerBean.notice)) {
            noticeView.setText(playerBean.notice);
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            ((PLVideoTextureActivity) getActivity()).playUrl(videoUrl);
        }
        // The null check keeps a second bind from starting a second ticker or resetting the
        // counter.
        if (durationTicker == null) {
            liveSeconds = playerBean.live_duration;
            durationTicker = new DurationTicker();
            handler.postDelayed(durationTicker, 0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        danmuView.stopReceive();

        handler.removeCallbacksAndMessages(null);
        durationTicker = null;
        if (contentView != null && contentLayoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(contentLayoutListener);
        }
        if (layoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void setDanMuBean(DanMuBean danMuBean) {
        if (danMuBean == null) {
            return;
        }
        if (!finished) {
            this.audienceNum = danMuBean.audience_num;
            audienceNumView.setText(String.format(mContext.getString(R.string.live_audience_num), danMuBean.audience_num));
        }
    }

    public int getPendingAction() {
        return pendingAction;
    }

    @Override
    public void dismissAnim(float currentX) {
        if (getActivity() instanceof PLVideoTextureActivity) {
            ((PLVideoTextureActivity) getActivity()).animateVideoContainer(currentX, new ShowHideListener(false), false);
        }
    }

    @Override
    public void showAnim(float currentX) {
        if (getActivity() instanceof PLVideoTextureActivity) {
            ((PLVideoTextureActivity) getActivity()).animateVideoContainer(currentX, new ShowHideListener(true), true);
        }
    }

    /**
     * Keeps the floating hearts out of the way while a dialog is up: they are hidden when a show
     * animation starts and come back when a hide animation ends. Cancel and repeat do nothing.
     */
    public class ShowHideListener implements Animator.AnimatorListener {
        public boolean showing;

        public ShowHideListener(boolean showing) {
            this.showing = showing;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (showing) {
                periscopeLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!showing) {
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

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideKeyboard(editMsg);
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * 监听键盘弹出
     */
    public final void watchKeyboard() {
        final View content = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        contentView = content;
        contentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isKeyboardVisible(content)) {
                    toggleBottomBar(true);
                } else {
                    toggleBottomBar(false);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(contentLayoutListener);
    }

    /**
     * Both are kept so onDestroy can remove the listener from the same view tree.
     */
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener contentLayoutListener;

    @Override
    public void onResume() {
        super.onResume();
        danmuView.startReceive(channelId);
        if (videoView != null && !videoView.isPlaying()) {
            if (livePolling != null && livePolling.banner_info != null && livePolling.banner_info.video_url != null) {
                videoView.resume();
            }
        }
        reportExposures();
    }

    /**
     * Sends view events for the ball, image banner, video banner, side banner and service card
     * that are visible now, whether or not their ids were reported before. Nothing happens before
     * the first poll result.
     */
    public final void reportExposures() {
        if (livePolling == null) {
            return;
        }

        if (floatingWindowView != null && floatingWindowView.getVisibility() == View.VISIBLE && livePolling.ball_info != null) {
            trackPopup("live_ball", livePolling.ball_info.id, false, null, null, livePolling.ball_info.jump_type);
        }
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE && livePolling.banner_info != null) {
            trackPopup("live_banner", livePolling.banner_info.id, false, "1", "image", -1);
        }
        if (videoView != null && videoView.getVisibility() == View.VISIBLE && livePolling.banner_info != null) {
            trackPopup("live_banner", livePolling.banner_info.id, false, "1", "video", -1);
        }
        if (bannerSecondView != null && bannerSecondView.getVisibility() == View.VISIBLE && livePolling.banner_info_second != null) {
            trackPopup("live_banner", livePolling.banner_info_second.id, false, "2", "image", -1);
        }
        if (shopCardView != null && shopCardView.getVisibility() == View.VISIBLE) {
            if (pollingService.exposure != null) {
                trackExposure(pollingService);

            }
        }
    }

    /**
     * Sends a precise exposure event for a service card. The slide and loading counters are sent
     * as 0. When the service has an exposure string, it is parsed and sent as a one-element
     * exposure_cards array. The event goes to a separate log endpoint passed in the call.
     */
    public final void trackExposure(PollingService service) {
        if (TextUtils.isEmpty(channelId))
            return;
        Map<String, Object> buryArgs = new HashMap<>();
        buryArgs.put("business_id", channelId);
        buryArgs.put("page_name", "live_audience");
        buryArgs.put("referrer_link", ((BaseActivity) getActivity()).REFERER_LINK);
        buryArgs.put("referrer", REFERRER);
        buryArgs.put("referrer_id", ((BaseActivity) getActivity()).REFERRER_ID);
        buryArgs.put("up_slide_times", 0);
        buryArgs.put("down_slide_times", 0);
        buryArgs.put("up_loading_times", 0);
        buryArgs.put("down_loading_times", 0);
        buryArgs.put("is_exposure", 1);
        if (!TextUtils.isEmpty(service.getExposure())) {
            JsonObjectWrapper object = JsonUtils.parseObject(service.getExposure());
            EventArray eventArray = new EventArray();
            eventArray.add(object);
            buryArgs.put("exposure_cards", eventArray);
        }
        StatisticsSDK.onEventNow("page_precise_exposure", buryArgs, "https://log.example/log/precise_exposure");
    }

    /**
     * 判断键盘是否可见
     */
    public final boolean isKeyboardVisible(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * 键盘弹出后隐藏底部bar
     */
    public final void toggleBottomBar(boolean isVisible) {
        if (isVisible) {
            sendMessageBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        } else {
            sendMessageBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a stored action code to a navigation: 1 opens the hospital, 2 the banner or welfare
     * link, 3 the service hospital, 4 the private chat and 5 the ball link. Code 0 and any other
     * value do nothing.
     */
    public void handleAction(int action) {
        switch (action) {
            case 4:
                openChat();
                break;
            case 1:
                openHospital();
                break;
            case 2:
                openBannerLink();
                break;
            case 3:
                openServiceHospital();
                break;
            case 5:
                openBallLink();
                break;
            default:
                break;
        }
    }

    /**
     * 开始轮询直播状态
     */
    public void startDurationTimer() {
        handler.sendMessage(handler.obtainMessage(6));
    }

    /**
     * 开始循环点赞动画
     */
    public final void startPollTimer() {
        handler.sendMessage(handler.obtainMessage(5));
    }

    // 是否停止计时与观看人数更新
    public boolean finished;
    /**
     * Null until the first bindPlayer and again after onDestroy; the null check in bindPlayer
     * keeps one ticker at a time.
     */
    public DurationTicker durationTicker;

    /**
     * Stops the duration ticker on its next run and freezes the audience count; the poll loop and
     * the heart loop keep running.
     */
    public void markFinished() {
        finished = true;
    }

}
