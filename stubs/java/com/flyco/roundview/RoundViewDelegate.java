// Stand-in for FlycoRoundView (com.flyco.roundview), which no registry serves: views with a rounded,
// stroked background drawn by a GradientDrawable, set from the rv_* attributes or from code.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** Holds a round view's background settings and builds its background from them. */
public class RoundViewDelegate {
    private final View view;
    private final Context context;
    private int backgroundColor;
    private int backgroundPressColor = Integer.MAX_VALUE;
    private float cornerRadius;
    private float strokeWidth;
    private int strokeColor;
    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        if (attrs == null) return;
        // Read by name: the rv_* attributes of the app's layouts.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            switch (name) {
                case "rv_backgroundColor": backgroundColor = color(attrs, i); break;
                case "rv_backgroundPressColor": backgroundPressColor = color(attrs, i); break;
                case "rv_cornerRadius": cornerRadius = dimension(attrs, i); break;
                case "rv_strokeWidth": strokeWidth = dimension(attrs, i); break;
                case "rv_strokeColor": strokeColor = color(attrs, i); break;
                case "rv_isRadiusHalfHeight": isRadiusHalfHeight = attrs.getAttributeBooleanValue(i, false); break;
                case "rv_isWidthHeightEqual": isWidthHeightEqual = attrs.getAttributeBooleanValue(i, false); break;
                default: break;
            }
        }
    }

    private int color(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) return context.getResources().getColor(res, context.getTheme());
        String value = attrs.getAttributeValue(i);
        try {
            return value == null ? 0 : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    private float dimension(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) return context.getResources().getDimension(res);
        String value = attrs.getAttributeValue(i);
        if (value == null) return 0;
        String number = value.replaceAll("[a-z]+$", "");
        String unit = value.substring(number.length());
        try {
            float f = Float.parseFloat(number);
            int u = unit.startsWith("dp") || unit.startsWith("dip") ? TypedValue.COMPLEX_UNIT_DIP
                    : unit.startsWith("sp") ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX;
            return TypedValue.applyDimension(u, f, context.getResources().getDisplayMetrics());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setCornerRadius(int cornerRadiusDp) {
        this.cornerRadius = cornerRadiusDp * context.getResources().getDisplayMetrics().density;
        setBgSelector();
    }

    public void setStrokeWidth(int strokeWidthDp) {
        this.strokeWidth = strokeWidthDp * context.getResources().getDisplayMetrics().density;
        setBgSelector();
    }

    /** The spec of both sides while the view is kept square (rv_isWidthHeightEqual) and has a size; else 0. */
    int squareMeasureSpec() {
        if (isWidthHeightEqual && view.getWidth() > 0 && view.getHeight() > 0) {
            return View.MeasureSpec.makeMeasureSpec(Math.max(view.getWidth(), view.getHeight()), View.MeasureSpec.EXACTLY);
        }
        return 0;
    }

    /** After a layout: a radius of half the height follows the new height. */
    void onLayout() {
        if (isRadiusHalfHeight) {
            setBgSelector();
        }
    }

    private GradientDrawable drawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float radius = isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius;
        drawable.setCornerRadius(radius);
        drawable.setStroke((int) strokeWidth, strokeColor);
        return drawable;
    }

    /** Sets the view's background: the colour, and the press colour while pressed if one is set. */
    public void setBgSelector() {
        StateListDrawable background = new StateListDrawable();
        if (backgroundPressColor != Integer.MAX_VALUE) {
            background.addState(new int[]{android.R.attr.state_pressed}, drawable(backgroundPressColor));
        }
        background.addState(new int[]{}, drawable(backgroundColor));
        view.setBackground(background);
    }
}
