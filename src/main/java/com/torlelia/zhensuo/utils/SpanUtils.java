package com.torlelia.zhensuo.utils;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.selledex.base.GMApplication;

/**
 * Builds styled text piece by piece: append a piece, then style it (colour, size, bold, link);
 * images and spaces go in as pieces of their own. with(view) shows the result in the view when
 * create() is called.
 */
public class SpanUtils {

    /** ImageSpan alignments: 0 bottom, 1 baseline, 2 centre, 3 top. */
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_TOP = 3;

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private TextView view;
    private int pieceStart;

    public SpanUtils() {
    }

    public static SpanUtils with(TextView view) {
        SpanUtils utils = new SpanUtils();
        utils.view = view;
        return utils;
    }

    public SpanUtils append(CharSequence text) {
        pieceStart = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils appendImage(int drawableRes, int align) {
        Drawable drawable = GMApplication.appContext.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        pieceStart = builder.length();
        builder.append(" ");
        int alignment = align == ALIGN_BOTTOM ? ImageSpan.ALIGN_BOTTOM : ImageSpan.ALIGN_BASELINE;
        builder.setSpan(new ImageSpan(drawable, alignment), pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * A blank of the given width in pixels.
     */
    public SpanUtils appendSpace(int size) {
        pieceStart = builder.length();
        builder.append(" ");
        builder.setSpan(new android.text.style.ReplacementSpan() {
            @Override
            public int getSize(android.graphics.Paint paint, CharSequence text, int start, int end,
                               android.graphics.Paint.FontMetricsInt fm) {
                return size;
            }

            @Override
            public void draw(android.graphics.Canvas canvas, CharSequence text, int start, int end, float x,
                             int top, int y, int bottom, android.graphics.Paint paint) {
            }
        }, pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    public SpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public SpanUtils setUrl(String url) {
        if (view != null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return span(new URLSpan(url));
    }

    public SpanUtils setClickSpan(android.text.style.ClickableSpan clickSpan) {
        if (view != null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return span(clickSpan);
    }

    public SpannableStringBuilder create() {
        if (view != null) {
            view.setText(builder);
        }
        return builder;
    }

    private SpanUtils span(Object span) {
        builder.setSpan(span, pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
