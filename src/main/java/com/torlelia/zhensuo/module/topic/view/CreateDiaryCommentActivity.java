/*
 * Shows a comment composer that slides up from the bottom, sends the trimmed text as a reply to a
 * diary, and reports the new comment to the rest of the app. intentWithNormal fills the ids,
 * commenter name, list position and list flag from the launching intent. initialize reads
 * commentName for the hint, so the extras must be read before it runs. A successful reply posts a
 * ReplyEvent, may open the diary's comment list, and finishes.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.ReplyBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.ReplyEvent;
import unnamed.ToastUtils2;
import unnamed.ApiClient2;

public class CreateDiaryCommentActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.et_comment)
    public EditText etComment;
    @BindView(R.id.titlebarNormal_tv_left_close)
    public TextView tvLeftColse;
    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView leftBtn;
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView tvSend;
    @BindView(R.id.create_answers_root_view)
    public LinearLayout llRootView;
    @BindView(R.id.create_answers_rl_root_view)
    public RelativeLayout rlRootView;
    @BindView(R.id.titlebarNormal_rl_content)
    public RelativeLayout rlContent;

    /**
     * Changed only by globalLayoutListener, as the window's visible height crosses the threshold
     * checked there.
     */
    public boolean keyboardShown;
    public String diaryId;
    public String replyId;
    /**
     * Copied unchanged from the "position" extra into the ReplyEvent posted after a successful
     * reply; null when the extra is absent.
     */
    public String position;
    public String commentName;
    public boolean showCommentList; //是否展示所有评论的页面
    public String popupName = "";
    public String pageName = "";

    @Override
    public int loadLayoutId() {
        return R.layout.activity_create_diary_comment;
    }

    @Override
    public void initialize() {
        initStatusBar();
        overridePendingTransition(R.anim.activity_enter_bottom, 0);
        // 统计
        popupName = "answer_comment";
        pageName = "question_answer_comment_list";
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("popup_name", popupName);
        StatisticsSDK.onEvent("popup_view", map);

        tvLeftColse.setText(R.string.cancel);
        tvLeftColse.setVisibility(View.VISIBLE);

        // A null or empty name falls back to the generic hint; otherwise the name fills the
        // placeholder in add_create_comment_name.
        if (!TextUtils.isEmpty(commentName)) {
            String commentText = String.format(mContext.getResources().getString(R.string.add_create_comment_name), commentName);
            etComment.setHint(commentText);
        } else {
            etComment.setHint(getResources().getString(R.string.add_create_comment));
        }
        tvSend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Starts grey because the box starts empty; the watcher below switches between grey and
        // teal from then on.
        tvSend.setTextColor(getResources().getColor(R.color.c_d5d5d5));
        tvSend.setText(R.string.publish);
        leftBtn.setImageResource(R.drawable.icon_create_answer_back);
        leftBtn.setVisibility(View.GONE);
        rlRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        rlContent.setBackgroundResource(R.drawable.bg_create_answer);
        // The cast requires llRootView's parent to be a RelativeLayout, or a ClassCastException is
        // thrown; the margin moves the input panel 40dp down from the top.
        RelativeLayout.LayoutParams llParams = (RelativeLayout.LayoutParams) llRootView.getLayoutParams();
        llParams.setMargins(0, DensityUtils.dpToPx(40), 0, 0);
        llRootView.setLayoutParams(llParams);
        etComment.setFocusable(true);
        etComment.setFocusableInTouchMode(true);
        etComment.requestFocus();
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes colour only: the label is never disabled, so "abc" turns it teal but a
                // tap still hits the minimum-length toast in submitComment.
                if (s.length() > 0) {
                    tvSend.setTextColor(getResources().getColor(R.color.c_20BDBB));
                } else {
                    tvSend.setTextColor(getResources().getColor(R.color.c_d5d5d5));
                }
            }
        });
    }

    @Override
    public void intentWithNormal(Intent intentWithNoramal) {
        super.intentWithNormal(intentWithNoramal);
        // Missing string extras leave these fields null, and diaryId and replyId are then passed
        // as null to replyTopic; showCommentList defaults to false.
        diaryId = intentWithNoramal.getStringExtra("diary_id");
        replyId = intentWithNoramal.getStringExtra("reply_id");
        commentName = intentWithNoramal.getStringExtra("comment_name");
        showCommentList = intentWithNoramal.getBooleanExtra("topic_create_show_list", false);
        position = intentWithNoramal.getStringExtra("position");
    }

    /**
     * Lets the layout extend under a transparent status bar; setStatusBarColor takes effect only
     * with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so that flag is added first.
     */
    public void initStatusBar(){
        Window window = getWindow();
        // No translucent status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Draw over status bar
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 设置状态栏的颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Cancel and a tap on the outer root both finish the screen. A tap on the rich edit area only
     * marks the input focusable, without requesting focus, and the send label submits.
     */
    @OnClick({R.id.titlebarNormal_tv_rightText, R.id.create_answers_ll_rich_edit, R.id.create_answers_rl_root_view, R.id.titlebarNormal_tv_left_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_tv_left_close:
                closeActivity();
                break;
            case R.id.create_answers_rl_root_view:
                closeActivity();
                break;
            case R.id.create_answers_ll_rich_edit:
                etComment.setFocusable(true);
                break;
            case R.id.titlebarNormal_tv_rightText:
                submitComment();
                break;
        }
    }

    /**
     * Runs submitComment again with whatever is in the box once BaseActivity reports a login, so
     * the same length check applies.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        submitComment();
    }

    public final void submitComment() {
        // The check counts characters after trimming: "  abcd  " becomes "abcd", length 4, and is
        // rejected with a toast and no request.
        String content = etComment.getText().toString().trim();
        if (content.length() < 5) {
            ToastUtils.showResToast(R.string.create_answer_content_min_length_toast);
            return;
        }

        // The loading indicator shown here is dismissed in onComplete rather than in onSuccess or
        // onError.
        showLD();
        ApiClient2.getApi().replyTopic(diaryId, replyId, content).enqueue(new ResponseCallback<ReplyBean>(0) {

            @Override
            public void onSuccess(int code, ReplyBean result, GMResponse gmResponse) {
                ToastUtils2.show(CreateDiaryCommentActivity.this, getResources().getString(R.string.comment_success));
                setResult(RESULT_OK);
                // Only comment_data from the response travels in the event, tagged with the
                // position this screen was opened with.
                EventBus.getDefault().post(new ReplyEvent(result.comment_data, position));
                if (showCommentList) {
                    startActivity(new Intent(CreateDiaryCommentActivity.this, DiaryCommentListActivity.class).putExtra("diary_id", diaryId));
                }
                finish();
            }

            @Override
            public void onError(int errCode, int errSubCode, String errMsg) {
                ToastUtils.showToast(errMsg);
            }

            @Override
            public void onComplete(int retCode, Call call) {
                super.onComplete(retCode, call);
                dismissLD();
            }
        });
    }

    @Override
    public void pendingTransitionExit() {
        super.pendingTransitionExit();
        overridePendingTransition(0, R.anim.activity_exit_bottom);
    }

    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // heightDifference is the default display height minus the visible frame height.
            // keyboardShown changes only when that difference crosses
            // ScreenUtils.getScreenHeight(), with one branch for each direction.
            Rect rect = new Rect();
            llRootView.getWindowVisibleDisplayFrame(rect);
            int usableHeightNow = rect.bottom - rect.top;
            int heightDifference = getWindowManager().getDefaultDisplay().getHeight() - usableHeightNow;
            int screenHeight = ScreenUtils.getScreenHeight();
            if (keyboardShown) {
                if (heightDifference <= screenHeight) {
                    keyboardShown = false;
                    //上一个键盘弹出 但是现在关闭了
                }
            } else {
                if (heightDifference > screenHeight) {
                    //软件盘显示
                    keyboardShown = true;
                }
            }
        }

    };

    /**
     * Keeps the parent from intercepting while a finger is down and hands interception back on up
     * or cancel; returning false lets the touched view still handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Disallow the parent to intercept touch events.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Allow the parent to intercept touch events again.
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    public void closeActivity() {
        finish();
    }
}
