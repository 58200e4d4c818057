package com.torlelia.zhensuo.module.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;

/**
 * The static header above the hospital rows of the service picker (its title text).
 */
public class WelfareSelectHeaderView extends LinearLayout {

    public WelfareSelectHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public WelfareSelectHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_welfare_select_header, this);
    }
}
