/*
 * Loading dialog that inflates its progress layout under the album_dialog theme as soon as it is
 * constructed. show() does nothing while the dialog is already visible, so repeated calls do not
 * stack.
 */
package com.selledex.album.core;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.selledex.album.R;

/**
 * 带进度的展示框
 */
@Keep
public class DialogLoad extends Dialog {

    /**
     * 实例化
     *
     * @param context 上下文
     */
    public DialogLoad(Context context) {
        this(context, R.style.album_dialog);
        initialize();
    }

    private void initialize() {
        setContentView(R.layout.album_layout_load);
    }

    @Override
    public void show() {
        if (isShowing()) return;
        super.show();
    }


    private DialogLoad(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Moves the window to the system-alert window type instead of the default dialog type.
     */
    public void setWindowTypeSystem() {
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }
}
