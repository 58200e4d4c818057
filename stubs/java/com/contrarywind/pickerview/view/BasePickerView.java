// Stand-in for Android-PickerView's BasePickerView (not served): the picker sits in a dialog or in the
// activity's content view; the layout the caller gives is inflated into a FrameLayout container.
package com.contrarywind.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.contrarywind.pickerview.listener.CustomListener;
import com.contrarywind.pickerview.listener.OnDismissListener;

public class BasePickerView {
    protected final Context context;
    protected final boolean isDialog;
    protected final FrameLayout rootView;
    protected final FrameLayout contentContainer;
    protected Dialog dialog;
    protected OnDismissListener onDismissListener;
    private boolean showing;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean isDialog) {
        this.context = context;
        this.isDialog = isDialog;
        rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(contentContainer);
        if (layoutRes != 0) {
            View content = LayoutInflater.from(context).inflate(layoutRes, contentContainer, true);
            if (customListener != null) customListener.customLayout(content);
        }
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
            dialog.setOnDismissListener(d -> dismissed());
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        return isDialog ? dialog.isShowing() : showing;
    }

    public void show() {
        if (isDialog) {
            dialog.show();
        } else if (!showing && context instanceof Activity) {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            decor.addView(rootView);
        }
        showing = true;
    }

    public void dismiss() {
        if (isDialog) {
            dialog.dismiss();
            return;
        }
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
        dismissed();
    }

    private void dismissed() {
        if (!showing) return;
        showing = false;
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }
}
