/*
 * Supplies the TextView a ViewSwitcher creates for each of its children: it fills its FrameLayout
 * parent, uses 14sp text, is vertically centred, and shows one line ending in an ellipsis.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torlelia.zhensuo.R;

public class SearchTextSwitcherFactory implements ViewSwitcher.ViewFactory {
    private Context context;

    public SearchTextSwitcherFactory(Context context) {
        this.context = context;
    }

    /**
     * With a null context it returns null, and makeView hands that null straight to the switcher.
     */
    private View generateTextSwitchView() {
        if (context == null)
            return null;

        TextView textView = new TextView(context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(context.getResources().getColor(R.color.f_assist));

        return textView;
    }

    @Override
    public View makeView() {
        return generateTextSwitchView();
    }

}
