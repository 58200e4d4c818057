/*
 * Shows a centered dialog with a title and two buttons, configured through chained setters that
 * each return the dialog. Each button click dismisses the dialog and then calls the matching
 * method on the registered listener, but only when a listener is set. A flag decides whether the
 * back key may cancel the dialog. The same flag, read at construction, decides whether a touch
 * outside cancels it.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class DiaryCommonDialog extends Dialog {

    /**
     * Read on every back key press, so setBackAvailable changes the back key behavior at any time.
     */
    private boolean isBackAvailable ;//是否可以返回键取消

    private TextView tv_title ;//主标题
    private TextView tv_btnLeft;//按钮
    private TextView tv_btnRight;

    private OnClickButtonListener mOnClickButtonListener;


    public DiaryCommonDialog(Context context) {
        this(context,true);
    }

    /**
     * Uses R.style.common_dialog when no theme is given. Both short constructors default the flag
     * to true.
     */
    public DiaryCommonDialog(Context context,boolean isBackAvailable) {
        this(context, R.style.common_dialog, isBackAvailable);
    }

    public DiaryCommonDialog(Context context,int theme) {
        this(context, theme, true);
    }

    public DiaryCommonDialog(Context context,int theme , boolean isBackAvailable) {
        super(context, theme);
        this.isBackAvailable = isBackAvailable;
        // Outside-touch cancelling is fixed here. A later setBackAvailable call changes only the
        // back key.
        setCanceledOnTouchOutside(isBackAvailable);//单击坐标外部可以取消
        loadLayout();
        // getWindow() is used without a null check to center the dialog.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.diary_dialog_common);
        tv_title = findViewById(R.id.dialogCommon_tv_title);
        tv_btnLeft = findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = findViewById(R.id.dialogCommon_tv_btnRight);
        addListener();
    }

    private void addListener(){
        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the buttons do nothing at all, not even dismiss. With a
                // listener, the dialog closes before the callback runs.
                if(mOnClickButtonListener!=null){
                    dismiss();
                    mOnClickButtonListener.onClickButtonLeft();
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickButtonListener!=null){
                    dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consumes the key when back is not allowed; otherwise super handles it.
                if (!isBackAvailable)
                    return true;//返回键不可用的时候 拦截系统
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Affects only the back key. Outside-touch cancelling keeps the value it was given at
     * construction.
     */
    public DiaryCommonDialog setBackAvailable(boolean backAvailable) {
        isBackAvailable = backAvailable;
        return this;
    }

    public DiaryCommonDialog setTitleVisible(final boolean isShow){
        // GONE also removes the title's space from the layout.
        tv_title.setVisibility(isShow?View.VISIBLE:View.GONE);
        return this;
    }

    public DiaryCommonDialog setTitleText(String text) {
        // The string concatenation turns a null argument into the visible text "null".
        tv_title.setText(""+text);
        return this;
    }

    public DiaryCommonDialog setButtonText(String leftText, String rightText) {
        // Same as setTitleText: a null label is displayed as "null".
        tv_btnLeft.setText(""+leftText);
        tv_btnRight.setText(""+rightText);
        return this;
    }

    /**
     * These overloads take string resource ids instead of literal text.
     */
    public DiaryCommonDialog setTitleText(int resId) {
        tv_title.setText(resId);
        return this;
    }

    public DiaryCommonDialog setButtonText(int leftText, int rightText) {
        tv_btnLeft.setText(leftText);
        tv_btnRight.setText(rightText);
        return this;
    }

    /**
     * Takes color values, not color resource ids.
     */
    public DiaryCommonDialog setButtonTextColor(int leftColor,int rightColor){
        tv_btnLeft.setTextColor(leftColor);
        tv_btnRight.setTextColor(rightColor);
        return this;
    }

    public DiaryCommonDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    public interface OnClickButtonListener {
        void onClickButtonLeft();
        void onClickButtonRight();
    }
}
