/*
 * Runs one chat conversation screen. It loads messages from the server, shows them in a ListView
 * through ChatDetailAdapter, and sends text, picked images, recorded audio and service or
 * quick-consultation messages. Most sends first add a placeholder row with a negative local id;
 * the response then swaps in the server id or marks the row failed for a later resend. Push
 * broadcasts, sends carrying a service or diary id, and pull-to-refresh all go back through
 * requestConversationDetail, whose success handler appends, prepends or does the first load
 * depending on its arguments. Read ids are gathered from visible rows into unreadIds and posted in
 * batches, and a successful welfare send starts a Handler chain that can show the
 * quick-consultation panel and send an AI message.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AbsListView;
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
import com.selledex.common.base.BaseActivity;
import com.selledex.common.bean.MessageItem;
import com.selledex.common.permission.RequestPermissionListener;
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
import com.torlelia.zhensuo.common.handler.LifeCyclesHandler;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.msg.bean.ConsultationCounselReplayInfoBean;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetail;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.bean.MsgChatBean;
import com.torlelia.zhensuo.module.msg.ui.adapter.ChatDetailAdapter;
import com.torlelia.zhensuo.module.welfare.bean.ConsultationBean;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.BackgroundTaskRunner;
import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.EmotionFragment;
import unnamed.FilePart;
import unnamed.FragmentFactory;
import unnamed.ImageCachePaths;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger2;
import unnamed.PermissionManager;
import unnamed.PopupHelper;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.StatisticsEventsKt;
import unnamed.UrlConfig;
import unnamed.ApiClient2;
import unnamed.VoiceChatHelper;
import unnamed.RecordStatusHelper;
import unnamed.AudioPlayer;
import unnamed.DateUtils2;

/**
 * Reachable by ARouter path, by a URI launch (intentWithActionView) or by a plain Intent
 * (intentWithNormal). It listens to the adapter for coupon taps and resends.
 */
@Route(path = "/selledex/transfer_consult")
public class ChatActivity extends BaseActivity implements ChatDetailAdapter.OnGetCouponListener, ChatDetailAdapter.OnSendAgainListener {
    // 这些上装饰了注解的变量，是使用ButterKnife bind的方式。
    @BindView(6559)
    public TextView tv_send;

    @BindView(8384)
    public ListView lvContent;

    @BindView(6545)
    public ImageView iv_voice;

    @BindView(6543)
    public ImageView iv_text;

    @BindView(6540)
    public ImageView iv_emoji;

    @BindView(6538)
    public ImageView iv_camera;

    @BindView(6539)
    public ImageView ivConsultation;

    /**
     * Hold-to-talk area. Its touch listener drives recording, and it replaces inputEt while voice
     * mode is on.
     */
    @BindView(6547)
    public LinearLayout ll_say;

    @BindView(10522)
    public TextView mRightText;

    @BindView(10514)
    public LinearLayout mLlTitle;

    @BindView(10523)
    public TextView mTvTitle;

    /**
     * Background of the quick-consultation panel. Tapping it hides the panel, and it is also
     * hidden once the last question has been picked.
     */
    @BindView(6170)
    public RelativeLayout bgQuickConsultationRl;

    @BindView(9610)
    public RecyclerView rvQuickConsultation;

    public String userKey;
    public String userId;
    public String entryId;
    public String serviceId;
    /**
     * Negative placeholder id of the row most recently added by addLocalMessage, kept as a string.
     * sendMessageRequest reads it to tag the send callback, so a placeholder must be added right
     * before its own send.
     */
    public String localMessageId;
    public String conversationType;
    public String diaryId;
    /**
     * Carries only user_key. The push receiver passes it as sentItem so requestConversationDetail
     * takes its append path, while fromPush keeps it out of the list.
     */
    public ConversationDetailItem draftItem;
    public MessageItem messageItem;
    public EmotionKeyboard emotionKeyboard;
    public EditText inputEt;
    public FrameLayout emojiContainer;
    public SmartRefreshLayout refreshLayout;
    /**
     * Set by updateTitleBar from each detail response that is not an append. Sends and the
     * auto-message request use it, so they depend on the first load having finished.
     */
    public int conversationId;
    public ChatDetailAdapter detailAdapter;
    public String userUid; // 用户在uid服务器端的id
    public String portrait; // 用户在头像地址
    /**
     * Ids, as strings, of other users' rows that were seen but not yet confirmed read. As a set it
     * posts a row seen twice only once, and it is cleared only when the post succeeds.
     */
    public HashSet<String> unreadIds;

    public ChatMessageReceiver messageReceiver;
    public ConversationDetail detail;

    public File imageFile;
    public MP3Recorder recorder;
    public File audioFile;
    // The key of each uploaded file by its file_url. A failed row holds only the file_url, and its
    // resend sends the key, as the first send did.
    public HashMap<String, String> uploadedFileKeys = new HashMap<>();
    /**
     * voiceStarted stops a repeated ACTION_DOWN from starting a second recording. paused marks a
     * slide-up cancel so the stop message skips the upload. touching tells RecordHandler whether
     * the finger is still down.
     */
    public boolean voiceStarted = false;
    public boolean paused = false;
    public boolean touching = false;

    /**
     * Raw Y of the finger at ACTION_DOWN, the base for the slide-up distance.
     */
    public float touchY = 0;
    /**
     * Set when RecordHandler gets what 1 while the finger is down. The what 2 case measures the
     * recording length from it.
     */
    public long lastRecordTime;

    public RelativeLayout rlUserSecurity; // 用户安全拦截
    public ImageView ivUserSecurityClose;
    public LoadingStatusView loadingView;
    public LinearLayout couponLayout;
    public TextView couponValueTv; // 优惠券金额
    public TextView couponDescTv; // 优惠券描述
    /**
     * Stays true until the first successful detail response that has no sentItem. While it is true
     * that response fills the list; later ones are prepended as history.
     */
    public boolean firstLoad = true;
    public String aiMessage;
    public boolean firstLoadDone = false;
    public LinearLayout reportLayout;
    public TextView reportTv;
    public String frReferrer;
    public String screenshotShare;
    public String showQuick;
    /**
     * When true, the welfare step sends a quick-consultation message before it schedules the
     * panel.
     */
    public boolean quickPanelPending = false;
    public String quickConsultationId; // 快速咨询Id
    public String quickConsultationType;
    public String expertId;
    public String hospitalId;
    public String targetDoctorId;
    public boolean welfareSent = false;
    public LifeCyclesHandler lifeHandler;
    public List<ConsultationBean> consultations = new ArrayList<>();
    public BaseQuickAdapter quickAdapter; // 快速咨询的adapter
    public LayoutAnimationController layoutAnimation; // 动画
    /**
     * what codes for lifeHandler. MSG_WHAT_WELFARE follows a successful welfare send, and
     * MSG_WHAT_QUICK_CONSULTATION shows the panel and sends aiMessage.
     */
    private static final int MSG_WHAT_WELFARE = 1;
    private static final int MSG_WHAT_QUICK_CONSULTATION = 2;
    /**
     * Cleared by requestAutoMessage, so the auto message and the receiver registration happen
     * once.
     */
    public boolean autoMessageEnabled = true;
    /**
     * Kept by the scroll listener: true while the last row of the list is visible.
     */
    public boolean atBottom;
    public String faceImageUrl;
    public String faceConsultContent;
    public boolean faceShowDialog;
    /**
     * Latest permission request subscription, disposed in onDestroy.
     */
    public Disposable disposable;

    /**
     * Hands messageItem to the message list through a local broadcast. A null context makes this a
     * no-op, while a null messageItem is still put in as the extra.
     */
    public static void sendMsgListBroadcast(Context context, MessageItem messageItem) {
        if (context == null)
            return;
        Intent intent = new Intent();
        intent.setAction("broadcast_push_type_msg_list");
        intent.putExtra("broadcast_push_extra_msg_list", messageItem);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Storage permissions asked for before the album opens.
     */
    public String permission[] = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Finds the placeholder row whose id equals localId. On success the row takes the server id,
     * so getLastMessageId (which skips ids of zero or below) starts counting it, and any non-empty
     * server image URLs replace the local ones. On failure only show_loadingFailed is set and
     * sentItem is not read, so null is fine there. Every matching row is updated, then the list
     * scrolls to its end.
     */
    public void updateMessageSendState(int localId, boolean success, ConversationDetailItem sentItem) {
        for (int i = 0; i < detail.msg_list.size(); i++) {
            if (detail.msg_list.get(i).id == localId) {
                detail.msg_list.get(i).show_loading = false;
                if (success) {
                    detail.msg_list.get(i).show_loadingFailed = false;
                    detail.msg_list.get(i).id = sentItem.id;
                    if (!TextUtils.isEmpty(sentItem.image_thumb))
                        detail.msg_list.get(i).image_thumb = sentItem.image_thumb;
                    if (!TextUtils.isEmpty(sentItem.image))
                        detail.msg_list.get(i).image = sentItem.image;
                } else
                    detail.msg_list.get(i).show_loadingFailed = true;
                detailAdapter.updateItem(i, detail.msg_list.get(i));
            }
        }
        refreshMessageList();
    }

    /**
     * Wires the input, list and panel listeners. It must run after initChatViews and
     * initEmotionKeyboard, because it uses couponLayout, inputEt and emotionKeyboard at once.
     * detail is read only inside the callbacks, so it may be created after this call.
     */
    public void initChatListeners() {
        couponLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                couponLayout.setVisibility(View.GONE);
            }
        });
        ivUserSecurityClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rlUserSecurity.setVisibility(View.GONE);
            }
        });
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {

            @Override
            public void clickReLoading() {
                // Retry after a failed load repeats the very first request, with no anchor ids.
                requestConversationDetail(0, 0, null, false);
            }
        });

        // Runs after the setEnableRefresh(false) in initialize, so pull-to-refresh ends up
        // enabled.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Pull-to-refresh loads older rows by passing the first row's id as nextMessageId.
                // Once the first load has succeeded, sentItem is null and firstLoad is false, so
                // the response is prepended. With no rows it falls back to an unanchored request.
                if (detail.msg_list.size() == 0)
                    requestConversationDetail(0, 0, null, false);
                else
                    requestConversationDetail(0, detail.msg_list.get(0).id, null, false);
            }
        });
        emotionKeyboard.setOnEditContentTouchListener(new EmotionKeyboard.OnEditContentTouchListener() {
            @Override
            public void onEditContentTouch() {
                // Jumps the list to its end when the input is touched, so the latest rows stay in
                // view as the keyboard opens.
                lvContent.setSelection(ChatActivity.this.detail.msg_list.size());
                if (emotionKeyboard.softInputShown)
                    iv_emoji.setImageResource(R.drawable.icon_chat_emoji);
            }
        });

        emotionKeyboard.setOnEmojiImageClickListener(new EmotionKeyboard.OnEmojiImageClickListener() {
            @Override
            public void onEmojiImageClick() {
                // Opening the emoji panel forces text mode back: the voice button shows and the
                // hold-to-talk area hides.
                iv_text.setVisibility(View.GONE);
                iv_voice.setVisibility(View.VISIBLE);
                ll_say.setVisibility(View.GONE);
                inputEt.setVisibility(View.VISIBLE);
                refreshLayout.requestFocusFromTouch();
                lvContent.setSelection(ChatActivity.this.detail.msg_list.size());
            }
        });

        emotionKeyboard.setOnGetSoftHeightListener(new EmotionKeyboard.OnGetSoftHeightListener() {
            @Override
            public int onGetSoftHeight() {
                // Keyboard height cached under soft_height, or 0 if none has been stored.
                return CacheManager.getCache(Constants.selledexCacheOld).get("soft_height", 0);
            }
        });


        // 根据输入内容切换"发送"按钮与相机、快速咨询按钮
        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so whitespace-only input counts as empty. The
                // quick-consultation button returns only when showQuick is "1", the same rule
                // initChatViews uses.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    tv_send.setVisibility(View.GONE);
                    iv_camera.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(showQuick, "1")) {
                        ivConsultation.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_send.setVisibility(View.VISIBLE);
                    iv_camera.setVisibility(View.GONE);
                    ivConsultation.setVisibility(View.GONE);
                }
            }
        });


        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row first closes whatever is open, the keyboard before the emoji
                // panel. Only when neither is open does it open the row's image or play its audio.
                if (emotionKeyboard.softInputShown)
                    emotionKeyboard.hideSoftInput();
                else if (emojiContainer.getVisibility() == View.VISIBLE) {
                    emotionKeyboard.hideEmotionLayout(false);
                    iv_emoji.setImageResource(R.drawable.icon_chat_emoji);
                } else
                    handleMessageClick(view, detail.msg_list.get((int) id));
            }
        });

        ll_say.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The raw Y is stored as the base for the slide-up test, and voiceStarted
                        // blocks a second start while one recording is running.
                        touching = true;
                        if (!voiceStarted) {
                            touchY = event.getRawY(); // 手指Y轴坐标
                            voiceStarted = true;
                            startRecording();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touching = true;
                        // Sliding up by more than the button's own height pauses. For example, a
                        // 120px-high button touched at y 1800 and moved to 1650 gives 150 > 120,
                        // so recording pauses; moving back to less than that distance resumes it.
                        if (touchY - event.getRawY() > v.getBottom() - v.getTop()) // 判断手指上滑
                            pauseRecording();
                        else
                            restoreRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release always stops. If the finger was still slid up, paused is true,
                        // so RecordHandler skips the upload and the recording is dropped.
                        touching = false;
                        voiceStarted = false;
                        touchY = 0;
                        stopRecording();
                        v.performClick();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // atBottom is true when the last shown row is the last row of the list.
                int end = firstVisibleItem + visibleItemCount;
                if (end == totalItemCount) {
                    atBottom = true;
                } else {
                    atBottom = false;
                }
                // The range check keeps get(i) inside data. With 20 rows, first visible 15 and 5
                // visible, end is 20, so rows 15 to 19 are checked. Rows sent by the cached
                // user_uid are skipped, and each collected row is flagged is_read so it is not
                // collected again.
                if (detailAdapter != null && detailAdapter.data != null && detailAdapter.data.size() > 0 &&
                        firstVisibleItem < detailAdapter.data.size() - 1 && end - 1 <= detailAdapter.data.size() - 1) {
                    for (int i = firstVisibleItem; i < end; i++) {
                        if ((detailAdapter.data.get(i) != null) && (!detailAdapter.data.get(i).is_read) && (!CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", "").equals(detailAdapter.data.get(i).uid))) {
                            unreadIds.add("" + detailAdapter.data.get(i).id);
                            detailAdapter.data.get(i).is_read = true;
                        }
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Read ids are posted only once scrolling stops, not on every onScroll.
                if ((scrollState == SCROLL_STATE_IDLE) && (unreadIds != null) && (!unreadIds.isEmpty()))
                    postReadMessages();
            }
        });
    }

    /**
     * Adds a pending row before the server answers; type is 0 for text, 1 for audio and 2 for
     * image, as the callers pass it. uid and portrait are filled from the cache when empty. An
     * image goes into both image_thumb and image, and handleMessageClick uses those to open it
     * full size.
     */
    public void addLocalMessage(String text, String audio, String image, int type) {
        long l = System.currentTimeMillis();
        ConversationDetailItem item = new ConversationDetailItem();
        if (TextUtils.isEmpty(this.userUid))
            this.userUid = CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", "");
        item.uid = this.userUid;
        if (TextUtils.isEmpty(this.portrait))
            this.portrait = CacheManager.getCache(Constants.torleliaCacheOld).get("potrait", "");
        item.portrait = this.portrait;
        item.send_time = DateUtils2.formatMillis(l, "yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(text))
            item.text = text;
        if (!TextUtils.isEmpty(audio))
            item.audio = audio;
        if (!TextUtils.isEmpty(image)) {
            item.image_thumb = image;
            item.image = image;
        }

        item.type = type;
        // generateLocalMessageId also stores this id in localMessageId for the send that follows.
        // show_loading stays true until updateMessageSendState clears it.
        item.id = Integer.parseInt(generateLocalMessageId());
        item.show_loading = true;
        detailAdapter.addItem(item);
        refreshMessageList();
    }

    /**
     * The adapter, header, animation, item spacing and layout manager are set up only on the first
     * call. Later calls just hand consultations back in and apply the layout animation again, so
     * the spacing decoration is not added twice.
     */
    public final void showQuickConsultations() {
        bgQuickConsultationRl.setVisibility(View.VISIBLE);
        if (quickAdapter != null) {
            quickAdapter.setNewData(consultations);
            rvQuickConsultation.setLayoutAnimation(layoutAnimation);
        } else {
            quickAdapter = new BaseQuickAdapter<ConsultationBean, BaseViewHolder>(R.layout.item_quick_consultation, consultations) {
                @Override
                public void convert(BaseViewHolder helper, ConsultationBean item) {
                    TextView tvQuickConsultation = helper.getView(R.id.tv_quick_consultation);
                    tvQuickConsultation.setText(item.content);
                }
            };
            quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A question with an id is sent by that id. A local placeholder is added only
                    // when there is no serviceId, since a send with a serviceId takes the server
                    // path, which fetches the new rows itself. Entries without an id are only
                    // dropped.
                    String content = consultations.get(position).content;
                    if (!TextUtils.isEmpty(consultations.get(position).id)) {
                        if (TextUtils.isEmpty(serviceId)) {
                            addLocalMessage(content, null, null, 0);
                        }
                        sendMessageWithQuickId(null, null, false, serviceId, 1 + "", consultations.get(position).id);
                        ToastUtils2.showCustomMessage(getResources().getString(R.string.chat_consultation_toast));
                    }
                    // The entry is removed after its content and id are read, because removal
                    // shifts later positions. The panel hides once none are left.
                    consultations.remove(position);
                    if (consultations.size() == 0) bgQuickConsultationRl.setVisibility(View.GONE);
                    quickAdapter.notifyDataSetChanged();
                    // 添加埋点
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("page_name", PAGE_NAME);
                    props.put("button_name", "question");
                    props.put("button_content_name", content);
                    props.put("position", position);
                    StatisticsSDK.onEvent("on_click_button", props);
                }
            });

            quickAdapter.setDuration(1000);
            quickAdapter.addHeaderView(createQuickConsultationHeader());
            layoutAnimation = AnimationUtils.loadLayoutAnimation(ChatActivity.this, R.anim.layout_animation_from_bottom);
            rvQuickConsultation.setLayoutAnimation(layoutAnimation);
            rvQuickConsultation.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dpToPx(8), true));
            rvQuickConsultation.setLayoutManager(new LinearLayoutManager(ChatActivity.this));
            rvQuickConsultation.setAdapter(quickAdapter);
        }
    }

    /**
     * Sends the face-analysis results from the launch intent after the first load. Without the
     * dialog flag the image is sent, then the text. With it, the dialog's left button sends only
     * the text and the right one sends both; tapping outside does not close it. Each piece gets
     * its own placeholder right before its send, so localMessageId matches it.
     */
    public final void sendFaceConsultContent() {
        if (!TextUtils.isEmpty(faceConsultContent) || !TextUtils.isEmpty(faceImageUrl)) {
            if (!faceShowDialog) {
                if (!TextUtils.isEmpty(faceImageUrl)) {
                    addLocalMessage("", "", faceImageUrl, 2);
                    sendMessage(null, faceImageUrl, true, null, "0");
                }
                if (!TextUtils.isEmpty(faceConsultContent)) {
                    addLocalMessage(faceConsultContent, "", "", 0);
                    sendMessage(faceConsultContent, null, false, null, "0");
                }
            } else {
                final CommonDialog dialog = new CommonDialog(ChatActivity.this);
                dialog.setTitleVisible(false)
                        .setContent(R.string.face_analysis_transfer_consult_dialog_content)
                        .setButtonText(R.string.face_skin_finish_dialog_left_button_text, R.string.face_skin_finish_dialog_right_button_text)
                        .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                            @Override
                            public void onClickButtonLeft() {
                                if (!TextUtils.isEmpty(faceConsultContent)) {
                                    addLocalMessage(faceConsultContent, "", "", 0);
                                    sendMessage(faceConsultContent, null, false, null, "0");
                                }
                                StatisticsEventsKt.reportClickButtonWithReferrer(PAGE_NAME, "cancel", BUSINESS_ID, REFERRER, REFERRER_ID);
                                dialog.dismiss();
                            }

                            @Override
                            public void onClickButtonRight() {
                                if (!TextUtils.isEmpty(faceImageUrl)) {
                                    addLocalMessage("", "", faceImageUrl, 2);
                                    sendMessage(null, faceImageUrl, true, null, "0");
                                }
                                if (!TextUtils.isEmpty(faceConsultContent)) {
                                    addLocalMessage(faceConsultContent, "", "", 0);
                                    sendMessage(faceConsultContent, null, false, null, "0");
                                }
                                StatisticsEventsKt.reportClickButtonWithReferrer(PAGE_NAME, "confirm", BUSINESS_ID, REFERRER, REFERRER_ID);
                                dialog.dismiss();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Map<String, Object> properties = new HashMap<>();
                properties.put("referrer", REFERRER);
                properties.put("referrer_id", REFERRER_ID);
                properties.put("business_id", BUSINESS_ID);
                StatisticsEventsKt.reportPopupView("consulting_program", PAGE_NAME, properties);
            }
        }
    }

    public final void finishChat() {
        if (!isFinishing()) {
            ChatActivity.this.finish();
        }
    }

    /**
     * Callers pass the newest server id as lastMessageId when new rows should be appended, and the
     * first row's id as nextMessageId for older history. The branch taken in onSuccess depends on
     * sentItem and firstLoad, not on the ids.
     */
    public void requestConversationDetail(int lastMessageId, int nextMessageId, final ConversationDetailItem sentItem, final boolean fromPush) {
        ApiClient2.getInstance().getIMDetail(conversationType, lastMessageId, nextMessageId, 20).enqueue(new ResponseCallback<ConversationDetail>(0) {

            @Override
            public void onComplete(int reqId, Call<GMResponse<ConversationDetail>> call) {
                super.onComplete(reqId, call);
                // Runs on success and error alike, so the pull spinner always stops.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(int reqId, ConversationDetail data, GMResponse<ConversationDetail> response) {
                // The response may arrive after the screen has closed; the view work below is
                // skipped then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Any non-null sentItem, draftItem from a push included, means new rows after a
                // send or push, so the title bar and first-load steps are skipped.
                if (sentItem != null) {
                    appendNewMessages(data.msg_list, sentItem, fromPush);
                    return;
                }
                updateTitleBar(data);
                if (firstLoad) {
                    detailAdapter.addData(data.msg_list);
                    // Fields are copied into the existing detail instead of replacing it, because
                    // detail.msg_list was handed to the adapter in initialize and the handlers
                    // index into it.
                    detail.nickname = data.nickname;
                    detail.target_uid = data.target_uid;
                    detail.service_info = data.service_info;
                    firstLoadDone = true;
                    handleConversationDetail(detail, false, true);
                    // A non-empty diaryId sends a type "1" message through the server path right
                    // after the first load. With welfareSend true it also starts the
                    // MSG_WHAT_WELFARE chain.
                    if (!TextUtils.isEmpty(diaryId)) {
                        sendMessageRequest(null, null, false, "", "1", "", true, diaryId);
                    }
                    firstLoad = false;
                    // Posted so the rows just added are laid out before the visible positions are
                    // read.
                    lvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            markVisibleMessagesRead();
                        }
                    });
                    targetDoctorId = data.target_doctor_id;
                    // requestAutoMessage also registers the push receiver, so pushes are handled
                    // only after the first load.
                    if (autoMessageEnabled) {
                        requestAutoMessage();
                    }
                    sendFaceConsultContent();
                } else {
                    prependHistoryMessages(data.msg_list);
                }

                // uploadMediaFile clears screenshotShare when it uploads it, so a shared
                // screenshot goes out only once.
                if (!TextUtils.isEmpty(screenshotShare)) {
                    uploadMediaFile(true);
                }
            }

            @Override
            public void onError(int reqId, int code, String msg) {
                loadingView.loadFailed();
            }
        });
    }

    /**
     * The loading dialog shown first is closed in onComplete, however the call ends. direct_talk
     * opens the in-app customer-service chat with the returned user_key; otherwise a web page
     * under the configured base URL opens.
     */
    public final void openCustomerService()
    {
        showLD();
        ApiClient2.getInstance().getCustomerSrvDirectTalk().enqueue(new ResponseCallback<MsgChatBean>(0) {

            public void onComplete(int requestCode, Call<GMResponse<MsgChatBean>> call) {
                super.onComplete(requestCode, call);
                dismissLD();
            }

            public void onSuccess(int requestCode, MsgChatBean data, GMResponse<MsgChatBean> response) {
                if (data.direct_talk) {
                    startActivity(new Intent(mContext, CustomerServiceActivity.class).putExtra("user_key", data.user_key));
                    return;
                }
                startActivity(new Intent(mContext, CustomerServiceWebViewActivity.class).putExtra("url", UrlConfig.getBaseUrl() + "/csc/groups"));
            }

            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils2.showToast(error);
            }
        });
    }

    public final void pauseRecording() {
        paused = true;
        recorder.pause();
    }

    /**
     * Reachable only with non-blank input, since tv_send is hidden otherwise. Line breaks are
     * removed, so "hi\nthere " becomes "hithere". The placeholder is added first so localMessageId
     * belongs to it.
     */
    public final void sendInputText() {
        String text = inputEt.getText().toString().trim();
        if (text.contains("\n"))
            text = text.replaceAll("\n", "");
        addLocalMessage(text, "", "", 0);
        sendMessage(text.trim(), null, false, null, "0");
    }

    public final void restoreRecording() {
        paused = false;
        recorder.resume();
    }

    /**
     * Plain sends carry no quick-consultation or diary id, so when serviceId is empty they take
     * the placeholder path.
     */
    public void sendMessage(String text, String file, boolean isImage, String serviceId, String messageType) {
        sendMessageWithQuickId(text, file, isImage, serviceId, messageType, "");
    }

    public void sendMessageWithQuickId(String text, String file, boolean isImage, String serviceId, String messageType, String qickConsultId) {
        sendMessageRequest(text, file, isImage, serviceId, messageType, qickConsultId, false, "");
    }

    /**
     * A file with isImage is content type 2 and goes as image, a file without it is type 1 audio,
     * and no file is type 0 text. messageType must be a numeric string, since it is parsed to int.
     * With no serviceId and no diaryId the response updates the placeholder tagged by
     * localMessageId. Otherwise a loading dialog shows, the newest rows are fetched after success,
     * and welfareSend then posts MSG_WHAT_WELFARE. The timestamp taken here is what the send event
     * reports.
     */
    public void sendMessageRequest(String content, String file, boolean isImage, String serviceId,
                                   String messageType, String welfareId, final boolean welfareSend, String diaryId) {
        final String timestamp = String.valueOf(System.currentTimeMillis());
        String audio = null;
        int contentType;
        String image;
        if (file != null) {
            if (isImage) {
                contentType = 2;
                image = file;
            } else {
                contentType = 1;
                image = null;
                audio = file;
            }
        } else {
            image = null;
            contentType = 0;
        }

        Call<GMResponse<ConversationDetailItem>> call = ApiClient2.getInstance().sendMessageIM(conversationId, Integer.parseInt(messageType), REFERRER, REFERRER_ID, contentType, content,
                image, audio, serviceId, "");
        // The input box is cleared for every non-audio send, including image sends, quick
        // consultations and resends.
        if (TextUtils.isEmpty(audio))
            inputEt.setText("");
        if (TextUtils.isEmpty(serviceId) && TextUtils.isEmpty(diaryId)) {
            final int type = contentType;
            // The placeholder id is parsed into the callback here, and the handlers pass their
            // requestCode on as that row id. A later send overwrites localMessageId, so it has to
            // be read now, not inside the handler.
            call.enqueue(new ResponseCallback<ConversationDetailItem>(Integer.parseInt(localMessageId)) {
                public void onSuccess(int requestCode, final ConversationDetailItem data, final GMResponse<ConversationDetailItem> response) {
                    updateMessageSendState(requestCode, true, data);
                    updateMessageListItem(data, type);
                    String changedMessageId, changedSendTime;
                    // The event reports "1" with the server id when data came back, otherwise "0"
                    // with an empty id.
                    if (data != null) {
                        changedMessageId = "1";
                        changedSendTime = "" + data.id;
                    } else {
                        changedMessageId = "0";
                        changedSendTime = "";
                    }
                    trackMessageSend(changedMessageId, changedSendTime, timestamp);
                }

                public void onError(int requestCode, int errorCode, String error) {
                    trackMessageSend("0", "", timestamp);
                    handleSendError(requestCode, errorCode, error);
                }

                public void onComplete(int requestCode, Call<GMResponse<ConversationDetailItem>> call) {
                    super.onComplete(requestCode, call);
                }
            });
        } else {
            showLD();
            call.enqueue(new ResponseCallback<ConversationDetailItem>(0) {

                @Override
                public void onComplete(int reqId, Call<GMResponse<ConversationDetailItem>> call) {
                    super.onComplete(reqId, call);
                    ChatActivity.this.dismissLD();
                }

                @Override
                public void onError(int code, int reqId, String msg) {
                    trackMessageSend("0", "", timestamp);
                    ToastUtils2.showToast(msg);
                }

                @Override
                public void onSuccess(int reqId, ConversationDetailItem data, GMResponse<ConversationDetailItem> response) {
                    // This path shows no placeholder. It fetches the rows after the newest server
                    // id and appends them together with the returned item. With an empty list it
                    // requests without an anchor.
                    if (detail.msg_list.size() > 0) {
                        requestConversationDetail(getLastMessageId(), 0, data, false);
                    } else {
                        requestConversationDetail(0, 0, data, false);
                    }
                    String statue = "";
                    String msgId = "";
                    if (data != null) {
                        statue = "1";
                        msgId = data.id + "";
                    } else {
                        statue = "0";
                    }

                    trackMessageSend(statue, msgId, timestamp);
                    // Only welfare sends continue into the Handler chain, and only once
                    // lifeHandler exists.
                    if (!welfareSend) {
                        return;
                    }
                    if (lifeHandler != null) {
                        lifeHandler.sendEmptyMessage(MSG_WHAT_WELFARE);
                    }
                }
            });
        }
    }

    /**
     * Needs external storage. Without it, or when no voice file could be created, a toast shows
     * and nothing records. It uses the recorder made in loadChatData; a failing start is only
     * logged.
     */
    public final void startRecording() {
        paused = false;
        if (ImageCachePaths.sdCardAvailable) {
            RecordStatusHelper.onRecordStart(ChatActivity.this, inputEt);
            audioFile = VoiceChatHelper.createVoiceFile();
            if (audioFile != null && audioFile.exists()) {
                recorder.setFilePath(this.audioFile.getAbsolutePath());
                try {
                    recorder.startRecording();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                ToastUtils2.showResToast(R.string.sd_card_cannot_use);
            }

        } else
            ToastUtils2.showResToast(R.string.sd_card_cannot_use);
    }

    /**
     * Resets the button background. Whether anything uploads is decided later in RecordHandler.
     */
    public final void stopRecording() {
        ll_say.setBackgroundResource(R.drawable.bg_chat_btn_voice);
        this.recorder.stopRecording();
    }

    /**
     * true uploads an image: a shared screenshot path, once (the path is then cleared), else the
     * picked imageFile. false uploads the recorded audioFile.
     */
    public final void uploadMediaFile(final boolean isImage) {
        Call<GMResponse<JsonObjectWrapper>> call;
        if (isImage) {
            if (!TextUtils.isEmpty(screenshotShare)) {
                call = ApiClient2.getInstance().uploadFile("image", FilePart.create("file", screenshotShare));
                screenshotShare = null;
            } else {
                call = ApiClient2.getInstance().uploadFile("image", FilePart.create("file", imageFile.getAbsolutePath()));
            }
        } else {
            call = ApiClient2.getInstance().uploadFile("audio", FilePart.create("file", audioFile.getAbsolutePath()));
        }

        // The upload returns a key (file) and a URL (file_url). The placeholder shows the URL
        // while the message is sent with the key, and the pair is kept so a resend can map the URL
        // back to the key.
        call.enqueue(new ResponseCallback<JsonObjectWrapper>(0) {

            @Override
            public void onComplete(int requestCode, Call<GMResponse<JsonObjectWrapper>> call) {
                super.onComplete(requestCode, call);
                dismissLD();
            }

            public void onSuccess(int requestCode, JsonObjectWrapper data, GMResponse<JsonObjectWrapper> response) {
                String file = data.getString("file");
                String fileUrl = data.getString("file_url");
                uploadedFileKeys.put(fileUrl, file);
                if (isImage) {
                    addLocalMessage("", "", fileUrl, 2);
                } else {
                    addLocalMessage("", fileUrl, "", 1);
                }
                sendMessage(null, file, isImage, null, "0");
            }

            public void onError(int requestCode, int errorCode, String error) {
                ToastUtils2.showCustomMessage(error);
            }
        });
    }

    /**
     * Applies the scroll listener's rule to the rows visible right after the first load, before
     * any scroll event has run. Unread rows not from the cached user_uid are flagged and
     * collected, then posted at once.
     */
    public final void markVisibleMessagesRead() {
        if (lvContent != null && detailAdapter != null && detailAdapter.data != null && detailAdapter.data.size() > 0) {
            for (int i = lvContent.getFirstVisiblePosition(); i <= lvContent.getLastVisiblePosition(); i++) {
                if ((detailAdapter.data.get(i) != null) && (!detailAdapter.data.get(i).is_read) && (!CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", "").equals(detailAdapter.data.get(i).uid))) {
                    unreadIds.add("" + detailAdapter.data.get(i).id);
                    detailAdapter.data.get(i).is_read = true;
                }
            }
        }
        if ((unreadIds != null) && (!unreadIds.isEmpty()))
            postReadMessages();
    }

    /**
     * The response data is ignored. New rows reach the list through the receiver registered here
     * or through later fetches.
     */
    public final void requestAutoMessage() {
        autoMessageEnabled = false; // 自动消息只请求一次
        registerMessageReceiver();
        ApiClient2.getInstance().autoMessageIM(conversationId).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int reqId, String data, GMResponse<String> response) {

            }

            @Override
            public void onError(int code, int reqId, String msg) {
                ToastUtils2.showCustomMessage(msg);
            }
        });
    }

    /**
     * Snapshot of the page's tracking fields, handed to the adapter in initialize after PAGE_NAME,
     * BUSINESS_ID and REFERRER are set there.
     */
    public HashMap<String, Object> getStatisticsParams() {
        HashMap<String, Object> extraParams = new HashMap();
        extraParams.put("page_name", PAGE_NAME);
        extraParams.put("referrer_id", REFERRER_ID);
        extraParams.put("referrer", REFERRER);
        extraParams.put("referrer_link", REFERER_LINK);
        extraParams.put("business_id", BUSINESS_ID);
        return extraParams;
    }

    public final void trackMessageSend(String status, String msgId, String time) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("status", status);
        properties.put("msg_id", msgId);
        properties.put("time", time);
        StatisticsSDK.onEvent("private_message_user_click_enter", properties);
    }

    /**
     * Updates the preview that the message list keeps. Image and audio get fixed labels and text
     * gets the sent text, with type matching contentType in sendMessageRequest. The send time
     * comes from the server item, and the broadcast goes out even when messageItem is null.
     */
    public final void updateMessageListItem(ConversationDetailItem item, int type) {
        if (messageItem != null) {
            switch (type) {
                default:
                    break;
                case 2:
                    messageItem.text = getString(R.string.message_list_pic);
                    break;
                case 1:
                    messageItem.text = getString(R.string.message_list_audio);
                    break;
                case 0:
                    messageItem.text = item.text;
                    break;
            }
            this.messageItem.last_reply_time = item.send_time;
        }
        sendMsgListBroadcast(this, messageItem);
    }

    /**
     * The reply info is not read. On Android M and later, success only checks the
     * draw-over-other-apps permission and, when it is missing, opens that settings page for this
     * package with request code 888.
     */
    public void requestCounselReplayInfo(final String counselId) {
        ApiClient2.getInstance().getConsultationCounselReplayInfo(counselId).enqueue(new ResponseCallback<ConsultationCounselReplayInfoBean>(0) {
            @Override
            public void onSuccess(int reqId, ConsultationCounselReplayInfoBean data, GMResponse<ConsultationCounselReplayInfoBean> response) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ChatActivity.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 888);
                }
            }

            @Override
            public void onError(int code, int reqId, String msg) {
                loadingView.loadFailed();
            }
        });
    }

    /**
     * Builds year/month/day with Calendar's zero-based month (March is 2) and no padding. isToday
     * parses this same form, so the two must change together.
     */
    public final String getTodayString() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Header of the quick-consultation panel: a 30dp-high pill-shaped TextView with 12dp side
     * padding and a 50dp corner radius.
     */
    @SuppressLint("ResourceType")
    public final View createQuickConsultationHeader() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = (int) DensityUtils.dpToPxFloat(30);
        TextView quickConsultationTitle = new TextView(this);
        quickConsultationTitle.setText(getString(R.string.chat_consultation_head));
        quickConsultationTitle.setTextSize(11);
        quickConsultationTitle.setTextColor(getResources().getColor(android.R.color.white));
        quickConsultationTitle.setGravity(Gravity.CENTER_VERTICAL);
        quickConsultationTitle.setBackground(new DrawableCreator.Builder()
                .setCornersRadius(DensityUtils.dpToPxFloat(50))
                .setSolidColor(getResources().getColor(R.color.c_51CDC7))
                .build());
        quickConsultationTitle.setPadding((int) DensityUtils.dpToPxFloat(12), 0, (int) DensityUtils.dpToPxFloat(12), 0);
        quickConsultationTitle.setLayoutParams(params);
        return quickConsultationTitle;
    }

    /**
     * Walks back from the end and returns the newest id above zero, skipping placeholders, whose
     * ids are zero or below. For example, ids [101, 105, -123456789] give 105. With no server rows
     * it returns 0, the same as an unanchored request.
     */
    public int getLastMessageId()
    {
        if (detail.msg_list.size() > 0) {
            for (int i = -1 + detail.msg_list.size(); i >= 0; i--) {
                if (detail.msg_list.get(i).id > 0)
                    return detail.msg_list.get(i).id;
            }
        }
        return 0;
    }

    /**
     * BUSINESS_ID and REFERRER come from fields the intent handlers set, so those handlers must
     * run first. The views, listeners, detail and adapter are built before loadChatData sends the
     * first request, whose callbacks use them all. lifeHandler is made last, since only send
     * callbacks use it.
     */
    @Override
    public void initialize() {
        PAGE_NAME = "consultant_conversation_detail";
        BUSINESS_ID = userKey != null ? userKey : "";
        if (!TextUtils.isEmpty(frReferrer)) {
            REFERRER = frReferrer;
        }

        unreadIds = new HashSet<>();
        userUid = CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", "");
        portrait = CacheManager.getCache(Constants.torleliaCacheOld).get("potrait", "");

        initChatViews();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initEmotionKeyboard();
        initChatListeners();

        // draftItem only carries user_key; ChatMessageReceiver passes it as sentItem.
        draftItem = new ConversationDetailItem();
        draftItem.user_key = userKey;
        detail = new ConversationDetail();
        detail.msg_list = new ArrayList<>();
        // The adapter gets detail.msg_list itself. Later code changes that list in place and then
        // notifies the adapter.
        detailAdapter = new ChatDetailAdapter(this, detail.msg_list, "id");
        detailAdapter.setOnGetCouponListener(this);// 领取优惠券接口回调
        detailAdapter.setOnSendAgainListener(this); // 重新发送
        detailAdapter.setExtraParams(getStatisticsParams());
        lvContent.setAdapter(detailAdapter);
        loadChatData(); // 初始化录音并加载会话

        lifeHandler = new LifeCyclesHandler(messageCallback, this);
    }

    /**
     * Runs the steps after a welfare send. MSG_WHAT_WELFARE either sends a quick-consultation
     * message and schedules the panel 2 seconds later, or schedules it after 500 ms when aiMessage
     * is set, or at once otherwise. MSG_WHAT_QUICK_CONSULTATION shows the panel if it has entries
     * and sends aiMessage with its own placeholder. Returning true marks each message handled.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_WELFARE:
                    BackgroundTaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (quickPanelPending) {
                                sendMessageRequest(null, null, false, serviceId,
                                        "1", quickConsultationId, false, "");
                                // 2 seconds delay to sending quick single panel
                                lifeHandler.sendEmptyMessageDelayed(MSG_WHAT_QUICK_CONSULTATION, 2000);
                            } else {
                                if (!TextUtils.isEmpty(aiMessage)) {
                                    lifeHandler.sendEmptyMessageDelayed(MSG_WHAT_QUICK_CONSULTATION, 500);
                                } else {
                                    lifeHandler.sendEmptyMessage(MSG_WHAT_QUICK_CONSULTATION);
                                }
                            }
                        }
                    });
                    break;
                case MSG_WHAT_QUICK_CONSULTATION:
                    BackgroundTaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (consultations.size() > 0) {
                                showQuickConsultations();
                            }
                            if (!TextUtils.isEmpty(aiMessage)) {
                                addLocalMessage(aiMessage, "", "", 0);
                                sendMessage(aiMessage, null, false, null, "0");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Reads the launch URI's query parameters. A missing user_key is built from user_id. expert_id
     * is read only for quick_consultation_type "2" and hospital_id only for "3". The face-analysis
     * values come from the intent's extras, not the URI. The cached user key is blanked again in
     * onDestroy.
     */
    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        conversationType = uri.getQueryParameter("conversation_type");
        userKey = uri.getQueryParameter("user_key");
        userId = uri.getQueryParameter("user_id");
        CacheManager.getCache(Constants.torleliaCacheOld).put("msg_chat_detail_user_key", userKey).apply();
        entryId = uri.getQueryParameter("entry_id");
        serviceId = uri.getQueryParameter("service_id");
        showQuick = uri.getQueryParameter("show_quick");
        quickConsultationId = uri.getQueryParameter("quick_consultation_id");

        if (TextUtils.isEmpty(userKey) && !TextUtils.isEmpty(userId)) {
            userKey = VoiceChatHelper.buildChatKey(userId);
        }

        aiMessage = uri.getQueryParameter("ai_message");
        diaryId = uri.getQueryParameter("diary_id");
        quickConsultationType = uri.getQueryParameter("quick_consultation_type");
        if ("2".equals(quickConsultationType)) {
            expertId = uri.getQueryParameter("expert_id");
        } else if ("3".equals(quickConsultationType)) {
            hospitalId = uri.getQueryParameter("hospital_id");
        }

        frReferrer = uri.getQueryParameter("fr_referrer");
        if (getIntent() != null) {
            faceImageUrl = getIntent().getStringExtra("face_image_url");
            faceConsultContent = getIntent().getStringExtra("face_consult_content");
            faceShowDialog = getIntent().getBooleanExtra("face_consult_is_show_dialog", false);
        }
    }

    /**
     * Reads the same fields as intentWithActionView from extras, plus msg_user_item for the list
     * preview and screenshot_share_chat for an image to upload after the first load. There is no
     * user_id fallback for user_key here.
     */
    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        conversationType = intent.getStringExtra("conversation_type");
        diaryId = intent.getStringExtra("diary_id");
        messageItem = (MessageItem) intent.getSerializableExtra("msg_user_item");
        userKey = intent.getStringExtra("user_key");
        userId = intent.getStringExtra("user_id");
        CacheManager.getCache(Constants.torleliaCacheOld).put("msg_chat_detail_user_key", userKey).apply();
        entryId = intent.getStringExtra("entry_id");
        serviceId = intent.getStringExtra("service_id");
        screenshotShare = intent.getStringExtra("screenshot_share_chat");
        showQuick = intent.getStringExtra("show_quick");
        quickConsultationId = intent.getStringExtra("quick_consultation_id");
        aiMessage = intent.getStringExtra("ai_message");
        quickConsultationType = intent.getStringExtra("quick_consultation_type");
        if ("2".equals(quickConsultationType)) {
            expertId = intent.getStringExtra("expert_id");
        } else if ("3".equals(quickConsultationType)) {
            hospitalId = intent.getStringExtra("hospital_id");
        }
        frReferrer = intent.getStringExtra("fr_referrer");

        faceImageUrl = intent.getStringExtra("face_image_url");
        faceConsultContent = intent.getStringExtra("face_consult_content");
        faceShowDialog = getIntent().getBooleanExtra("face_consult_is_show_dialog", false);

    }

    /**
     * Opens the album for one picture. Request code 277 is matched in onActivityResult, and a
     * failure to start is only logged.
     */
    public final void openAlbum() {
        HashMap map = new HashMap() ;
        map.put("max_pic_num",1+"");
        map.put("crop_only", false+"");

        try{
            startActivityForResult(new Intent(this, AlbumActivity.class)
                    .putExtra("max_pic_num",1+"")
                    .putExtra("crop_only", false +""), 277);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds "-" plus nine random digits. For example "-048213977" parses to -48213977. Nine
     * digits keep the value within int range, and the result is never positive, so it cannot match
     * a server id above zero. It also overwrites localMessageId.
     */
    public final String generateLocalMessageId() {
        localMessageId = "-";
        for (int i = 0; ; i++) {
            if (i >= 9)
                return localMessageId;
            localMessageId = localMessageId + String.valueOf((int) (10.0D * Math.random()));
        }
    }

    /**
     * An empty response leaves an empty-state view and sends no welfare message. customerMode
     * switches the adapter's customer mode.
     */
    public void handleConversationDetail(ConversationDetail conversation, boolean customerMode, boolean firstLoad) {
        loadingView.loadSuccess();
        if (conversation == null || conversation.msg_list == null) {
            refreshLayout.finishRefresh();
            loadingView.loadEmptyData();
            return;
        }
        // A service id triggers a welfare send. It always sends when an AI message came with the
        // launch. Otherwise it sends at most once a day per service id, tracked by a cache key
        // with the service id appended and the date from getTodayString.
        if (!(conversation.service_info == null || TextUtils.isEmpty(conversation.service_info.id))) {
            if (!TextUtils.isEmpty(aiMessage)) {
                welfareSent = true;
                sendMessageRequest(null, null, false, conversation.service_info.id, "1", "", firstLoad, "");
            } else if (!isToday(CacheManager.getCache(Constants.torleliaCacheOld).get("msg_chat_detail_welfare_id_" + conversation.service_info.id, ""))) {
                // The date is saved before the send, so a failed send is not retried the same day.
                CacheManager.getCache(Constants.torleliaCacheOld).put("msg_chat_detail_welfare_id_" + conversation.service_info.id,
                        getTodayString()).apply();
                if (firstLoad) {
                    welfareSent = true;
                    sendMessageRequest(null, null, false, conversation.service_info.id, "1", "", firstLoad, "");
                } else {
                    // Without firstLoad the send still takes the server path, but it skips the
                    // welfare chain.
                    sendMessage(null, null, false, conversation.service_info.id, "1");
                }
            }
        }
        if (!TextUtils.isEmpty(conversation.nickname)) {
            mTvTitle.setText(conversation.nickname);
        } else {
            mTvTitle.setText(R.string.counseling);
        }
        this.detailAdapter.setCustomerMode(customerMode);
        refreshMessageList();

        this.refreshLayout.finishRefresh();
    }

    /**
     * Image rows are recognized by image_thumb and open the full image at position 0. Otherwise a
     * row with audio is played into its view, and text rows do nothing.
     */
    public final void handleMessageClick(View view, ConversationDetailItem item) {
        if (!TextUtils.isEmpty(item.image_thumb)) { // 图片点击
            Intent intent = new Intent(this, ShowImageActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("images", item.image);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(item.audio)) {
            VoiceChatHelper.playVoice(this, item, view);
        }
    }

    /**
     * Error 21005 shows the server's text in a one-button dialog, and every other code shows a
     * toast. Either way the placeholder tagged by requestCode is marked failed.
     */
    public void handleSendError(int requestCode, int errorCode, String error) {
        if (errorCode == 21005) {
            final WMDialog dialog = new WMDialog(this.mContext, getString(R.string.hint), error);
            dialog.setItemStrings(new int[]{R.string.know});
            dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    dialog.dismiss();
                }
            })
            .show();
        } else {
            ToastUtils2.showCustomMessage(error);
        }
        updateMessageSendState(requestCode, false, null);
    }


    /**
     * Also stores conversation_id for later sends. target_type 0 shows a report entry: the title
     * gets equal left and right margins of the right text's width plus 30dp so it stays centred,
     * the right text opens reportLayout, and its report button opens MsgReportActivity with the
     * service, doctor and hospital ids. Type 1 hides both extras, type 2 shows the security banner
     * and a customer-service entry, and other values leave the views as they are.
     */
    public void updateTitleBar(final ConversationDetail detail) { // 根据服务端的数据，更动UI
        this.conversationId = detail.conversation_id;
        if (detail.target_type == 0) {
            rlUserSecurity.setVisibility(View.GONE);
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(R.string.msg_chat_report_title);
            RelativeLayout.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlTitle.getLayoutParams();
            layoutParams.setMargins((mRightText.getWidth()+DensityUtils.dpToPx(30)), 0,
                    (mRightText.getWidth()+DensityUtils.dpToPx(30)),0);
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
                    startActivity(new Intent(ChatActivity.this, MsgReportActivity.class)
                    .putExtra("service_id", serviceId)
                    .putExtra("doctor_id", detail.target_doctor_id)
                    .putExtra("hospital_id", detail.target_hospital_id));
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
        } else if (detail.target_type == 1) {
            rlUserSecurity.setVisibility(View.GONE);
            mRightText.setVisibility(View.GONE);
        } else if (detail.target_type == 2) {
            refreshLayout.getHeight();
            rlUserSecurity.setVisibility(View.VISIBLE);
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(R.string.msg_chat_user_center);
            mRightText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openCustomerService();
                }
            });
        }
    }

    /**
     * Only RESULT_OK results are handled. Request code 277 comes from openAlbum, and only the
     * first picked path is uploaded, if the file exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 277) {
            if (data == null) {
                ToastUtils2.showResToast(R.string.choose_picture_err);
                return;
            }
            List picPath = data.getStringArrayListExtra("pic_path");
            if (picPath == null || picPath.size() == 0) {
                ToastUtils2.showResToast(R.string.choose_picture_err);
                return;
            }

            imageFile = new File((String) picPath.get(0));
            if (!imageFile.exists()) {
                ToastUtils2.showResToast(R.string.choose_picture_err);
                return;
            }
            uploadMediaFile(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The numeric ids in the annotation are ButterKnife click bindings. The first case records an
     * exit click and closes the screen.
     */
    @OnClick({2131297091, 2131297111, 2131296722, 2131297097, 2131297090, 2131297095, 2131301120})
    public void onClickView(View view) {
        switch (view.getId()) {
            case 2131301120:
                StatisticsUtils.trackClickBusinessButton(this.PAGE_NAME, BUSINESS_ID, "exit");
                if (!isFinishing()) {
                    finish();
                    break;
                }
                break;
            case R.id.bg_quick_consultation_rl:
                bgQuickConsultationRl.setVisibility(View.GONE);
                break;
            case R.id.chat_iv_consultation:
                StatisticsUtils.trackClickButton(this.PAGE_NAME, "put_question");
                // The panel shows only when it has entries. Either way the keyboard and the emoji
                // panel close.
                if (consultations.size() > 0)
                    showQuickConsultations();
                else {
                    ToastUtils2.showResMessage(R.string.input_manually);
                }
                emotionKeyboard.hideSoftInput();
                emotionKeyboard.hideEmotionLayout(false);
                break;
            case R.id.chat_iv_camera:
                ScreenUtils.hideKeyboard(this);
                // The album opens only after storage permission is granted.
                requestStoragePermission();
                break;
            case R.id.chat_tv_send:
                sendInputText();
                break;
            case R.id.chat_iv_text:
                inputEt.setVisibility(View.VISIBLE);
                iv_voice.setVisibility(View.VISIBLE);
                iv_text.setVisibility(View.GONE);
                ll_say.setVisibility(View.GONE);
                refreshLayout.requestFocusFromTouch();
                lvContent.setSelection(detail.msg_list.size());
                inputEt.requestFocus();
                emotionKeyboard.showSoftInput();
                break;
            case R.id.chat_iv_voice:
                requestRecordAudioPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Releases what this screen set up: the pending permission request and its dialog, the push
     * receiver, and the cached current user key. The receiver is registered only by
     * requestAutoMessage, so it may still be null here, and the try keeps an exception from
     * unregistering out of teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        PermissionManager.getInstance().dismissDialog();

        try {
            LocalBroadcastHelper.getInstance(mContext).unregisterReceiver(messageReceiver);
        } catch (Exception e) {
        }
        CacheManager.getCache(Constants.torleliaCacheOld).put("msg_chat_detail_user_key", "").apply();
    }

    /**
     * Only items that carry coupon_info send a claim request. On success the popup shows the value
     * and description from the tapped item, not from the response, and tapping the popup hides it.
     */
    @Override
    public void onGetCoupon(final ConversationDetailItem conversationDetailItem) {
        if (conversationDetailItem != null && conversationDetailItem.extra != null
                && conversationDetailItem.extra.coupon_info != null) {
            ApiClient2.getInstance().chatDetailGetCoupon(conversationDetailItem.id).enqueue(new ResponseCallback<String>(0) {
                @Override
                public void onSuccess(int reqId, String data, GMResponse<String> response) {
                    couponLayout.setVisibility(View.VISIBLE);
                    couponValueTv.setText(conversationDetailItem.extra.coupon_info.coupon_value);
                    couponDescTv.setText(conversationDetailItem.extra.coupon_info.coupon_threshold_desc);
                }

                @Override
                public void onError(int code, int reqId, String msg) {
                    ToastUtils2.showCustomMessage(msg);
                }
            });
        }
    }

    /**
     * Back first closes the emoji panel or keyboard when interceptBackPress
     * takes it, and only then leaves the chat.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emotionKeyboard.interceptBackPress()) {
                iv_emoji.setImageResource(R.drawable.icon_chat_emoji);
                return true;
            }
            finishChat();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * After a login the recorder is rebuilt and the conversation is requested again.
     */
    @Override
    public void onLoginSuccess()
    {
        super.onLoginSuccess();
        loadChatData();
    }

    /**
     * Stops any voice playback and clears the playing flag, closes popups, and broadcasts a
     * MessageItem with clearTransMessage set to the message list.
     */
    @Override
    public void onPause()
    {
        AudioPlayer.stop();
        VoiceChatHelper.isPlaying = false;
        PopupHelper.dismissPopup();
        MessageItem localMessageItem = new MessageItem();
        localMessageItem.clearTransMessage = true;
        sendMsgListBroadcast(this, localMessageItem);
        super.onPause();
    }

    /**
     * Resend of a failed row: the old row is removed, then a new placeholder is added with a fresh
     * negative id and sent. Text takes priority over image, and image over audio. An uploaded
     * image or audio is sent by its file key, not the file_url that the row shows.
     */
    @Override
    public void onSendAgain(String text, String image, String audio, int type, final int id) {
        if ((detail == null) || (detail.msg_list == null) || (detail.msg_list.size() == 0))
            return;
        localMessageId = String.valueOf(id);
        for (int i = 0; i < detail.msg_list.size(); i++) {
            if (detail.msg_list.get(i).id == id)
                detail.msg_list.remove(i);
        }
        refreshMessageList();
        // The new placeholder is added before its send so localMessageId points to it. A URL with
        // no stored key is sent unchanged.
        addLocalMessage(text, audio, image, type);
        if (!TextUtils.isEmpty(text))
            sendMessage(text, null, false, null, "0");
        else if (!TextUtils.isEmpty(image))
            sendMessage(null, uploadedFileKeys.containsKey(image) ? uploadedFileKeys.get(image) : image, true, null, "0");
        else if (!TextUtils.isEmpty(audio)) {
            sendMessage(null, uploadedFileKeys.containsKey(audio) ? uploadedFileKeys.get(audio) : audio, false, null, "0");
        }
    }

    /**
     * Posts the read ids that scrolling has not posted yet.
     */
    @Override
    public void onStop() {
        super.onStop();
        if ((unreadIds != null) && (!unreadIds.isEmpty()))
            postReadMessages();
    }

    /**
     * Registered with the local broadcaster. Each requestAutoMessage call makes and registers a
     * new receiver.
     */
    public final void registerMessageReceiver() { // 注册IM消息推送广播
        this.messageReceiver = new ChatMessageReceiver();
        LocalBroadcastHelper.getInstance(this.mContext).registerReceiver(messageReceiver,
                new IntentFilter("IM_broadcast_push_chat_msg"));
    }

    /**
     * Ties the emoji panel, the content area, the input box and the emoji button together, with
     * the button switching between the emoji and keyboard icons. The emoji fragment types into
     * inputEt and is placed in chat_fl_emoji on the back stack.
     */
    public final void initEmotionKeyboard() {
        emotionKeyboard = EmotionKeyboard.with(this).setEmotionView(emojiContainer)
                .bindToContent(refreshLayout)
                .bindToEditText(inputEt).bindToEmotionButton(iv_emoji, R.drawable.icon_chat_emoji, R.drawable.icon_chat_keyboard)
                .build();


        EmotionFragment emotionFragment = (EmotionFragment) FragmentFactory.getInstance().create(1);
        emotionFragment.attachEditText(inputEt);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.chat_fl_emoji, emotionFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Finds the views that the bound fields do not cover and inflates the coupon and report stubs
     * once; both start hidden. It reads showQuick, so the launch data must already be parsed.
     */
    public final void initChatViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(2131299876);
        inputEt = (EditText) findViewById(R.id.chat_et_content);
        emojiContainer = (FrameLayout) findViewById(R.id.chat_fl_emoji);
        ivUserSecurityClose = (ImageView) findViewById(R.id.chat_iv_user_security_close);
        rlUserSecurity = (RelativeLayout) findViewById(R.id.chat_rl_user_security);
        couponLayout = ((LinearLayout) ((ViewStub) findViewById(R.id.chat_get_coupon)).inflate());
        couponLayout.setVisibility(View.GONE);
        couponValueTv = (TextView) couponLayout.findViewById(R.id.chat_coupon_tv_value);
        couponDescTv = ((TextView) couponLayout.findViewById(R.id.chat_coupon_tv_desc));
        reportLayout = ((LinearLayout) ((ViewStub) findViewById(R.id.chat_to_report)).inflate());
        reportTv = ((TextView) reportLayout.findViewById(R.id.stub_chat_report_report));
        reportLayout.setVisibility(View.GONE);
        loadingView = ((LoadingStatusView) findViewById(R.id.chat_loadingView));
        if (TextUtils.equals(showQuick, "1")) {
            ivConsultation.setVisibility(View.VISIBLE);
        } else {
            ivConsultation.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the year/month/day form written by getTodayString and compares it with today, using
     * the same zero-based month. An empty value counts as not today, so a service with no stored
     * date gets its welfare send.
     */
    public final boolean isToday(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return false;
        }
        String[] parts = dateString.split("/");
        int year = Integer.valueOf(parts[0]).intValue();
        int month = Integer.valueOf(parts[1]).intValue();
        int day = Integer.valueOf(parts[2]).intValue();
        Calendar calendar = Calendar.getInstance();
        return (year == calendar.get(Calendar.YEAR)) && (month == calendar.get(Calendar.MONTH)) && (day == calendar.get(Calendar.DAY_OF_MONTH));

    }


    /**
     * The server rows go after the shown ones (detail.msg_list, which the adapter shows). When the
     * call followed a send, the sent item is added at the end. For a push (fromPush true) only
     * the server rows are used.
     */
    public final void appendNewMessages(List<ConversationDetailItem> messages, ConversationDetailItem sentItem,
                    boolean fromPush) {
        if (!fromPush)
            messages.add(sentItem);
        detailAdapter.addData(messages);
        refreshMessageList();
    }

    /**
     * An empty page changes nothing. Otherwise older rows go in at the top, then position i, the
     * row that was first before, is selected so the view does not jump: after 20 rows are added,
     * position 20 is the old first row. The 10 ms delay lets the list apply the change before the
     * selection.
     */
    public final void prependHistoryMessages(final List<ConversationDetailItem> history) {
        if ((history == null) || (history.size() == 0)) {
            return;
        }
        final int i = history.size();
        detail.msg_list.addAll(0, history);
        detailAdapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                lvContent.setSelection(i);
            }
        }, 10L);
    }

    /**
     * Redraws so the read flags show, then posts every collected id as a JSON array. The set is
     * cleared only on success, so after a failure the same ids go again on the next idle scroll or
     * onStop. An exception while building the call is only logged.
     */
    public final void postReadMessages() {
        detailAdapter.notifyDataSetChanged();
        try {
            String ids = JsonUtils.toJsonArray(unreadIds);
            ApiClient2.getInstance().postReadMessages(ids).enqueue(new ResponseCallback<String>(0) {
                @Override
                public void onSuccess(int code, String s, GMResponse<String> gmResponse) {
                    if (unreadIds != null) {
                        unreadIds.clear();
                    }
                }

                @Override
                public void onError(int i, int i1, String s) {

                }

                @Override
                public void onComplete(int code, Call<GMResponse<String>> call) {
                    super.onComplete(code, call);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the recorder and its handler, and shows the loading state before the first
     * unanchored request. startRecording relies on the recorder made here.
     */
    public void loadChatData() {
        recorder = new MP3Recorder(16000);
        recorder.setHandler(new RecordHandler());
        loadingView.loading();
        requestConversationDetail(0, 0, null, false);
    }

    /**
     * Redraws and jumps to the last row after a list change.
     */
    public void refreshMessageList() {
        detailAdapter.notifyDataSetChanged();
        lvContent.setSelection(detail.msg_list.size() - 1);
    }

    /**
     * The subscription is kept in the base class's disposables and also in disposable, which
     * onDestroy disposes. A denial does nothing.
     */
    public final void requestStoragePermission() {
        Logger2.debug("ByteDanceVideoActivity requestPermissions", "requestPermissions");
        addDisposable(disposable = PermissionManager.getInstance().requestPermissions(mContext, true, false, new RequestPermissionListener() {
            @Override
            public void onRequestSuccess() {
                openAlbum();
            }

            @Override
            public void onRequestFail() {
            }
        }, permission));
    }

    /**
     * Fetches only when the extra named like the action is true. It asks for rows after the newest
     * server id and passes draftItem as sentItem with fromPush true, so the rows are appended
     * without draftItem.
     */
    public class ChatMessageReceiver extends BroadcastReceiver
    {
        public ChatMessageReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null)
                return;
            if (intent.getBooleanExtra("IM_broadcast_push_chat_msg", false))
            {
                if (detail.msg_list.size() > 0) {
                    requestConversationDetail(getLastMessageId(), 0, draftItem, true);
                } else {
                    requestConversationDetail(0, 0, draftItem, true);
                }

            }
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_msg_chat;
    }

    @Override
    public boolean isOpenBannerNotifyOnThisPage() {
        return false;
    }


    /**
     * On grant it switches to voice mode: the keyboard and emoji panel close, the text box hides
     * and hold-to-talk shows, and the text button switches back. A denial leaves text mode on.
     */
    public void requestRecordAudioPermission() {
        this.disposable = PermissionManager.getInstance().requestPermissions(this.mContext, true, false, new RequestPermissionListener() {

            public void onRequestFail() {
            }

            public void onRequestSuccess() {
                emotionKeyboard.hideSoftInput();
                emotionKeyboard.hideEmotionLayout(false);
                iv_emoji.setImageResource(R.drawable.icon_chat_emoji);
                inputEt.setVisibility(View.GONE);
                iv_voice.setVisibility(View.GONE);
                iv_text.setVisibility(View.VISIBLE);
                ll_say.setVisibility(View.VISIBLE);
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Turns recorder messages into recording UI. what -8 carries an Integer volume, and -1 to -7
     * show status 2. For 1, if the finger is already up the recording is stopped and marked paused
     * so nothing uploads; otherwise the start time is noted. For 2 the length is in whole seconds,
     * so 900 ms gives 0 and only status 5 shows, while 1500 ms gives 1 and the audio uploads
     * unless paused.
     */
    public class RecordHandler extends Handler {


        public RecordHandler() {

        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                default:
                    break;
                case -8:
                    RecordStatusHelper.showVolume((Integer) msg.obj);
                    break;
                case -7:
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                case -1:
                    RecordStatusHelper.showStatus(2);
                    break;
                case 1:
                    if (!touching) {
                        paused = true;
                        stopRecording();
                        return;
                    } else {
                        lastRecordTime = System.currentTimeMillis();
                        RecordStatusHelper.showStatus(1);
                    }
                    break;
                case 2:
                    long time = System.currentTimeMillis();
                    long duration = (time - lastRecordTime) / 1000;
                    if (duration < 1) {
                        RecordStatusHelper.showStatus(5);
                    } else {
                        RecordStatusHelper.showStatus(2);
                        if (!paused)
                            uploadMediaFile(false);
                    }
                    break;
                case 3:
                    RecordStatusHelper.showStatus(3);
                    break;
                case 4:
                    RecordStatusHelper.showStatus(4);
                    break;
            }
        }
    }

}
