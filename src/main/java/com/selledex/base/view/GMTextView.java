/*
 * Forms a TextView that always draws with the icon font fonts/icomoon.ttf from the app assets,
 * with font padding turned off. All three constructors chain into the three-argument one, so init
 * runs once per instance, and it runs after the context field is set, because it reads that field.
 * The setText override only delegates to the superclass.
 */
package com.selledex.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class GMTextView extends AppCompatTextView {

    public Context context;

    public GMTextView(Context context) {
        this(context, null);
    }

    public GMTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GMTextView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public final void init() {

        setIncludeFontPadding(false);

        // The typeface is loaded from assets again for every instance created.
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
        setTypeface(mTypeface);

    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }


}
