/*
 * Wraps a search bar layout in a RelativeLayout and turns its widget events into calls on one
 * SearchCallback. The constructor inflates the layout, looks up the back icon, text field, clear
 * icon and right-hand button, and registers this instance as their click, editor-action and
 * text-change listener. Text changes toggle the clear icon and are forwarded, clicks are routed by
 * view id, and the IME search action hands over the current text. Each forwarding step is skipped
 * while no callback is set, so events that happen before setSearchCallback are lost.
 */
package com.selledex.live.player.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.live.R;

public class SearchLayout extends RelativeLayout
        implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    public ImageView backIcon, deleteIcon;
    public TextView rightText;
    public EditText editText;
    public RelativeLayout contentView;

    /**
     * Single receiver for all forwarded events; it is null until setSearchCallback, and every
     * forwarding site checks it.
     */
    public SearchCallback callback;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Must run before any setter, since all of them dereference the views found here; the lookups
     * work because findViewById searches the subtree that addView just attached.
     */
    public final void initView(Context context) {
        View contentView = View.inflate(context, R.layout.live_layout_search, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        addView(contentView);

        backIcon = (ImageView) findViewById(R.id.search_iv_back);
        editText = (EditText) findViewById(R.id.search_et_content);
        deleteIcon = (ImageView) findViewById(R.id.search_iv_delete);
        rightText = (TextView) findViewById(R.id.search_tv_btnRight);
        this.contentView = (RelativeLayout) findViewById(R.id.search_rl_content);

        deleteIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon shows only while the field holds at least one character; spaces count, so
        // a field containing just "  " still shows it.
        if (!TextUtils.isEmpty(s.toString())) {
            deleteIcon.setVisibility(VISIBLE);
        } else {
            deleteIcon.setVisibility(GONE);
        }
        if (callback != null) {
            callback.afterTextChanged(s);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.search_iv_back == v.getId()) {
            if (callback != null) {
                callback.onClickBtnBack();
            }
        } else if (R.id.search_tv_btnRight == v.getId()) {
            if (callback != null) {
                callback.onClickBtnRight();
            }
        } else if (R.id.search_iv_delete == v.getId()) {
            // setText("") fires this class's afterTextChanged first, which hides the clear icon
            // and reports the empty text, so the callback sees afterTextChanged before
            // onClickBtnDelete.
            editText.setText("");
            if (callback != null) {
                callback.onClickBtnDelete();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            if (callback != null) {
                // The text is passed untrimmed, unlike getContent; for "  tea " onSearch receives
                // "  tea " while getContent returns "tea".
                callback.onSearch(editText.getText().toString());
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling for it
        // still runs after onSearch.
        return false;
    }

    public void setBackIcon(int resId) {
        backIcon.setImageResource(resId);
    }

    public void setContent(String text) {
        editText.setText(text);
    }

    public String getContent() {
        return editText.getText().toString().trim();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setHint(int hint) {
        editText.setHint(hint);
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setBackVisible(int visible) {
        backIcon.setVisibility(visible);
    }

    public void setRightBtnVisible(int visible) {
        rightText.setVisibility(visible);
    }

    public void setBtnRightText(int text) {
        rightText.setText(text);
    }

    public TextView getRightTextView() {
        return rightText;
    }

    public void setSearchCallback(SearchCallback callback) {
        this.callback = callback;
    }

    public RelativeLayout getContentView() {
        return contentView;
    }

    public View getEditText() {
        return editText;
    }

    public interface SearchCallback {
        void onClickBtnBack();

        void onClickBtnRight();

        void onClickBtnDelete();

        void onSearch(String key);

        void afterTextChanged(Editable s);
    }
}
