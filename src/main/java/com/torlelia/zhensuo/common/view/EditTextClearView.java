/*
 * Wraps an EditText with a search icon and a delete icon inflated from a layout, and shows the
 * delete icon only while there is text. The view registers itself as the field's text watcher and
 * focus listener and forwards the text events to one external watcher. In afterTextChanged it
 * hands that watcher a copy of the text with newlines removed, while the field itself keeps them.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextClearView extends RelativeLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    private EditText mEt_content;
    private ImageView mIv_search;
    private ImageView mIv_delete;
    private View view;

    private TextWatcher mWatcher;

    /**
     * Passes null attributes to the two-argument constructor, so every constructor path runs
     * initialize once.
     */
    public EditTextClearView(Context context) {
        this(context, null);
    }

    public EditTextClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public EditTextClearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {

        view = inflate(context, R.layout.layout_edittext_clear, null);
        addView(view);

        mEt_content = ((EditText) findViewById(R.id.search_et_content));
        mIv_delete = (ImageView) findViewById(R.id.search_iv_delete);
        mIv_search = ((ImageView) findViewById(R.id.search_iv_search));

        mEt_content.addTextChangedListener(this);
        mEt_content.setOnFocusChangeListener(this);
        mIv_delete.setOnClickListener(this);

        // Empty hook that receives the inner edit field and search icon during construction.
        setAttribute(mEt_content, mIv_search);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The wrapper always fills its parent in both directions, whatever the layout attributes
        // asked for.
        setLayoutParams(lp);
    }

    public void setBackGround(int resId){
        view.setBackgroundResource(resId);
    }

    public void setBackGroundColor(int color){
        view.setBackgroundColor(color);
    }

    public void setAttribute(EditText mEt_content, ImageView ivSearch) {

    }

    /**
     * Stores a single watcher; a second call replaces the first instead of adding another.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        mWatcher = watcher;

    }

    public EditText getEditText() {
        return mEt_content;
    }


    public void setIvSearchVisible(int visibility) {

        mIv_search.setVisibility(visibility);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mWatcher != null) {
            mWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mWatcher != null) {
            mWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the text becomes empty, the icon is hidden and the external watcher is told of
        // the empty text before the method returns.
        String contents = s.toString();
        if (TextUtils.isEmpty(contents)) {
            mIv_delete.setVisibility(View.GONE);
            if (mWatcher != null) {
                mWatcher.afterTextChanged(Editable.Factory.getInstance().newEditable(contents));
            }
            return;
        } else {
            if (contents.contains("\n")) {
                contents = contents.replaceAll("\n", "");
            }
        }

        if (mWatcher != null) {
            mWatcher.afterTextChanged(Editable.Factory.getInstance().newEditable(contents));
        }


        // Once newlines are stripped, text made only of "\n" becomes empty and hides the delete
        // icon, although the watcher has already received the empty copy.
        if (TextUtils.isEmpty(contents)) {
            mIv_delete.setVisibility(View.GONE);
        } else {
            mIv_delete.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The delete icon shows only when the field is focused and non-empty; losing focus always
        // hides it.
        if (hasFocus && ((EditText) v).getText().toString().length() > 0) {
            mIv_delete.setVisibility(View.VISIBLE);
        } else {
            mIv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_iv_delete:
                // Clearing the field fires afterTextChanged, which hides the icon and passes the
                // empty text to the external watcher.
                mEt_content.setText("");
                break;
        }
    }

    /**
     * Removes every character in the bracketed class from the string and trims leading and
     * trailing whitespace from the result.
     */
    public String filter(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',//\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
