package com.selledex.common.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link span drawn in the text's own colour, without an underline; a tap goes to the listener. */
public class ClickableSpanNoUnderline extends ClickableSpan {
    private final OnClickListener listener;

    public ClickableSpanNoUnderline(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget, this);
        }
    }

    public interface OnClickListener {
        void onClick(View widget, ClickableSpanNoUnderline span);
    }
}
