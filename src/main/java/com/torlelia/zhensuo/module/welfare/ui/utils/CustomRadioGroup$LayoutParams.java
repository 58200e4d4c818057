/*
 * Layout parameters the radio group creates for its children. They behave like LinearLayout
 * parameters except when width or height is absent from the XML.
 */
package com.torlelia.zhensuo.module.welfare.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomRadioGroup$LayoutParams extends LinearLayout.LayoutParams
{

    /**
     * Used during inflation; the inherited constructor reads both sizes by calling
     * setBaseAttributes, so the override below applies here.
     */
    public CustomRadioGroup$LayoutParams(Context c, AttributeSet attrs)
    {
        super(c, attrs);
    }

    public CustomRadioGroup$LayoutParams(int w, int h)
    {
        super(w, h);
    }

    // Missing width or height attributes fall back to WRAP_CONTENT instead of throwing.
    protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr)
    {
        // getLayoutDimension accepts plain sizes and also the match_parent and wrap_content
        // constants.
        if (a.hasValue(widthAttr))
            width = a.getLayoutDimension(widthAttr, "layout_width");
        else
            width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        if (a.hasValue(heightAttr))
            height = a.getLayoutDimension(heightAttr, "layout_height");
        else
            height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
