/*
 * Builds a quantity stepper from a minus button, an editable number field and a plus button,
 * inflated from a layout and, when XML attributes are given, resized from them. The buttons never
 * change the number themselves: they check the shown value against 1 and maxCount, then either
 * call the listener's onCountDown or onCountAdd, or show a toast. So the shown number changes only
 * by typing or by setCurrentCount. Typed values pass through the TextWatcher, which is attached
 * only when the field gains focus while canEdit is true. The watcher clamps the value into
 * 1..maxCount and reports it. setCurrentCount detaches the watcher, so values set from code are
 * not reported back.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import unnamed.Logger2;
import unnamed.ResourceUtils;

public class CountChangeView extends LinearLayout implements TextWatcher {
    private static final String TAG = CountChangeView.class.getSimpleName();
    private ImageView iv_subtraction;
    private ImageView iv_addtion;
    private EditText et_number;//数量显示
    /**
     * Upper bound shared by the plus-click check, the typed-value clamp and the icon state. It
     * defaults to 20.
     */
    private int maxCount = 20;//最大数
    private Context mContext;

    public CountChangeView(Context context) {
        super(context);
        init(context, null);
    }

    public CountChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below search its own children.
        View view = View.inflate(context, R.layout.count_change_view, this);
        ll_custom = view.findViewById(R.id.ll_custom);
        iv_subtraction = view.findViewById(R.id.countchange_iv_subtraction);
        iv_addtion = view.findViewById(R.id.countchange_iv_addtion);
        et_number = view.findViewById(R.id.countchange_et_number);
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CountChangeView);
            try {
                // Attributes are read by their index in R.styleable.CountChangeView. getDimension
                // returns the fallback unchanged, so 28, 38, 25, 8 and 12 are used as raw pixels.
                // Only the text size converts its fallback, 13 sp, through sp2Px.
                view_height = (int) typedArray.getDimension(7, 28);
                et_width = (int) typedArray.getDimension(1, 38);
                et_textsize = typedArray.getDimensionPixelSize(0, sp2Px(13));
                iv_subtraction_width = (int) typedArray.getDimension(6, 25);
                iv_addtion_width = (int) typedArray.getDimension(3, 25);
                iv_addtion_padding = (int) typedArray.getDimension(2, 8);
                iv_subtraction_paddingleftandright = (int) typedArray.getDimension(4, 8);
                iv_subtraction_paddingtopandbottom = (int) typedArray.getDimension(5, 12);
                // Sizing is applied only when attributes exist. A view built from code with no
                // attributes keeps the sizes set in the layout.
                setLinearLayout(view_height);
                // The minus button gets one padding for left and right and another for top and
                // bottom. The plus button uses a single padding on all four sides.
                setImageView(iv_subtraction, iv_subtraction_width, iv_subtraction_paddingleftandright, iv_subtraction_paddingtopandbottom, iv_subtraction_paddingleftandright, iv_subtraction_paddingtopandbottom);
                setImageView(iv_addtion, iv_addtion_width, iv_addtion_padding, iv_addtion_padding, iv_addtion_padding, iv_addtion_padding);
                et_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, et_textsize);
                setEditText(et_width);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        } else {
            Logger2.log(TAG, "attrs is null");
        }
        // Puts the cursor after the initial text.
        et_number.setSelection(et_number.getText().length());//光标操纵
        setListener();
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 13 sp at a
     * scaledDensity of 1.5 gives 19.5 + 0.5 = 20.
     */
    public int sp2Px(float value) {
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * scale + 0.5f);
    }

    private OnActionListener mOnActionListener;
    /**
     * onCountAdd and onCountDown only request a change; the host must push the new value through
     * setCurrentCount. onEditTextChange receives each accepted typed value, or 0 when the field is
     * emptied.
     */
    public interface OnActionListener {
        void onCountAdd();

        void onCountDown();

        void onEditTextChange(int currencount);//在输入之间回调

        void onEditTextClick();
    }


    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }


    private int et_textsize;
    private int et_width;
    private int view_height;
    private int iv_subtraction_width;
    private int iv_addtion_width;
    private int iv_addtion_padding;
    private int iv_subtraction_paddingleftandright;
    private int iv_subtraction_paddingtopandbottom;
    private LinearLayout ll_custom;
    /**
     * Only the width in the existing layout params is overwritten, so the image view must already
     * have params from inflation.
     */
    private void setImageView(ImageView imageView, int width, int paddingleft, int paddingtop, int paddingright, int paddingbottom) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
    }

    private void setEditText(int width) {
        ViewGroup.LayoutParams layoutParams = et_number.getLayoutParams();
        layoutParams.width = width;
        et_number.setLayoutParams(layoutParams);
    }

    private void setLinearLayout(int height) {
        ViewGroup.LayoutParams layoutParams = ll_custom.getLayoutParams();
        layoutParams.height = height;
        ll_custom.setLayoutParams(layoutParams);
    }

    private void setListener() {
        iv_subtraction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, or with editing disabled, the click does nothing at all, not
                // even a toast.
                if (mOnActionListener!=null&&canEdit) {
                    // Decrementing is allowed only above 1. For example, "1" or an empty field
                    // shows the too-few toast instead.
                    if (!TextUtils.isEmpty(et_number.getText().toString())&&Integer.valueOf(et_number.getText().toString()) > 1) {
                        mOnActionListener.onCountDown();
                    } else {
                        ToastUtils2.showResToast(R.string.welfare_detail_countchange_less);
                    }
                }
            }
        });

        iv_addtion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener!=null&&canEdit) {
                    // With maxCount at 20, "19" calls onCountAdd, while "20" or an empty field
                    // shows message_toast.
                    if (!TextUtils.isEmpty(et_number.getText().toString())&&Integer.valueOf(et_number.getText().toString()) < maxCount) {
                        mOnActionListener.onCountAdd();
                    } else {
                        ToastUtils2.showToast(message_toast);
                    }
                }
            }
        });

        //输入框输入监听

        et_number.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The watcher is attached on focus rather than at construction. Removing it first
                // keeps a single registration, however often focus returns.
                if (hasFocus&&canEdit) {
                    et_number.removeTextChangedListener(CountChangeView.this);
                    et_number.addTextChangedListener(CountChangeView.this);
                }
            }
        });
    }

    /**
     * Set once when the view is constructed. It is used only for the plus-side and over-maximum
     * toasts; the too-few toast always uses its fixed resource string.
     */
    private String message_toast = ResourceUtils.getString(R.string.welfare_detail_countchange_more);


    @Override
    public void afterTextChanged(Editable s) {
        onTextGetChange(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void onTextGetChange(Editable editable) {
        // A value from 1 to maxCount is accepted: the icons are refreshed and the number is passed
        // to onEditTextChange.
        if (!TextUtils.isEmpty(editable.toString().trim()) && Integer.valueOf(editable.toString().trim()) <= maxCount && Integer.valueOf(
                editable.toString().trim()) >= 1) {
            setAdd_and_Subtraction_Icon();
            if (!TextUtils.isEmpty(editable.toString().trim())&&mOnActionListener!=null) {
                mOnActionListener.onEditTextChange(Integer.valueOf(et_number.getText().toString()));
            }
        } else if (!TextUtils.isEmpty(editable.toString().trim()) && Integer.valueOf(editable.toString().trim()) > maxCount) {//toast不可超过最大值，并且重置值
            et_number.setText(maxCount + "");
            ToastUtils2.showToast(message_toast);
        } else if (!TextUtils.isEmpty(editable.toString().trim())) {//toast不可小于最小值，并且重置值
            et_number.setText("1");
            ToastUtils2.showResToast(R.string.welfare_detail_countchange_less);
        } else {
            // An emptied field is not reset; it reports 0, so the user can clear the field and
            // type a new number.
            if (mOnActionListener!=null) {
                mOnActionListener.onEditTextChange(0);
            }
        }
    }

    /**
     * The plus icon is enabled below maxCount and the minus icon above 1, each only while canEdit
     * is true. The cursor is also moved to the end.
     */
    private void setAdd_and_Subtraction_Icon() {//增加减少ui变成
        if (!TextUtils.isEmpty(et_number.toString().trim())) {
            et_number.setSelection(et_number.getText().length());
            if (Integer.valueOf(et_number.getText().toString()) < maxCount&&canEdit) {
                iv_addtion.setImageResource(R.drawable.addtion_can);
            } else {
                iv_addtion.setImageResource(R.drawable.addtion);
            }
            if (Integer.valueOf(et_number.getText().toString()) > 1&&canEdit) {
                iv_subtraction.setImageResource(R.drawable.subtraction_can);
            } else {
                iv_subtraction.setImageResource(R.drawable.subtraction);
            }
        }
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    private boolean canEdit = true;

    /**
     * Icons follow the current count. The field stays focusable if the count is below maxCount or
     * above 1. For example, with maxCount at 20 and a count of 20, the plus icon is disabled and
     * focus is cleared, then the count > 1 branch makes the field focusable again.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        if (canEdit) {
            if (getCurrentCount() < maxCount) {
                iv_addtion.setImageResource(R.drawable.addtion_can);
                et_number.setFocusable(true);
                et_number.setFocusableInTouchMode(true);
            } else {
                iv_addtion.setImageResource(R.drawable.addtion);
                et_number.setFocusable(false);
            }
            if (getCurrentCount() > 1) {
                iv_subtraction.setImageResource(R.drawable.subtraction_can);
                if (!et_number.isFocusable()) {
                    et_number.setFocusable(true);
                    et_number.setFocusableInTouchMode(true);
                }
            } else {
                iv_subtraction.setImageResource(R.drawable.subtraction);
            }
        } else {
            // A non-focusable field never gains focus, so the watcher is never attached by typing
            // while disabled.
            et_number.setFocusable(false);
            iv_subtraction.setImageResource(R.drawable.subtraction);
            iv_addtion.setImageResource(R.drawable.addtion);
        }
    }


    /**
     * Changes only the plus-side and over-maximum toast text.
     */
    public void setToastMessage(String message) {
        message_toast = message;
    }

    /**
     * When focus is turned off, a click listener forwards taps on the field to onEditTextClick
     * instead of opening it for editing. That listener stays set even if focus is turned on again
     * later.
     */
    public void setCanFoucus(boolean canFoucus) {
        et_number.setFocusable(canFoucus);
        if (!et_number.isFocusable()) {
            et_number.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnActionListener!=null) {
                        mOnActionListener.onEditTextClick();
                    }
                }
            });
        }
    }

    public int getCurrentCount() {
        // An empty field counts as 0.
        return !TextUtils.isEmpty(et_number.getText().toString()) ? Integer.valueOf(et_number.getText().toString()) : 0;
    }

    public void setCurrentCount(int currentcount) {
        // The watcher is detached and focus cleared before setText, so this value is neither
        // clamped nor reported. The watcher comes back on the next focus gain.
        et_number.removeTextChangedListener(this);
        et_number.clearFocus();
        et_number.setText(currentcount + "");
        setAdd_and_Subtraction_Icon();
    }

    /**
     * The icons are not refreshed here. The new bound applies from the next click, typed value,
     * setCanEdit or setCurrentCount.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
