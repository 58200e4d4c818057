/*
 * Provides a search bar with a text field, clear and search icons, a right-hand cancel button and
 * a tappable default-mode overlay, and reports user actions to one OnActionListener. Every text
 * edit, including those made by setContent, goes through afterTextChanged. That method toggles the
 * clear icon and passes the raw text plus an input type to onKeywordChange. The cancel button and
 * the overlay's back icon both hide the keyboard and then call onClickBtnBack. With no listener
 * set, actions change only the widget itself.
 */
package com.torlelia.zhensuo.module.tag.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchKeywordAdapter;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;

public class TagSearchLayout extends RelativeLayout implements View.OnClickListener,
        TextView.OnEditorActionListener, TextWatcher, AbsListView.OnScrollListener, SearchKeywordAdapter.OnActionListener {

    public static String TAG = TagSearchLayout.class.getSimpleName();
    public EditText editText;
    public ImageView searchButton, clearButton;
    public TextView rightButton, hintText;
    public RelativeLayout defaultModeLayout;
    public ListView keywordList;
    public Context context;

    /**
     * This is the text restored when the default-mode overlay is tapped. It is still empty when
     * initViews runs, because field initializers run before the rest of the constructor body.
     */
    public String initialContent = "";
    public OnActionListener actionListener;
    public View bottomLine;

    public TagSearchLayout(Context context) {
        this(context, null);
    }

    public TagSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * Moves the cursor to the end after replacing the text; content must not be null.
     */
    private void setContent(String content) {
        editText.setText(content);
        editText.setSelection(content.length());
    }

    public final void initViews(Context context) {
        // With this view as root, inflation attaches the layout's children here and returns this
        // view, so the MATCH_PARENT params are set on the layout itself.
        View.inflate(context, R.layout.layout_common_search, this)
                .setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        editText = (EditText) findViewById(R.id.search_et_content);
        clearButton = (ImageView) findViewById(R.id.search_iv_clear);
        rightButton = (TextView) findViewById(R.id.search_tv_btnRight);
        rightButton.setTextSize(16);
        searchButton = (ImageView) findViewById(R.id.search_iv_search);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // Logs one event per finished tap and returns false, so the field still handles
                // focus and cursor placement.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("page_name", ActivityLauncher.getPageInfo(view).pageName);
                    StatisticsSDK.onEvent("on_click_navbar_search", map);
                }
                return false;
            }
        });

        findViewById(R.id.searchDefaultMode_iv_back).setOnClickListener(this);
        hintText = (TextView) findViewById(R.id.searchDefaultMode_tv_hint);
        defaultModeLayout = (RelativeLayout) findViewById(R.id.search_rl_defaultMode);
        defaultModeLayout.setOnClickListener(this);

        View keywordView = View.inflate(context, R.layout.layout_common_search_keywords, null);
        keywordList = (ListView) keywordView.findViewById(R.id.commonSearchKeywords_lv_content);
        keywordList.setOnScrollListener(this);
        bottomLine = findViewById(R.id.searchDefaultMode_line);

        // initialContent is empty at this point, so the field is reset and focused, with the
        // keyboard shown, as soon as the widget is built.
        if (TextUtils.isEmpty(initialContent)) {
            setContent(initialContent);
            showKeyboard();
        }
    }

    /**
     * Passing true hides the line, and false shows it.
     */
    public void setBottomLineVisibility(boolean isHide) {
        bottomLine.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    public void setSearchCallback(OnActionListener callback) {
        actionListener = callback;
    }

    /**
     * Returns "4" when the trimmed text is non-empty and "5" otherwise; for "  " the result is
     * "5".
     */
    public String getInputType() {
        String inputType = "5";
        String content = editText.getText() != null ? editText.getText().toString().trim() : "";
        if (!TextUtils.isEmpty(content)) {
            inputType = "4";
        }
        return inputType;
    }

    /**
     * Returns the trimmed text, falling back to the trimmed hint when the text is empty. Text " "
     * with hint "Add tag" gives "Add tag".
     */
    public String getContent() {
        String editContent = editText.getText() != null ? editText.getText().toString().trim() : "";
        String hintContent = editText.getHint() != null ? editText.getHint().toString().trim() : "";
        String content = hintContent;
        if (!TextUtils.isEmpty(editContent)) {
            content = editContent;
        }
        return content;
    }

    public void setHint(int stringId) {
        editText.setHint(stringId);
        hintText.setText(stringId);
    }

    public void clearContent() {
        setContent("");
    }

    public void hideKeyboard() {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv_clear:
                // Clearing also fires afterTextChanged, so the listener receives an empty keyword.
                setContent("");
                showKeyboard();
                break;
            case R.id.search_tv_btnRight:
                cancelSearch();
                break;
            case R.id.search_rl_defaultMode:
                // Tapping the overlay restores initialContent, hides the overlay and focuses the
                // field for typing.
                setContent(initialContent);
                defaultModeLayout.setVisibility(View.GONE);
                showKeyboard();
                break;
            case R.id.searchDefaultMode_iv_back:
                hideKeyboard();
                if (actionListener != null) {
                    actionListener.onClickBtnBack();
                }
                break;
            default:
                break;
        }
    }

    public void cancelSearch() {
        hideKeyboard();
        if (actionListener != null) {
            actionListener.onClickBtnBack();
        }
    }

    @Override
    public void onItemClick(String keyword, String tabName, int hotTagIdx, String address) {
        // Clearing the field first reports an empty keyword change. The picked keyword is then
        // confirmed with source "3", and the address is not passed on.
        setContent("");
        hideKeyboard();
        if (actionListener != null) {
            actionListener.onKeywordConfirmed(keyword, "3", tabName, hotTagIdx);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Consumes the keyboard's search action so the input method takes no default step for it;
        // other actions are left to the system. No search is started here.
        return actionId == EditorInfo.IME_ACTION_SEARCH;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The keyword passed on is the untrimmed text, while the input type comes from the trimmed
        // text. So "  " is reported as "  " with type "5".
        String keyword = s.toString();
        if (TextUtils.isEmpty(keyword)) {
            clearButton.setVisibility(GONE);
        } else {
            clearButton.setVisibility(VISIBLE);
        }
        if (actionListener != null) {
            actionListener.onKeywordChange(keyword, getInputType());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    public void setRightButtonLabel(String btnStr) {
        // A null label leaves the current text unchanged.
        if (btnStr == null) {
            return;
        }
        rightButton.setText(btnStr);
    }

    public void setRightButtonVisible(int visible) {
        rightButton.setVisibility(visible);
    }

    public void setImeOptions(int option) {
        editText.setImeOptions(option);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
        hintText.setText(hint);
    }

    /**
     * Callbacks the host implements: onKeywordChange after every edit, onKeywordConfirmed when a
     * suggestion is picked, and onClickBtnBack for cancel and back.
     */
    public interface OnActionListener {
        void onKeywordChange(String keyword, String source);

        void onKeywordConfirmed(String keyword, String source, String tagName, int hotTagIdx);

        void onClickBtnBack();
    }
}
