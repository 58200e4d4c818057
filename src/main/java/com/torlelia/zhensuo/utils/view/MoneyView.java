package com.torlelia.zhensuo.utils.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * An amount of money: the yuan sign, smaller, before the amount. getMoneyText gives the amount
 * alone, as it was set.
 */
public class MoneyView extends AppCompatTextView {

    private static final String SIGN = "\u00a5";

    private String money = "";

    public MoneyView(Context context) {
        super(context);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMoneyText(String money) {
        this.money = money == null ? "" : money;
        SpannableString text = new SpannableString(SIGN + this.money);
        text.setSpan(new RelativeSizeSpan(0.6f), 0, SIGN.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    public String getMoneyText() {
        return money;
    }
}
