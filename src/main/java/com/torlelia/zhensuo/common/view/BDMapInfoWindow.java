/*
 * Shows a title and an address as two text lines inflated from one layout into this linear layout
 * during construction. Both setters replace the current text and can be called repeatedly.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

/**
 * 百度地图自定义InfoWindow
 */
public class BDMapInfoWindow extends LinearLayout {

    private TextView mTitle;
    private TextView mAddress;

    public BDMapInfoWindow(Context context) {
        super(context);
        init(context);
    }

    public BDMapInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's contents directly to this view, so the
        // lookups below find the text views.
        inflate(context, R.layout.view_map_window, this);
        mTitle = findViewById(R.id.view_map_window_tv_hospital_name);
        mAddress = findViewById(R.id.view_map_window_tv_hospital_address);
    }

    public void setAddress(String address) {
        mAddress.setText(address);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

}
