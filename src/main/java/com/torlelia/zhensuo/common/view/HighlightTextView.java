package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

/**
 * A TextView for search results: the server marks the matched words with {@code <ems>...</ems>},
 * which this view shows in the main colour without the tags.
 */
public class HighlightTextView extends TextView {

    private static final String START_TAG = "<ems>";
    private static final String END_TAG = "</ems>";

    public HighlightTextView(Context context) {
        super(context);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text with {@code <ems>} marks is shown highlighted; other text as it is.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text instanceof String && ((String) text).contains(START_TAG)) {
            super.setText(highlight((String) text, getResources().getColor(R.color.main)), BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * With highlight false the marks are dropped and the text shown plain.
     */
    public void setText(CharSequence text, boolean highlight) {
        if (text == null) {
            setText("");
        } else if (highlight) {
            setText(text.toString());
        } else {
            setText(highlight2Normal(text.toString()));
        }
    }

    /**
     * Shows the text as given, marks included.
     */
    public void setCharSequenceText(CharSequence text) {
        super.setText(text, BufferType.NORMAL);
    }

    /**
     * Puts the drawable in front of the current text, for example a "new user" tag.
     */
    public void setDrawable(int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        builder.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ").append(getText());
        super.setText(builder, BufferType.SPANNABLE);
    }

    /**
     * The text without the {@code <ems>} marks; null stays null.
     */
    public static String highlight2Normal(String text) {
        if (text == null) {
            return null;
        }
        return text.replace(START_TAG, "").replace(END_TAG, "");
    }

    /**
     * Shows text in the view with every occurrence of keyword in the given colour.
     */
    public static void setTextWithKeyword(TextView view, String text, String keyword, int color) {
        if (text == null) {
            view.setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int from = text.indexOf(keyword);
            while (from >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), from, from + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(keyword, from + keyword.length());
            }
        }
        view.setText(spannable);
    }

    private static CharSequence highlight(String text, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int index = 0;
        while (index < text.length()) {
            int start = text.indexOf(START_TAG, index);
            if (start < 0) {
                builder.append(text.substring(index));
                break;
            }
            builder.append(text, index, start);
            int end = text.indexOf(END_TAG, start + START_TAG.length());
            String word = end < 0 ? text.substring(start + START_TAG.length())
                    : text.substring(start + START_TAG.length(), end);
            int spanStart = builder.length();
            builder.append(word);
            builder.setSpan(new ForegroundColorSpan(color), spanStart, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = end < 0 ? text.length() : end + END_TAG.length();
        }
        return builder;
    }
}
