/*
 * Builds a centered dialog from the dialog_one_button layout, with an icon, a title, body text,
 * one action button and a close icon. It is configured by chained calls that each return the
 * dialog. All constructors reach the four-argument one, which records the back flag, uses it for
 * outside-touch cancelling, binds the views through loadLayout and centers the window. Clicks are
 * forwarded to one listener after dismissing, and onKeyDown consults the same flag before letting
 * back through.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlelia.zhensuo.R;

/**
 * 适用于只有一个按钮的效果
 */
public class CommonDialogTwo extends Dialog {


    /**
     * Bound once in loadLayout while the constructor runs, and left public so callers can adjust
     * the views past what init sets.
     */
    public ConstraintLayout root;
    public ImageView oneButtonClose;
    public ImageView oneButtonIcon;
    public TextView oneButtonTitle, oneButtonContext, oneButton;
    public LinearLayout contentZone;

    private OnClickButtonListener mOnClickButtonListener;
    /**
     * Read by onKeyDown on each back press. It reaches setCanceledOnTouchOutside only in the
     * constructor, so a later setBackAvailable leaves outside-touch behavior unchanged.
     */
    private boolean isBackAvailable;

    /**
     * Falls back to the common_dialog theme, with back and outside touches allowed to close the
     * dialog.
     */
    public CommonDialogTwo(@NonNull Context context) {
        this(context, true);
    }

    public CommonDialogTwo(@NonNull Context context, boolean isBackAvailable) {
        this(context, R.style.common_dialog, isBackAvailable);
    }

    public CommonDialogTwo(@NonNull Context context, int themeResId) {
        this(context, themeResId, true);
    }

    /**
     * Because loadLayout runs here, the view fields are ready as soon as the object exists, so
     * setters may be chained before show.
     */
    public CommonDialogTwo(@NonNull Context context, int themeResId, boolean isBackAvailable) {
        super(context, themeResId);
        this.isBackAvailable = isBackAvailable;
        this.setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Inflation must precede the lookups, and the lookups must precede addListener, which attaches
     * handlers to the button and the close icon.
     */
    private void loadLayout() {
        setContentView(R.layout.dialog_one_button);
        root = findViewById(R.id.dialogCommon_root);
        contentZone = findViewById(R.id.contentZone);
        oneButton = findViewById(R.id.oneButton);
        oneButtonContext = findViewById(R.id.oneButtonContext);
        oneButtonTitle = findViewById(R.id.oneButtonTitle);
        oneButtonClose = findViewById(R.id.oneButtonClose);
        oneButtonIcon = findViewById(R.id.oneButtonIcon);
        addListener();
    }


    /**
     * Both handlers are no-ops while no listener is registered, so the dialog neither dismisses
     * nor reports a click until setOnClickButtonListener has been called.
     */
    private void addListener() {
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // The dialog closes first, so the callback runs after it is gone from the
                    // screen.
                    dismiss();
                    mOnClickButtonListener.onClickButton();
                }
            }
        });
        oneButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    dismiss();
                    mOnClickButtonListener.onClickClose();
                }
            }
        });
    }


    /**
     * Sets the icon, title, body text and button label together and returns the dialog for further
     * chaining.
     */
    public CommonDialogTwo init(@DrawableRes int drawable, @NonNull String title, @NonNull String context, @NonNull String buttonText) {
        oneButtonIcon.setImageResource(drawable);
        oneButtonTitle.setText(title);
        oneButtonContext.setText(context);
        oneButton.setText(buttonText);
        return this;
    }

    /**
     * The action button maps to onClickButton and the close icon to onClickClose.
     */
    public interface OnClickButtonListener {
        void onClickButton();

        void onClickClose();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable) {
            // Consuming back (true) when it is disabled keeps the dialog open. Otherwise the key
            // goes to the base handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only the root's height changes, taking pixels or a constant such as WRAP_CONTENT. Other
     * layout params stay as inflated.
     */
    public CommonDialogTwo setDialogHeight(int dialogHeight) {
        ViewGroup.LayoutParams rootLayoutParams = root.getLayoutParams();
        rootLayoutParams.height = dialogHeight;
        root.setLayoutParams(rootLayoutParams);
        return this;
    }

    /**
     * Both views must sit directly in a ConstraintLayout for these casts to succeed.
     */
    public CommonDialogTwo setIconSize(int width, int height) {
        ConstraintLayout.LayoutParams oneButtonIconLayoutParams = (ConstraintLayout.LayoutParams) oneButtonIcon.getLayoutParams();
        oneButtonIconLayoutParams.width = width;
        oneButtonIconLayoutParams.height = height;
        oneButtonIcon.setLayoutParams(oneButtonIconLayoutParams);

        ConstraintLayout.LayoutParams contentZoneLayoutParams = (ConstraintLayout.LayoutParams) contentZone.getLayoutParams();
        // The content zone's top margin tracks half the icon height: an icon 80 tall gives 40, and
        // one 81 tall also gives 40 after integer division.
        contentZoneLayoutParams.topMargin = height / 2;
        contentZone.setLayoutParams(contentZoneLayoutParams);
        return this;
    }

    /**
     * Changes only back-key handling from here on; outside touches follow the constructor's value.
     */
    public CommonDialogTwo setBackAvailable(boolean backAvailable) {
        isBackAvailable = backAvailable;
        return this;
    }


    /**
     * Overwrites any earlier listener. Setting null leaves both the button and the close icon
     * without effect.
     */
    public CommonDialogTwo setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        mOnClickButtonListener = onClickButtonListener;
        return this;
    }
}
