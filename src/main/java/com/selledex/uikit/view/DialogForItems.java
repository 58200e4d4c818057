package com.selledex.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledex.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DensityUtils;

/**
 * A choice sheet at the bottom of the screen: an optional title, one row per item and a cancel
 * row. Tapping an item closes the sheet and passes the item's index to the listener; cancel (or
 * back) calls the cancel listener.
 */
public class DialogForItems {
    private final Context context;
    private final Dialog dialog;
    private final List<String> items = new ArrayList<>();
    private final TextView titleView;
    private final LinearLayout itemsLayout;
    private ItemClickListener itemClickListener;
    private CancelListener cancelListener;
    private int selectedIndex = -1;
    private int itemGravity = Gravity.CENTER;
    private int style;

    public DialogForItems(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setId(R.id.popup_rl_root);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = row(context, 13, 0xFF999999);
        root.addView(titleView);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);
        TextView cancel = row(context, 16, 0xFF333333);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dialog.cancel());
        root.addView(cancel);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnCancelListener(d -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        titleView.setVisibility(View.GONE);
    }

    /** The dialog is laid out when it is made; callers that build it in two steps call this. */
    public DialogForItems init() {
        return this;
    }

    private static TextView row(Context context, int textSizeSp, int color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(color);
        view.setMinHeight(DensityUtils.dp2px(50f));
        return view;
    }

    public DialogForItems setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public DialogForItems setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    /** View.VISIBLE or View.GONE. */
    public DialogForItems setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        return this;
    }

    /** The sheet's look: its title is shown with style 0 and hidden with View.GONE (8). */
    public DialogForItems setStyle(int style) {
        this.style = style;
        if (style == View.GONE) {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    /** The same as setStyle. */
    public DialogForItems setMode(int style) {
        return setStyle(style);
    }

    public DialogForItems setType(int style) {
        return setStyle(style);
    }

    public DialogForItems withStyle(int style) {
        return setStyle(style);
    }

    public DialogForItems setTitleGravity(int style) {
        return setStyle(style);
    }

    public DialogForItems setItemLayout(int style) {
        return setStyle(style);
    }

    public DialogForItems withTitle(int titleRes) {
        return setTitle(titleRes);
    }

    public DialogForItems withItems(List<String> items) {
        return setItems(items);
    }

    public DialogForItems withItemClickListener(ItemClickListener listener) {
        return setOnItemClickListener(listener);
    }

    public DialogForItems setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        bindItems();
        return this;
    }

    public DialogForItems setItems(String[] items) {
        return setItems(items == null ? null : Arrays.asList(items));
    }

    /** The same as setSelectedIndex. */
    public DialogForItems setCheckedItem(int index) {
        return setSelectedIndex(index);
    }

    /** How the items' text sits in their rows (a Gravity; centred unless set). */
    public DialogForItems setGravity(int gravity) {
        itemGravity = gravity;
        bindItems();
        return this;
    }

    /** The item drawn as chosen; -1 for none. */
    public DialogForItems setSelectedIndex(int index) {
        selectedIndex = index;
        bindItems();
        return this;
    }

    private void bindItems() {
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView view = row(context, 16, i == selectedIndex ? 0xFFFF5A5A : 0xFF333333);
            view.setGravity(itemGravity);
            view.setText(items.get(i));
            view.setOnClickListener(v -> {
                dialog.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.click(index);
                }
            });
            itemsLayout.addView(view);
        }
    }

    public DialogForItems setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public DialogForItems setItemClickListener(ItemClickListener listener) {
        return setOnItemClickListener(listener);
    }

    public DialogForItems setCancelListener(CancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** A view of the sheet; its root is popup_rl_root. */
    public <T extends View> T findViewById(int id) {
        return dialog.findViewById(id);
    }

    public DialogForItems setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public interface ItemClickListener {
        void click(int position);
    }

    public interface CancelListener {
        void onCancel();
    }
}
