package com.selledex.common.view.global;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtils;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;

/**
 * The alert a finished task shows (as a toast): its title and, below, its sub_title, read from
 * the JSON that the server or a web page sends.
 */
public class GlobalTaskAlertView extends LinearLayout {
    private final TextView titleView;
    private final TextView subTitleView;

    public GlobalTaskAlertView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(16f);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dp2px(8f));
        setBackground(background);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setGravity(Gravity.CENTER);
        subTitleView = new TextView(context);
        subTitleView.setTextColor(Color.WHITE);
        subTitleView.setTextSize(13);
        subTitleView.setGravity(Gravity.CENTER);
        addView(titleView);
        addView(subTitleView);
    }

    /** Fills the alert from {"title": ..., "sub_title": ...}. */
    public GlobalTaskAlertView setData(String json) {
        JsonObjectWrapper data = JsonUtils.parseObject(json);
        String title = data == null ? null : data.getString("title");
        String subTitle = data == null ? null : data.getString("sub_title");
        titleView.setText(title == null ? "" : title);
        subTitleView.setText(subTitle == null ? "" : subTitle);
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        return this;
    }

    public View build(String json) {
        return setData(json);
    }
}
