/*
 * A two-button alert dialog whose layout is inflated in the constructor, so every fluent setter
 * can be called and chained straight after construction. Both buttons dismiss the dialog and then
 * call the left or right method of a single OnClickButtonListener. With no listener set, taps do
 * nothing. isBackAvailable decides whether the back key closes the dialog, and its initial value
 * also decides whether outside taps cancel it. The content text hides itself when given empty
 * text.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtils4;

/**
 * 文件注解：通用的dialog（自动隐藏title功能 包含按钮A 按钮B）
 */
public class CommonDialog extends Dialog {
    /**
     * Used for dp conversion and colour lookup in setTitleVisible.
     */
    private Context mContext;
    private RelativeLayout rlRoot;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private OnClickButtonListener mOnClickButtonListener;
    private boolean isBackAvailable;//是否支持手机自带退出 默认true

    public interface OnClickButtonListener {
        void onClickButtonLeft();

        void onClickButtonRight();
    }

    public CommonDialog(Context context) {
        this(context, true);
    }

    public CommonDialog(Context context, int theme) {
        this(context, theme, true);
    }

    /**
     * Uses the common_dialog style. hasBackFunction sets both the back-key handling and whether
     * touching outside cancels the dialog.
     */
    public CommonDialog(Context context, boolean hasBackFunction) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        isBackAvailable = hasBackFunction;
        setCanceledOnTouchOutside(hasBackFunction);//设置外围点击可关闭dialog
        loadLayout();
        // The rounded white drawable replaces the theme's window background, and the window is
        // centred.
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_ffffff_corner_8));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Same setup as the boolean constructor but with a theme chosen by the caller. The
     * two-argument theme constructor passes true here.
     */
    public CommonDialog(Context context, int theme, boolean hasBackFunction) {
        super(context, theme);
        this.mContext = context;
        isBackAvailable = hasBackFunction;
        setCanceledOnTouchOutside(hasBackFunction);//设置外围点击可关闭dialog
        loadLayout();
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_ffffff_corner_8));

        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Runs from the constructors, so all child views exist before any setter is used. A Dialog's
     * setContentView works before show.
     */
    private void loadLayout() {
        setContentView(R.layout.dialog_common);
        rlRoot = (RelativeLayout) findViewById(R.id.dialogCommon_root);
        tv_title = (TextView) findViewById(R.id.dialogCommon_tv_title);
        tv_content = (TextView) findViewById(R.id.dialogCommon_tv_content);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        addListener();
    }

    private void addListener() {
        tv_btnLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap is ignored and the dialog stays open. With one,
                // dismiss runs before the callback.
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickButtonLeft();
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });
    }

    /**
     * 重写按键事件用于控制不可返回是禁止使用手机自带返回按钮
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable) {
            // Only the back key is intercepted. When disallowed it is consumed; otherwise super
            // handles it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //-----------------------可调用方法---------------------

    public CommonDialog setTitleText(int resId) {
        this.tv_title.setText(resId);
        return this;
    }

    public CommonDialog setTitleText(String title) {
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // throwing.
        this.tv_title.setText("" + title);
        return this;
    }

    /**
     * 给内容设置布局 以方便可以设置布局中的对应位置
     *
     * @param mLayoutParams
     * @return
     */
    public CommonDialog setContentLayoutParams(RelativeLayout.LayoutParams mLayoutParams) {
        this.tv_content.setLayoutParams(mLayoutParams);
        return this;
    }

    public CommonDialog setButtonText(int reIdLeft, int resIdRight) {
        this.tv_btnLeft.setText(reIdLeft);
        this.tv_btnRight.setText(resIdRight);
        return this;
    }

    public CommonDialog setButtonText(String left, String right) {
        this.tv_btnLeft.setText("" + left);
        this.tv_btnRight.setText("" + right);
        return this;
    }

    public CommonDialog setContent(int resId) {
        this.tv_content.setText(resId);
        return this;
    }

    public CommonDialog setContent(String content) {
        // Null or empty content hides the text view so the dialog closes up around it. Any
        // non-empty text makes it visible again.
        if (TextUtils.isEmpty(content))
            this.tv_content.setVisibility(View.GONE);
        else {
            this.tv_content.setVisibility(View.VISIBLE);
            this.tv_content.setText(content);
        }
        return this;
    }

    /**
     * This overload keeps spans in styled text and follows the same empty-text rule.
     */
    public CommonDialog setContent(CharSequence content) {
        if (TextUtils.isEmpty(content))
            this.tv_content.setVisibility(View.GONE);
        else {
            this.tv_content.setVisibility(View.VISIBLE);
            this.tv_content.setText(content);
        }
        return this;
    }

    /**
     * 根据控件的显示与隐藏判断是否显示title那一行
     *
     * @param bool
     * @return
     */
    public CommonDialog setTitleVisible(boolean bool) {
        // With a title, the content sits 12dp below it at 15sp in c_666666. Without one, it moves
        // to 20dp and grows to 17sp in c_282828. The casts assume the content view sits in a
        // RelativeLayout.
        tv_title.setVisibility(bool ? View.VISIBLE : View.GONE);
        if (bool) {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) tv_content.getLayoutParams();
            mLayoutParams.topMargin = DensityUtils4.dpToPx(mContext, 12f);
            this.tv_content.setLayoutParams(mLayoutParams);
            this.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            this.tv_content.setTextColor(mContext.getResources().getColor(R.color.c_666666));
        } else {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) tv_content.getLayoutParams();
            mLayoutParams.topMargin = DensityUtils4.dpToPx(mContext, 20f);
            this.tv_content.setLayoutParams(mLayoutParams);
            this.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            this.tv_content.setTextColor(mContext.getResources().getColor(R.color.c_282828));
        }
        return this;
    }

    public CommonDialog setContentVisible(boolean bool) {
        this.tv_content.setVisibility(bool ? View.VISIBLE : View.GONE);
        return this;
    }


    public CommonDialog setOnClickButtonListener(OnClickButtonListener mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        return this;
    }


    /**
     * Changes only the back-key handling. Outside-touch cancelling keeps the value set at
     * construction.
     */
    public CommonDialog setBackAvailable(boolean backAvailable) {
        isBackAvailable = backAvailable;
        return this;
    }

    /**
     * 设置ContextTextView的行间距
     *
     * @param add
     * @param mult
     * @return
     */
    public CommonDialog setContentLineSpacing(float add, float mult) {
        // add is extra spacing in pixels and mult is the line-height multiplier, as taken by
        // TextView.setLineSpacing.
        this.tv_content.setLineSpacing(add, mult);
        return this;
    }


    public CommonDialog setTitleTextTypeface(Typeface bold) {
        this.tv_title.setTypeface(bold);
        return this;
    }

    public CommonDialog setButtonTextTypeface(Typeface left, Typeface right) {
        this.tv_btnLeft.setTypeface(left);
        this.tv_btnRight.setTypeface(right);
        return this;
    }

    public CommonDialog setButtonTextColor(int left, int right) {
        this.tv_btnLeft.setTextColor(left);
        this.tv_btnRight.setTextColor(right);
        return this;
    }

    public CommonDialog setTitleTextSize(int sp) {
        // The single-argument setTextSize reads the value in scaled-pixel units.
        this.tv_title.setTextSize(sp);
        return this;
    }

    public CommonDialog setContentTextTypeface(Typeface bold) {
        this.tv_content.setTypeface(bold);
        return this;
    }

    /**
     * 左侧按钮是否显示
     */
    public CommonDialog showButtonLeft(int visible) {
        // Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
        this.tv_btnLeft.setVisibility(visible);
        return this;
    }

    /**
     * 右侧按钮是否显示
     */
    public CommonDialog showButtonRight(int visible) {
        this.tv_btnRight.setVisibility(visible);
        return this;
    }

    /**
     * 外部可直接更改对话框宽度属性
     *
     * @param dialogWidth
     * @return
     */
    public CommonDialog setDialogWidth(int dialogWidth) {
        // The width is in pixels and replaces the width in the root view's existing params. It
        // resizes the root inside the window rather than the window's attributes.
        ViewGroup.LayoutParams params = rlRoot.getLayoutParams();
        params.width = dialogWidth;
        rlRoot.setLayoutParams(params);
        return this;
    }
}
