/*
 * Holds the colors, stroke, shape and insets read from a MaterialCalendarItem style, and applies
 * them as the background of a TextView. create reads every attribute from a style resource, and
 * applyTo turns the stored values into a ripple over a filled, stroked shape drawable, wrapped in
 * an InsetDrawable. The Rect named bounds is used only as four inset distances, not as a position
 * on screen.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CalendarItemStyle {
    /**
     * Holds inset distances in pixels from each edge rather than a rectangle's position;
     * getInsetTop and getInsetBottom expose two of them, and applyTo passes all four to
     * InsetDrawable.
     */
    @NonNull public final Rect bounds;
    public final ColorStateList textColor;
    public final ColorStateList fillColor;
    public final ColorStateList strokeColor;
    public final int strokeWidth;
    public final ShapeAppearanceModel shapeAppearanceModel;

    public CalendarItemStyle(
            ColorStateList fillColor,
            ColorStateList textColor,
            ColorStateList strokeColor,
            int strokeWidth,
            ShapeAppearanceModel shapeAppearanceModel,
            @NonNull Rect bounds) {
        // Each inset side goes through Preconditions2 before any field is set, since these values
        // are later used directly as drawable insets.
        Preconditions2.checkArgumentNonnegative(bounds.left);
        Preconditions2.checkArgumentNonnegative(bounds.top);
        Preconditions2.checkArgumentNonnegative(bounds.right);
        Preconditions2.checkArgumentNonnegative(bounds.bottom);

        this.bounds = bounds;
        this.textColor = textColor;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    @NonNull
    public static CalendarItemStyle create(@NonNull Context context, @StyleRes int styleResId) {
        // A style id of 0 names no style, so it is rejected before obtainStyledAttributes is
        // called.
        Preconditions2.checkArgument(
                styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray a =
                context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem);
        // Missing inset attributes default to 0, so a side the style leaves unset gets no inset.
        int left =
                a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetLeft, 0);
        int top = a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetTop, 0);
        int right =
                a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetRight, 0);
        int bottom =
                a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetBottom, 0);
        Rect bounds = new Rect(left, top, right, bottom);
        ColorStateList fillColor =
                ColorResolver.getColorStateList(context, a, R.styleable.MaterialCalendarItem_itemFillColor);
        ColorStateList textColor =
                ColorResolver.getColorStateList(context, a, R.styleable.MaterialCalendarItem_itemTextColor);
        ColorStateList strokeColor =
                ColorResolver.getColorStateList(context, a, R.styleable.MaterialCalendarItem_itemStrokeColor);

        // getDimensionPixelSize rounds to a whole pixel, and a missing stroke width gives 0.
        int strokeWidth = a.getDimensionPixelSize(R.styleable.MaterialCalendarItem_itemStrokeWidth, 0);

        // The base shape style and its overlay are resolved together; either id is 0 when its
        // attribute is absent.
        ShapeAppearanceModel shapeAppearanceModel =
                ShapeAppearanceModel.builder(
                        context,
                        a.getResourceId(
                                R.styleable.MaterialCalendarItem_itemShapeAppearance, 0),
                        a.getResourceId(
                                R.styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0))
                        .build();

        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be read again.
        a.recycle();

        return new CalendarItemStyle(
                fillColor, textColor, strokeColor, strokeWidth, shapeAppearanceModel, bounds);
    }

    public void applyTo(@NonNull final TextView view) {
        // Both drawables share one shape model: initialDrawable carries the fill and stroke and is
        // the visible content, while filledBackground is the ripple mask, so touch feedback is
        // clipped to the same shape.
        MaterialShapeDrawable initialDrawable = new MaterialShapeDrawable();
        MaterialShapeDrawable filledBackground = new MaterialShapeDrawable();
        initialDrawable.setShapeAppearanceModel(shapeAppearanceModel);
        filledBackground.setShapeAppearanceModel(shapeAppearanceModel);
        initialDrawable.V(fillColor);
        initialDrawable.setStroke(strokeWidth, strokeColor);
        view.setTextColor(textColor);
        // The ripple color is the text color at alpha 30 out of 255; textColor must be non-null
        // here because withAlpha is called on it.
        RippleDrawable rippleDrawable =
                new RippleDrawable(
                        textColor.withAlpha(30), initialDrawable, filledBackground);
        // Wrapping the whole ripple in the insets keeps both the shape and the ripple inside the
        // inset area.
        ViewCompat.setBackground(
                view, new InsetDrawable(rippleDrawable, bounds.left, bounds.top, bounds.right, bounds.bottom));
    }

    public int getInsetBottom() {
        return bounds.bottom;
    }

    public int getInsetTop() {
        return bounds.top;
    }
}
