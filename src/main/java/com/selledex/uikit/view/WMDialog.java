/*
 * Builds an item-picker dialog. Callers set a title, subtitle, item texts, colors and a click
 * listener through chained setters. onCreate runs when the dialog is first shown and reads those
 * fields once to fill the inflated layout. A static initializer hook, shared by every instance,
 * runs right after the layout is set and before the fields are applied, so it can still change
 * them. Tapping an item dismisses the dialog and then reports the item's position to the listener.
 * A color of zero or a gravity of -1 leaves the layout's own value.
 */
package com.selledex.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.selledex.uikit.R;

@Keep
public class WMDialog extends Dialog {
    public static final String ITEMS = "items";
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subtitle";

    private Context mContext;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private ListView mListView;
    private String title;
    private String subtitle;

    private OnItemClickListener itemClickListener;

    private String[] itemStrings;

    /**
     * Zero marks a color as unset and keeps the layout's color, so a color whose int value is 0
     * cannot be applied through these fields.
     */
    private int titleColor = 0;
    private int subTitleColor = 0;
    private int itemFirstPositionColor = 0;
    private int itemOtherPositionColor = 0;
    /**
     * -1 means no gravity was requested; any other value is passed straight to the subtitle view
     * in onCreate.
     */
    private int subTitleGravity = -1;

    /**
     * Default item onClick setting.
     */
    public OnItemClickListener default_listener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            dismiss();
        }
    };

    public WMDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gm_dialog_items);
        // The hook runs before the views are looked up and before the stored fields are read
        // below, so setters it calls (title, items, colors) still take effect.
        if (wmDialogInitializer != null){
            wmDialogInitializer.prepare(this);
        }
        mTitleView = findViewById(R.id.title);
        mSubTitleView = findViewById(R.id.subtitle);
        mListView = findViewById(R.id.items);
        // Back presses and outside taps do not close the dialog; it closes through an item tap or
        // an explicit dismiss.
        setCancelable(false);

        if (-1 != subTitleGravity) {
            mSubTitleView.setGravity(subTitleGravity);
        }

        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
        }

        if (TextUtils.isEmpty(subtitle)) {
            mSubTitleView.setVisibility(View.GONE);
        } else {
            mSubTitleView.setVisibility(View.VISIBLE);
            mSubTitleView.setText(subtitle);
        }


        if (0 != titleColor) {
            mTitleView.setTextColor(titleColor);
        }

        if (0 != subTitleColor) {
            mSubTitleView.setTextColor(subTitleColor);
        }

        // With no items the list gets no adapter and stays empty, and no default listener is
        // installed.
        if (itemStrings == null || itemStrings.length == 0) {
            return;
        }
        if (itemClickListener == null) {
            itemClickListener = default_listener;
        }

        mListView.setAdapter(new BaseAdapter() {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view;
                // Example: three items use the middle layout at positions 0 and 1 and the bottom
                // layout at 2. A single item is both last and first, so it gets the bottom layout
                // and the first-position color.
                if (position == (itemStrings.length - 1)) {
                    // A fresh view is inflated on every call; convertView is not reused.
                    view = View.inflate(mContext, R.layout.gm_dialog_listitem_bottom, null);
                } else {
                    view = View.inflate(mContext, R.layout.gm_dialog_listitem_middle, null);
                }
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(getItem(position));
                if (0 == position) {
                    if (0 != itemFirstPositionColor) {
                        textView.setTextColor(itemFirstPositionColor);
                    }
                } else {
                    if (0 != itemOtherPositionColor) {
                        textView.setTextColor(itemOtherPositionColor);
                    }
                }

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dismiss request comes first, so the listener always runs after the
                        // dialog has been asked to close.
                        dismiss();
                        itemClickListener.onItemClick(position);
                    }
                });
                return view;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public String getItem(int position) {
                return itemStrings[position];
            }

            @Override
            public int getCount() {
                return itemStrings.length;
            }
        });
    }

    /**
     * Like the other setters, this only stores the value, which is shown only if set before
     * onCreate runs.
     */
    public WMDialog setItemStrings(String[] itemStrings) {
        this.itemStrings = itemStrings;
        return this;
    }

    public WMDialog setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Resolves each string resource id now through the context and keeps the order, so ids {a, b}
     * become their two strings at indices 0 and 1.
     */
    public WMDialog setItemStrings(int[] itemStrings) {
        this.itemStrings = new String[itemStrings.length];
        for (int index = 0; index < this.itemStrings.length; index++) {
            this.itemStrings[index] = mContext.getString(itemStrings[index]);
        }
        return this;
    }

    public WMDialog setSubtitle(int subtitleId) {
        this.subtitle = mContext.getString(subtitleId);
        return this;
    }

    public WMDialog(Context context, String title, String subtitle) {
        super(context, R.style.MyDialog);
        mContext = context;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Both ids are resolved to strings immediately, so the context must be able to load them at
     * construction.
     */
    public WMDialog(Context context, int title, int subtitle) {
        super(context, R.style.MyDialog);
        mContext = context;
        this.title = mContext.getString(title);
        this.subtitle = mContext.getString(subtitle);
    }

    /**
     * Static, so once set it is applied by every WMDialog whose onCreate runs afterwards, until it
     * is replaced.
     */
    private static WMDialogInitializer wmDialogInitializer;

    public static void setWmDialogInitializer(WMDialogInitializer wmDialogInitializer) {
        WMDialog.wmDialogInitializer = wmDialogInitializer;
    }

    public interface WMDialogInitializer{
        void prepare(WMDialog dialog);
    }

    public String[] getItemStrings() {
        return itemStrings;
    }

    ;

    public String getSubtitle() {
        return subtitle;
    }

    ;

    public String getTitle() {
        return title;
    }

    ;

    public WMDialog setDialogTitle(int titleId) {
        this.title = mContext.getString(titleId);
        return this;
    }

    public void setItemFirstPositionColor(int itemFirstPositionColor) {
        this.itemFirstPositionColor = itemFirstPositionColor;
    }

    ;

    public
    void setItemOtherPositionColor(int itemOtherPositionColor) {
        this.itemOtherPositionColor = itemOtherPositionColor;
    }

    ;

    public WMDialog setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    ;

    /**
     * Stores the gravity for onCreate to apply, so this can be called before the dialog is shown.
     */
    public void setSubTitleGravity(int gravity) {
        subTitleGravity = gravity;
    }

    /**
     * Sets gravity on the view that onCreate looks up, so this is for use after the dialog has
     * been created; before that, use setSubTitleGravity.
     */
    public WMDialog setSubtitleGravity(int gravity) {
        mSubTitleView.setGravity(gravity);
        return this;
    }

    public WMDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    ;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
