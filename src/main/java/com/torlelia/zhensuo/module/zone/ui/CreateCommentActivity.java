/*
 * Collects a comment from the editor and sends it as a CommentRequest through ReplyRequestHelper,
 * with this activity as the callback. intentWithNormal fills the id and type fields, and
 * initialize needs those values, since it builds the hint from commentName. The send path runs
 * onClick, then submitComment, then sendComment. The helper then calls replySuccess or replyFail.
 * On success a ReplyEvent carrying the received comment and the caller's position is posted on the
 * default EventBus, and the screen closes. On failure the screen stays open with the typed text.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.adapter.DragAdapter;
import com.torlelia.zhensuo.module.zone.bean.AddCommentBean;
import com.torlelia.zhensuo.module.zone.bean.CommentsBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommentRequest;
import unnamed.DensityUtils;
import unnamed.ReplyEvent;
import unnamed.ShapeType;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils2;

public class CreateCommentActivity extends BaseActivity implements
        DragAdapter.AddImgItemClickListener, ReplyCallback {

    @BindView(R.id.et_comment)
    public EditText etComment;

    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView tvSend;

    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView leftBtn;

    @BindView(R.id.create_answers_root_view)
    public LinearLayout llRootView;

    @BindView(R.id.create_answers_rl_root_view)
    public RelativeLayout rlRootView;

    @BindView(R.id.titlebarNormal_rl_content)
    public RelativeLayout rlContent;
    public boolean isShowQuestionPage;
    public String answerId;
    public String source;
    /**
     * Where this id goes depends on the comment type: it becomes the request's replyId for some
     * types and its answerId for others, as chosen in submitComment.
     */
    public String replyId;
    public String commentName;
    public String createCommentType;
    /**
     * Never parsed here; it is handed back unchanged inside the ReplyEvent.
     */
    public String position;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_create_diary_comment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the base class reports a successful login, the comment in the editor is submitted
     * directly, without logging the click event that the send button logs.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        submitComment();
    }

    /**
     * The image-list callbacks are required by the interface and do nothing on this screen.
     */
    @Override
    public void onItemClick() {
    }

    @Override
    public void onItemRemove(int position) {
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.create_answers_rl_root_view, R.id.titlebarNormal_tv_rightText})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                isShowQuestionPage = false;
                cancelAndExit();
                break;
            // Taps on the outer layout are bound and end here with no action.
            case R.id.create_answers_rl_root_view:
                break;
            // Logs a "release" click, adding "position" only when source is non-empty, then
            // submits.
            case R.id.titlebarNormal_tv_rightText:
                Map<String, Object> params1 = new HashMap<>();
                params1.put("referrer_link", REFERER_LINK);
                params1.put("page_name", PAGE_NAME);
                params1.put("referrer_id", REFERRER_ID);
                params1.put("referrer", REFERRER);
                params1.put("button_name", "release");
                if (!TextUtils.isEmpty(source)) {
                    params1.put("position", source);
                }
                StatisticsSDK.onEvent("on_click_button", params1);
                submitComment();
                break;
        }
    }

    /**
     * The text is trimmed before sending, and no length check is made here, so text of only spaces
     * is sent as an empty string.
     */
    public final void submitComment() {
        CommentRequest commentModel = new CommentRequest();
        String txtContent = etComment.getText().toString().trim();
        commentModel.content = txtContent;
        ShapeType commentTypeInt = findCommentType(createCommentType);
        commentModel.shapeType = commentTypeInt;
        // For example, with type SPECIAL_SHAPE and replyId "r1", the request gets answerId "r1"
        // and no replyId. With NORMAL it gets both answerId and replyId. With TYPE_SHAPE_REPLY1 it
        // gets only replyId "r1".
        switch (commentTypeInt) {
            case NORMAL:
                commentModel.answerId = answerId;
                commentModel.replyId = replyId;
                break;
            case SPECIAL_SHAPE_REPLY:
            case SPECIAL_SHAPE:
                commentModel.answerId = replyId;
                break;
            case TYPE_SHAPE_REPLY1:
                commentModel.replyId = replyId;
                break;
        }
        sendComment(commentModel);
    }

    // Unknown or missing type codes fall back to NORMAL
    public final ShapeType findCommentType(String code) {
        // Matching uses TextUtils.equals, so a null code only matches a type whose code is also
        // null, and the first match in declaration order wins.
        for (ShapeType cmType : ShapeType.values()) {
            if (TextUtils.equals(code, cmType.getCode())) {
                return cmType;
            }
        }
        return ShapeType.NORMAL;
    }

    @Override
    public void initialize() {
        initWindow();
        PAGE_NAME = "create_comment";
        if (TextUtils.isEmpty(commentName)) {
            etComment.setHint(getResources().getString(R.string.add_create_comment));
        } else {
            // The resource string is a format template, and commentName fills its placeholder.
            String string = mContext.getResources().getString(R.string.add_create_comment_name);
            String format = String.format(string, commentName);
            etComment.setHint(format);
        }
        // The send button starts grey and unclickable to match the empty editor, and the watcher
        // below keeps it in step.
        tvSend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvSend.setTextColor(getResources().getColor(R.color.c_d5d5d5));
        tvSend.setClickable(false);
        tvSend.setText(R.string.publish);
        etComment.requestFocus();
        leftBtn.setImageResource(R.drawable.icon_back_arrow_left_black);

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, spaces included, enables sending, because trimming happens only
                // later in submitComment.
                if (s.length() >= 1) {
                    tvSend.setTextColor(getResources().getColor(R.color.c_282828));
                    tvSend.setClickable(true);
                } else {
                    tvSend.setTextColor(getResources().getColor(R.color.c_d5d5d5));
                    tvSend.setClickable(false);
                }
            }
        });

    }

    /**
     * Every field read here is a plain extra, and each missing string stays null.
     */
    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        overridePendingTransition(R.anim.activity_enter_bottom, 0);
        isShowQuestionPage = intent.getBooleanExtra("is_show_question_page", false);
        answerId = intent.getStringExtra("answer_id");
        source = intent.getStringExtra("source");
        replyId = intent.getStringExtra("creat_answer_reply_id");
        commentName = intent.getStringExtra("comment_name");
        createCommentType = intent.getStringExtra("create_comment_type");
        position = intent.getStringExtra("position");
    }

    /**
     * The cast assumes llRootView sits in a RelativeLayout; any other parent would throw
     * ClassCastException. The view is given a 40dp top margin below the transparent status bar.
     */
    public final void initWindow() {
        StatusBarUtil.setStatusBarTransparent(this);
        overridePendingTransition(R.anim.activity_enter_bottom, 0);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) llRootView.getLayoutParams();
        layoutParams1.setMargins(0, DensityUtils.dip2px(40.0F), 0, 0);
        llRootView.setLayoutParams(layoutParams1);
        rlContent.setBackgroundResource(R.drawable.bg_create_answer);
    }

    /**
     * Logs a "cancel" click together with the business id, then closes without sending anything.
     */
    public void cancelAndExit() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer", REFERRER);
        params.put("business_id", BUSINESS_ID);
        params.put("button_name", "cancel");
        StatisticsSDK.onEvent("on_click_button", params);
        finish();
    }

    /**
     * The result comes back asynchronously through replySuccess or replyFail on this activity.
     */
    public final void sendComment(CommentRequest comment) {
        ReplyRequestHelper helper = new ReplyRequestHelper();
        helper.sendReply(comment, this);
    }

    /**
     * For a NORMAL comment the message must be an AddCommentBean, and its commentData is posted.
     * Every other type must deliver a CommentsBean. Any other class throws ClassCastException.
     */
    @Override
    public void replySuccess(Object message, ShapeType type) {
        if (type == ShapeType.NORMAL) {
            EventBus.getDefault().post(new ReplyEvent(((AddCommentBean) message).commentData, position));
        } else {
            EventBus.getDefault().post(new ReplyEvent((CommentsBean) message, position));
        }

        dismissLD();
        ToastUtils2.showToast(this, getResources().getString(R.string.comment_success));
        finish();
    }

    /**
     * Only the loading indicator is dismissed, so the user can retry with the same text.
     */
    @Override
    public void replyFail(String msg) {
        ToastUtils.showToast(msg);
        dismissLD();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
