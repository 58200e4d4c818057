/*
 * Builds the same quantity stepper as a RelativeLayout with a fixed layout and no attribute-based
 * sizing. It has separate, replaceable toast texts for the lower and upper bounds. The minus and
 * plus buttons only check the shown value against 1 and maxCount, then call onCountDown or
 * onCountAdd, or show a toast. Typed values go through the watcher field, which is attached when
 * the field gains focus while canEdit is true. The watcher clamps the value into 1..maxCount and
 * reports it. setCurrentCount detaches the watcher and refreshes the four icon states through
 * updateIcon.
 */
package com.torlelia.zhensuo.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.ResourceUtils;

public class CountChangeView2 extends RelativeLayout {
    private ImageView count_change_iv_left_icon;//减号icon
    private ImageView count_change_iv_right_icon;//加号icon
    private EditText count_change_et_input;//数量显示

    /**
     * Bound used by the plus-click check, the typed-value clamp and both icon updates. It defaults
     * to 20.
     */
    private int maxCount = 20;//最大可购买数

    public CountChangeView2(Context context) {
        super(context, null);
        initView();
    }

    public CountChangeView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating into this attaches the layout's children to this view, so the findViewById
        // calls below find them.
        inflate(getContext(), getLayoutRes(), this);
        count_change_iv_left_icon = findViewById(R.id.count_change_iv_left_icon);
        count_change_iv_right_icon = findViewById(R.id.count_change_iv_right_icon);
        count_change_et_input = findViewById(R.id.count_change_et_input);
        setListener();
    }

    /**
     * 获取layout布局
     *
     * @return resId
     */
    private int getLayoutRes() {
        return R.layout.count_change_view2;
    }


    private OnActionListener mOnActionListener;

    public interface OnActionListener {
        void onCountAdd();//增加商品数量

        void onCountDown();//减少商品数量

        void onEditTextChange(int count);//输入之间回调

        void onEditTextClick();
    }


    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    private void setListener() {
        count_change_iv_left_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored completely without a listener or while editing is disabled.
                if (mOnActionListener != null && canEdit) {
                    String text = count_change_et_input.getText().toString();
                    // An empty field, or a value of 1 or less, shows message_toast_down instead of
                    // requesting a decrement.
                    if (!TextUtils.isEmpty(text) && Integer.parseInt(text) > 1) {
                        mOnActionListener.onCountDown();
                    } else {
                        ToastUtils2.showToast(message_toast_down);
                    }
                }
            }
        });
        count_change_iv_right_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null && canEdit) {
                    String text = count_change_et_input.getText().toString();
                    // With maxCount at 20, "19" calls onCountAdd, while "20" shows
                    // message_toast_add.
                    if (!TextUtils.isEmpty(text) && Integer.parseInt(text) < maxCount) {
                        mOnActionListener.onCountAdd();
                    } else {
                        //提醒超过最大值
                        ToastUtils2.showToast(message_toast_add);
                    }
                }
            }
        });
        // Removing before adding keeps exactly one registration of the same watcher instance
        // across repeated focus gains.
        count_change_et_input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && canEdit) {
                count_change_et_input.removeTextChangedListener(watcher);
                count_change_et_input.addTextChangedListener(watcher);
            }
        });
    }

    /**
     * The watcher is one shared instance, so the remove call in the focus listener and in
     * setCurrentCount detaches the same object that was added.
     */
    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onTextGetChange(s);
        }
    };

    /**
     * Both texts are read from resources when the view is constructed. The two setters below
     * replace them.
     */
    private String message_toast_add = ResourceUtils.getString(R.string.welfare_detail_countchange_more);
    private String message_toast_down = ResourceUtils.getString(R.string.welfare_detail_countchange_less);

    public void setToastAddMessage(String text) {
        message_toast_add = text;
    }

    public void setToastDownMessage(String text) {
        message_toast_down = text;
    }

    @SuppressLint("SetTextI18n")
    private void onTextGetChange(Editable editable) {
        // 输入框清空时不解析，走下面的空值分支
        int newCount = TextUtils.isEmpty(editable.toString().trim()) ? 0 : Integer.parseInt(editable.toString().trim());
        // newCount is 0 for an empty field, which falls through to the final branch. A value from
        // 1 to maxCount refreshes the icons and is reported.
        if (!TextUtils.isEmpty(editable.toString().trim()) && newCount <= maxCount && newCount >= 1) {
            updateIcon();
            if (!TextUtils.isEmpty(editable.toString().trim()) && mOnActionListener != null) {
                mOnActionListener.onEditTextChange(Integer.parseInt(count_change_et_input.getText().toString()));
            }
        } else if (!TextUtils.isEmpty(editable.toString().trim()) && newCount > maxCount) {//toast不可超过最大值，并且重置值
            count_change_et_input.setText(maxCount + "");
            ToastUtils2.showToast(message_toast_add);
        } else if (!TextUtils.isEmpty(editable.toString().trim())) {//toast不可小于最小值，并且重置值
            count_change_et_input.setText("1");
            ToastUtils2.showToast(message_toast_down);
        } else {
            // An emptied field is left empty and reported as 0.
            if (mOnActionListener != null) {
                mOnActionListener.onEditTextChange(0);
            }
        }
    }


    public boolean getCanEdit() {
        return canEdit;
    }

    /**
     * 是否可编辑
     */
    private boolean canEdit = true;

    /**
     * Icons follow the current count. The field remains focusable while the count is below
     * maxCount or above 1. Disabling turns off focus and greys out both icons.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        if (canEdit) {
            if (getCurrentCount() < maxCount) {
                count_change_iv_right_icon.setImageResource(icon_add_clickable);
                count_change_et_input.setFocusable(true);
                count_change_et_input.setFocusableInTouchMode(true);
            } else {
                count_change_iv_right_icon.setImageResource(icon_add_unclickable);
                count_change_et_input.setFocusable(false);
            }
            if (getCurrentCount() > 1) {
                count_change_iv_left_icon.setImageResource(icon_minus_clickable);
                if (!count_change_et_input.isFocusable()) {
                    count_change_et_input.setFocusable(true);
                    count_change_et_input.setFocusableInTouchMode(true);
                }
            } else {
                count_change_iv_left_icon.setImageResource(icon_minus_unclickable);
            }
        } else {
            count_change_et_input.setFocusable(false);
            count_change_iv_left_icon.setImageResource(icon_minus_unclickable);
            count_change_iv_right_icon.setImageResource(icon_add_unclickable);
        }
    }

    /**
     * When focus is off, taps on the field go to onEditTextClick. The click listener is not
     * removed if focus is turned on again.
     */
    public void setEdittextFocusable(boolean canFoucus) {
        count_change_et_input.setFocusable(canFoucus);
        if (!count_change_et_input.isFocusable()) {
            count_change_et_input.setOnClickListener(v -> {
                if (mOnActionListener != null) {
                    mOnActionListener.onEditTextClick();
                }
            });
        }
    }

    public int getCurrentCount() {
        String s = count_change_et_input.getText().toString();
        // An empty field reads as 0.
        return !TextUtils.isEmpty(s) ? Integer.parseInt(s) : 0;
    }

    @SuppressLint("SetTextI18n")
    public void setCurrentCount(int currentCount) {
        // The watcher is detached and focus cleared first, so this setText is neither clamped nor
        // reported to onEditTextChange.
        count_change_et_input.removeTextChangedListener(watcher);
        count_change_et_input.clearFocus();
        count_change_et_input.setText(currentCount + "");
        updateIcon();
    }

    /**
     * Nothing is redrawn here. The bound applies from the next click, typed value, setCanEdit or
     * setCurrentCount.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Drawable ids are held in fields so that setCanEdit and updateIcon pick from the same four
     * images.
     */
    private int icon_add_unclickable = R.drawable.icon_add_unclickable;
    private int icon_add_clickable = R.drawable.icon_add_clickable;
    private int icon_minus_unclickable = R.drawable.icon_minus_unclickable;
    private int icon_minus_clickable = R.drawable.icon_minus_clickable;

    /**
     * The plus icon is enabled below maxCount and the minus icon above 1, both only while canEdit
     * is true. The cursor is moved to the end of the text.
     */
    private void updateIcon() {//增加减少ui变成
        if (!TextUtils.isEmpty(count_change_et_input.toString().trim())) {
            count_change_et_input.setSelection(count_change_et_input.getText().length());
            int currentCount = Integer.parseInt(count_change_et_input.getText().toString());
            if (currentCount < maxCount && canEdit) {
                count_change_iv_right_icon.setImageResource(icon_add_clickable);
            } else {
                count_change_iv_right_icon.setImageResource(icon_add_unclickable);
            }
            if (currentCount > 1 && canEdit) {
                count_change_iv_left_icon.setImageResource(icon_minus_clickable);
            } else {
                count_change_iv_left_icon.setImageResource(icon_minus_unclickable);
            }
        }
    }


}
