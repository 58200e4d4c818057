package com.torlelia.zhensuo.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The older generation's phone number field: it takes digits, and the number is its text without
 * the spaces that a user may type between the groups.
 */
public class PhoneView extends EditText {

    public PhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setPhone(String phone) {
        setText(phone);
    }

    public String getPhone() {
        return getText().toString().replace(" ", "");
    }
}
