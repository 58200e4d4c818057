/*
 * A LinearLayout that records the id of its checked CustomRadioButton in checkedId. The id comes
 * from the XML attribute at index 1 and is applied after inflation, or from a child that is
 * already checked when added, which unchecks the child recorded before. Each time the id is set,
 * the registered callback is told and every child is asked to update its image for that id.
 * checkInProgress is true only while the group itself changes a child's checked state. The tracker
 * and pass-through listener are both built with this group, and the pass-through one wraps any
 * hierarchy listener a caller sets.
 */
package com.torlelia.zhensuo.module.welfare.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelia.zhensuo.R$styleable;

import unnamed.CheckedStateListener;
import unnamed.CheckedStateTracker;
import unnamed.OnCheckedChangedCallback;
import unnamed.PassThroughHierarchyChangeListener;

public class CustomRadioGroup extends LinearLayout {
    /**
     * -1 means no button is checked.
     */
    private int checkedId = -1;
    private boolean checkInProgress = false;
    private OnCheckedChangedCallback onCheckedChangedCallback;

    private CheckedStateListener checkedStateTracker;
    private PassThroughHierarchyChangeListener passThroughListener;

    public CustomRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initListeners();
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R$styleable.CustomRadioGroup);

        // getResourceId returns the -1 default when the attribute is missing, so the no-selection
        // value is kept.
        int value = attributes.getResourceId(1, -1);
        if (value != -1) {
            checkedId = value;
        }

        // Index 0 holds the orientation, defaulting to vertical as in the single-argument
        // constructor.
        setOrientation(attributes.getInt(0, VERTICAL));

        attributes.recycle();
        initListeners();
    }

    private void initListeners() {
        checkedStateTracker = new CheckedStateTracker(this, null);
        passThroughListener = new PassThroughHierarchyChangeListener(this, null);
        // Calls super so that the pass-through listener itself is installed; the override below
        // would only make it the delegate.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    // The caller's listener is forwarded by the pass-through listener installed in initListeners().
    @Override
    public void setOnHierarchyChangeListener(android.view.ViewGroup.OnHierarchyChangeListener listener) {
        PassThroughHierarchyChangeListener.setDelegate(passThroughListener, listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the id from XML is applied here: the matching
        // child is checked first, then the callback and images are updated.
        if (checkedId != -1) {
            checkInProgress = true;
            setChildChecked(checkedId, true);
            checkInProgress = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child instanceof CustomRadioButton) {
            CustomRadioButton btn = (CustomRadioButton)child;
            if (btn.isChecked()) {
                checkInProgress = true;
                // checkedId still holds the previous id here, so the old button is unchecked
                // before the new id is recorded.
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                checkInProgress = false;
                setCheckedId(btn.getId());
            }
        }
        super.addView(child, index, params);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        // Child images are updated only when a callback is registered. The loop casts every child,
        // so all children must be CustomRadioButton instances or a ClassCastException is thrown.
        if (onCheckedChangedCallback != null) {
            onCheckedChangedCallback.onCheckedChanged(this, checkedId);
            for (int i = 0; i < getChildCount(); ++i)
            {
                ((CustomRadioButton)getChildAt(i)).setChangeImg(this.checkedId);
            }
        }
    }

    private void setChildChecked(int id, boolean checked) {
        // findViewById searches this group and its whole subtree; an id that matches nothing or a
        // view of another type is ignored.
        View radioButton = findViewById(id);
        if (radioButton != null && (radioButton instanceof CustomRadioButton)) {
            ((CustomRadioButton)radioButton).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangedCallback onCheckedChangedCallback) {
        this.onCheckedChangedCallback = onCheckedChangedCallback;
    }

    /**
     * Used for a child added without parameters: both dimensions wrap content.
     */
    protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new CustomRadioGroup$LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CustomRadioGroup$LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CustomRadioGroup$LayoutParams(getContext(), attrs);
    }

    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return p instanceof CustomRadioGroup$LayoutParams;
    }
}
