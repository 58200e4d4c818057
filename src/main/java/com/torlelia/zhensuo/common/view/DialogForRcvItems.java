package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

/**
 * A list of choices that slides up from the bottom, for example a zone tab's inner sort orders.
 * The selected choice is bold; a tap selects it (and only it) in the list handed over, then tells
 * the listener its position.
 */
public class DialogForRcvItems extends Dialog {

    private final LinearLayout itemsLayout;

    public DialogForRcvItems(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(itemsLayout);
        setContentView(scrollView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItems(final List<DialogForRCVItemBean> items, final ItemClickListener listener) {
        itemsLayout.removeAllViews();
        if (items == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getContext().getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            DialogForRCVItemBean item = items.get(i);
            TextView text = new TextView(getContext());
            text.setText(item.name);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(Gravity.CENTER);
            text.setPadding(padding, padding, padding, padding);
            text.setTypeface(item.is_selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            text.setOnClickListener(v -> {
                for (DialogForRCVItemBean bean : items) {
                    bean.is_selected = false;
                }
                items.get(position).is_selected = true;
                if (listener != null) {
                    listener.clickItem(position);
                }
            });
            itemsLayout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface ItemClickListener {
        void clickItem(int position);
    }

    /**
     * One choice: its id (sent to the server), its name and whether it is the current one.
     */
    public static class DialogForRCVItemBean implements Serializable {
        public String id;
        public String name;
        public boolean is_selected;
    }
}
