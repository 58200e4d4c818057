/*
 * Shows one topic: a header with its title, author, date, content, tag, image thumbnails and an
 * optional shared doctor/service block, and the replies in a pull-to-refresh expandable list with
 * each reply as a group of comments. initViews reads the topic id from the intent, registers an
 * inbox broadcast receiver and calls loadTopic, whose response goes to TopicLoadCallback.
 * showDetail then fills the header, the favourite/options button and the replies.
 * findReplyPosition picks the reply group to scroll to from initialLoad, replyId and the last
 * successful activity result. The static helpers at the end expose private fields and methods to
 * other classes, such as the callbacks constructed with this activity.
 */
package com.torlelia.zhensuo.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.CommentsInfoBean;
import com.torlelia.zhensuo.bean.ImageTopic;
import com.torlelia.zhensuo.bean.InviteInfo;
import com.torlelia.zhensuo.bean.RepliesBean;
import com.torlelia.zhensuo.bean.TopicDetailBean;
import com.torlelia.zhensuo.bean.TopicDetailShareSource;
import com.torlelia.zhensuo.view.FlowLayout;
import com.torlelia.zhensuo.view.LoadingStatusView;
import com.torlelia.zhensuo.view.WMDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ClickTracker;
import unnamed.DensityUtil;
import unnamed.DialogItemClickListener;
import unnamed.FavoriteCallback;
import unnamed.FetchTopicCallback;
import unnamed.ImageClickListener;
import unnamed.ImageUrls;
import unnamed.LoadingRetryCallback3;
import unnamed.RefreshListener;
import unnamed.ReplyActionListener;
import unnamed.ReplyChildClickListener;
import unnamed.ReplyListAdapter;
import unnamed.RequestParams;
import unnamed.ShareUtils;
import unnamed.TopicLoadCallback;
import unnamed.UserSession;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; onPause is the only place in this class that writes it.
     */
    public static boolean paused = false;

    private PullToRefreshExpandableListView repliesListView;

    /**
     * Null until stored through setDetail; onClick and shareTopic check for null before using it,
     * but showDetail and toggleFavorite expect it to be set.
     */
    private TopicDetailBean detail;

    /**
     * Holds the list the reply adapter shows; showReplies swaps a null list for an empty one, so
     * it is non-null after the first showReplies.
     */
    private List<RepliesBean> replies;

    /**
     * Inflated only on the first initViews and then reused, so a later onNewIntent neither
     * re-inflates it nor adds it to the list again.
     */
    private View headerView;

    private LoadingStatusView loadingStatus;

    private ImageView favoriteButton;

    private String topicId;

    /**
     * Comment id from the "reply_id" extra; when set, findReplyPosition scrolls to the reply group
     * that contains this comment.
     */
    private String replyId;

    /**
     * Request code and data of the last RESULT_OK result, kept for findReplyPosition: codes 1023
     * and 1024 read the target group from the "info" extra of resultData.
     */
    private int requestCode;

    private Intent resultData;

    /**
     * When true, requests carry only_lz=1; the header label is switched to match in loadTopic.
     */
    private boolean onlyLz = false;

    private TextView onlyLzText;

    /**
     * While true, findReplyPosition returns -1 and the list keeps its default scroll position;
     * initViews sets it, and onActivityResult or setInitialLoad clear it.
     */
    private boolean initialLoad = false;

    private MessageReceiver messageReceiver;

    /**
     * Params are built only when the filter is on, so the unfiltered request passes null; the
     * response is handled by TopicLoadCallback.
     */
    private void loadTopic(String topicId) {
        RequestParams params = null;
        if (onlyLz) {
            params = new RequestParams();
            params.put("only_lz", "1");
        }
        // The label names what the next tap does: with the filter off it offers the only-lz view,
        // and with it on it offers show-all.
        onlyLzText.setText(params == null ? R.string.pt_detail_only_lz : R.string.pt_detail_show_all);
        ApiClient.getTopicDetail(topicId, params, new TopicLoadCallback(this));
    }

    private void fetchTopic() {
        ApiClient.fetchTopic(topicId, (ApiCallback) new FetchTopicCallback(this));
    }

    /**
     * Sends the current is_favord value with the topic id; onClick only calls this after checking
     * that detail is non-null.
     */
    private void toggleFavorite() {
        ApiClient.toggleFavorite(topicId, detail.is_favord, new FavoriteCallback(this));
    }

    /**
     * Does nothing until detail is loaded. The share text is the prefix string followed by the
     * title in 【】, so a title "Knee pain" gives prefix + "【Knee pain】"; the share URL ends with
     * the topic id.
     */
    private void shareTopic() {
        if (detail != null) {
            InviteInfo info = new InviteInfo();
            info.title = detail.title;
            info.content = getString(R.string.invite_content_prefix) + "【" + detail.title
                    + "】";
            info.share_url = "http://www.topicshare.example/api/share/topic/" + topicId + "/";
            // Only the first image of the topic is used as the share picture, and only when there
            // is one.
            if (detail.images != null && detail.images.size() > 0) {
                info.image_url = ImageUrls.resolve(detail.images.get(0).image);
            }
            ShareUtils.share(
                    favoriteButton, info, TopicDetailActivity.this
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_detail);
        initViews();
    }

    /**
     * Runs from onCreate and again from onNewIntent, so every step must tolerate a repeat: the
     * header is created and added only once, and the receiver is re-registered.
     */
    protected void initViews() {
        repliesListView = (PullToRefreshExpandableListView) findViewById(R.id.exp_list_ask_detail_replies);
        loadingStatus = (LoadingStatusView) findViewById(R.id.loading_status_view_ask_detail);

        favoriteButton = (ImageView) findViewById(R.id.btn_ask_detail_favorite);

        // False on calls from onNewIntent, where headerView already exists.
        boolean firstInit = headerView == null;
        if (firstInit) {
            headerView = View.inflate(TopicDetailActivity.this, R.layout.view_ask_detail_item, null);
        }

        ((TextView) findViewById(R.id.title_text)).setText(R.string.pt_detail_title);

        onlyLzText = (TextView) headerView.findViewById(R.id.tv_ask_detail_onlylz);

        onlyLzText.setOnClickListener(this);

        favoriteButton.setOnClickListener(this);

        findViewById(R.id.btn_ask_detail_share).setOnClickListener(this);
        findViewById(R.id.title_text).setOnClickListener(this);

        headerView.findViewById(R.id.fl_share_expert_info).setOnClickListener(this);
        headerView.findViewById(R.id.fl_share_service_info).setOnClickListener(this);

        topicId = getIntent().getStringExtra("info");
        replyId = getIntent().getStringExtra("reply_id");

        // Finishes before the receiver is registered, so messageReceiver stays null for an
        // activity started without a topic id.
        if (TextUtils.isEmpty(topicId)) {
            finish();
            return;
        }

        // registerMessageReceiver drops any earlier receiver first, so repeated initViews calls
        // leave exactly one registered.
        registerMessageReceiver();
        // Set so that the first load does not scroll to a reply; see findReplyPosition.
        initialLoad = true;

        loadTopic(topicId);

        loadingStatus.setCallback(new LoadingRetryCallback3(this));

        // The same header view stays in the list across onNewIntent calls, so adding it again
        // would show it twice.
        if (firstInit) {
            repliesListView.getRefreshableView().addHeaderView(headerView);
        }

        repliesListView.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * Needs detail to be set. The topic owner sees a share-style icon, and the button then opens
     * the options dialog in onClick; other users see the filled or empty favourite icon from
     * is_favord.
     */
    private void showDetail() {
        repliesListView.onRefreshComplete();
        loadingStatus.loadSuccess();

        // Assumes the session uid is non-null, since equals is called on it.
        if (UserSession.getInstance().uid.equals(detail.uid)) {// 如果是自己的问题
            favoriteButton.setImageResource(R.drawable.bt_topic_share);
        } else {
            if (detail.is_favord) {
                favoriteButton.setImageResource(R.drawable.bt_ask_detail_favorite);
            } else {
                favoriteButton.setImageResource(R.drawable.bt_ask_detail_unfavorite);
            }
        }

        bindDetailView();
        bindShareSource(detail.share_source);
        showReplies(detail.replies);

    }

    /**
     * Fills the header from detail: tag and content are hidden when empty, author and date get a
     * leading space, the star-user badge follows is_star_user, and the thumbnails are rebuilt
     * through addImages.
     */
    private void bindDetailView() {
        TextView titleTv = (TextView) headerView.findViewById(R.id.tv_pt_detail_title);
        TextView dateTextView = (TextView) headerView.findViewById(R.id.tv_pt_detail_date);
        TextView authorTextView = (TextView) headerView.findViewById(R.id.tv_pt_detail_author);
        TextView contentTextView = (TextView) headerView.findViewById(R.id.tv_pt_detail_content);
        FlowLayout imageLayout = (FlowLayout) headerView.findViewById(R.id.fl_askdetail_photos);
        TextView tagTextView = (TextView) headerView.findViewById(R.id.tv_pt_detail_tag);
        TextView starUserTextView = (TextView) headerView.findViewById(R.id.tv_pt_detail_staruser);

        imageLayout.setmHorizontalSpacing(20);
        imageLayout.setmVerticalSpacing(20);

        if (TextUtils.isEmpty(detail.tag_name)) {
            tagTextView.setVisibility(View.GONE);
        } else {
            tagTextView.setText(detail.tag_name);
            tagTextView.setVisibility(View.VISIBLE);
        }

        titleTv.setText(detail.title);

        authorTextView.setText(" " + detail.user_name);
        dateTextView.setText(" " + detail.date);

        if (TextUtils.isEmpty(detail.content)) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(detail.content);
        }

        if (detail.is_star_user) {
            starUserTextView.setVisibility(View.VISIBLE);
        } else {
            starUserTextView.setVisibility(View.GONE);
        }

        addImages(imageLayout, detail.images);
    }

    /**
     * Hides the whole share block unless the source exists and its doctor name, service name and
     * price are all non-empty; one empty field is enough to hide it.
     */
    private void bindShareSource(TopicDetailShareSource source) {
        if (source == null || TextUtils.isEmpty(source.doctor_name) || TextUtils.isEmpty(source.service_name)
                || TextUtils.isEmpty(source.service_price)) {
            headerView.findViewById(R.id.fl_ask_detail_share).setVisibility(View.GONE);
            return;
        }
        TextView doctorNameTextView = (TextView) headerView.findViewById(R.id.tv_pt_doctorname);
        TextView serviceNameTextView = (TextView) headerView.findViewById(R.id.tv_pt_servicename);
        TextView priceTextView = (TextView) headerView.findViewById(R.id.tv_pt_price);

        doctorNameTextView.setText(source.doctor_name);
        priceTextView.setText(source.service_price);
        serviceNameTextView.setText(source.service_name);
        // A disabled view does not deliver clicks, so the fl_share_service_info case in onClick is
        // reached only for a sellable service.
        if (source.is_vendible) {// 可售卖
            serviceNameTextView.setTextColor(getResources().getColor(R.color.audio_topic));
            headerView.findViewById(R.id.fl_share_service_info).setEnabled(true);
        } else {
            serviceNameTextView.setTextColor(getResources().getColor(R.color.orange_ff8200));
            headerView.findViewById(R.id.fl_share_service_info).setEnabled(false);
        }
    }

    /**
     * Creates a new adapter on each call, expands every group so all comments show, then selects
     * the group chosen by findReplyPosition, if any.
     */
    private void showReplies(List<RepliesBean> replies) {
        if (replies == null) {
            replies = new ArrayList<RepliesBean>();
        }
        this.replies = replies;
        ExpandableListView list = repliesListView.getRefreshableView();
        list.setAdapter(new ReplyListAdapter(TopicDetailActivity.this, this.replies, new ReplyActionListener(
                this
        )));
        list.setOnChildClickListener(new ReplyChildClickListener(this));
        for (int i = 0; i < TopicDetailActivity.this.replies.size(); i++) {
            list.expandGroup(i);
        }
        int replyPosition = findReplyPosition();
        if (replyPosition != -1) {
            list.setSelectedGroup(replyPosition);
            // The selected group is collapsed and expanded again, so it ends up expanded like the
            // others.
            list.collapseGroup(replyPosition);
            list.expandGroup(replyPosition);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the expert page with the shared doctor id as the "info" extra, once detail is
            // loaded.
            case R.id.fl_share_expert_info:
                if (detail != null) {
                    startActivity(new Intent(TopicDetailActivity.this, ExpertDetailActivity.class).putExtra(
                            "info", detail.share_source.doctor_id
                    ));
                }
                break;
            case R.id.fl_share_service_info:
                if (detail != null) {
                    startActivity(new Intent(TopicDetailActivity.this, ServiceDetailActivity.class).putExtra(
                            "serviceId", detail.share_source.service_id
                    ));
                }
                break;
            // Both branches reload the topic; only the value of onlyLz differs, and loadTopic
            // updates the label to match it.
            case R.id.tv_ask_detail_onlylz:
                ClickTracker.track(this);
                if (onlyLz) {
                    onlyLz = false;
                    loadTopic(topicId);
                } else {
                    onlyLz = true;
                    loadTopic(topicId);
                }
                break;
            case R.id.btn_ask_detail_share:
                MobclickAgent.onEvent(TopicDetailActivity.this, "EVENT_ASK_FORWARD_CLICK");
                shareTopic();
                break;
            // Requires login. The owner gets the options dialog and other users toggle the
            // favourite; without a login, LoginActivity opens instead.
            case R.id.btn_ask_detail_favorite:
                if (UserSession.getInstance().isLogin) {
                    if (detail != null) {
                        // 如果是自己发的问题
                        if (UserSession.getInstance().uid.equals(detail.uid)) {
                            showOptionsDialog();
                        } else {
                            toggleFavorite();
                        }
                    }
                } else {
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
                break;
            // Opens TopicCreateActivity for a reply (type id 10, this topic's id) with request
            // code 2048; on RESULT_OK, onActivityResult reloads, and with replyId null
            // findReplyPosition selects the last group, for example group 4 of 5 replies.
            case R.id.title_text:
                MobclickAgent.onEvent(
                        appContext, "EVENT_ASK_REPLY_CLICK"
                );
                if (UserSession.getInstance().isLogin) {
                    if (detail != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("topic_create_type_id", 10);
                        bundle.putString("extra_topic_id", String.valueOf(detail.id));
                        Intent intent = new Intent(TopicDetailActivity.this, TopicCreateActivity.class).putExtras(bundle);
                        startActivityForResult(intent, 2048);
                    }
                } else {
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Builds a two-item dialog from resource ids; DialogItemClickListener receives this activity
     * and the dialog to handle the chosen item.
     */
    private void showOptionsDialog() {
        final WMDialog dialog = new WMDialog(this, 2131230794, 2131230833);
        dialog.setItemStrings(new int[]{2131230826, 2131230729});
        dialog.setItemClickListener(new DialogItemClickListener(
                this, dialog
        ));
        dialog.show();
    }

    /**
     * Checks in order: during the initial load, -1; with replyId, the index of the first group
     * holding a comment with that id, or -1 if none; for request 1023 or 1024, the "info" int of
     * the result (default -1); otherwise the last group, or -1 if there are no replies.
     */
    public int findReplyPosition() {
        if (initialLoad) {
            return -1;
        }
        int position = -1;
        if (replyId != null) {
            Iterator<RepliesBean> replies = TopicDetailActivity.this.replies.iterator();
            while (replies.hasNext()) {
                RepliesBean replie = replies.next();
                Iterator<CommentsInfoBean> comments = replie.comments.iterator();
                while (comments.hasNext()) {
                    CommentsInfoBean comment = comments.next();
                    if (comment.comment_id.equals(replyId)) {
                        return TopicDetailActivity.this.replies.indexOf(replie);
                    }
                }
            }
        } else if ((requestCode == 1024) || (
                requestCode
                        == 1023
        )) {
            if (resultData != null) {
                position = resultData.getIntExtra("info", -1);
            }
        } else {
            if ((replies != null) && (replies.size() > 0)) {
                position = replies.size() - 1;
            }
        }
        return position;
    }

    /**
     * Only RESULT_OK results are handled: it stores the code and data, clears initialLoad so the
     * reload can scroll to a reply, and reloads the topic.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            this.requestCode = requestCode;
            this.resultData = data;
            initialLoad = false;
            loadTopic(topicId);
            super.onActivityResult(
                    requestCode, resultCode, data
            );
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the intent first so initViews reads the new "info" and "reply_id" extras.
        setIntent(intent);
        initViews();
    }

    /**
     * Clears the layout first, so a reload never stacks thumbnails; a null or empty list leaves it
     * empty.
     */
    public void addImages(FlowLayout flowLayout, List<ImageTopic> imageList) {
        flowLayout.removeAllViews();
        if (imageList == null) {
            return;
        }
        if (imageList.size() == 0) {
            return;
        }
        for (ImageTopic imageTopic : imageList) {
            ImageView imageView = createImageView();
            // Shows the thumbnail URL, while the click listener gets the whole list and the tapped
            // item.
            ImageLoader.getInstance().displayImage(ImageUrls.resolve(imageTopic.image_thumb), imageView);
            flowLayout.addView(imageView);
            imageView.setOnClickListener(new ImageClickListener(this, imageList, imageTopic));
        }
    }

    /**
     * Reacts to the inbox action by moving the activity to the topic id carried in the "info" int
     * extra and reloading it.
     */
    public class MessageReceiver extends BroadcastReceiver {

        final TopicDetailActivity activity;

        public MessageReceiver(TopicDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.torlelia.zhensuo.InboxActivity.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                int entityId = intent.getIntExtra("info", 0);
                // 0 is the default for a missing extra, so such broadcasts are ignored.
                if (entityId != 0) {
                    // The int becomes the string id, so 42 gives "42"; topicId is set first so
                    // later reloads and shares use the new topic.
                    activity.topicId = entityId + "";
                    TopicDetailActivity.requestTopic(activity, entityId + "");
                }
            }
        }
    }

    /**
     * Called from initViews; any earlier receiver is unregistered first, and onDestroy unregisters
     * the last one.
     */
    public void registerMessageReceiver() {
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
        messageReceiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Priority only affects the order of ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.torlelia.zhensuo.InboxActivity.MESSAGE_RECEIVED_ACTION");
        registerReceiver(
                messageReceiver, filter
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Each thumbnail is a 60dp square, converted to pixels by DensityUtil, with 10px of horizontal
     * padding on each side.
     */
    public ImageView createImageView() {
        ImageView iview = new ImageView(this);
        iview.setPadding(10, 0, 10, 0);
        iview.setLayoutParams(new ViewGroup.LayoutParams(
                DensityUtil.dip2px(this, 60.0F), DensityUtil.dip2px(
                this, 60.0F
        )));
        return iview;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        // 没有话题 id 时接收器未注册
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
    }

    /**
     * Lets other classes read the current topic id.
     */
    public static String getTopicId(TopicDetailActivity activity) {
        return activity.topicId;
    }

    public static void setDetail(TopicDetailActivity activity, TopicDetailBean detail) {
        activity.detail = detail;
    }

    /**
     * Loads the given id without changing topicId; MessageReceiver sets topicId itself before
     * calling this.
     */
    public static void requestTopic(TopicDetailActivity activity, String topicId) {
        activity.loadTopic(topicId);
    }

    public static void setInitialLoad(TopicDetailActivity activity, boolean initialLoad) {
        activity.initialLoad = initialLoad;
    }

    public static void invokeFetchTopic(TopicDetailActivity activity) {
        activity.fetchTopic();
    }

    public static TopicDetailBean getDetail(TopicDetailActivity activity) {
        return activity.detail;
    }

    public static ImageView getFavoriteButton(TopicDetailActivity activity) {
        return activity.favoriteButton;
    }

    /**
     * Needs detail stored through setDetail first.
     */
    public static void invokeShowDetail(TopicDetailActivity activity) {
        activity.showDetail();
    }

    public static LoadingStatusView getLoadingStatus(TopicDetailActivity activity) {
        return activity.loadingStatus;
    }

    public static List getReplies(TopicDetailActivity activity) {
        return activity.replies;
    }
}
