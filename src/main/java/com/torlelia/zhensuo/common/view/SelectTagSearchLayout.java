/*
 * Provides a search bar for picking a tag: each non-empty text change asks the API for matching
 * tags and lists the reply in a popup below the bar. Picking a row clears the box, hides the
 * keyboard and hands the tag to OnActionListener, while the right button reports a confirm
 * instead. The EditText's text drives the rest: empty text hides the clear icon and dismisses the
 * popup, non-empty text shows the icon and, while mCanAutoComplete is set, sends a request.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.adapter.TagSearchResultAdapter;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;

public class SelectTagSearchLayout extends RelativeLayout implements View.OnClickListener, TextWatcher, AbsListView.OnScrollListener,
        TagSearchResultAdapter.OnActionListener {

    private static String TAG = SelectTagSearchLayout.class.getSimpleName();


    /**
     * 输入框
     */
    private EditText et_content;
    /**
     * clear
     */
    private ImageView iv_clear;
    /**
     * 右边的按钮
     */
    private ImageView mImgSearch;
    private TextView tv_btnRight;

    private RelativeLayout rl_defaultMode;
    /**
     * defaultMode, hint
     */
    private TextView tv_hint;

    private ListView lv_content;
    private PopupWindow popupWindow;

    /**
     * The tag list last shown in the popup; replaced on each successful reply.
     */
    private List<CommonTag> mBeans;

    /**
     * Text put back into the box by initialize and when the default-mode overlay is tapped.
     */
    private String mContentStr = "";

    private Context mContext;


    /**
     * When false, typing only toggles the clear icon and sends no tag request.
     */
    private boolean mCanAutoComplete = true;
    private OnActionListener mOnActionListener;

    private View mBottomLine;

    /**
     * onSearchTagSelected fires after a popup row is picked; onTitleConfirmClicked fires from the
     * right button or confirmToSearch.
     */
    public interface OnActionListener {
        void onSearchTagSelected(CommonTag tag);

        void onTitleConfirmClicked();
    }

    public SelectTagSearchLayout(Context context) {
        this(context, null);
    }

    public SelectTagSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initialize(this.mContext);
    }

    private void initialize(Context context) {
        // With this layout as root, the inflated views are attached here and View.inflate returns
        // this layout, so the layout params set here are this view's own, filling its parent.
        View.inflate(context, R.layout.layout_common_search, this).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        et_content = findViewById(R.id.search_et_content);
        iv_clear = findViewById(R.id.search_iv_clear);
        tv_btnRight = findViewById(R.id.search_tv_btnRight);
        mImgSearch = findViewById(R.id.search_iv_search);

        mImgSearch.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        tv_btnRight.setOnClickListener(this);
        et_content.addTextChangedListener(this);

        et_content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //是UP事件的话要执行的动作
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("page_name", ActivityLauncher.getBaseActivity(view).pageName);
                    StatisticsSDK.onEvent("on_click_navbar_search", maps);
                }

                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement; the statistics event fires only on finger up.
                //继续让其他监听的点击事件执行
                return false;
            }
        });

        findViewById(R.id.searchDefaultMode_iv_back).setOnClickListener(this);
        tv_hint = findViewById(R.id.searchDefaultMode_tv_hint);
        rl_defaultMode = findViewById(R.id.search_rl_defaultMode);
        rl_defaultMode.setOnClickListener(this);

        // Inflated with a null root because the list lives in the popup window, not in this view's
        // hierarchy.
        View llContent = View.inflate(mContext, R.layout.layout_common_search_keywords, null);

        lv_content = llContent.findViewById(R.id.commonSearchKeywords_lv_content);
        lv_content.setOnScrollListener(this);

        mBottomLine = findViewById(R.id.searchDefaultMode_line);

        // The popup is as wide as its anchor and only as tall as its list; outside touches do not
        // dismiss it, and it is set to work with the soft keyboard open.
        popupWindow = new PopupWindow(llContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // mContentStr starts empty, so this runs on construction: setText calls the TextWatcher
        // registered above, afterTextChanged sees an empty string and hides the clear icon, then
        // the keyboard is requested.
        if (TextUtils.isEmpty(mContentStr)) {
            setContent(mContentStr);
            showSoftInput();
        }

    }

    /**
     * Puts the cursor at the end of the new text; content must not be null because its length is
     * read.
     */
    private void setContent(String content) {
        et_content.setText(content);
        et_content.setSelection(content.length());
    }

    /**
     * Sets the same hint on the edit box and on the default-mode hint text so both show the same
     * prompt.
     */
    public void setHint(int hint) {
        et_content.setHint(hint);
        tv_hint.setText(hint);
    }

    public void setHint(String hint) {
        et_content.setHint(hint);
        tv_hint.setText(hint);
    }

    /**
     * Returns the trimmed text, or the trimmed hint when the text is blank, and never null; with
     * text "  " and hint "lip" it returns "lip".
     */
    public String getContent() {
        String content = (et_content.getText() == null) ? "" : et_content.getText().toString().trim();
        String hint = (et_content.getHint() == null) ? "" : et_content.getHint().toString().trim();
        return TextUtils.isEmpty(content) ? hint : content;
    }

    /**
     * Returns "5" when the trimmed text is empty, the case where getContent falls back to the
     * hint, and "4" otherwise.
     */
    public String getInputType() {
        return TextUtils.isEmpty(et_content.getText() != null ? et_content.getText().toString().trim() : "") ? "5" : "4";
    }

    /**
     * Focus is requested first so the keyboard attaches to the edit box.
     */
    private void showSoftInput() {
        et_content.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Clears focus, then hides the keyboard using the edit box's window token.
     */
    private void hideSoftInput() {
        et_content.clearFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
    }

    /**
     * The flag is inverted: true hides the line, false shows it.
     */
    public void setBottomLineVisibility(boolean flag) {
        //defaultMode
        mBottomLine.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    public void setRightButtonVisible(int visible) {
        tv_btnRight.setVisibility(visible);
    }

    /**
     * A null label is ignored and the current text stays.
     */
    public void setRightButtonLabel(String label) {
        if (label == null) {
            return;
        }

        tv_btnRight.setText(label);
    }

    public void confirmToSearch() {
        hideSoftInput();
        if (mOnActionListener != null) {
            mOnActionListener.onTitleConfirmClicked();
        }
    }

    /**
     * Blank or whitespace-only queries send no request. On error handleKeywords gets null and
     * returns at once, so the popup stays as it was.
     */
    private void toGetSearchResult(final String query) {
        if (query == null || TextUtils.isEmpty(query.trim())) {
            return;
        }
        ResponseCallback cb = new ResponseCallback(0) {

            @Override
            public void onError(int type, int error_code, String message) {
                handleKeywords(null);
            }

            @Override
            public void onSuccess(int type, Object data, GMResponse response) {
                // Replies for text that is no longer in the box are ignored.
                if (et_content.getText() == null || !query.equals(et_content.getText().toString())) {
                    return;
                }
                // The reply data is cast to a raw List and handed on as the CommonTag list.
                handleKeywords((List) data);
            }
        };
        ApiClient2.getService().createDiarySearchTag(query).enqueue(cb);
    }

    /**
     * update() is called before the popup is shown so it picks up its current settings.
     */
    public void showPopup() {
        popupWindow.update();
        try {
            if (Build.VERSION.SDK_INT == 24) {// API 24: 直接在本控件下方定位弹窗
                int[] location = new int[2];
                getLocationInWindow(location);
                // The popup's top goes at this view's bottom edge: a view at y = 200 with height
                // 120 puts it at y = 320. The cast requires mContext to be an Activity.
                popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0], location[1] + getHeight());
            } else {
                popupWindow.showAsDropDown(SelectTagSearchLayout.this);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    //------------------------------**action**----------------------------------

    private void handleKeywords(List<CommonTag> beans) {
        if (beans == null) {
            return;
        }

        // Each reply gets a new adapter with this class as its row listener; a non-null empty list
        // still opens the popup.
        mBeans = beans;
        TagSearchResultAdapter adapter = new TagSearchResultAdapter(mContext, mBeans);
        adapter.setOnActionListener(this);
        lv_content.setAdapter(adapter);

        this.showPopup();
    }

    //---------------------------**action:TextWatcher**--------------------------

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each non-empty change sends its own request, so several can be in flight; onSuccess
        // drops replies whose query no longer matches the box.
        String str = s.toString();
        if (TextUtils.isEmpty(str)) {
            iv_clear.setVisibility(View.GONE);
            this.dismissPopup();
        } else {
            iv_clear.setVisibility(View.VISIBLE);
            if (mCanAutoComplete) {
                this.toGetSearchResult(str);
            }
        }
    }

    //---------------------------**action:AbsListView.OnScrollListener**--------------------------

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    //---------------------------**action:View.OnClickListener**--------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchDefaultMode_iv_back:
                hideSoftInput();
                break;
            case R.id.search_iv_clear:
                setContent("");
                showSoftInput();
                break;
            // Tapping the default-mode overlay restores mContentStr into the box, removes the
            // overlay and opens the keyboard for typing.
            case R.id.search_rl_defaultMode:
                setContent(mContentStr);
                rl_defaultMode.setVisibility(View.GONE);
                showSoftInput();
                break;

            case R.id.search_tv_btnRight:
                confirmToSearch();
                break;
            default:
                break;
        }
    }

    //----------------------------**action:TagSearchResultAdapter.OnActionListener**----------------------

    @Override
    public void onItemClick(CommonTag bean) {
        // Clearing the text runs afterTextChanged, which dismisses the popup and hides the clear
        // icon before the listener sees the tag.
        setContent("");
        hideSoftInput();
        if (mOnActionListener != null) {
            mOnActionListener.onSearchTagSelected(bean);
        }
    }

    //----------------------------**public**----------------------------------------

    public void setSearchCallback(OnActionListener callback) {
        // Passing null removes the listener; the confirm and selection paths check for null.
        mOnActionListener = callback;
    }

}
