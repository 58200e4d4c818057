/*
 * Formats a phone number while it is typed, grouping the characters as 3, 4 and the rest with
 * spaces (for example "13812345678" becomes "138 1234 5678"), moves the cursor past the inserted
 * spaces, and tells a listener whether the field is empty. The view registers itself as its own
 * TextWatcher. Formatting runs only after setIsPhoneType(true). Because setText fires
 * onTextChanged again, originString stops that nested call from formatting a second time.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入手机号码输入框，当输入时会自动添加空格
 */

public class PhoneNumEditText extends AppCompatEditText implements TextWatcher {

    /**
     * The last text that was formatted, as it was before spaces were inserted.
     */
    private String originString;
    /**
     * False by default, so no formatting happens until it is enabled; empty and non-empty
     * reporting still works either way.
     */
    private boolean isPhoneType;
    private PhoneNumTextChangeListener mTextChangeListener;


    public PhoneNumEditText(Context context) {
        super(context);
        init();
    }

    public PhoneNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setIsPhoneType(boolean isPhoneType) {
        this.isPhoneType = isPhoneType;
    }

    private void init() {
        this.addTextChangedListener(this);
    }

    public void setPhoneNumTextChangeListener(PhoneNumTextChangeListener textChangeListener) {
        mTextChangeListener = textChangeListener;
    }


    public interface PhoneNumTextChangeListener {
        public void textChange(boolean haveText);
    }

    //实现 TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (isPhoneType && !TextUtils.isEmpty(s)) {

            String str = "";
            if (s == null) {
                str = "";
            } else {
                str = s.toString();
            }

            if (originString != null && originString.equals(str)) {
                return;
            }

            // The nested call from setText sees the same characters with different spacing and
            // returns here. For example, once "1381234" has been formatted to "138 1234 ", both
            // strings are equal with their spaces removed.
            if (originString != null &&
                    originString.replace(" ", "").equals(str.replace(" ", ""))) {
                return;
            }

            originString = str;
            str = str.replace(" ", "");

            // With exactly 7 characters substring(7) is empty, so the result ends with a space, as
            // in "138 1234 ".
            if (str.length() >= 7) {
                setText(str.substring(0, 3) + " " + str.substring(3, 7) + " " + str.substring(7));
            } else if (str.length() >= 3) {
                setText(str.substring(0, 3) + " " + str.substring(3));
            }

            //设置光标位置
            if (start >= 0 && before > 0) {
                if (getText().toString().length() >= start) {
                    setSelection(start);
                }
            }


            if (start >= 0 && count > 0) {
                // A single character typed at index 2, 3, 7 or 8 is followed by an inserted space,
                // so the cursor moves two places. Typing the third digit into "13" gives "138 "
                // with the cursor at 4.
                if ((start == 2 || start == 3 || start == 7 || start == 8) && count == 1) {
                    //空格处
                    if (getText().toString().length() >= start + 2) {
                        setSelection(start + 2);
                    }
                } else if (count == 1) {
                    if (getText().toString().length() >= start + count) {
                        setSelection(start + count);
                    }
                } else if (count > 1) {
                    if ((start + count) >= 7) {
                        if (getText().toString().length() >= start + count + 2) {
                            setSelection(start + count + 2);
                        }
                    } else if ((start + count) >= 3) {
                        if (getText().toString().length() >= start + count + 1) {
                            setSelection(start + count + 1);
                        }
                    }


                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, including the nested setText call, and also when isPhoneType is
        // false.
        if (mTextChangeListener != null) {
            if (TextUtils.isEmpty(s.toString())) {
                mTextChangeListener.textChange(false);
            } else {
                mTextChangeListener.textChange(true);
            }

        }
    }

}
