/*
 * Shows a comment-entry screen that slides up from the bottom over a hybrid web page and passes
 * the typed text back to that page. The launching intent supplies a title and a relative page
 * path. initialize builds the full URL, loads it in a web fragment, and installs a bridge whose
 * setupInput and runJsMethod calls move to the UI thread and land in this activity. setupInput,
 * called by the page, stores the callback name and reveals the input bar. publishComment then
 * hands the trimmed text to that callback through a javascript: URL. Whenever the keyboard closes,
 * the bar is hidden and the draft is dropped.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.utils.KeyboardStatusDetector;

import java.util.Map;

import unnamed.ActivityHybridFragment;
import unnamed.ColorUtil;
import unnamed.DensityUtils;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.UrlConfig;

public class CommentNewActivity extends BaseActivity implements View.OnTouchListener,
        TextView.OnEditorActionListener, KeyboardStatusDetector.KeyboardVisibilityListener {

    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tvTitle;
    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView leftBtn;
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView tvSend;

    @BindView(R.id.titlebarNormal_rl_content)
    public RelativeLayout rlContent;
    @BindView(R.id.create_answers_rl_root_view)
    public RelativeLayout rlRootView;

    @BindView(R.id.create_answers_root_view)
    public LinearLayout llRootView;

    @BindView(R.id.ll_input_view)
    public RelativeLayout ll_input;
    @BindView(R.id.diaryComment_et_content)
    public EditText mEtContentView;

    @BindView(R.id.diaryComment_tv_publish)
    public TextView mTvPublish;

    /**
     * Relative page path from the intent extras. It picks the page URL, and when it contains
     * post_comment it also turns on the 50-character limit.
     */
    public String fullUrl;
    public String placeholder;
    /**
     * Name of the page function to call on publish, set by setupInput. While it is empty,
     * publishing only shows a toast.
     */
    public String callback;
    public String title;

    public CommonHybridFragment hybridFragment;
    /**
     * Reports URLs whose host is add_comment or topic_comment_alert as handled, so they stop here.
     * Empty URLs and all other hosts go to the base filter.
     */
    public class CommentUrlFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            if (TextUtils.equals("add_comment", uri.getHost())) {
                return true;
            }
            if (TextUtils.equals("topic_comment_alert", uri.getHost())) {
                return true;
            }
            return super.openCustomScheme(url);
        }
    }

    @Override
    public boolean needStatisticsPVEvent() {
        return false;
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Without extras there is no title or page path, so the screen closes at once.
        Bundle args = intent.getExtras();
        if (args == null) {
            finish();
            return;
        }
        title = args.getString("title");
        fullUrl = args.getString("fullUrl");
    }



    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public int loadLayoutId() {
        return R.layout.activity_new_diary_comment;
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.create_answers_rl_root_view, R.id.diaryComment_tv_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finishWithResult();
                break;
            // A tap on the root layout around the content also closes the screen.
            case R.id.create_answers_rl_root_view:
                finishWithResult();
                break;
            case R.id.diaryComment_tv_publish:
                publishComment();
                break;
        }
    }

    /**
     * Trims the draft and sends it only when both the draft and callback are non-empty, hiding the
     * bar and clearing the field before the call. For the draft 5% off and callback onSend, the
     * page runs window.gm.pack.run('onSend','5\x25 off'). Otherwise the field is cleared and a
     * toast asks for content.
     */
    public void publishComment() {
        String comment = mEtContentView.getText().toString().trim();
        showLD();
        if (!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(callback)) {
            ll_input.setVisibility(View.GONE);
            mEtContentView.setText("");
            String json = escapeJs(comment);
            hybridFragment.loadUrl("javascript:window.gm.pack.run('" + escapeJs(callback) + "','" + json + "')");
            dismissLD();
            ScreenUtils.hideSoftInput(this);
        } else {
            mEtContentView.setText("");
            dismissLD();
            ToastUtils2.showResToast(R.string.please_input_content);
        }
    }

    // Makes the text safe to place inside a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        // Backslashes are doubled first so the backslashes added by the later steps are not
        // doubled again. % becomes \x25 so the javascript: URL is not percent-decoded, e.g. it's
        // 5% becomes it\'s 5\x25.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("%", "\\x25");
    }


    /**
     * Every exit, including the back button and outside taps, reports RESULT_OK to the caller.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void initialize() {
        setupStatusBar();
        overridePendingTransition(R.anim.activity_enter_bottom, 0);
        tvSend.setVisibility(View.GONE);
        // Starts with the title from the intent extras; the page may later replace it with its
        // name value.
        tvTitle.setText(title);
        ScreenUtils.hideSoftInput(this);
        leftBtn.setImageResource(R.drawable.icon_create_answer_back);
        // Keyboard show and hide events on llRootView feed onVisibilityChanged.
        new KeyboardStatusDetector().listenForKeyboard(llRootView, this).setListener(this);

        rlContent.setBackgroundResource(R.drawable.bg_create_answer);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) llRootView.getLayoutParams();
        // Pushes the content 53 dp down from the top.
        param.setMargins(0, DensityUtils.dip2px(53.0F), 0, 0);
        llRootView.setLayoutParams(param);


        ScreenUtils.hideSoftInput(this);
        hybridFragment = new ActivityHybridFragment();
        // loadUrl gives null when fullUrl is empty.
        hybridFragment.setUrl(loadUrl());
        // The bridge receives this activity as its context, and its methods cast it back to
        // CommentNewActivity.
        hybridFragment.setJsToNative(new CommentJsToNative(this, hybridFragment)
                .setGlobalDataLoadedListener(hybridFragment).setExtraControlListener(hybridFragment));
        replaceFragmentByTag(R.id.fl_content, hybridFragment, "diary_detail_comment_webview");
        // 如果需要，还可以监听框架传递出来的全局数据，你可以在此处理titleBar的更新等等
        hybridFragment.setHybridGlobalDataLoadedListener(new CommonHybridFragment.HybridGlobalDataLoadedListener() {
            @Override
            public void handleHybridGlobalData(String h5Params) {


                if (TextUtils.isEmpty(h5Params)) {
                    return;
                }

                try {


                    // Page data is JSON. A non-empty name value replaces the title, and parse
                    // failures are only logged.
                    Map map = (Map) JsonUtils.parse(h5Params);
                    if (map != null) {

                        if (!TextUtils.isEmpty((CharSequence) map.get("name"))) {
                            tvTitle.setText((CharSequence) map.get("name"));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });


    }

    /**
     * 设置沉浸的状态栏
     */
    public void setupStatusBar() {
        Window window = getWindow();
        // Lets the layout draw under a transparent status bar instead of a translucent one.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏透明
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void pendingTransitionExit() {
        super.pendingTransitionExit();
        // The exit slides down, mirroring the bottom entry animation set in initialize.
        overridePendingTransition(0, R.anim.activity_exit_bottom);
    }

    /**
     * Only switches to the active color; the watcher in setupInput handles the empty case.
     */
    public final void updatePublishButtonColor() {
        if (!TextUtils.isEmpty(mEtContentView.getText().toString())) {
            mTvPublish.setTextColor(ColorUtil.getColor(mContext, R.color.f_title));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down, the parent is kept from taking the gesture so this view can
        // scroll its own content; up or cancel hands control back. Returning false leaves the
        // event to the view itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Publishes on the keyboard's send action or on an Enter key event. event is null for
        // plain IME actions, hence the check.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            publishComment();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hybridFragment is dereferenced here, so it must already exist when super.onCreate
        // returns.
        hybridFragment.setProtocolFilter(new CommentUrlFilter());
    }

    public void setupInput(String h5Params) {
        // The page sends JSON with placeholder and callback keys. The placeholder becomes the hint
        // only when it is non-empty.
        JsonObjectWrapper def = JsonUtils.parseObject(h5Params);
        placeholder = def.getString("placeholder");
        callback = def.getString("callback");
        if (!TextUtils.isEmpty(placeholder)) {
            mEtContentView.setHint(placeholder);
        }
        ll_input.setVisibility(View.VISIBLE);
        // Pages whose path contains post_comment cap input at 50 characters; all others allow any
        // number of lines.
        if (!TextUtils.isEmpty(fullUrl) && fullUrl.contains("post_comment")) { // limited to 50 characters
            mEtContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50) {}});
        } else {
            mEtContentView.setMaxLines(Integer.MAX_VALUE);
        }
        // Wraps text instead of scrolling sideways.
        mEtContentView.setHorizontallyScrolling(false);
        mEtContentView.setOnEditorActionListener(this);
        updatePublishButtonColor();
        // The publish button uses f_assist while the field is empty and f_title once text is
        // typed.
        mEtContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //changed view when valid
                if (TextUtils.isEmpty(mEtContentView.getText().toString())) {
                    mTvPublish.setTextColor(ColorUtil.getColor(mContext, R.color.f_assist));
                } else {
                    mTvPublish.setTextColor(ColorUtil.getColor(mContext, R.color.f_title));
                }
            }
        });
        // Focus comes first because showSoftInput works on the focused view.
        mEtContentView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mEtContentView, InputMethodManager.SHOW_IMPLICIT);


    }


    public void runJsMethod(String h5Params) {
        if (TextUtils.isEmpty(h5Params)) {
            return;
        }
        // The whole JSON text, escaped, goes to the page function named by its method key; an
        // empty method does nothing. E.g. {"method":"refresh"} runs
        // window.gm.pack.run('refresh','{"method":"refresh"}').
        Map map = (Map) JsonUtils.parse(h5Params);

        String callback = (String) map.get("method");
        if (TextUtils.isEmpty(callback)){
            return;
        }
        String json = escapeJs(h5Params);
        hybridFragment.loadUrl("javascript:window.gm.pack.run('" + escapeJs(callback) + "','" + json + "')");
    }


    public String loadUrl() {
        // E.g. fullUrl /topic/post_comment becomes the base URL followed by /topic/post_comment;
        // an empty path gives null.
        return TextUtils.isEmpty(fullUrl) ? null :
                UrlConfig.getBaseUrl() + fullUrl;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat launch only reloads the current page; the new intent's extras are not read
        // here.
        if (hybridFragment != null){
            hybridFragment.reload();
        }
    }

    /** The comment page's bridge: the common calls, plus asking for the input bar and running a page method. */
    public static class CommentJsToNative extends BaseJsToNative {
        public CommentJsToNative(Context context, CommonHybridFragment fragment) {
            super(context, fragment);
        }

        /**
         * JavaScript bridge calls arrive off the UI thread, so each one hands its JSON to the
         * activity on the UI thread.
         */
        @JavascriptInterface
        public void setupInput(final String params) {
            runOnUiThread(() -> ((CommentNewActivity) mContext).setupInput(params));
        }

        @JavascriptInterface
        public void runJsMethod(final String params) {
            runOnUiThread(() -> ((CommentNewActivity) mContext).runJsMethod(params));
        }
    }

    @Override
    public void onVisibilityChanged(boolean keyboardVisible) {
        // Closing the keyboard hides the bar and throws away any draft. Opening it shows the bar
        // again, even before setupInput has run.
        if (!keyboardVisible) {
            ll_input.setVisibility(View.GONE);
            mEtContentView.setText("");
        } else {
            ll_input.setVisibility(View.VISIBLE);
        }
    }
}
