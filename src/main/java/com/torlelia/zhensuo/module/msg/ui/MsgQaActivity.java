/*
 * Runs a chat-style assistant screen: it loads the conversation from the server, shows it in a
 * message list and opens an answer panel for the newest question so the user can reply. Questions
 * of type 1 and 2 are answered by tapping one option in a grid or list, type 3 by judging cards
 * one by one with like and dislike buttons, and type 4 only scrolls and reports. A reply built by
 * buildAnswerReply or buildChoiceReply is shown locally with a loading placeholder and posted by
 * sendQa, whose response goes back through handleHistory to pick the next question and reopen the
 * panel. The fields currentQa, pendingQa, selections and startTime carry the card flow and
 * reporting between calls, and resetState clears them before a restart.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.view.layoutmanager.CardLayoutManager;
import com.selledex.common.view.view.DialogForCommon;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.msg.bean.MsgAnswer;
import com.torlelia.zhensuo.module.msg.bean.MsgQa;
import com.torlelia.zhensuo.module.msg.ui.adapter.AnswerOneAdapter;
import com.torlelia.zhensuo.module.msg.ui.adapter.AnswerThreeAdapter;
import com.torlelia.zhensuo.module.msg.ui.adapter.AnswerTwoAdapter;
import com.torlelia.zhensuo.module.msg.ui.adapter.MsgQaAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.DensityUtils4;
import com.alibaba.fastjson.JSONArray;
import unnamed.JsonObjectWrapper;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;

/**
 * 智能助理
 */
@Route(path = "/selledex/beauty_assistant")
public class MsgQaActivity extends BaseActivity implements View.OnClickListener, MsgQaAdapter.ResendMsg,
        LoadingStatusView.LoadingCallback {
    @BindView(R.id.rl_answer_pop)
    public RelativeLayout rlAnswerPop;
    @BindView(R.id.rv_answers)
    public RecyclerView rvMsgAnswers;
    @BindView(R.id.rv_msg_list)
    public RecyclerView rvMsgList;
    @BindView(com.selledex.album.R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_restart)
    public TextView tvRestart;
    @BindView(R.id.lsd_ai_msg_loading)
    public LoadingStatusView lsdLoading;
    @BindView(R.id.tv_answer_title)
    public TextView tvAnswersTitle;
    @BindView(R.id.tv_answer_process)
    public TextView tvCardProcess;
    @BindView(R.id.iv_right)
    public ImageView ivSelect;
    @BindView(R.id.iv_wrong)
    public ImageView ivUnSelect;
    @BindView(R.id.rl_card_answer_selector)
    public RelativeLayout llAnswerSelector;

    /**
     * Created for each card question in setupAnswerView; the like and dislike buttons in onClick
     * swipe through it, so they rely on a type 3 panel having been set up.
     */
    public CardLayoutManager cardLayoutManager;
    /**
     * Created by the first showMessages call; its mBeans list is read and edited directly by
     * sendQa, restartConversation and refreshItem.
     */
    public MsgQaAdapter adapter;
    /**
     * Taken from the first message that carries a non-empty nickname and shown as the title; once
     * set it is not replaced.
     */
    public String nickname;
    /**
     * currentQa is the type 3 question whose cards are being judged; pendingQa is a message that
     * handleHistory held back behind it, released by a later empty batch.
     */
    public MsgQa pendingQa, currentQa;
    /**
     * Holds the inverse of the login state seen at the previous onResume, so onResume can tell
     * when a login happened in between.
     */
    public boolean wasLoggedOut;

    /**
     * One "like" or "dislike" per card, in card order, so index n is the verdict on answer n of
     * currentQa.
     */
    public List<String> selections = new ArrayList<>();
    /**
     * Unix time in seconds when the first answer panel opened, 0 until then; every reportStatus
     * sends it.
     */
    public long startTime;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_msg_qa;
    }

    /**
     * Sets the page name that statistics calls and the PageInfo read, prepares the list, starts
     * the asynchronous history load and binds clicks; the history arrives later through
     * handleHistory.
     */
    @Override
    public void initialize() {
        PAGE_NAME = "ai_conversation_detail";
        setupMessageList();
        loadHistory();
        bindListeners();
    }

    /**
     * A non-empty account_id query parameter replaces BUSINESS_ID, which statistics calls and the
     * PageInfo read; an absent or empty value keeps the inherited one.
     */
    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        String accountId = data.getQueryParameter("account_id");
        if (!TextUtils.isEmpty(accountId)) {
            BUSINESS_ID = accountId;
        }
    }

    public final void setupMessageList() {
        rvMsgList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * One click handler serves back, restart and both card buttons; the loading view calls back
     * into this activity so a failed load can be repeated through clickReLoading.
     */
    public final void bindListeners() {
        ivBack.setOnClickListener(this);
        tvRestart.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        ivUnSelect.setOnClickListener(this);
        lsdLoading.setCallback(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                confirmExit();
                break;
            case R.id.tv_restart:
                showConfirmDialog(mContext.getResources().getString(R.string.ai_msg_restart),
                        null, false);
                break;
            case R.id.iv_right:
                // Each press appends one verdict, keeping selections aligned by index with
                // currentQa.answers.
                selections.add("like");
                // size() + 1 is added as integers before the string concatenation: after the first
                // of three cards selections holds one entry and the text reads "2 of 3", the card
                // now on top.
                tvCardProcess.setText(selections.size() + 1 + " of " + currentQa.answers.size());
                // The like and dislike buttons pass opposite flags to the same swipe call.
                cardLayoutManager.swipeTopCard(false);
                // Runs after the add so the verdict on the last card triggers the reply.
                checkAllAnswered();
                break;
            case R.id.iv_wrong:
                selections.add("dislike");
                tvCardProcess.setText(selections.size() + 1 + " of " + currentQa.answers.size());
                cardLayoutManager.swipeTopCard(true);
                checkAllAnswered();
                break;
            default:
                break;
        }
    }

    /**
     * 判断所有问题是否回答完毕
     */
    public final void checkAllAnswered() {
        // Once there is a verdict for every card, builds and shows the user's reply, which also
        // sends it, hides the panel and empties selections for the next card question.
        if (selections.size() >= currentQa.answers.size()) {
            showMessages(buildChoiceReply(currentQa));
            rlAnswerPop.setVisibility(View.GONE);
            selections.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog and returns false without calling super, so the
        // default back handling is skipped; the activity finishes only from the dialog's confirm
        // branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 退出时确认弹窗
     */
    public final void confirmExit() {
        // Both the back button and the back key end here.
        showConfirmDialog(mContext.getResources().getString(R.string.ai_msg_end), null, true);
    }


    /**
     * One dialog serves exit and restart: isFinish picks the branch run on confirm, and cancel
     * does nothing. On exit a logged-in user first gets an asynchronous sendQa with id 0 and type
     * 6, then the activity finishes; on restart the click is reported, local state is cleared and
     * the server is asked for a fresh conversation.
     */
    public final void showConfirmDialog(String title, String message, boolean isFinish) {
        new DialogForCommon(mContext, title, message).setButtonClickListener(new DialogForCommon.DialogButtonClick() {
            @Override
            public void makeSure() {
                if (isFinish) {
                    if (CacheManager.getCache(Constants.CACHE_NAME).get("islogon", false)) {
                        sendQa(0, 6, null);
                    }
                    finish();
                } else {
                    StatisticsEventsKt.reportButtonClickReferrer(PAGE_NAME, "aiqa_again", BUSINESS_ID,
                            REFERRER, REFERRER_ID);
                    // State is cleared before the request so the old card question, selections and
                    // timer are not carried into the batch that handleHistory receives.
                    resetState();
                    restartConversation();
                }
            }

            @Override
            public void cancel() {

            }
        }).show();
    }

    /**
     * 获取历史记录
     */
    public final void loadHistory() {
        // Success marks the loading view done and hands the list to handleHistory; failure puts
        // the loading view in its failed state, from which clickReLoading calls this method again.
        ApiClient2.getApi().getHistoryMsgQa().enqueue(new ResponseCallback<List<MsgQa>>(0) {
            @Override
            public void onSuccess(int code, List<MsgQa> msgQas,
                                  GMResponse<List<MsgQa>> response) {
                lsdLoading.loadSuccess();
                handleHistory(msgQas);
            }

            @Override
            public void onError(int code, int subcode, String message) {
                lsdLoading.loadFailed();
            }
        });
    }

    /**
     * 重置状态相关
     */
    public final void resetState() {
        // Zeroing startTime makes the next handleAnswers start a new timer; dropping pendingQa
        // keeps an empty server batch from showing a message from the previous conversation.
        pendingQa = null;
        currentQa = null;
        selections.clear();
        startTime = 0;
        rlAnswerPop.setVisibility(View.GONE);
    }

    /**
     * If the newest message is flagged as a failed send, the flag is cleared and that row redrawn
     * before asking the server to restart; a successful reply goes through handleHistory like any
     * other batch, a failure only shows a toast.
     */
    public final void restartConversation() {
        if (null != adapter && adapter.mBeans.size() > 0) {
            final int resendPosition = adapter.mBeans.size() - 1;
            MsgQa resendQa = adapter.mBeans.get(resendPosition);
            if (resendQa.isSendFail) {
                resendQa.isSendFail = false;
                refreshItem(resendPosition);
            }
        }
        ApiClient2.getApi().restartMsgQa().enqueue(new ResponseCallback<List<MsgQa>>(0) {
            @Override
            public void onSuccess(int code, List<MsgQa> msgQas,
                                  GMResponse<List<MsgQa>> response) {
                handleHistory(msgQas);
            }

            @Override
            public void onError(int code, int subcode, String message) {
                ToastUtils2.showCustomMessage(mContext.getResources().getString(R.string.reset_fail));
            }
        });
    }

    /**
     * 获取回复的模拟数据
     */
    public final List<MsgQa> buildChoiceReply(MsgQa msgQa) {
        // Returns null when there is no question with answers. Otherwise pairs verdicts with
        // answers by index: for answers A, B, C with question_id 11, 12, 13 and selections like,
        // dislike, like, the text is the your_choice string, a newline, A's content, a newline,
        // C's content, and questionIds becomes "[11,13]".
        if (null == msgQa || null == msgQa.answers || msgQa.answers.size() <= 0) {
            return null;
        }
        List<MsgQa> msgs = new ArrayList<>();
        StringBuilder choiceText = new StringBuilder();
        List<String> questionIds = new ArrayList<>();

        List<MsgAnswer> choices = new ArrayList<>();
        // selections must hold at least as many entries as there are answers; checkAllAnswered
        // calls this only once that holds.
        for (int i = 0; i < msgQa.answers.size(); i++) {
            if ("like".equals(selections.get(i))) {
                choices.add(msgQa.answers.get(i));
            }
        }

        // Reporting runs before selections is cleared because reportAnswers reads each verdict
        // from it.
        reportAnswers(msgQa.answers, msgQa, null);

        selections.clear();
        if (choices.size() > 0) {
            choiceText.append(mContext.getResources().getString(R.string.your_choice)).append("\n");
            for (int i = 0; i < choices.size(); i++) {
                MsgAnswer choice = choices.get(i);
                choiceText.append(choice.content);
                if (i != choices.size() - 1) {
                    choiceText.append("\n");
                }
                questionIds.add(String.valueOf(choice.question_id));
            }
        } else {
            // With no liked card the reply is a fixed text and questionIds stays "[]".
            choiceText.append(mContext.getResources().getString(R.string.my_choice_is_null));
        }

        // 回复自己的内容
        MsgQa reply = new MsgQa();
        reply.is_mine = 1;
        reply.content = choiceText.toString();
        // resendId, questionIds and type are stored on the reply so resend can repeat the same
        // sendQa call if this send fails.
        reply.resendId = msgQa.answer_id;
        reply.questionIds = joinIds(questionIds);
        reply.type = msgQa.type;
        msgs.add(reply);

        // The placeholder is appended after the reply, so the returned list ends with it and, once
        // shown, it is the adapter's last item.
        addLoadingMessage(msgs);
        sendQa(msgQa.answer_id, msgQa.type, reply.questionIds);

        return msgs;
    }

    /**
     * list 拼接
     */
    public final String joinIds(List<String> questionIds) {
        // Joins the ids with commas inside brackets: "12" and "34" give "[12,34]", an empty list
        // gives "[]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < questionIds.size(); i++) {
            sb.append(questionIds.get(i));
            if (i != questionIds.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 获取到b我选择的内容给自己发回复
     */
    public final List<MsgQa> buildAnswerReply(final MsgAnswer choice, final MsgQa msgQa) {
        // Single-choice counterpart of buildChoiceReply: the user's message carries the chosen
        // answer's text and answer_id as resendId, a loading placeholder follows, and sendQa posts
        // it with no question ids. The caller still passes the list to showMessages.
        List<MsgQa> msgs = new ArrayList<>();
        MsgQa reply = new MsgQa();
        reply.resendId = choice.answer_id;
        reply.is_mine = 1;
        reply.content = choice.content;
        reply.type = msgQa.type;
        msgs.add(reply);
        addLoadingMessage(msgs);
        sendQa(choice.answer_id, msgQa.type, null);
        return msgs;
    }

    /**
     * 添加正在加载中消息
     */
    public final void addLoadingMessage(List<MsgQa> msgs) {
        // Appends a placeholder flagged isLoadingMsg to the caller's list, which is not in the
        // adapter yet; the notify and scroll act on the adapter's current contents, and
        // showMessages adds the list afterwards. adapter must already exist.
        MsgQa msg = new MsgQa();
        msg.isLoadingMsg = true;

        msgs.add(msg);
        adapter.notifyDataSetChanged();
        rvMsgList.smoothScrollToPosition(adapter.mBeans.size() - 1);
    }

    /**
     * 展示消息
     */
    public final void showMessages(List<MsgQa> msgs) {
        // The first batch creates the adapter around that list and gives it the page statistics
        // info and this activity as resend handler; later batches are appended with addData. Then
        // the list jumps to its last item, if any.
        if (null == adapter) {
            adapter = new MsgQaAdapter(mContext, msgs);
            PageInfo info = buildPageInfo();
            adapter.setPageInfo(info);
            adapter.setResendMsg(this);

            rvMsgList.setAdapter(adapter);
        } else {
            adapter.addData(msgs);
        }

        if (adapter.getItemCount() > 0) {
            rvMsgList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Copies the current page name, business id and referrer fields; it runs only when the adapter
     * is created, so later reassignments of those fields do not reach the adapter.
     */
    public final PageInfo buildPageInfo() {
        PageInfo info = new PageInfo();
        info.pageName = PAGE_NAME;
        info.businessId = BUSINESS_ID;
        info.referrer = REFERRER;
        info.referrerID = REFERRER_ID;

        return info;
    }

    /**
     * Posts the user's answer (resendId, question type and optional id list) and feeds the
     * returned messages to handleHistory. On error the adapter's last item is flagged isSendFail
     * and redrawn so the resend handler can offer it again; on completion the last item is
     * removed, which is the loading placeholder when it is still at the end.
     */
    public final void sendQa(int resendId, int type, final String questionIds) {
        ApiClient2.getApi().reportMsgQa(resendId, type, questionIds).enqueue(new ResponseCallback<List<MsgQa>>(0) {
            @Override
            public void onSuccess(int code, List<MsgQa> msgQas, GMResponse<List<MsgQa>> response) {
                handleHistory(msgQas);
            }

            @Override
            public void onError(int code, int subcode, String message) {
                if (null != adapter && adapter.mBeans.size() > 0) {
                    int resendPosition = adapter.mBeans.size() - 1;
                    MsgQa resendQa = adapter.mBeans.get(resendPosition);
                    resendQa.isSendFail = true;

                    refreshItem(resendPosition);
                }
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                // 移除最后一条消息
                if (null != adapter && adapter.mBeans.size() > 0) {
                    adapter.mBeans.remove(adapter.mBeans.size() - 1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 处理历史信息
     */
    public final void handleHistory(List<MsgQa> msgQas) {
        // Filters a server batch, shows it, then lets the last shown message open the answer
        // panel. Type 3 and 4 messages without answers are dropped. A type 3 message that is last
        // or second to last becomes currentQa and ends the loop; in the second-to-last case the
        // final message is held back as pendingQa if it has answers, and is neither shown nor kept
        // otherwise.
        List<MsgQa> filterMsgs = new ArrayList<>();
        if (msgQas.size() > 0) {
            for (int i = 0; i < msgQas.size(); i++) {
                MsgQa qa = msgQas.get(i);
                // 取昵称
                if (TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(qa.nickname)) {
                    nickname = qa.nickname;
                    tvTitle.setText(nickname);
                }
                // 判断是否需要过滤
                if (qa.type == 3 || qa.type == 4) {
                    if (null == qa.answers || qa.answers.size() == 0) {
                        continue;
                    }
                }

                // 处理待回答弹窗
                filterMsgs.add(qa);
                // 如果有待回答的问题 并且是队列的最后一个 应该直接弹出来
                if (qa.type == 3) {
                    // For a batch of text, card question, follow-up, the card question at index 1
                    // is size - 2, so it is shown and becomes currentQa while the follow-up waits
                    // in pendingQa.
                    if (i == msgQas.size() - 1) {
                        currentQa = qa;
                        break;
                    } else if (i == msgQas.size() - 2) {
                        // 如果最后一个消息应该也是个提问
                        currentQa = qa;
                        if (null != msgQas.get(i + 1).answers && msgQas.get(i + 1).answers.size() > 0) {
                            pendingQa = msgQas.get(i + 1);
                        }
                        break;
                    }
                }
            }
        } else {
            // 判断本地是否还会缓存着一条回答
            if (null != pendingQa) {
                // An empty batch shows the message held in pendingQa, if any, and clears it.
                filterMsgs.add(pendingQa);
                pendingQa = null;
            }
        }
        showMessages(filterMsgs);
        // 处理问题回答弹窗
        if (filterMsgs.size() > 0) {
            // Only the newest shown message can open the panel; when it is a released pendingQa,
            // its own type decides the panel.
            MsgQa qa = filterMsgs.get(filterMsgs.size() - 1);
            handleAnswers(qa);
        }
    }

    /**
     * 处理问题答案
     */
    public final void handleAnswers(final MsgQa msgQa) {
        // Nothing happens for a message without answers. Types 1 to 3 open the panel: its height
        // is computed, the opening is animated, the first panel since the last reset starts the
        // timer, the option view is built and the exposure is reported with the message id. Type 4
        // only scrolls and reports with answer_id. A non-empty case_popup_url is opened as a view
        // intent for any message with answers.
        final List<MsgAnswer> answers = msgQa.answers;
        if (null != answers && answers.size() > 0) {
            int type = msgQa.type;
            if (type == 2 || type == 1 || type == 3) {
                rlAnswerPop.setVisibility(View.VISIBLE);
                int targetHeight = computePopupHeight(msgQa.answers.size(), type);
                animatePopup(targetHeight);

                // 开始计时
                if (startTime == 0) {
                    startTime = System.currentTimeMillis() / 1000;
                }
                setupAnswerView(msgQa, type);
                reportStatus(msgQa.answers, msgQa.type, msgQa.id);
            } else if (type == 4) {
                scrollMessagesDown();
                reportStatus(msgQa.answers, msgQa.type, msgQa.answer_id);
            }

            // 重要通知
            if (!TextUtils.isEmpty(msgQa.case_popup_url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msgQa.case_popup_url)));
            }
        }
    }

    /**
     * 设置多选答案
     */
    public final void setupAnswerView(final MsgQa msgQa, int type) {
        // Type 1 is a two-column grid and type 2 a single column, both with the title shown and
        // the card controls hidden; type 3 hides the title, shows the like and dislike controls
        // and a 245dp card stack whose taps do nothing, so its verdicts come only through onClick.
        final List<MsgAnswer> answers = msgQa.answers;
        switch (type) {
            case 1:
                llAnswerSelector.setVisibility(View.GONE);
                tvAnswersTitle.setVisibility(View.VISIBLE);
                rvMsgAnswers.setLayoutManager(new GridLayoutManager(mContext, 2));
                GMRecyclerAdapter<MsgAnswer> adapterTwo = new AnswerTwoAdapter(mContext, answers);
                rvMsgAnswers.setAdapter(adapterTwo);

                adapterTwo.setOnItemClickListener(rvMsgAnswers, new GMRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int position, View view) {
                        // answer_type 1 marks a link: it opens jump_gm_url when present and leaves
                        // the panel open without sending; any other answer becomes the user's
                        // reply, is sent and closes the panel. Both kinds are reported as a
                        // one-element list.
                        MsgAnswer choice = answers.get(position);
                        if (choice.answer_type == 1) {
                            if (!TextUtils.isEmpty(choice.jump_gm_url)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(choice.jump_gm_url)));
                            }
                        } else {
                            List<MsgQa> msgQas = buildAnswerReply(choice, msgQa);
                            showMessages(msgQas);
                            rlAnswerPop.setVisibility(View.GONE);
                        }
                        List<MsgAnswer> choices = new ArrayList<>();
                        choices.add(choice);
                        reportAnswers(choices, msgQa, choice);
                    }
                });
                break;
            case 2:
                llAnswerSelector.setVisibility(View.GONE);
                tvAnswersTitle.setVisibility(View.VISIBLE);
                rvMsgAnswers.setLayoutManager(new LinearLayoutManager(mContext));
                GMRecyclerAdapter<MsgAnswer> adapterOne = new AnswerOneAdapter(mContext, answers);
                rvMsgAnswers.setAdapter(adapterOne);

                adapterOne.setOnItemClickListener(rvMsgAnswers, new GMRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int position, View view) {
                        // Same handling as the grid case above.
                        MsgAnswer choice = answers.get(position);
                        if (choice.answer_type == 1) {
                            if (!TextUtils.isEmpty(choice.jump_gm_url)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(choice.jump_gm_url)));
                            }
                        } else {
                            List<MsgQa> msgQas = buildAnswerReply(choice, msgQa);
                            showMessages(msgQas);
                            rlAnswerPop.setVisibility(View.GONE);
                        }

                        List<MsgAnswer> choices = new ArrayList<>();
                        choices.add(choice);
                        reportAnswers(choices, msgQa, choice);
                    }
                });
                break;
            case 3:
                llAnswerSelector.setVisibility(View.VISIBLE);
                tvAnswersTitle.setVisibility(View.GONE);
                // Progress starts at card 1; onClick advances it after each verdict.
                tvCardProcess.setText("1 of " + answers.size());

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvMsgAnswers.getLayoutParams();
                layoutParams.height = DensityUtils4.dip2px(mContext, 245);
                rvMsgAnswers.setLayoutParams(layoutParams);

                // Kept in the field because onClick swipes through this instance.
                cardLayoutManager = new CardLayoutManager();
                rvMsgAnswers.setLayoutManager(cardLayoutManager);

                GMRecyclerAdapter<MsgAnswer> adapterThree = new AnswerThreeAdapter(mContext, answers);
                adapterThree.setOnItemClickListener(rvMsgAnswers, new GMRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int position, View view) {
                    }
                });

                rvMsgAnswers.setLayoutManager(cardLayoutManager);
                rvMsgAnswers.setAdapter(adapterThree);
                break;
            default:
                break;
        }
    }

    /**
     * 消息列表向下滚动
     */
    public final void scrollMessagesDown() {
        // Scrolls by a fixed 1000 pixels toward the end rather than to a position.
        rvMsgList.scrollBy(0, 1000);
    }

    /**
     * 选项博框弹出动画
     */
    public final void animatePopup(final int targetHeight) {
        // Grows the panel from 0 to targetHeight over 500 ms by scaling the height with the
        // animated fraction: a 600 px target at fraction 0.5 gives 300 px. On the final frame the
        // message list jumps to its last item.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlAnswerPop.getLayoutParams();

        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = (float) valueAnimator.getAnimatedValue();
                layoutParams.height = (int) (targetHeight * percent);
                rlAnswerPop.setLayoutParams(layoutParams);
                if (percent == 1f) {
                    rvMsgList.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });

        animator.start();
    }

    /**
     * 计算选项的高度
     */
    public final int computePopupHeight(int answers, int type) {
        // Returns the panel height in px and, for types 1 and 2, also sets the option list's
        // height. Type 1 uses rows of two: 5 answers give 3 rows, 150dp of list plus a 50dp title
        // plus the 30dp bottom gap, 230dp in all. Type 2 stacks 52dp rows under a 50dp title: 3
        // answers give 50 + 156 + 30 = 236dp. Type 3 is a fixed 355dp plus 30dp.
        int listHeight = 0;
        int targetHeight = 0;
        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) rvMsgAnswers.getLayoutParams();
        switch (type) {
            case 1:
                // Integer division plus one for an odd count rounds the row count up.
                int rowNumber = answers / 2;
                if (answers % 2 != 0) {
                    rowNumber += 1;
                }
                listHeight = DensityUtils4.dip2px(mContext, 50) * rowNumber;
                listLayoutParams.height = DensityUtils4.dip2px(mContext, 50) * rowNumber;
                int titleHeight = DensityUtils4.dip2px(mContext, 50);
                targetHeight = titleHeight + listHeight;
                break;
            case 2:
                int titleTwoHeight = DensityUtils4.dip2px(mContext, 50);
                int rowTwoNumber = DensityUtils4.dip2px(mContext, 52);
                listHeight = rowTwoNumber * answers;
                listLayoutParams.height = DensityUtils4.dip2px(mContext, 52) * answers;
                targetHeight = titleTwoHeight + listHeight;
                break;
            case 3:
                targetHeight = DensityUtils4.dip2px(mContext, 355);
                break;
        }
        rvMsgAnswers.setLayoutParams(listLayoutParams);
        targetHeight += DensityUtils4.dip2px(mContext, 30); // 列表下间距
        return targetHeight;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isLogin = CacheManager.getCache(Constants.CACHE_NAME).get("islogon", false);
        // Reloads only when the user was logged out at the previous resume and is logged in now;
        // wasLoggedOut starts false, so the first resume after initialize does not load again.
        if (wasLoggedOut && isLogin) {
            loadHistory();
        }
        wasLoggedOut = !isLogin;
    }

    @Override
    public void resend(MsgQa msg) {
        // Only a message flagged as failed is sent again: the flag is cleared, a new loading
        // placeholder is shown at the end and sendQa repeats the stored resendId and type, passing
        // the stored question ids only for card replies of type 3.
        if (msg.isSendFail) {
            msg.isSendFail = false;
            List<MsgQa> msgs = new ArrayList<>();
            addLoadingMessage(msgs);
            showMessages(msgs);

            if (msg.type == 3) {
                sendQa(msg.resendId, msg.type, msg.questionIds);
            } else {
                sendQa(msg.resendId, msg.type, null);
            }
        }
    }

    @Override
    public void clickReLoading() {
        // Called back by the loading view registered in bindListeners; it starts the history load
        // again.
        loadHistory();
    }

    public final void refreshItem(final int position) {
        // Positions past the end are ignored. RecyclerView rejects change notifications while
        // computing a layout, so in that case the update is posted to run after the current pass.
        if (null == adapter || position >= adapter.mBeans.size()) {
            return;
        }
        if (rvMsgList.isComputingLayout()) {
            rvMsgList.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(position);
                }
            });
            return;
        }
        adapter.notifyItemChanged(position);
    }

    /**
     * Sends an ai_answer event. For type 3 each card gives its question_id and answer_id 1 for
     * like, 0 for dislike, or 1 when selections has no entry at that index, and the group id is
     * the question's id; verdicts like, dislike give 1 and 0. Other types pair the question's id
     * with each given answer's id under an empty group id. answer_jump_type is the chosen answer's
     * answer_type, or 0 without one.
     */
    public final void reportAnswers(List<MsgAnswer> answers, MsgQa msgQa, MsgAnswer choice) {
        Map<String, Object> map;
        JSONArray cardList = new JSONArray();
        for (int i = 0; i < answers.size(); i++) {
            MsgAnswer answer = answers.get(i);
            JsonObjectWrapper output = new JsonObjectWrapper();
            if (msgQa.type == 3) {
                output.put("question_id", answer.question_id);
                if (selections.size() > i) {
                    output.put("answer_id", "like".equals(selections.get(i)) ? 1 : 0);
                } else {
                    output.put("answer_id", 1);
                }
            } else {
                output.put("question_id", msgQa.id);
                output.put("answer_id", answer.id);
            }
            cardList.add(output);
        }
        map = new HashMap<>();
        map.put("result_list", cardList);
        if (msgQa.type == 3) {
            map.put("question_group_id", String.valueOf(msgQa.id));
        } else {
            map.put("question_group_id", "");
        }
        map.put("answer_type", msgQa.type);
        map.put("answer_jump_type", null != choice ? choice.answer_type : 0);
        StatisticsEventsKt.reportButtonClickWithMap(PAGE_NAME, "ai_answer", BUSINESS_ID, REFERRER, REFERRER_ID, map);
    }

    /**
     * 上报问题状态
     */
    public final void reportStatus(List<MsgAnswer> answers, int answerType, int contentId) {
        // Sends report_status when a panel opens or a type 4 message arrives. Only type 4 fills
        // card_id and card_name from each answer; other types send one entry of empty strings per
        // answer, so the count still matches. start_time is 0 if no panel has opened since the
        // last reset.
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", BUSINESS_ID);
        map.put("page_name", PAGE_NAME);
        map.put("answer_type", answerType);
        map.put("content_id", contentId);
        JSONArray cardList = new JSONArray();
        for (int i = 0; i < answers.size(); i++) {
            MsgAnswer answer = answers.get(i);
            JsonObjectWrapper output = new JsonObjectWrapper();
            if (4 == answerType) {
                output.put("card_id", String.valueOf(answer.id));
                output.put("card_name", answer.content);
            } else {
                output.put("card_id", "");
                output.put("card_name", "");
            }
            cardList.add(output);
        }
        map.put("card_list", cardList);
        map.put("referrer_link", REFERER_LINK);
        map.put("business_id", BUSINESS_ID);
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        map.put("start_time", startTime);
        StatisticsSDK.onEvent("report_status", map);
    }
}
