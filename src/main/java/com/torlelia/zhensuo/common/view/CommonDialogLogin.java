/*
 * Builds a centered dialog from the dialog_one_login layout, with an icon, a title, body text, a
 * confirm button, a cancel button and a close icon. Callers configure it by chaining init and the
 * setters, each of which returns the dialog. Every constructor leads into the four-argument one,
 * which stores the back flag, applies it to outside-touch cancelling, inflates and binds the
 * views, and then centers the window. Button clicks dismiss the dialog and report to a single
 * registered listener, and onKeyDown reads the back flag to decide whether the back key may close
 * it.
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

public class CommonDialogLogin extends Dialog {


    /**
     * Public view references, bound in loadLayout during construction, so callers can restyle them
     * directly beyond what init covers.
     */
    public ConstraintLayout root;
    public ImageView oneButtonClose;
    public ImageView oneButtonIcon;
    public TextView oneButtonTitle, oneButtonContext, oneButton, oneButtonCancel;
    public LinearLayout contentZone;

    private OnClickButtonListener mOnClickButtonListener;
    /**
     * Gates the back key in onKeyDown. The constructor also copies it into
     * setCanceledOnTouchOutside, but only there, so setBackAvailable later changes back handling
     * and leaves outside touches alone.
     */
    private boolean isBackAvailable;

    /**
     * Uses the common_dialog theme, with back and outside-touch cancelling both enabled.
     */
    public CommonDialogLogin(@NonNull Context context) {
        this(context, true);
    }

    public CommonDialogLogin(@NonNull Context context, boolean isBackAvailable) {
        this(context, R.style.common_dialog, isBackAvailable);
    }

    public CommonDialogLogin(@NonNull Context context, int themeResId) {
        this(context, themeResId, true);
    }

    /**
     * The views are bound inside the constructor, so init and every setter can run right after
     * construction, before show.
     */
    public CommonDialogLogin(@NonNull Context context, int themeResId, boolean isBackAvailable) {
        super(context, themeResId);
        this.isBackAvailable = isBackAvailable;
        this.setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * setContentView must come first because each findViewById searches the inflated layout, and
     * addListener needs the three clickable views already bound.
     */
    private void loadLayout() {
        setContentView(R.layout.dialog_one_login);
        root = findViewById(R.id.dialogCommon_root);
        contentZone = findViewById(R.id.contentZone);
        oneButton = findViewById(R.id.oneButton);
        oneButtonCancel = findViewById(R.id.oneButtonCancel);
        oneButtonContext = findViewById(R.id.oneButtonContext);
        oneButtonTitle = findViewById(R.id.oneButtonTitle);
        oneButtonClose = findViewById(R.id.oneButtonClose);
        oneButtonIcon = findViewById(R.id.oneButtonIcon);
        addListener();
    }


    /**
     * The confirm button and the close icon do nothing at all, not even dismiss, while no listener
     * is set. The cancel button always dismisses, and it notifies the listener only if one exists.
     */
    private void addListener() {
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    // Dismissing before the callback means the callback runs with this dialog
                    // already closed.
                    dismiss();
                    mOnClickButtonListener.onClickButton();
                }
            }
        });

        oneButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickClose();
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
     * Fills the icon, title, body and confirm label in one call. The cancel button keeps the text
     * the layout gives it.
     */
    public CommonDialogLogin init(@DrawableRes int drawable, @NonNull String title, @NonNull String context, @NonNull String buttonText) {
        oneButtonIcon.setImageResource(drawable);
        oneButtonTitle.setText(title);
        oneButtonContext.setText(context);
        oneButton.setText(buttonText);
        return this;
    }

    /**
     * Confirm clicks go to onClickButton, while both the cancel button and the close icon go to
     * onClickClose.
     */
    public interface OnClickButtonListener {
        void onClickButton();

        void onClickClose();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBackAvailable) {
            // Returns true when back is disabled, which consumes the key so the dialog stays open.
            // Otherwise the base key handling runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Overwrites only the root height, in pixels or a LayoutParams constant such as MATCH_PARENT.
     * The width keeps its layout value.
     */
    public CommonDialogLogin setDialogHeight(int dialogHeight) {
        ViewGroup.LayoutParams rootLayoutParams = root.getLayoutParams();
        rootLayoutParams.height = dialogHeight;
        root.setLayoutParams(rootLayoutParams);
        return this;
    }

    /**
     * The casts require the icon and contentZone to be direct children of a ConstraintLayout, or a
     * ClassCastException is thrown.
     */
    public CommonDialogLogin setIconSize(int width, int height) {
        ConstraintLayout.LayoutParams oneButtonIconLayoutParams = (ConstraintLayout.LayoutParams) oneButtonIcon.getLayoutParams();
        oneButtonIconLayoutParams.width = width;
        oneButtonIconLayoutParams.height = height;
        oneButtonIcon.setLayoutParams(oneButtonIconLayoutParams);

        ConstraintLayout.LayoutParams contentZoneLayoutParams = (ConstraintLayout.LayoutParams) contentZone.getLayoutParams();
        // Keeps the content zone offset in step with the icon: a height of 120 gives a top margin
        // of 60, and integer division makes 121 give 60 too.
        contentZoneLayoutParams.topMargin = height / 2;
        contentZone.setLayoutParams(contentZoneLayoutParams);
        return this;
    }

    /**
     * Takes effect for the back key only; outside-touch cancelling keeps the value passed to the
     * constructor.
     */
    public CommonDialogLogin setBackAvailable(boolean backAvailable) {
        isBackAvailable = backAvailable;
        return this;
    }


    /**
     * Replaces any earlier listener. With null, the confirm button and the close icon become
     * inert, while cancel still dismisses.
     */
    public CommonDialogLogin setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        mOnClickButtonListener = onClickButtonListener;
        return this;
    }
}
