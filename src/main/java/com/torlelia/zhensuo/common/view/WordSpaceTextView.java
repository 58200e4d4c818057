/*
 * Spreads text out by inserting a full-width space after each character except between two Latin
 * letters, then shrinking each inserted space with a ScaleXSpan whose factor is spacing divided by
 * the text size. applySpacing first strips spaces it inserted earlier, recognised by their
 * ScaleXSpan, so it can run again after setSpacing or setText without doubling them. Spacing comes
 * from a dimension attribute in the two-argument constructor or from setSpacing.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torlelia.zhensuo.R;

//在非连续英文字母的字符之间添加全角空格，并通过缩放全角空格调整字间距

public class WordSpaceTextView extends AppCompatTextView {

    /**
     * In pixels; at the default 0 the inserted spaces get a scale of 0 and take no width.
     */
    private float spacing = Spacing.NORMAL;

    public class Spacing {
        public static final float NORMAL = 0f;
    }

    public WordSpaceTextView(Context context) {
        super(context);
    }

    private void applySpacing() {
        if (this.getText() == null) {
            return;
        }

        String originString = this.getText().toString();
        if (this.getText() instanceof Spanned) {
            // 去掉之前添加并缩放过的全角空格，避免重复添加
            Spanned spanned = (Spanned) this.getText();
            StringBuilder raw = new StringBuilder();
            for (int index = 0; index < spanned.length(); index++) {
                // A character is dropped only when it is a full-width space carrying a ScaleXSpan,
                // as those placed by an earlier run do.
                if (spanned.charAt(index) != '　' || spanned.getSpans(index, index + 1, ScaleXSpan.class).length == 0) {
                    raw.append(spanned.charAt(index));
                }
            }
            originString = raw.toString();
        }
        float textSize = getTextSize();
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < originString.length(); index++) {
            builder.append(originString.charAt(index));
            if (index + 1 < originString.length()) {//判断是否为最后一个字符
                //判断是否为连续字母
                if (!isEnglish("" + originString.charAt(index)) || !isEnglish("" + originString.charAt(index + 1))) {
                    builder.append("　");
                }
            }
        }

        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // Inserted spaces never start or end the string, so the first and last index are
            // skipped; spacing 10 and text size 40 give a scale of 0.25.
            for (int index = 1; index < builder.toString().length() - 1; index++) {
                // 判断是否添加了新的全角空格
                if (TextUtils.equals(builder.toString().substring(index, index + 1), "　")) {
                    // 通过全局变量spacing设置word-spacing，默认是Spacing.NORMAL（0）
                    finalText.setSpan(new ScaleXSpan((spacing / textSize)), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        super.setText(finalText, TextView.BufferType.SPANNABLE);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WordSpaceTextView);
            // The dimension is rounded to whole pixels, and spacing is applied at once only when
            // positive.
            spacing = attributes.getDimensionPixelSize(0, 0);
            if (spacing > 0) {
                applySpacing();
            }
            attributes.recycle();
        }
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    /**
     * Of the setText overloads, this String one is the one that reapplies spacing after setting
     * the text.
     */
    public void setText(String text) {
        super.setText(text);
        applySpacing();
    }

    public WordSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WordSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This constructor and the one-argument one skip initView, so spacing stays 0 until
        // setSpacing is called.
        super(context, attrs, defStyleAttr);
    }

    //判断字符串是否只包含英文字母
    public static boolean isEnglish(String input) {
        // matches needs the whole string to fit, so a single character passes only if it is A–Z or
        // a–z; an empty string also passes.
        String regex = "^[a-zA-Z]*";
        return input.matches(regex);
    }

    /**
     * 获取字间距
     */
    public float getSpacing() {
        return spacing;
    }
}
