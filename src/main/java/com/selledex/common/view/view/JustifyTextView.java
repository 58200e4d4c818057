/*
 * Draws the text itself so that every wrapped line except the last is stretched to the full
 * measured width, with the leftover width spread evenly between characters. onDraw walks the
 * Layout's lines, moves a running baseline down by one line height per line, and hands each
 * wrapped line to drawJustifiedLine. The last line and any line ending in a newline are drawn
 * plainly at x = 0. The baseline and viewWidth fields are shared state that is reset at the start
 * of every onDraw.
 */
package com.selledex.common.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的TextView
 */
@SuppressLint("AppCompatCustomView")
public class JustifyTextView extends TextView {

    public int baseline = 0;
    public TextPaint paint;
    public int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public JustifyTextView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Reuses the TextView's own paint, so text size and typeface follow the view's settings.
     */
    public final void initPaint() {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
    }

    public final void drawJustifiedLine(Canvas canvas, String line, float desiredWidth, int lineNumber) {

        float xOffset = 0;
        // A leading two-space indent is drawn and stepped over first, then cut from the line so it
        // takes no share of the spread.
        if (startsWithIndent(line)) {
            String space = "  ";
            canvas.drawText(space, 0, baseline, paint);
            xOffset += Layout.getDesiredWidth(space, paint); // handle indent
            line = line.substring(2); // strip the indent from the line
        }
        // This is the gap added after each character. For example, viewWidth 300, desiredWidth 270
        // and 11 characters give (300 - 270) / 10 = 3 pixels per gap.
        float space = (viewWidth - desiredWidth) / (line.length() - 1);

        for (int j = 0; j < line.length(); j++) {
            // The colour is read again for each character, so a change of text colour shows on the
            // next draw.
            paint.setColor(getCurrentTextColor());
            String c = String.valueOf(line.charAt(j));
            float width = Layout.getDesiredWidth(c, paint);
            canvas.drawText(c, xOffset, baseline, paint);
            xOffset += width + space;
        }
    }

    public final boolean startsWithIndent(String line) {
        // Needs more than three characters, so a line made of only two or three spaces does not
        // count as indented.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    public final boolean doesNotEndWithNewline(String line) {
        return line.length() == 0 ? false : line.charAt(line.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The first baseline sits one text size below the top. Each later line adds getLineHeight.
        baseline = 0;
        viewWidth = this.getMeasuredWidth();
        baseline += getTextSize();

        final String text = getText().toString();
        final Layout layout = getLayout();
        final int lineCount = layout.getLineCount();

        for (int i = 0; i < lineCount; i++) {
            final int lineStart = layout.getLineStart(i);
            final int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);
            // A line ending in '\n' closes a paragraph, so it is drawn unjustified, like the final
            // line.
            if (doesNotEndWithNewline(line)) {

                for (int k = 0; k < line.length(); k++) {
                }

                /**
                 * the last line can't add space
                 */
                if (i == lineCount - 1) {
                    canvas.drawText(line, 0, baseline, paint);
                } else {
                    // The natural width of this line's text slice, which drawJustifiedLine
                    // subtracts from viewWidth to get the space to spread.
                    float desiredWidth = Layout.getDesiredWidth(text, lineStart, lineEnd, paint);
                    drawJustifiedLine(canvas, line, desiredWidth, i);
                }


            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += getLineHeight();

        }
    }
}
