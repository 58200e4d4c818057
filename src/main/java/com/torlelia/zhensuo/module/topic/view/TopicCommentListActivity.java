/*
 * Shows the comments on one post as a panel that slides up from the bottom. It reads the post id
 * and data type from the launching link or intent, loads replies page by page into a
 * QuestionReplyAdapter, and lets the user like a row, reply to it or open its author. pageNum
 * holds the offset of the next page: loadReplies resets it at 0, adds pageSize after each accepted
 * response and drops responses for a stale offset. A ReplyEvent from the composer either adds the
 * new comment to a visible row's nested list or reloads the list from the start.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;
import com.torlelia.zhensuo.module.zone.bean.QuestionReplyBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ReplyEvent;
import unnamed.CircleCropTransform;
import unnamed.QuestionReplyAdapter;
import unnamed.ApiClient;
import unnamed.CommentAdapter2;
import unnamed.CacheManager;
import unnamed.ImageOptions;

public class TopicCommentListActivity extends BaseActivity {

    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tvTitle;
    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView leftBtn;
    @BindView(R.id.create_answers_root_view)
    public LinearLayout llRootView;
    @BindView(R.id.create_answers_rl_root_view)
    public RelativeLayout rlRootView;
    @BindView(R.id.titlebarNormal_rl_content)
    public RelativeLayout rlContent;
    @BindView(R.id.recycle_question_reply)
    public RecyclerView mRecycle;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Passed unchanged to every request and to the composer. It is null when the launch carried no
     * data_type.
     */
    public String dataType;
    public LinearLayoutManager layoutManager;
    public QuestionReplyAdapter adapter;
    /**
     * Post id taken from the launch. loadReplies does nothing while it is empty, and it parses it
     * as an int for the list request, so a non-numeric value throws there.
     */
    public String tractateId;
    @BindView(R.id.iv_comment_avatar)
    public ImageView ivCommentAvatar;
    @BindView(R.id.rl_bottom)
    public RelativeLayout bottomLayout;


    @OnClick(R.id.tv_edit_inputbox)
    public void editInputBox() {
        // Logs the tap on the comment area, then opens the composer for a top-level comment.
        // Setting replyPosition to "null" tells onEventMainThread to do a full reload rather than
        // update one row.
        Map<String, Object> data = new HashMap<>();
        data.put("page_name", pageName);
        data.put("referrer_id", REFERRER_ID);
        data.put("referrer", REFERRER);
        data.put("business_id", BUSINESS_ID);
        data.put("comment_type", "user");
        data.put("motion", "comment_area");
        StatisticsSDK.onEvent("on_click_comment", data);
        replyPosition = "null";
        openCreateComment("", "", replyPosition);
    }

    /**
     * Offset of the next page to request, not a page index: it goes 0, then 10, then 20, because
     * pageSize is added after each accepted response.
     */
    public int pageNum = 0;
    public int pageSize = 10;

    public String pageName = "";
    /**
     * Row index, as text, of the reply being answered, or the string "null" for a top-level
     * comment.
     */
    public String replyPosition;

    @Override
    public void initialize() {
        // Lays the window out under a transparent status bar. The bottom slide-in here pairs with
        // the slide-out in pendingTransitionExit.
        setupTransparentStatusBar();
        overridePendingTransition(R.anim.activity_enter_bottom, 0);
        pageName = "question_answer_comment_list";
        Map<String, Object> data = new HashMap<>();
        data.put("page_name", pageName);
        data.put("popup_name", "create_answer");
        StatisticsSDK.onEvent("page_view", data);
        // The bottom input bar shows only when AppConfig allows posting and commenting. The
        // row-reply path below checks the same flag.
        if (AppConfig.isPostAndComment()) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        tvTitle.setText(R.string.all_comment);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setTextSize(16);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        leftBtn.setImageResource(R.drawable.icon_creat_answer_close_new);
        // Widens the close button's tap area by 10dp on each side and moves it 5dp in from the
        // left edge.
        leftBtn.setPadding(DensityUtils.dip2px(10), 0, DensityUtils.dip2px(10), 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftBtn.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dip2px(5), 0, 0, 0);
        leftBtn.setLayoutParams(layoutParams);
        rlContent.setBackgroundResource(R.drawable.bg_create_answer);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRootView.getLayoutParams();
        // Leaves a 40dp gap above the panel.
        params.setMargins(0, DensityUtils.dip2px(40), 0, 0);
        llRootView.setLayoutParams(params);
        // Returns true for every event, so the panel consumes all touches on it and they are not
        // passed on to its parent layout.
        llRootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more asks for more pages.
        refreshLayout.setEnableRefresh(false);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecycle.setLayoutManager(layoutManager);
        adapter = new QuestionReplyAdapter();
        mRecycle.setAdapter(adapter);
        loadReplies(0);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum already holds the next offset, so each load-more asks for the page after
                // the last one accepted.
                loadReplies(pageNum);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (null == TopicCommentListActivity.this.adapter) {
                    return;
                }
                QuestionReplyBean.ReplyDataBean item = TopicCommentListActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    // This case has no break: after the event is logged, a tap on the comment icon
                    // falls into the tv_content case and opens the composer for that reply.
                    case R.id.iv_question_comment:
                        Map<String, Object> data = new HashMap<>();
                        data.put("page_name", pageName);
                        data.put("referrer_id", REFERRER_ID);
                        data.put("referrer", REFERRER);
                        data.put("business_id", BUSINESS_ID);
                        data.put("comment_type", "user");
                        data.put("motion", "comment_button");
                        StatisticsSDK.onEvent("on_click_comment", data);
                    case R.id.tv_content:
                        // The row index becomes replyPosition, so the reply can later be added to
                        // this row's nested list.
                        replyPosition = String.valueOf(position);
                        if (AppConfig.isPostAndComment()) {
                            openCreateComment("" + item.reply_id, item.user.user_nickname, replyPosition);
                        }
                        break;

                    case R.id.iv_question_heart:// 回答点赞
                        if (item != null) {
                            Map<String, Object> data1 = new HashMap<>();
                            data1.put("page_name", pageName);
                            data1.put("referrer_id", REFERRER_ID);
                            data1.put("referrer", REFERRER);
                            data1.put("business_id", BUSINESS_ID);
                            // The motion records the state before the toggle, so a liked reply
                            // logs "vote" and is then unliked.
                            data1.put("motion", item.is_voted ? "vote" : "unvote");
                            StatisticsSDK.onEvent("on_click_vote", data1);
                            if (item.is_voted) {
                                cancelVote(item.reply_id, position);
                            } else {
                                vote(item.reply_id, position);
                            }
                        }
                        break;

                    case R.id.tv_user_name: // 用户姓名点击进入详情
                        StatisticsUtils.clickEvent(pageName, "user_name");
                        if (item != null) {
                            // openUrl ignores an empty gm_url, so a user with no link gives no
                            // navigation.
                            openUrl(item.user.gm_url);
                        }
                        break;
                    case R.id.iv_avatar:
                        StatisticsUtils.clickEvent(pageName, "head_portrait");
                        if (item != null) {
                            openUrl(item.user.gm_url);
                        }
                        break;
                }
            }
        });
        // Loads the portrait cached under the key "potrait" into the avatar beside the input box,
        // cropped to a circle; a missing entry loads the empty-string default.
        Glide.with(this)
                .load(CacheManager.getCache(Constants.CACHE_NAME).get("potrait", ""))
                .apply(ImageOptions.transformOf(new CircleCropTransform()))
                .into(ivCommentAvatar);
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.create_answers_rl_root_view})
    public void onClick(View view) {
        // Both the close button and the outer root area close the screen.
        switch (view.getId()) {
            case R.id.create_answers_rl_root_view:
            case R.id.titlebarNormal_iv_leftBtn:
                closeActivity();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplyEvent replyEvent) {
        // "null" is the marker that editInputBox puts in replyPosition; any other value is parsed
        // as a row index.
        if (!TextUtils.equals("null", replyEvent.position)) {
            // Only a row that is laid out on screen is found. If the row has scrolled away, view
            // is null and the event changes nothing.
            View view = layoutManager.findViewByPosition(Integer.parseInt(replyEvent.position));
            if (view != null) {
                RecyclerView rv = view.findViewById(R.id.recycle_second);
                // The nested list is made visible first in case it was hidden, and then the new
                // second-level comment is put at its top.
                rv.setVisibility(View.VISIBLE);
                CommentAdapter2 adapter2 = (CommentAdapter2) rv.getAdapter();
                adapter2.addData(0, replyEvent.data.commentData);
            }
        } else {
            // A top-level comment reloads from offset 0, which replaces the list and refreshes the
            // count in the title.
            loadReplies(0);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * 加载评论列表
     */
    public final void loadReplies(final int page) {
        // The reset comes before the empty-id check, so a page-0 call always clears the offset,
        // even when no request is sent.
        if (page == 0) {
            pageNum = 0;
        }
        if (TextUtils.isEmpty(tractateId)) {
            return;
        }
        // The adapter gets the post id, data type and referrer details again on every call.
        adapter.setTopicId(tractateId);
        adapter.setSourceType(dataType);
        adapter.setReferrer(REFERRER);
        adapter.setReferrerId(REFERRER_ID);
        adapter.setBusinessId(BUSINESS_ID);
        // The offset is passed both as a number and as text, and tractateId is parsed to an int
        // here.
        ApiClient.getService().getQuestionReply(page, "" + page, Integer.parseInt(tractateId), "4", dataType).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int errorType, int errorCode, String message) {
                ToastUtils2.showToast(message);
                // Also ends the spinner on failure, so load-more does not stay stuck.
                refreshDone();
            }

            @Override
            public void onSuccess(int errorType, Object responseObj, GMResponse rsp) {
                QuestionReplyBean bean = (QuestionReplyBean) responseObj;
                if (bean != null && page == pageNum) {
                    // A response whose offset no longer matches pageNum (for example a load-more
                    // that lands after a reset) is dropped.
                    if (pageNum == 0) {
                        // At offset 0 the list is replaced; otherwise the new page is appended.
                        // The title shows a count only when first_reply_count is above zero.
                        adapter.setNewData(bean.reply_data);
                        if (bean.first_reply_count > 0) {
                            tvTitle.setText(String.format(getString(R.string.all_comment_count), bean.first_reply_count));
                        }
                    } else if (adapter != null) {
                        adapter.addData(bean.reply_data);
                    }
                    // Example: the first response moves pageNum from 0 to 10, so the next
                    // load-more asks for offset 10 and, once that is accepted, pageNum moves to
                    // 20.
                    pageNum = pageNum + pageSize;
                }
                // Runs even when the response was dropped or null, so the spinner always stops.
                refreshDone();
            }
        });
    }

    /**
     * 加载完成
     */
    public final void refreshDone() {
        // Finishes both states because one helper serves the first load and every load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 点赞
     */
    public final void vote(int reply_id, final int position) {
        // On success the item's flag and count change in the model. If its row is on screen, the
        // heart icon and the count text are set directly on the row's views.
        ApiClient.getService().tractateVote(tractateId, "" + reply_id, dataType).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int errorType, Object responseObj, GMResponse rsp) {
                if (adapter != null && adapter.getItem(position) != null) {
                    adapter.getItem(position).is_voted = true;
                    adapter.getItem(position).favor_amount++;
                    View view = layoutManager.findViewByPosition(position);
                    if (view != null) {
                        ImageView ivGoodComment = view.findViewById(R.id.iv_question_heart);
                        TextView tvFavorAmount = view.findViewById(R.id.tv_question_heart);
                        ivGoodComment.setImageDrawable(mContext.getResources().getDrawable(R.drawable.heart_question_full));
                        tvFavorAmount.setText(String.valueOf(adapter.getItem(position).favor_amount));
                    }
                }
            }

            @Override
            public void onError(int errorType, int errorCode, String message) {
                // On failure nothing local changes; only the message is shown.
                ToastUtils2.showToast(message);
            }
        });
    }

    /**
     * 取消点赞
     */
    public final void cancelVote(int reply_id, final int position) {
        ApiClient.getService().tractateCancelVote(tractateId, "" + reply_id, dataType).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int errorType, Object responseObj, GMResponse rsp) {
                QuestionReplyBean.ReplyDataBean item = adapter.getItem(position);
                if (adapter != null && item != null) {
                    item.is_voted = false;
                    // The count is never lowered below zero.
                    if (item.favor_amount > 0) {
                        adapter.getItem(position).favor_amount--;
                    }
                    View view = layoutManager.findViewByPosition(position);
                    if (view != null) {
                        ImageView ivGoodComment = view.findViewById(R.id.iv_question_heart);
                        TextView tvFavorAmount = view.findViewById(R.id.tv_question_heart);
                        ivGoodComment.setImageDrawable(mContext.getResources().getDrawable(R.drawable.heart_question_empty));
                        // A count of zero shows the label "点赞" instead of the number.
                        tvFavorAmount.setText(adapter.getItem(position).favor_amount == 0 ? "点赞" : String.valueOf(adapter.getItem(position).favor_amount));
                    }
                }
            }

            @Override
            public void onError(int errorType, int errorCode, String message) {
                ToastUtils2.showToast(message);
            }
        });
    }

    /**
     * 打开链接
     *
     * @param url 链接
     */
    public final void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Hands the link to whichever activity handles ACTION_VIEW for it, in a new task.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    /**
     * 沉浸式状态栏
     */
    public void setupTransparentStatusBar() {
        final Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Clears translucent mode, lets content draw behind the status bar with stable insets, and
        // paints the bar transparent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 打开创建评论页面
     */
    public final void openCreateComment(String id, String userName, String position) {
        // An empty id with position "null" means a top-level comment; otherwise the reply targets
        // that reply_id and row.
        startActivity(new Intent(this, CreateTopicCommentActivity.class)
                .putExtra("tractate_id", tractateId)
                .putExtra("TOPIC_TOP_ID", id)
                .putExtra("comment_name", userName)
                .putExtra("data_type", dataType)
                .putExtra("position", position)

        );
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_question_show_reply;
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // Deep-link launches give both values as query parameters. Either one is null if it is
        // absent.
        tractateId = data.getQueryParameter("tractate_id");
        dataType = data.getQueryParameter("data_type");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Normal launches give the same two values as extras under the same names.
        tractateId = intent.getStringExtra("tractate_id");
        dataType = intent.getStringExtra("data_type");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are not passed on to the base class.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void pendingTransitionExit() {
        super.pendingTransitionExit();
        // Slides the panel out to the bottom, matching the slide-in from initialize.
        overridePendingTransition(0, R.anim.activity_exit_bottom);
    }

    public void closeActivity() {
        finish();
    }

    @OnClick(R.id.iv_comment_avatar)
    public void clickAvatar() {
        // Opens a user home page with the uid read from the cache, or an empty uid when none is
        // cached.
        startActivity(new Intent(this,
                UserHomePageActivity.class)
                .putExtra("uid",
                        String.valueOf(CacheManager.getCache(Constants.CACHE_NAME).get("user_uid", "")))
        );
    }

}
