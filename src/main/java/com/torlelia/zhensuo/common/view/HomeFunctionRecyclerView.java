/*
 * A RecyclerView subclass that adds nothing. Its three constructors only pass their arguments to
 * the matching RecyclerView constructors, so it lays out and scrolls exactly like RecyclerView.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HomeFunctionRecyclerView extends RecyclerView {
    public HomeFunctionRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HomeFunctionRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFunctionRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
