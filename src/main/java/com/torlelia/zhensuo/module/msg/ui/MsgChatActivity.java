/*
 * Runs the chat screen for one conversation, keyed by userKey, which intentWithActionView or
 * intentWithNormal must set before initialize runs, since initialize finishes the screen when it
 * is empty. History comes a page at a time through loadConversationDetail: the first page is
 * appended, and later pages are put in front. Newer messages are fetched when a local broadcast
 * reports a message id past the last row. Text, voice and image sends first add a local row with a
 * negative temp id, then go through createConversation; updateSendResult swaps in the server id or
 * marks the row failed for onSendAgain. conversationDetail.results, needLoadLatest, tempMessageId
 * and unreadMessageIds are shared by all these paths.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.library.emotionkeyboardview.EmotionKeyboard;
import com.selledex.album.core.AlbumActivity;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.common.bean.MessageItem;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.component.utils.MP3Recorder;
import com.selledex.utils.ToastUtils2;
import com.noober.background.drawable.DrawableCreator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.ConversationAuthorize;
import com.torlelia.zhensuo.common.handler.LifeCyclesHandler;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.msg.bean.AuthorizationInfo;
import com.torlelia.zhensuo.module.msg.bean.ConsultationCounselReplayInfoBean;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetail;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.bean.MsgChatBean;
import com.torlelia.zhensuo.module.msg.ui.adapter.ChatDetailAdapter;
import com.torlelia.zhensuo.module.msg.ui.view.GrantPhonePermissionDialog;
import com.torlelia.zhensuo.module.welfare.bean.ConsultationBean;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ActivityUtils;
import unnamed.DensityUtils;
import unnamed.EmotionFragment;
import unnamed.BackgroundTaskRunner;
import unnamed.ResponseCallback;
import unnamed.RecordStatusHelper;
import unnamed.EventMessage;
import unnamed.MediaUtils;
import unnamed.JsonUtils;
import unnamed.Analytics;
import unnamed.FragmentFactory;
import unnamed.UrlConfig;
import unnamed.FilePart;
import unnamed.ErrorObserver;
import unnamed.PermissionManager;
import unnamed.PrivacyConsentDialog;
import unnamed.RxServiceHolder;
import unnamed.ImageCachePaths;
import unnamed.DateUtils;
import unnamed.JsonObject;
import unnamed.VoiceChatHelper;
import unnamed.AudioPlayer;
import unnamed.DateUtils2;
import unnamed.PopupHelper;
import unnamed.ApiClient;
import unnamed.ResponseObserver;
import unnamed.MainScheduler;
import unnamed.CacheManager;
import unnamed.IoScheduler;
import unnamed.LocalBroadcastHelper;

@Route(path = "/selledex/message_chat")
public class MsgChatActivity extends BaseUiActivity implements ChatDetailAdapter.OnGetCouponListener, ChatDetailAdapter.OnSendAgainListener, View.OnClickListener {

    public String quickConsultationType;
    public String entryId;
    public LinearLayout couponLayout;
    public LinearLayout reportLayout;
    public TextView reportTv;
    public TextView couponValueTv;
    public TextView couponDescTv;
    public MessageItem messageItem;
    /**
     * Set when the recorder reports case 1 while the finger is still down; case 2 measures the
     * clip length from it.
     */
    public long lastRecordTime;
    public String userKey;
    /**
     * Stays true from ACTION_DOWN to ACTION_UP, so a second down event cannot start a second
     * recording.
     */
    public boolean isTouching = false;
    /**
     * Set by pauseRecording or by a finished clip whose finger was already lifted; a clip that
     * ends while this is true is not uploaded.
     */
    public boolean isPaused = false;
    public boolean isTouchDown = false;
    /**
     * Raw screen Y of the finger at ACTION_DOWN, compared on each move to decide whether to pause.
     */
    public float touchY = 0;
    /**
     * Holds the most recent temp id from generateTempId. The plain send path in createConversation
     * parses it, so a local row must be appended (or onSendAgain must set it) before such a send.
     */
    public String tempMessageId;
    public RelativeLayout rlUserSecurity;
    public ImageView ivUserSecurityClose;
    public MP3Recorder recorder;
    public ChatDetailAdapter chatAdapter;
    public String diaryId;
    public SmartRefreshLayout refreshLayout;
    public String serviceId;
    public String skuId;
    public Disposable recordDisposable;
    public ConversationDetail conversationDetail;
    public EmotionKeyboard emotionKeyboard;
    public PreciseStatisticsHelper statsHelper;
    public LocalMessageReceiver msgReceiver;
    public ConversationDetailItem draftItem;
    public LifeCyclesHandler chatHandler;
    public String fromLive;
    public String aiMessage;
    public String textMessage;
    public boolean isRecording = false;
    /**
     * True until the first page has been shown. While true, a loaded page is appended as the
     * latest messages; after that, a page is treated as older history and put in front.
     * onNewIntent sets it back to true.
     */
    public boolean needLoadLatest = true;
    public boolean isFirstSend = false;
    public boolean isWelfareSent = false;
    /**
     * Updated from scroll events of type 34; handleNewMessages only jumps to the newest row when
     * this is true.
     */
    public boolean isAtBottom;
    /**
     * Ids, as strings, of messages from others that were marked read on screen but not yet
     * reported. postReadMessages2 sends the whole set and empties it only on success, so a failed
     * post is retried with the next one.
     */
    public HashSet<String> unreadMessageIds;
    public boolean isFromFaceScan;
    public String faceScanId;
    public int faceType;
    /**
     * While true, createConversation sends fromLive as text; the first successful send sets it to
     * false, and from then on an empty string goes.
     */
    public boolean includeFaceScanId = true;
    public File photoFile;
    public File audioFile;
    // The id of each uploaded file by its file_url. A failed row holds only the file_url, and its
    // resend sends the id, as the first send did.
    public HashMap<String, String> uploadedFileIds = new HashMap<>();
    public String doctorId;
    public String quickConsultationId;
    public String userId;
    public String hospitalId;
    public String expertId;
    public String isBdtransfer;
    public String showQuick;
    public String screenshotPath;
    public String userUid;
    public String userPortrait;
    /**
     * Questions shown in the quick consultation panel; each clicked entry is removed, and the
     * panel closes when none are left.
     */
    public List<ConsultationBean> quickConsultations = new ArrayList<>();
    public BaseQuickAdapter quickAdapter;
    public LayoutAnimationController layoutAnimation;

    public AuthorizationInfo authorizationInfo;
    public ConversationAuthorize conversationAuthorize;
    public GrantPhonePermissionDialog authorizeDialog;

    /**
     * Page and referrer values filled by initStatisticsParams and handed to the adapter for its
     * own events.
     */
    public HashMap<String, Object> statsParams = new HashMap<>();

    @BindView(R.id.layout_grant_phone_permission)
    public RelativeLayout grantPhonePermissionLayout;
    @BindView(R.id.btn_agree_grant)
    public TextView btnAgreeGrant;
    @BindView(R.id.tvPhoneTip)
    public TextView phoneTip;
    @BindView(R.id.chat_iv_consultation)
    public ImageView ivConsultationn;
    @BindView(R.id.chat_tv_send)
    public TextView tv_send;
    @BindView(R.id.chat_iv_text)
    public ImageView iv_text;
    @BindView(R.id.chat_iv_voice)
    public ImageView iv_voice;
    @BindView(R.id.chat_iv_emoji)
    public ImageView iv_emoji;
    @BindView(R.id.chat_iv_camera)
    public ImageView iv_camera;
    @BindView(R.id.chat_ll_say)
    public LinearLayout ll_say;
    @BindView(R.id.chat_lv_content)
    public ListView lvContent;
    @BindView(R.id.tv_activity_right)
    public TextView mRightText;
    @BindView(R.id.ll_title)
    public LinearLayout mLlTitle;
    @BindView(R.id.tv_activity_title)
    public TextView mTvTitle;
    @BindView(R.id.bg_quick_consultation_rl)
    public RelativeLayout bgQuickConsultationRl;
    @BindView(R.id.rv_quick_consultation)
    public RecyclerView rvQuickConsultation;

    public LoadingStatusView loadingView;
    public EditText inputEt;
    public FrameLayout emojiContainer;
    public String faceConsultContent;

    @Override
    public boolean isOpenBannerNotifyOnThisPage() {//关闭消息通知
        return false;
    }

    /**
     * Sends an item to local receivers under the message-list action. The receiver this screen
     * registers listens to a different action, so these broadcasts do not come back to it. A null
     * context sends nothing.
     */
    public static void broadcastMessageItem(Context context, MessageItem item) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("broadcast_push_type_msg_list");
        intent.putExtra("broadcast_push_extra_msg_list", item);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void initialize() {
        // BUSINESS_ID takes userKey here, so userKey must already be set by one of the intent
        // readers.
        PAGE_NAME = "conversation_detail";
        BUSINESS_ID = userKey;
        // Created before any load, since the load, scroll and receiver paths add to this set.
        unreadMessageIds = new HashSet<>();
        MessageItem item = new MessageItem();
        item.is_deleted_red_dot = true;
        item.user_key = userKey;
        // Tells the message list that this conversation's red dot can be removed.
        broadcastMessageItem(this, item);
        userUid = CacheManager.of(Constants.userCache).get("user_uid", "");
        userPortrait = CacheManager.of(Constants.userCache).get("potrait", "");
        // Without a conversation key there is nothing to load, so the screen closes before any
        // view is bound or listener set.
        if (TextUtils.isEmpty(userKey)) {
            this.finish();
            return;
        }

        if (PrivacyConsentDialog.INSTANCE.getPrivateDetailAlert() == 1) {
            PrivacyConsentDialog.INSTANCE.show(this, getResources().getString(R.string.dialog_privacy_policy_msg_content), 1);
        }

        // Binds the stub views first, since setListeners and the adapter setup below use them.
        bindViews();
        initStatisticsHelper();
        initStatisticsParams();
        // Both are turned off here, but setListeners turns refresh back on, so only load-more
        // stays off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initEmotionKeyboard();
        setListeners();
        registerMsgReceiver();
        // draftItem carries the key that initChat and the receiver check before loading.
        draftItem = new ConversationDetailItem();
        draftItem.user_key = userKey;
        conversationDetail = new ConversationDetail();
        conversationDetail.results = new ArrayList<>();
        // The adapter is given conversationDetail.results as its data list; the rest of the class
        // adds, removes and reads rows through both names.
        chatAdapter = new ChatDetailAdapter(this, conversationDetail.results, "id");
        chatAdapter.setOnGetCouponListener(this);
        chatAdapter.setOnSendAgainListener(this);
        chatAdapter.setExtraParams(statsParams);
        chatAdapter.setUserKey(userKey);
        lvContent.setAdapter(chatAdapter);
        initChat();
        // Created after initChat; the load it starts is asynchronous, and createConversation
        // checks this handler for null before posting to it.
        chatHandler = new LifeCyclesHandler(handlerCallback, this);
        if (isFromFaceScan) {
            sendFaceScanMessage();
        }
        // Bdtransfer chats load the authorization info used by the phone tip; all others load the
        // conversation authorization whose phone number goes into type 16 rows.
        if ("1".equals(isBdtransfer)) {
            loadAuthorizationInfo();
        } else {
            loadConversationAuthorize();
        }
    }

    @Override
    public void intentWithActionView(Uri intentUri) {
        super.intentWithActionView(intentUri);
        userKey = intentUri.getQueryParameter("user_key");
        userId = intentUri.getQueryParameter("user_id");
        // Stores the open chat's key in the user cache; onDestroy clears it to an empty string.
        CacheManager.of(Constants.userCache).put("msg_chat_detail_user_key", userKey).apply();
        entryId = intentUri.getQueryParameter("entry_id");
        serviceId = intentUri.getQueryParameter("service_id");
        skuId = intentUri.getQueryParameter("sku_id");
        showQuick = intentUri.getQueryParameter("show_quick");
        quickConsultationId = intentUri.getQueryParameter("quick_consultation_id");
        fromLive = intentUri.getQueryParameter("from_live");
        // When only a user id is given, the chat key is built from it.
        if (TextUtils.isEmpty(userKey) && !TextUtils.isEmpty(userId)) {
            userKey = VoiceChatHelper.buildChatKey(userId);
        }
        aiMessage = intentUri.getQueryParameter("ai_message");
        textMessage = intentUri.getQueryParameter("text_message");
        diaryId = intentUri.getQueryParameter("diary_id");
        quickConsultationType = intentUri.getQueryParameter("quick_consultation_type");
        isBdtransfer = intentUri.getQueryParameter("is_bdtransfer");
        // Type "2" reads an expert id and type "3" a hospital id; any other type reads neither, so
        // both stay null.
        if ("2".equals(quickConsultationType)) {
            expertId = intentUri.getQueryParameter("expert_id");
        } else if ("3".equals(quickConsultationType)) {
            hospitalId = intentUri.getQueryParameter("hospital_id");
        }
        // The face-scan values still come from intent extras, even on the deep-link path.
        if (getIntent() != null) {
            isFromFaceScan = getIntent().getBooleanExtra("is_from_face_scan", false);
            faceScanId = getIntent().getStringExtra("face_scan_id");
            faceType = getIntent().getIntExtra("face_type", 0);
            faceConsultContent = getIntent().getStringExtra("face_consult_content");
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        diaryId = intent.getStringExtra("diary_id");
        fromLive = intent.getStringExtra("from_live");
        messageItem = (MessageItem) intent.getSerializableExtra("msg_user_item");
        userKey = intent.getStringExtra("user_key");
        userId = intent.getStringExtra("user_id");
        CacheManager.of(Constants.userCache).put("msg_chat_detail_user_key", userKey).apply();
        entryId = intent.getStringExtra("entry_id");
        serviceId = intent.getStringExtra("service_id");
        skuId = intent.getStringExtra("sku_id");
        screenshotPath = intent.getStringExtra("screenshot_share_chat");
        showQuick = intent.getStringExtra("show_quick");
        quickConsultationId = intent.getStringExtra("quick_consultation_id");
        aiMessage = intent.getStringExtra("ai_message");
        textMessage = intent.getStringExtra("text_message");
        quickConsultationType = intent.getStringExtra("quick_consultation_type");
        if ("2".equals(quickConsultationType)) {
            expertId = intent.getStringExtra("expert_id");
        } else if ("3".equals(quickConsultationType)) {
            hospitalId = intent.getStringExtra("hospital_id");
        }
        isFromFaceScan = intent.getBooleanExtra("is_from_face_scan", false);
        faceScanId = getIntent().getStringExtra("face_scan_id");
        faceType = getIntent().getIntExtra("face_type", 0);
        faceConsultContent = getIntent().getStringExtra("face_consult_content");

        // The flag comes in as an int extra and is kept as text, so a missing extra becomes "0"
        // and only an extra of 1 matches the "1" checks in initialize and showAuthorizePhoneTip.
        isBdtransfer = String.valueOf(getIntent().getIntExtra("is_bdtransfer", 0));
    }

    /**
     * Reports the face scan result with faceScanId and faceType. The response and any error are
     * ignored, so nothing on screen changes either way.
     */
    public final void sendFaceScanMessage() {
        addDisposable(RxServiceHolder.RxServiceCompanion.getOrCreateRxApi().sendMsg(faceScanId, faceType)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<Void>() {
                    @Override
                    public void onSuccess(GMResponse<Void> response) {
                    }
                }, new ErrorObserver() {
                    @Override
                    public void onError(Throwable e1) {

                    }
                }));
    }

    /**
     * Receives status messages from the MP3Recorder through setHandler in initChat and turns them
     * into record status displays or an upload.
     */
    public class RecorderHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every negative code from -1 to -7 is handled the same way, showing status 2.
                case -1:
                case -2:
                case -3:
                case -4:
                case -5:
                case -6:
                case -7:
                    RecordStatusHelper.showStatus(2);
                    break;
                case -8:
                    // Code -8 carries the current amplitude as an Integer in msg.obj.
                    int maxAmplitude = (Integer) msg.obj;
                    RecordStatusHelper.showVolume(maxAmplitude);
                    break;
                case 1:
                    // If the finger was already lifted when recording got under way, the clip is
                    // marked paused and stopped, so case 2 will not upload it.
                    if (!isTouchDown) {
                        isPaused = true;
                        stopVoiceRecord();
                    } else {
                        lastRecordTime = System.currentTimeMillis();
                        RecordStatusHelper.showStatus(1);
                    }
                    break;
                case 2:
                    // Length in whole seconds, truncated: a clip of 800 ms gives 0 and shows
                    // status 5 with no upload, while 1500 ms gives 1 and is uploaded unless
                    // isPaused is set.
                    long duration = (System.currentTimeMillis() - lastRecordTime) / 1000;
                    if (duration < 1) {
                        RecordStatusHelper.showStatus(5);
                    } else {
                        RecordStatusHelper.showStatus(2);
                        if (!isPaused)
                            uploadMedia(false);
                    }
                    break;
                case 3:
                    RecordStatusHelper.showStatus(3);
                    break;
                case 4:
                    RecordStatusHelper.showStatus(4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles two kinds of local broadcast: a JSON list of ids that the other side has read, or a
     * pushed MessageItem that may mean newer messages exist.
     */
    public class LocalMessageReceiver extends BroadcastReceiver {

        public LocalMessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String actionReadStatus = intent.getStringExtra("broadcast_push_extra_msg_read");
            if (!TextUtils.isEmpty(actionReadStatus)) {
                try {
                    // Matching rows are marked read and the method returns. If the adapter has no
                    // rows the method goes on to the pushed-item check; a parse failure is
                    // swallowed and does the same.
                    List<Integer> idList = JsonUtils.parseArray(actionReadStatus, Integer.class);
                    if (idList != null && !idList.isEmpty()) {
                        if (chatAdapter != null && chatAdapter.items != null && chatAdapter.items.size() > 0) {
                            for (Integer id : idList) {
                                for (int i = 0; i < chatAdapter.items.size(); i++) {
                                    if (chatAdapter.items.get(i).id == id) {
                                        chatAdapter.items.get(i).is_read = true;
                                    }
                                }
                            }
                            chatAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
            MessageItem pushedItem = (MessageItem) intent.getSerializableExtra("broadcast_push_extra_msg");
            if (pushedItem == null) return;
            if (TextUtils.isEmpty(pushedItem.user_key)) {
                return;
            }
            // Nothing is loaded until draftItem has its conversation key.
            if (draftItem == null || TextUtils.isEmpty(draftItem.user_key)) {
                return;
            }

            // Fetches newer messages when the list is empty or the pushed id is past the last
            // row's id. With a last row id of 120, a pushed id of 118 is ignored and 121 starts a
            // fetch. A temp row is negative, so any positive pushed id passes while it is last.
            if (conversationDetail.results == null || conversationDetail.results.size() == 0) {
                loadDeltaMessages();
            } else if (pushedItem.message_id > conversationDetail.results.get(conversationDetail.results.size() - 1).id
            ) {
                //推送的消息比本地最后一条消息新
                loadDeltaMessages();
            }
        }
    }

    /**
     * The receiver is unregistered in onDestroy; an error there is swallowed.
     */
    public final void registerMsgReceiver() {
        msgReceiver = new LocalMessageReceiver();
        IntentFilter filter = new IntentFilter("broadcast_push_type_msg");
        LocalBroadcastHelper.getInstance(mContext).registerReceiver(msgReceiver, filter);
    }

    /**
     * Ties the emoji panel, the content area, the input and the emoji button together, then puts
     * the emoji fragment into the panel container and adds the transaction to the back stack.
     */
    public final void initEmotionKeyboard() {
        emotionKeyboard = EmotionKeyboard.with(this)
                .setEmotionView(emojiContainer)
                .bindToContent(refreshLayout)
                .bindToEditText(inputEt)
                .bindToEmotionButton(iv_emoji, R.drawable.icon_chat_emoji, R.drawable.icon_chat_keyboard)
                .build();
        EmotionFragment fragment = (EmotionFragment) FragmentFactory.getInstance().create(1);
        fragment.attachEditText(inputEt);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.chat_fl_emoji, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Exposure tracking on the message list; its data is set after the first page loads.
     */
    public final void initStatisticsHelper() {
        statsHelper = new PreciseStatisticsHelper(this);
        statsHelper.attachView(lvContent);
    }

    public final void initStatisticsParams() {
        statsParams.put("page_name", PAGE_NAME);
        statsParams.put("business_id", BUSINESS_ID);
        statsParams.put("referrer", REFERRER);
        statsParams.put("referrer_id", REFERRER_ID);
        statsParams.put("referrer_link", REFERER_LINK);
    }

    /**
     * Each ViewStub is inflated here once and its views are looked up right after. Android does
     * not let a stub be inflated twice, so this must run only once per screen.
     */
    public final void bindViews() {
        refreshLayout = findViewById(R.id.chat_smartLayout);
        inputEt = findViewById(R.id.chat_et_content);
        emojiContainer = findViewById(R.id.chat_fl_emoji);
        ivUserSecurityClose = findViewById(R.id.chat_iv_user_security_close);
        rlUserSecurity = findViewById(R.id.chat_rl_user_security);
        couponLayout = (LinearLayout) ((ViewStub) findViewById(R.id.chat_get_coupon)).inflate();
        couponLayout.setVisibility(View.GONE);
        couponValueTv = couponLayout.findViewById(R.id.chat_coupon_tv_value);
        couponDescTv = couponLayout.findViewById(R.id.chat_coupon_tv_desc);

        reportLayout = (LinearLayout) ((ViewStub) findViewById(R.id.chat_to_report)).inflate();
        reportTv = reportLayout.findViewById(R.id.stub_chat_report_report);
        reportLayout.setVisibility(View.GONE);

        loadingView = findViewById(R.id.chat_loadingView);
        // The quick consultation button shows only when show_quick is "1"; the text watcher
        // applies the same rule when the input empties.
        if (TextUtils.equals(showQuick, "1")) {
            ivConsultationn.setVisibility(View.VISIBLE);
        } else {
            ivConsultationn.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the result so handleNewMessages can copy its phone number into type 16 rows; errors
     * are ignored and leave it null.
     */
    public final void loadConversationAuthorize() {
        addDisposable(RxServiceHolder.RxServiceCompanion.getOrCreateRxApi().getConversationAuthorize(userKey, serviceId)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<ConversationAuthorize>() {
                    @Override
                    public void onSuccess(GMResponse<ConversationAuthorize> response) {
                        conversationAuthorize = response.data;
                    }
                }, new ErrorObserver() {
                    @Override
                    public void onError(Throwable e1) {

                    }
                }));
    }

    /**
     * On success, stores the info and at once checks whether the phone tip should show; errors
     * leave it null, which keeps the tip hidden.
     */
    public final void loadAuthorizationInfo() {
        addDisposable(RxServiceHolder.RxServiceCompanion.getOrCreateRxApi().getAuthorizationInfo()
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<AuthorizationInfo>() {
                    @Override
                    public void onSuccess(GMResponse<AuthorizationInfo> response) {
                        authorizationInfo = response.data;
                        showAuthorizePhoneTip();
                    }
                }, new ErrorObserver() {
                    @Override
                    public void onError(Throwable e1) {

                    }
                }));
    }

    /**
     * Drives the steps after a service or diary send: message 1 picks a delay and then posts
     * message 2, and message 2 shows the quick questions and sends aiMessage.
     */
    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BackgroundTaskRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            // Delays in ms: 2000 after a first send, 1200 for an AI message when a
                            // service id is set, 500 for an AI message without one, and 0
                            // otherwise.
                            if (isFirstSend) {
                                createConversation(null, null, false, serviceId, "1", quickConsultationId, false, "");
                                chatHandler.sendEmptyMessageDelayed(2, 2000);
                            } else if (!TextUtils.isEmpty(aiMessage)) {
                                if (!TextUtils.isEmpty(serviceId)) {
                                    chatHandler.sendEmptyMessageDelayed(2, 1200);
                                } else {
                                    chatHandler.sendEmptyMessageDelayed(2, 500);
                                }
                            } else {
                                chatHandler.sendEmptyMessage(2);
                            }
                        }
                    });
                    break;
                case 2: {
                    BackgroundTaskRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            // The AI message is echoed as a local row first, which also sets the
                            // temp id that the send reads.
                            if (quickConsultations.size() > 0) {
                                showQuickConsultation();
                            }
                            if (!TextUtils.isEmpty(aiMessage)) {
                                appendLocalMessage(aiMessage, "", "", 0);
                                sendMessage(aiMessage, null, false, null, "0");
                            }
                        }
                    });

                }
                break;
            }
            return true;
        }
    };

    /**
     * Asks for messages after the newest row with a positive id; 0 when there is none. Errors are
     * ignored.
     */
    public void loadDeltaMessages() {
        // 加载增量消息
        ApiClient.getApi().getConversationDeltaDetail(userKey, String.valueOf(getLastMessageId())).enqueue(new ResponseCallback(0) {

            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                handleNewMessages(((ConversationDetail) data).results);
            }

            @Override
            public void onError(int code, int gmErrorCode, String msg) {
            }
        });
    }

    /**
     * Adds newly fetched messages. Rows from others that are still unread are marked read at once
     * and their ids queued, and type 16 rows get the phone number from conversationAuthorize when
     * it has loaded.
     */
    public final void handleNewMessages(List<ConversationDetailItem> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        for (ConversationDetailItem conversationDetailItem : messages) {
            //自己发的不需要已读
            if (conversationDetailItem != null && !conversationDetailItem.is_read && unreadMessageIds != null
                    && !CacheManager.of(Constants.userCache).get("user_uid", "").equals(conversationDetailItem.uid)) {
                unreadMessageIds.add("" + conversationDetailItem.id);
                conversationDetailItem.is_read = true;
            }
            if (conversationDetailItem.type == 16) {
                if (conversationAuthorize != null) {
                    conversationDetailItem.content.user_phone = conversationAuthorize.getUser_phone();
                }
            }
        }
        chatAdapter.addData(messages);
        MessageItem item = new MessageItem();
        item.is_deleted_red_dot = true;
        item.user_key = userKey;
        broadcastMessageItem(this, item);
        // Only when the user was already at the bottom does the list jump to the new last row;
        // otherwise the scroll position is kept.
        if (isAtBottom) {
            lvContent.setAdapter(chatAdapter);
            lvContent.setSelection(conversationDetail.results.size() - 1);
        }
        // postReadMessages2 notifies the adapter itself, so only one of the two branches refreshes
        // the list.
        if (unreadMessageIds != null && !unreadMessageIds.isEmpty()) {
            postReadMessages2();
        } else {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds year/month/day from Calendar, whose month is zero-based (January is 0).
     * isWelfareSentToday compares with the same zero-based month, so the two agree.
     */
    public final String getTodayDate() {
        Calendar date = Calendar.getInstance();
        return date.get(Calendar.YEAR) + "/" + date.get(Calendar.MONTH) + "/" + date.get(Calendar.DATE);
    }

    /**
     * Expects the three slash-separated parts written by getTodayDate; an empty value counts as
     * not sent today.
     */
    public final boolean isWelfareSentToday(String date) {
        if (TextUtils.isEmpty(date)) return false;
        String[] dateStr = date.split("/");

        Integer y = Integer.valueOf(dateStr[0]);
        Integer m = Integer.valueOf(dateStr[1]);
        Integer d = Integer.valueOf(dateStr[2]);
        Calendar today = Calendar.getInstance();
        // The Integer values unbox for each comparison with the int fields, so this compares
        // numbers, not objects.
        return y == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH) && d == today.get(Calendar.DATE);
    }

    /**
     * Returns early unless three conditions hold: the user sent a message today, the chat came
     * through the "1" bdtransfer route, and the loaded authorization info shows the phone not yet
     * authorized (until that info has arrived, nothing is shown). The first time on a
     * given day, it shows the dialog. Later the same day, it inserts the type 100 tip once at the
     * top and shows the grant bar instead.
     */
    public final void showAuthorizePhoneTip() {
        if (!DateUtils.isSameDay(new Date(), new Date(CacheManager.of(Constants.dailyCache).get("is_send_msg_today", 0L))) || !"1".equals(isBdtransfer) || authorizationInfo == null || authorizationInfo.is_authorized) {
            return;
        }
        // An 11-digit number keeps its first 3 and last 4 digits: 12345678901 becomes 123****8901.
        // Any other length leaves the text empty.
        StringBuffer phone = new StringBuffer();
        if (!TextUtils.isEmpty(authorizationInfo.user_phone) && authorizationInfo.user_phone.length() == 11) {
            phone.append(authorizationInfo.user_phone.substring(0, 3));
            phone.append("****");
            phone.append(authorizationInfo.user_phone.substring(7, authorizationInfo.user_phone.length()));
        }
        // The dialog shows at most once a day; the time saved here makes later calls on the same
        // day go to the tip and bar instead.
        if (!DateUtils.isSameDay(new Date(), new Date(CacheManager.of(Constants.dailyCache).get("is_show_authorize_today", 0L)))) {
            authorizeDialog = new GrantPhonePermissionDialog(this);
            authorizeDialog.show();
            authorizeDialog.setPermissionTitle(phone.toString());
            authorizeDialog.setButtonListeners(this);
            CacheManager.of(Constants.dailyCache).put("is_show_authorize_today", System.currentTimeMillis());
        } else {
            // The tip row goes in only if index 0 is not already one, so repeat calls do not stack
            // tips.
            if (chatAdapter.items == null || chatAdapter.items.size() == 0 || chatAdapter.items.get(0).type != 100) {
                ConversationDetailItem grantTip = new ConversationDetailItem();
                grantTip.type = 100;
                chatAdapter.insertItem(0, grantTip);
            }
            grantPhonePermissionLayout.setVisibility(View.VISIBLE);
        }
        // The bar text and its button listener are set in both branches, so the bar is ready
        // whenever it becomes visible.
        phoneTip.setText("授权 " + phone.toString() + " 专属咨询师1v1免费咨询");
        btnAgreeGrant.setOnClickListener(this);
    }

    /**
     * The first call builds the adapter, header, layout animation, spacing and layout manager.
     * Later calls only hand over the current list and set the animation again.
     */
    public final void showQuickConsultation() {
        bgQuickConsultationRl.setVisibility(View.VISIBLE);
        if (quickAdapter != null) {
            quickAdapter.setNewData(quickConsultations);
            rvQuickConsultation.setLayoutAnimation(layoutAnimation);
        } else {
            quickAdapter = new BaseQuickAdapter<ConsultationBean, BaseViewHolder>(R.layout.item_quick_consultation,
                    quickConsultations) {
                @Override
                public void convert(BaseViewHolder helper, ConsultationBean item) {
                    TextView quickConsultationTv = helper.getView(R.id.tv_quick_consultation);
                    quickConsultationTv.setText(item.content);
                }
            };
            quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String questionContent = quickConsultations.get(position).content;
                    // Only questions with an id are sent. With no service id the question is
                    // echoed locally first; with one, createConversation takes the service path,
                    // which reloads the server copy instead.
                    if (!TextUtils.isEmpty(quickConsultations.get(position).id)) {
                        if (TextUtils.isEmpty(serviceId)) {
                            appendLocalMessage(questionContent, null, null, 0);
                        }
                        sendMessageWithId(null, null, false, serviceId, "1", quickConsultations.get(position).id);
                        ToastUtils2.showCustomMessage(getResources().getString(R.string.chat_consultation_toast));
                    }
                    // The question is removed whether or not it was sent.
                    quickConsultations.remove(position);
                    if (quickConsultations.size() == 0) {
                        bgQuickConsultationRl.setVisibility(View.GONE);
                    }
                    quickAdapter.notifyDataSetChanged();

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("page_name", PAGE_NAME);
                    map.put("button_name", "question");
                    map.put("button_content_name", questionContent);
                    // The logged position is the one passed to this listener, read before the list
                    // shrank.
                    map.put("position", position);
                    StatisticsSDK.onEvent("on_click_button", map);
                }
            });
            quickAdapter.setDuration(1000);
            quickAdapter.addHeaderView(createQuickHeaderView());
            layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom);
            rvQuickConsultation.setLayoutAnimation(layoutAnimation);
            rvQuickConsultation.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(8.0F), true));
            rvQuickConsultation.setLayoutManager(new LinearLayoutManager(MsgChatActivity.this));
            rvQuickConsultation.setAdapter(quickAdapter);
        }
    }

    /**
     * Builds the panel's header: a 30dp tall label with a fully rounded background and 12dp side
     * padding.
     */
    public final View createQuickHeaderView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = (int) DensityUtils.dp2pxFloat(30);
        TextView headerView = new TextView(this);
        headerView.setText(getString(R.string.chat_consultation_head));
        headerView.setTextSize(11);
        headerView.setTextColor(getResources().getColor(R.color.white));
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        headerView.setBackground(new DrawableCreator.Builder().
                setCornersRadius(DensityUtils.dp2pxFloat(50))
                .setSolidColor(getResources().getColor(R.color.c_51CDC7)).build());
        headerView.setPadding((int) DensityUtils.dp2pxFloat(12), 0, (int) DensityUtils.dp2pxFloat(12), 0);

        headerView.setLayoutParams(params);
        return headerView;
    }

    /**
     * Creates a fresh recorder wired to RecorderHandler, then loads the newest page. It runs again
     * on login, which replaces the recorder.
     */
    public void initChat() {
        recorder = new MP3Recorder(16000);
        recorder.setHandler(new RecorderHandler());
        loadingView.loading();
        if (!TextUtils.isEmpty(draftItem.user_key)) {
            loadConversationDetail(0, 0, null);
        } else {
            loadingView.loadSuccess();
        }
    }

    /**
     * Refreshes the list, then posts every queued id as one JSON array. A serialisation failure is
     * swallowed and the ids stay queued.
     */
    public final void postReadMessages2() {
        chatAdapter.notifyDataSetChanged();
        try {
            String messageIds = JsonUtils.toJson(unreadMessageIds);
            ApiClient.getApi().postReadMessages(messageIds).enqueue(new ResponseCallback(0) {
                @Override
                public void onSuccess(int code, Object data, GMResponse response) {
                    if (unreadMessageIds != null) {
                        unreadMessageIds.clear();
                    }
                }

                @Override
                public void onError(int code, int gmErrorCode, String msg) {

                }

                @Override
                public void onComplete(int code, Call call) {
                    super.onComplete(code, call);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Used after a service or diary send: the created item is added at the end of the reloaded
     * page, and the page is appended to the list.
     */
    public final void addMessageItem(List<ConversationDetailItem> messages, ConversationDetailItem conversationDetailItem) {
        messages.add(conversationDetailItem);
        chatAdapter.addData(messages);
        refreshList();
    }

    /**
     * Adds an optimistic row for the user's own message with a spinner. Empty text, audio or image
     * leaves that field unset, an image fills both thumb and full image, and the row gets a fresh
     * negative temp id that the following send reads from tempMessageId.
     */
    public void appendLocalMessage(String text, String audio, String image, int type) {
        long time = System.currentTimeMillis();
        ConversationDetailItem item = new ConversationDetailItem();
        if (TextUtils.isEmpty(userUid)) {
            userUid = CacheManager.of(Constants.userCache).get("user_uid", "");
        }
        item.uid = userUid;
        if (TextUtils.isEmpty(userPortrait)) {
            userPortrait = CacheManager.of(Constants.userCache).get("potrait", "");
        }
        item.portrait = userPortrait;
        item.send_time = DateUtils2.formatMillis(time, "yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(text)) {
            item.text = text;
        }
        if (!TextUtils.isEmpty(audio)) {
            item.audio = audio;
        }
        if (!TextUtils.isEmpty(image)) {
            item.image_thumb = image;
            item.image = image;
        }
        item.type = type;
        item.id = Integer.parseInt(generateTempId());
        item.show_loading = true;
        chatAdapter.addItem(item);
        refreshList();
    }

    /**
     * Refreshes the adapter and selects the last row of conversationDetail.results.
     */
    public void refreshList() {
        chatAdapter.notifyDataSetChanged();
        lvContent.setSelection(conversationDetail.results.size() - 1);
    }

    /**
     * Puts older messages in front, after the grant tip when its bar is showing so the tip stays
     * first. Selecting index count after a short delay keeps the row that was on top in view: with
     * 20 older rows and no tip, the old first row is now at 20.
     */
    public final void prependMessages(List<ConversationDetailItem> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        final int count = messages.size();
        if (grantPhonePermissionLayout.getVisibility() == View.VISIBLE) {
            conversationDetail.results.addAll(1, messages);
        } else {
            conversationDetail.results.addAll(0, messages);
        }
        chatAdapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvContent.setSelection(count);
            }
        }, 10);
    }

    /**
     * Finds rows by temp id. On success the row takes the server id, so getLastMessageId and the
     * receiver's checks use it, and takes any returned image urls. On failure it keeps the temp id
     * and is flagged failed, which is the id onSendAgain receives.
     */
    public void updateSendResult(int tempMessId, boolean isSuccess, ConversationDetailItem result) {
        for (int i = 0; i < conversationDetail.results.size(); i++) {
            if (conversationDetail.results.get(i).id == tempMessId) {
                conversationDetail.results.get(i).show_loading = false;
                if (isSuccess) {
                    conversationDetail.results.get(i).show_loadingFailed = false;
                    conversationDetail.results.get(i).id = result.id;
                    if (!TextUtils.isEmpty(result.image_thumb)) {
                        conversationDetail.results.get(i).image_thumb = result.image_thumb;
                    }
                    if (!TextUtils.isEmpty(result.image)) {
                        conversationDetail.results.get(i).image = result.image;
                    }
                } else {
                    conversationDetail.results.get(i).show_loadingFailed = true;
                }
                chatAdapter.updateItem(i, conversationDetail.results.get(i));
            }
        }
        refreshList();
    }

    public void setListeners() {
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponLayout.setVisibility(View.GONE);
            }
        });

        ivUserSecurityClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlUserSecurity.setVisibility(View.GONE);
            }
        });

        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadConversationDetail(0, 0, null);
            }
        });
        // Turns refresh back on after initialize turned it off; pulling down loads older history.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Uses the id of the oldest real message as the cursor for loading older messages.
                // A type 100 tip at index 0 is skipped because it is not a server message. An
                // empty list, or one that holds only the tip, reloads from the start with 0.
                if (conversationDetail.results.size() == 0) {
                    loadConversationDetail(0, 0, null);
                } else if (conversationDetail.results.size() >= 1 && conversationDetail.results.get(0).type == 100) {
                    loadConversationDetail(conversationDetail.results.size() > 1 ? conversationDetail.results.get(1).id : 0, 0, null);
                } else {
                    loadConversationDetail(conversationDetail.results.get(0).id, 0, null);
                }
            }
        });
        emotionKeyboard.setOnEditContentTouchListener(new EmotionKeyboard.OnEditContentTouchListener() {
            @Override
            public void onEditContentTouch() {
                // Selecting one past the last index scrolls to the end when the input is touched.
                lvContent.setSelection(conversationDetail.results.size());
                if (emotionKeyboard.softInputShown) {
                    iv_emoji.setImageResource(R.drawable.icon_chat_emoji);
                }
            }
        });

        emotionKeyboard.setOnEmojiImageClickListener(new EmotionKeyboard.OnEmojiImageClickListener() {
            @Override
            public void onEmojiImageClick() {
                iv_text.setVisibility(View.GONE);
                iv_voice.setVisibility(View.VISIBLE);
                ll_say.setVisibility(View.GONE);
                inputEt.setVisibility(View.VISIBLE);
                refreshLayout.requestFocusFromTouch();
                lvContent.setSelection(conversationDetail.results.size());
            }
        });

        emotionKeyboard.setOnGetSoftHeightListener(new EmotionKeyboard.OnGetSoftHeightListener() {
            @Override
            public int onGetSoftHeight() {
                // Reads the saved keyboard height from the common cache, or 0 when none is saved.
                return CacheManager.of(Constants.commonCache).get("soft_height", 0);
            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text decides the buttons: empty input shows the camera (and the question
                // button when show_quick is "1"), anything else shows send and hides both.
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    tv_send.setVisibility(View.GONE);
                    iv_camera.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(showQuick, "1")) {
                        ivConsultationn.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_send.setVisibility(View.VISIBLE);
                    iv_camera.setVisibility(View.GONE);
                    ivConsultationn.setVisibility(View.GONE);
                }
            }
        });

        // A tap first closes the soft keyboard, else the emoji panel; only when neither is open
        // does it open the message. The row's id argument is used as its index into results.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (emotionKeyboard.softInputShown) {
                    emotionKeyboard.hideSoftInput();
                } else {
                    if (emojiContainer.getVisibility() == View.VISIBLE) {
                        emotionKeyboard.hideEmotionLayout(false);
                        iv_emoji.setImageResource(R.drawable.icon_chat_emoji);
                    } else {
                        onMessageClick(view, conversationDetail.results.get((int) id));
                    }
                }
            }
        });

        // Press to record, release to stop, and drag up past the button's height to pause.
        // Returning false lets the view's own touch handling go on.
        ll_say.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        isTouchDown = true;
                        if (!isTouching) {
                            touchY = event.getRawY();
                            isTouching = true;
                            startVoiceRecord();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouchDown = false;
                        isTouching = false;
                        touchY = 0;
                        stopVoiceRecord();
                        v.performClick();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouchDown = true;
                        // Pauses once the finger is more than one button height above where it
                        // went down: with a 120px button, a drag from 1500 to 1350 is 150 and
                        // pauses; moving back under 120 resumes.
                        if (touchY - event.getRawY() > v.getBottom() - v.getTop()) {
                            pauseRecording();
                        } else {
                            resumeRecording();
                        }
                        break;
                }
                return false;
            }

        });
    }

    /**
     * latestMessageId is the paging cursor, with 0 for the newest page. A non-null item marks a
     * reload after a service or diary send. Otherwise needLoadLatest chooses between showing the
     * first page and putting an older page in front.
     */
    public void loadConversationDetail(final int latestMessageId, final int own, final ConversationDetailItem conversationDetailItem) {
        ApiClient.getApi().getConversationDetail(userKey, String.valueOf(latestMessageId), String.valueOf(own), serviceId, REFERRER_ID, REFERRER, skuId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                // After a send, the list item is broadcast and the created message is added to the
                // end of the page.
                if (conversationDetailItem != null) {
                    broadcastMessageItem(MsgChatActivity.this, messageItem);
                    addMessageItem(((ConversationDetail) data).results, conversationDetailItem);
                    return;
                }
                ConversationDetail detail = (ConversationDetail) data;
                setupTargetType(detail);
                if (needLoadLatest) {
                    // When the list already holds exactly one row that is not the grant tip, the
                    // page goes after that row; otherwise it is appended.
                    if (chatAdapter.items.size() == 1 && chatAdapter.items.get(0).type != 100) {
                        chatAdapter.insertItems(1, detail.results);
                    } else {
                        chatAdapter.addData(detail.results);
                    }
                    conversationDetail.nickname = detail.nickname;
                    conversationDetail.target_uid = detail.target_uid;
                    conversationDetail.service_info = detail.service_info;
                    isRecording = true;
                    // Handles title, welfare sending and scrolling for the first page; isFirstLoad
                    // true lets a welfare send use the delayed handler steps.
                    handleDetailLoaded(conversationDetail, false, true);
                    if (!TextUtils.isEmpty(diaryId)) {
                        createConversation(null, null, false, "", "1", "", true, diaryId);
                    }
                    // From here on, pages loaded without an item are treated as older history.
                    needLoadLatest = false;
                    // Posted so the list has laid out its rows before the visible range is read.
                    lvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            markVisibleMessagesRead();
                        }
                    });
                    doctorId = detail.target_doctor_id;
                    // A face consultation text is echoed and sent once the first page is in place.
                    if (!TextUtils.isEmpty(faceConsultContent)) {
                        appendLocalMessage(faceConsultContent, "", "", 0);
                        sendMessage(faceConsultContent, null, false, null, "0");
                    }
                    if (statsHelper != null) {
                        statsHelper.setExposureData(lvContent, chatAdapter.items);
                        statsHelper.checkExposure();
                    }
                } else {
                    // Prepend old messages
                    prependMessages(detail.results);
                }
                // A pending screenshot is uploaded after the load; uploadMedia clears the path, so
                // this happens once.
                if (!TextUtils.isEmpty(screenshotPath)) {
                    uploadMedia(true);
                }
            }

            @Override
            public void onError(int code, int gmErrorCode, String msg) {
                // The loading view is cleared even on failure, and the server message is shown.
                loadingView.loadSuccess();
                ToastUtils2.showCustomMessage(msg);
            }

            @Override
            public void onComplete(int code, Call call) {
                // Stops the pull-to-refresh spinner whatever the result.
                super.onComplete(code, call);
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Marks each visible row from others that is still unread, queues its id and posts the batch
     * when anything is queued.
     */
    public final void markVisibleMessagesRead() {
        if (lvContent != null && chatAdapter != null && chatAdapter.items != null && chatAdapter.items.size() > 0) {
            for (int position = lvContent.getFirstVisiblePosition(); position <= lvContent.getLastVisiblePosition(); position++) {
                if (chatAdapter.items.get(position) != null && !chatAdapter.items.get(position).is_read
                        && !CacheManager.of(Constants.userCache).get("user_uid", "").equals(chatAdapter.items.get(position).uid)) {
                    unreadMessageIds.add("" + chatAdapter.items.get(position).id);
                    chatAdapter.items.get(position).is_read = true;
                }
            }
        }
        if (unreadMessageIds != null && !unreadMessageIds.isEmpty()) {
            postReadMessages2();
        }
    }

    /**
     * Clears the loading state, sends the welfare item when needed, sets the title and adapter
     * mode, and scrolls to the end. A null detail or list shows the empty state instead.
     */
    public void handleDetailLoaded(ConversationDetail detail, boolean shouldFixScreenTop, boolean isFirstLoad) {
        loadingView.loadSuccess();

        if (detail == null || detail.results == null) {
            refreshLayout.finishRefresh();
            loadingView.loadEmptyData();
            return;
        }

        // 如果welfare今天没发过，就发welfare
        if (detail.service_info != null && !TextUtils.isEmpty(detail.service_info.id)) {
            // With an AI message, the service item is sent on every load, without the daily limit.
            if (!TextUtils.isEmpty(aiMessage)) {
                isWelfareSent = true;
                createConversation(null, null, false, detail.service_info.id, "1", "", isFirstLoad, "");
            } else {
                // The cache key holds the date the welfare item for this service id was last sent.
                // Only the first load of a day sends it; a text message from the intent takes its
                // place when present.
                String welfareSentDate = CacheManager.of(Constants.userCache).get("msg_chat_detail_welfare_id_" + detail.service_info.id, "");
                if (!isWelfareSentToday(welfareSentDate)) {
                    CacheManager.of(Constants.userCache).put("msg_chat_detail_welfare_id_" + detail.service_info.id, getTodayDate()).apply();
                    if (!TextUtils.isEmpty(textMessage)) {
                        appendLocalMessage(textMessage, "", "", 0);
                        sendMessage(textMessage, null, false, null, "0");
                    } else {
                        // The first load goes through createConversation with the delay flag so
                        // the handler steps follow; later loads send the service id without them.
                        if (isFirstLoad) {
                            isWelfareSent = true;
                            createConversation(null, null, false, detail.service_info.id, "1", "", isFirstLoad, "");
                        } else {
                            sendMessage(null, null, false, detail.service_info.id, "1");
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(detail.nickname)) {
            mTvTitle.setText(detail.nickname);
        } else {
            mTvTitle.setText(R.string.counseling);
        }
        // shouldFixScreenTop is false for page loads and comes from the caller for refreshDetail.
        chatAdapter.setCustomerMode(shouldFixScreenTop);
        refreshList();
        refreshLayout.finishRefresh();
    }

    /**
     * A row with an image thumb opens the image viewer; otherwise a row with audio is played;
     * other rows do nothing.
     */
    public final void onMessageClick(View view, ConversationDetailItem item) {
        if (!TextUtils.isEmpty(item.image_thumb)) {
            Intent intent = new Intent(this, ShowImageActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("images", item.image);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(item.audio)) {
            VoiceChatHelper.playVoice(this, item, view);
        }
    }

    @OnClick({
            R.id.chat_iv_text,
            R.id.chat_iv_voice,
            R.id.chat_iv_camera,
            R.id.chat_tv_send,
            R.id.bg_quick_consultation_rl,
            R.id.chat_iv_consultation,
            R.id.top_back_btn})
    public void onClickView(View view) {
        switch (view.getId()) {
            // Switches to text input: the voice bar hides, the input takes focus and the keyboard
            // opens.
            case R.id.chat_iv_text:
                inputEt.setVisibility(View.VISIBLE);
                iv_voice.setVisibility(View.VISIBLE);
                iv_text.setVisibility(View.GONE);
                ll_say.setVisibility(View.GONE);
                refreshLayout.requestFocusFromTouch();
                lvContent.setSelection(conversationDetail.results.size());
                inputEt.requestFocus();
                emotionKeyboard.showSoftInput();
                break;
            case R.id.chat_iv_voice:
                checkRecordPermission();
                break;
            // Opens the album for a single picture with request code 277, which onActivityResult
            // handles; a failure to start is only printed.
            case R.id.chat_iv_camera:
                Analytics.onOpenAlbum(this);
                HashMap<String, String> pictureChoiceParams = new HashMap<>();
                pictureChoiceParams.put("max_pic_num", "1");
                pictureChoiceParams.put("crop_only", "false");
                try {
                    startActivityForResult(new Intent(this, AlbumActivity.class).putExtra("max_pic_num", 1).
                                                                                   putExtra("max_pic_num", 1).
                                                                                   putExtra("crop_only", "false"),
                                           277);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.chat_tv_send:
                sendTextMessage();
                break;
            case R.id.chat_iv_consultation:
                StatisticsUtils.trackPageClick(PAGE_NAME, "put_question");
                if (quickConsultations.size() > 0) {
                    showQuickConsultation();
                } else {
                    ToastUtils2.showMessageById(R.string.input_manually);
                }
                // Both the keyboard and the emoji panel close so the question panel is not
                // covered.
                emotionKeyboard.hideSoftInput();
                emotionKeyboard.hideEmotionLayout(false);
                break;
            case R.id.bg_quick_consultation_rl:
                bgQuickConsultationRl.setVisibility(View.GONE);
                break;
            case R.id.top_back_btn:
                StatisticsUtils.trackButtonClick(PAGE_NAME, BUSINESS_ID, "exit");
                exitChat();
                break;
            default:
                break;
        }
    }

    public final void exitChat() {
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    /**
     * Shows a loading dialog, then opens the native customer service chat when direct_talk is
     * true, or the groups web page otherwise. The dialog is dismissed on completion.
     */
    public final void startCustomerService() {
        showLD();
        ApiClient.getApi().getCustomerSrvDirectTalk().enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                MsgChatBean msgChatBean = (MsgChatBean) data;
                if (msgChatBean.direct_talk) {
                    startActivity(new Intent(mContext, CustomerServiceActivity.class).putExtra("user_key", msgChatBean.user_key));
                } else {
                    startActivity(new Intent(mContext, CustomerServiceWebViewActivity.class).putExtra("url", UrlConfig.getBaseUrl() + "/csc/groups"));
                }
            }

            @Override
            public void onError(int code, int gmErrorCode, String msg) {
                ToastUtils2.showToast(msg);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                dismissLD();
            }
        });
    }

    /**
     * Asks for the microphone permission; on grant it switches to voice mode. A refusal leaves the
     * input unchanged. The disposable is disposed in onDestroy.
     */
    public void checkRecordPermission() {
        recordDisposable = PermissionManager.getInstance().requestPermissions(mContext, true, false, new RequestPermissionListener() {

            @Override
            public void onRequestSuccess() {
                emotionKeyboard.hideSoftInput();
                emotionKeyboard.hideEmotionLayout(false);
                iv_emoji.setImageResource(R.drawable.icon_chat_emoji);
                inputEt.setVisibility(View.GONE);
                iv_voice.setVisibility(View.GONE);
                iv_text.setVisibility(View.VISIBLE);
                ll_say.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFail() {
            }
        }, "android.permission.RECORD_AUDIO");
    }

    /**
     * Clears the pause flag, then records into a new voice file. A missing card or file only shows
     * a toast, and a start failure is only printed.
     */
    public final void startVoiceRecord() {
        isPaused = false;
        if (ImageCachePaths.sdCardAvailable) {
            RecordStatusHelper.onRecordStart(this, inputEt);
            audioFile = VoiceChatHelper.createVoiceFile();
            if (audioFile != null && audioFile.exists()) {
                recorder.setFilePath(audioFile.getAbsolutePath());
                try {
                    recorder.startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils2.showToastById(R.string.sd_card_cannot_use);
            }
        } else {
            ToastUtils2.showToastById(R.string.sd_card_cannot_use);
        }
    }

    /**
     * The pause flag set here also stops the upload when the clip ends.
     */
    public final void pauseRecording() {
        isPaused = true;
        recorder.pause();
    }

    public final void resumeRecording() {
        isPaused = false;
        recorder.resume();
    }

    /**
     * Restores the voice button background and stops the recorder, whose handler then gets code 2
     * for the finished clip.
     */
    public final void stopVoiceRecord() {
        ll_say.setBackgroundResource(R.drawable.bg_chat_btn_voice);
        recorder.stopRecording();
    }

    /**
     * Newlines are removed before sending, so "a\nb" goes out as "ab". The send button only shows
     * when the trimmed input is non-empty.
     */
    public final void sendTextMessage() {
        String msgContent = inputEt.getText().toString().trim();
        if (msgContent.contains("\n")) {
            msgContent = msgContent.replaceAll("\n", "");
        }
        appendLocalMessage(msgContent, "", "", 0);
        sendMessage(msgContent.trim(), null, false, null, "0");
    }

    // 本地消息的临时 id：负号加 9 位随机数字，发送成功后替换为服务端 id
    public final String generateTempId() {
        tempMessageId = "-";
        for (int i = 0; i < 9; i++) {
            // Nine digits are at most 999999999, which fits in an int, so parsing the id never
            // overflows; a leading zero only makes it shorter.
            tempMessageId += (int) (Math.random() * 10);
        }
        return tempMessageId;
    }

    /**
     * Sends one message. With no media it is text of type 0; with media the text becomes a
     * placeholder and the media goes as image (type 2) or audio (type 1). With no service id and
     * no diary id, the pending row is updated in place; otherwise the page is reloaded after a
     * loading dialog.
     */
    public void createConversation(final String text, String media, final boolean isImage, String strServiceId, final String strType, String question_id, final boolean shouldSendMessageDelay, String diaryId) {
        final String timestamp = String.valueOf(System.currentTimeMillis());
        String image = null;
        String audio = null;
        String msg = text;
        int type = 0;
        if (media != null) {
            if (isImage) {
                msg = getString(R.string.picture);
                image = media;
                type = 2;
            } else {
                msg = getString(R.string.voice);
                audio = media;
                type = 1;
            }
        }
        String target_uid = null, doctor_id = null;
        // The loaded target uid is preferred; only without it is draftItem's doctor id sent.
        if (conversationDetail != null && !TextUtils.isEmpty(conversationDetail.target_uid)) {
            target_uid = conversationDetail.target_uid;
        } else {
            doctor_id = draftItem.doctor_id;
        }
        Call call = ApiClient.getApi().createConversation(image, msg, audio, doctor_id, target_uid, strServiceId, REFERRER, REFERRER_ID, strType, question_id, quickConsultationType, expertId, hospitalId, diaryId, (includeFaceScanId ? "" + fromLive : ""), skuId);
        // The input is cleared for text and image sends, but not for voice.
        if (TextUtils.isEmpty(audio)) {
            inputEt.setText("");
        }
        if (TextUtils.isEmpty(strServiceId) && TextUtils.isEmpty(diaryId)) {
            final int msgType = type;
            // updateSendResult and handleSendError match rows by the code argument, so this
            // callback is built with the pending row's temp id.
            call.enqueue(new ResponseCallback(Integer.parseInt(tempMessageId)) {
                @Override
                public void onSuccess(int code, Object data, GMResponse response) {
                    // The send time also feeds showAuthorizePhoneTip, which needs a message sent
                    // today.
                    CacheManager.of(Constants.dailyCache).put("is_send_msg_today", System.currentTimeMillis());
                    showAuthorizePhoneTip();
                    includeFaceScanId = false;
                    updateSendResult(code, true, (ConversationDetailItem) data);
                    updateMessageItem((ConversationDetailItem) data, msgType);
                    if (data != null) {
                        trackEnterEvent("1", ((ConversationDetailItem) data).id + "", timestamp);
                    } else {
                        trackEnterEvent("0", "", timestamp);
                    }
                }

                @Override
                public void onError(int code, int gmErrorCode, String msg) {
                    trackEnterEvent("0", "", timestamp);
                    handleSendError(code, gmErrorCode, msg);
                }

                @Override
                public void onComplete(int code, Call call) {
                    super.onComplete(code, call);

                }
            });
        } else {
            showLD();
            call.enqueue(new ResponseCallback(0) {
                @Override
                public void onComplete(int code, Call call) {
                    super.onComplete(code, call);
                    dismissLD();
                }

                @Override
                public void onError(int code, int gmErrorCode, String msg) {
                    trackEnterEvent("0", "", timestamp);
                    ToastUtils2.showToast(msg);
                }

                @Override
                public void onSuccess(int code, Object data, GMResponse response) {
                    CacheManager.of(Constants.dailyCache).put("is_send_msg_today", System.currentTimeMillis());
                    showAuthorizePhoneTip();
                    includeFaceScanId = false;
                    if (conversationDetail.results.size() > 0) {
                        // own is the newest positive id when rows exist, or 0 for an empty list;
                        // the created item is passed so the load takes its after-send branch.
                        loadConversationDetail(((ConversationDetailItem) data).id, getLastMessageId(), (ConversationDetailItem) data);
                    } else {
                        loadConversationDetail(((ConversationDetailItem) data).id, 0, (ConversationDetailItem) data);
                    }
                    if (data != null) {
                        trackEnterEvent("1", ((ConversationDetailItem) data).id + "", timestamp);
                    } else {
                        trackEnterEvent("0", "", timestamp);
                    }
                    // Only sends that asked for the delayed steps post message 1 to the handler.
                    if (shouldSendMessageDelay) {
                        if (chatHandler != null) {
                            chatHandler.sendEmptyMessage(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Walks back from the end past temp rows, whose ids are negative. For ids 5, 9 and -123456789
     * it returns 9; with no positive id it returns 0.
     */
    public int getLastMessageId() {
        if (conversationDetail.results.size() > 0) {
            for (int i = conversationDetail.results.size() - 1; i >= 0; i--) {
                if (conversationDetail.results.get(i).id > 0) {
                    return conversationDetail.results.get(i).id;
                }
            }
        }
        return 0;
    }

    /**
     * Logs a send attempt with status "1" and the server id on success, or "0" and an empty id
     * otherwise.
     */
    public final void trackEnterEvent(String sendStatus, String id, String time) {
        Map<String, Object> tracker = new HashMap<>();
        tracker.put("status", sendStatus);
        tracker.put("msg_id", id);
        tracker.put("time", time);
        StatisticsSDK.onEvent("private_message_user_click_enter", tracker);
    }

    /**
     * Images come from the screenshot path when one was passed in, once (the path is then
     * cleared). Otherwise they come from photoFile, read through its MediaStore uri when one is
     * found, or uploaded straight from the file path when it is not. On success, the returned
     * file_url is echoed locally and the returned file id is what gets sent.
     */
    public final void uploadMedia(final boolean isImage) {
        Call call;
        if (isImage) {
            if (!TextUtils.isEmpty(screenshotPath)) {
                call = ApiClient.getApi().uploadFile("image", FilePart.create("file", screenshotPath));
                // Clearing the path keeps the screenshot from being uploaded again on the next
                // load.
                screenshotPath = null;
            } else {
                MultipartBody.Part pic;
                // A file found in MediaStore is read through its content uri into memory; one that
                // is not is uploaded from the file path.
                if (getMediaUriFromPath(photoFile.getAbsolutePath()) == null)
                    pic = FilePart.create("file", photoFile.getAbsolutePath());
                else {
                    try {
                        byte[] data = readStreamBytes(getContentResolver().openInputStream(getMediaUriFromPath(photoFile.getAbsolutePath())));
                        RequestBody photo = RequestBody.create(MediaType.parse("image/*"), data);
                        pic = MultipartBody.Part.createFormData("file", photoFile.getName(), photo);
                    } catch (IOException e) {
                        // A read error leaves uploadMedia as a RuntimeException, and nothing is
                        // uploaded.
                        throw new RuntimeException(e);
                    }
                }
                call = ApiClient.getApi().uploadFile("image", pic);
            }
        } else {
            call = ApiClient.getApi().uploadFile("audio", FilePart.create("file", audioFile.getAbsolutePath()));
        }
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                JsonObject obj = (JsonObject) data;
                // file is the id the send uses; file_url is what the local row shows.
                String id = obj.getString("file");
                String file_url = obj.getString("file_url");
                // Saved so a failed row, which holds only file_url, can be resent by the same id.
                uploadedFileIds.put(file_url, id);

                if (isImage) {
                    appendLocalMessage("", "", file_url, 2);
                } else {
                    appendLocalMessage("", file_url, "", 1);
                }
                // appendLocalMessage has just set the temp id that this send parses.
                sendMessage(null, id, isImage, null, "0");
            }

            @Override
            public void onError(int code, int gmErrorCode, String msg) {
                ToastUtils2.showCustomMessage(msg);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                dismissLD();
            }
        });
    }

    /**
     * Sends with no question id, no diary and no delayed handler steps.
     */
    public void sendMessage(String text, String media, boolean isImage, String strServiceId, String strType) {
        sendMessageWithId(text, media, isImage, strServiceId, strType, "");
    }

    public void sendMessageWithId(String text, String media, boolean isImage, String strServiceId, String strType, String question_id) {
        createConversation(text, media, isImage, strServiceId, strType, question_id, false, "");
    }

    /**
     * Refreshes the list item's preview (text, or a label for voice and picture) and time, then
     * broadcasts it, also when messageItem is null.
     */
    public final void updateMessageItem(ConversationDetailItem item, int type) {
        if (messageItem != null) {
            switch (type) {
                case 0:
                    messageItem.text = item.text;
                    break;
                case 1:
                    messageItem.text = getString(R.string.message_list_audio);
                    break;
                case 2:
                    messageItem.text = getString(R.string.message_list_pic);
                    break;
            }
            messageItem.last_reply_time = item.send_time;
        }
        broadcastMessageItem(this, messageItem);
    }

    /**
     * Copies the whole stream into memory 1024 bytes at a time.
     */
    public final byte[] readStreamBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = stream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        return outputStream.toByteArray();
    }

    /**
     * On success, on API 23 or later without overlay permission, opens the overlay settings with
     * request code 888, which onActivityResult sends to its default case. A failure shows the
     * failed loading state.
     */
    public void loadConsultationCounselReplayInfo(String id) {
        ApiClient.getApi().getConsultationCounselReplayInfo(id).enqueue(new ResponseCallback<ConsultationCounselReplayInfoBean>(0) {
            @Override
            public void onSuccess(int code, ConsultationCounselReplayInfoBean bean, GMResponse response) {
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(MsgChatActivity.this)) {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 888);
                }
            }

            @Override
            public void onError(int code, int gmErrorCode, String msg) {
                loadingView.loadFailed();
            }
        });
    }

    /**
     * Returns the MediaStore image uri for a path, or null when no image id is found for it.
     */
    public final Uri getMediaUriFromPath(String path) {
        String mediaId = MediaUtils.queryImageIdByPath(this, path);
        if (TextUtils.isEmpty(mediaId)) {
            return null;
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(mediaId));
    }

    @Override
    public void onLoginSuccess() {
        // Starts the chat again after login, with a fresh recorder and a new first-page load.
        super.onLoginSuccess();
        initChat();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_msg_chat;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resetting needLoadLatest makes the reload append the latest page instead of treating it
        // as older history. The rows shown so far go first (all but the grant tip that stays with
        // its bar), so the page is not shown twice.
        needLoadLatest = true;
        conversationDetail.results.subList(grantPhonePermissionLayout.getVisibility() == View.VISIBLE ? 1 : 0, conversationDetail.results.size()).clear();
        chatAdapter.notifyDataSetChanged();
        loadConversationDetail(0, 0, null);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recordDisposable != null) {
            recordDisposable.dispose();
        }

        PermissionManager.getInstance().dismissDialog();
        try {
            LocalBroadcastHelper.getInstance(mContext).unregisterReceiver(msgReceiver);
        } catch (Exception e) {
        }

        CacheManager.of(Constants.userCache).put("msg_chat_detail_user_key", "").apply();
        if (authorizeDialog != null)
            authorizeDialog.cancel();
    }

    @Override
    public void onPause() {
        AudioPlayer.stop();
        VoiceChatHelper.isPlaying = false;
        PopupHelper.dismissPopup();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (unreadMessageIds != null && !unreadMessageIds.isEmpty()) {
            postReadMessages2();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 34:
                JsonObject jsonObj = JsonUtils.parseObject((String) event.getData());
                int firstVisibleItem = jsonObj.getIntValue("firstVisibleItem");
                int visibleItemCount = jsonObj.getIntValue("visibleItemCount");
                int totalItemCount = jsonObj.getIntValue("totalItemCount");
                // One past the last visible row: first 3 and 5 visible in 8 rows gives 8, which
                // equals the total, so the list is at the bottom.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;

                if (lastVisibleItem == totalItemCount) {
                    isAtBottom = true;
                } else {
                    isAtBottom = false;
                }
                // The bounds check keeps the loop inside the adapter: with 8 rows, first 3 passes
                // as 3 < 7, and last 8 passes as 7 <= 7, so rows 3 to 7 are checked.
                if (chatAdapter != null && chatAdapter.items != null && chatAdapter.items.size() > 0 && firstVisibleItem < chatAdapter.items.size() - 1 && lastVisibleItem - 1 <= chatAdapter.items.size() - 1) {
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        if (chatAdapter.items.get(i) != null && !chatAdapter.items.get(i).is_read && !CacheManager.of(Constants.userCache).get("user_uid", "").equals(chatAdapter.items.get(i).uid)) {
                            unreadMessageIds.add("" + chatAdapter.items.get(i).id);
                            chatAdapter.items.get(i).is_read = true;
                        }
                    }
                }
                break;
            case 33:
                if ((int) event.getData() == 0) {
                    if (unreadMessageIds != null && !unreadMessageIds.isEmpty()) {
                        postReadMessages2();
                    }
                }
                break;
        }
    }

    @Override
    public void onGetCoupon(final ConversationDetailItem item) {
        if (item != null && item.extra != null && item.extra.coupon_info != null) {
            ApiClient.getApi().chatDetailGetCoupon(item.id).enqueue(new ResponseCallback(0) {
                @Override
                public void onSuccess(int code, Object data, GMResponse response) {
                    couponLayout.setVisibility(View.VISIBLE);
                    couponValueTv.setText(item.extra.coupon_info.coupon_value);
                    couponDescTv.setText(item.extra.coupon_info.coupon_threshold_desc);
                }

                @Override
                public void onError(int code, int gmErrorCode, String msg) {
                    ToastUtils2.showCustomMessage(msg);
                }
            });
        }
    }

    /**
     * Error 21005 shows the server message in a dialog unless the screen has finished; others show
     * it as a toast. In either case the row is marked failed, except when the finished screen
     * returns early.
     */
    public void handleSendError(int code, int gmErrorCode, String msg) {
        if (gmErrorCode == 21005) {
            if (ActivityUtils.isActivityFinished(this)) {
                return;
            }
            final WMDialog dialog = new WMDialog(mContext, getString(R.string.hint), msg);
            dialog.setItemStrings(new int[]{R.string.know});
            dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            ToastUtils2.showCustomMessage(msg);
        }
        updateSendResult(code, false, null);
    }

    /**
     * Type 0 shows a report action, type 1 hides the right action and the security banner, and
     * type 2 shows the security banner and a customer service entry. Any other value changes
     * nothing.
     */
    public void setupTargetType(final ConversationDetail detail) {
        int target_type = detail.target_type;
        if (target_type == 0) {
            rlUserSecurity.setVisibility(View.GONE);
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(R.string.msg_chat_report_title);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlTitle.getLayoutParams();
            // Both margins are the right text's width plus 30dp, so the title stays centred
            // between the sides.
            layoutParams.setMargins(mRightText.getWidth() + DensityUtils.dp2px(30), 0, mRightText.getWidth() + DensityUtils.dp2px(30), 0);
            mLlTitle.setLayoutParams(layoutParams);

            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportLayout.setVisibility(View.GONE);
                }
            });
            reportTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MsgChatActivity.this, MsgReportActivity.class);
                    intent.putExtra("service_id", serviceId);
                    intent.putExtra("doctor_id", detail.target_doctor_id);
                    intent.putExtra("hospital_id", detail.target_hospital_id);
                    startActivity(intent);
                    reportLayout.setVisibility(View.GONE);
                }
            });
            mRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsSDK.onEvent("conversation_detail_click_report");
                    reportLayout.setVisibility(View.VISIBLE);
                }
            });
        } else if (target_type == 1) {
            rlUserSecurity.setVisibility(View.GONE);
            mRightText.setVisibility(View.GONE);
        } else if (target_type == 2) {
            refreshLayout.getHeight();
            rlUserSecurity.setVisibility(View.VISIBLE);

            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(R.string.msg_chat_user_center);
            mRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCustomerService();
                }
            });
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 277:
                if (data == null) {
                    ToastUtils2.showToastById(R.string.choose_picture_err);
                    return;
                }
                List<String> pictures = data.getStringArrayListExtra("pic_path");
                if (pictures == null || pictures.size() == 0) {
                    ToastUtils2.showToastById(R.string.choose_picture_err);
                    return;
                }
                String path = pictures.get(0).substring(0, pictures.get(0).indexOf(".png") + 4);

                photoFile = new File(pictures.get(0));
                if (!photoFile.exists()) {
                    ToastUtils2.showToastById(R.string.choose_picture_err);
                    return;
                }
                uploadMedia(true);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Action 1 comes from the dialog and closes it; action 2 comes from the bar and removes the
     * tip row and bar. Either way the info is marked authorized and a fixed confirmation text is
     * echoed and sent. Errors are ignored.
     */
    public final void authorizePhone(final int action) {
        addDisposable(RxServiceHolder.RxServiceCompanion.getOrCreateRxApi().authorize()
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onSuccess(GMResponse<Object> response) {
                        authorizationInfo.is_authorized = true;
                        if (action == 1) {
                            if (authorizeDialog != null)
                                authorizeDialog.dismiss();
                        } else if (action == 2) {
                            if (conversationDetail.results.size() >= 1 && conversationDetail.results.get(0).type == 100) {
                                chatAdapter.removeItem(0);
                            }
                            grantPhonePermissionLayout.setVisibility(View.GONE);
                        }
                        appendLocalMessage("我已授权电话信息，请尽快联系我", "", "", 0);
                        sendMessage("我已授权电话信息，请尽快联系我", null, false, null, "0");
                    }
                }, new ErrorObserver() {
                    @Override
                    public void onError(Throwable e1) {

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        HashMap params = new HashMap<>();
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        switch (v.getId()) {
            case R.id.btn_agree:
                authorizePhone(1);
                StatisticsUtils.trackClickWithParams(PAGE_NAME, BUSINESS_ID, "confirm_authorization", params);
                break;
            case R.id.btn_agree_grant:
                authorizePhone(2);
                StatisticsUtils.trackClickWithParams(PAGE_NAME, BUSINESS_ID, "re_confirm_authorization", params);
                break;
            case R.id.btn_disagree:
                if (authorizeDialog != null)
                    authorizeDialog.dismiss();
                // Refusing puts the tip at the top and shows the bar, like a later tip on the same
                // day.
                ConversationDetailItem grantTip = new ConversationDetailItem();
                grantTip.type = 100;
                chatAdapter.insertItem(0, grantTip);
                grantPhonePermissionLayout.setVisibility(View.VISIBLE);
                StatisticsUtils.trackClickWithParams(PAGE_NAME, BUSINESS_ID, "refuse_authorization", params);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emotionKeyboard.interceptBackPress()) {
                iv_emoji.setImageResource(R.drawable.icon_chat_emoji);
                return true;
            }
            if (PrivacyConsentDialog.INSTANCE.getPrivateDetailAlert() == 1) {
                return false;
            }
            exitChat();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean needShowMsgNotification(String serverTip) {
        // Suppresses the banner when its text equals the chat title.
        return super.needShowMsgNotification(serverTip) && !TextUtils.equals(serverTip, mTvTitle.getText());
    }

    /**
     * Goes through handleDetailLoaded as a non-first load, so a welfare send uses sendMessage
     * rather than the delayed handler steps.
     */
    public void refreshDetail(ConversationDetail detail, boolean invokedByDeltaHeartPumper) {
        handleDetailLoaded(detail, invokedByDeltaHeartPumper, false);
    }

    /**
     * Removes the failed row, then echoes the content again. appendLocalMessage generates a fresh
     * temp id, which replaces the one set from id, so the retried send is matched under the new
     * id. Text is tried first, then image, then audio; a row with none of them is removed and
     * echoed but not sent. An uploaded image or audio is sent by its file id, not the file_url
     * that the row shows.
     */
    @Override
    public void onSendAgain(String text, String image, String audio, int type, int id) {
        if (conversationDetail == null || conversationDetail.results == null || conversationDetail.results.size() == 0) {
            return;
        }
        tempMessageId = String.valueOf(id);
        for (int i = 0; i < conversationDetail.results.size(); i++) {
            if (conversationDetail.results.get(i).id == id) {
                conversationDetail.results.remove(i);
            }
        }
        refreshList();
        appendLocalMessage(text, audio, image, type);
        if (!TextUtils.isEmpty(text)) {
            sendMessage(text, null, false, null, "0");
        } else if (!TextUtils.isEmpty(image)) {
            sendMessage(null, uploadedFileIds.containsKey(image) ? uploadedFileIds.get(image) : image, true, null, "0");
        } else if (!TextUtils.isEmpty(audio)) {
            sendMessage(null, uploadedFileIds.containsKey(audio) ? uploadedFileIds.get(audio) : audio, false, null, "0");
        }
    }
}
