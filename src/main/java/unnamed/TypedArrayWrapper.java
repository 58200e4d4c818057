package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.res.ResourcesCompat;

/**
 * Wraps a TypedArray so that colors and drawables given as resource references load through
 * AppCompatResources, with a fallback to the array's own lookup. Call recycle() once reading is done,
 * and do not read the array afterwards.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class TypedArrayWrapper {
    public final Context context;
    public final TypedArray typedArray;
    public TypedValue tempValue;

    public TypedArrayWrapper(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    /**
     * Reads attrs from the style resource passed as the int, with no AttributeSet.
     */
    public static TypedArrayWrapper obtain(Context context, int defStyleAttr, int[] attrs) {
        return new TypedArrayWrapper(context,
                context.obtainStyledAttributes(defStyleAttr, attrs));
    }

    public static TypedArrayWrapper obtain(Context context, AttributeSet set,
            int[] attrs) {
        return new TypedArrayWrapper(context, context.obtainStyledAttributes(set, attrs));
    }

    /**
     * Resolves attrs from the AttributeSet and then the given defaults; 0 for defStyleAttr or
     * defStyleRes means that source is not used.
     */
    public static TypedArrayWrapper obtain(Context context, AttributeSet set,
            int[] attrs, int defStyleAttr, int defStyleRes) {
        return new TypedArrayWrapper(context,
                context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    /**
     *
     * @param index Index of attribute to retrieve.
     * @param defValue Value to return if the attribute is not defined or not a resource.
     *
     * @return Attribute boolean value, or defValue if not defined.
     */
    public boolean getBoolean(int index, boolean defValue) {
        return typedArray.getBoolean(index, defValue);
    }

    /**
     *
     * @param index Index of attribute to retrieve.
     * @param defValue Value to return if the attribute is not defined or not a resource.
     *
     * @return Attribute color value, or defValue if not defined.
     */
    public int getColor(int index, int defValue) {
        return typedArray.getColor(index, defValue);
    }

    /**
     * Retrieve the ColorStateList for the attribute at <var>index</var>
     * If the attribute references a color resource holding a complex
     * {@link ColorStateList}, then the return value of this method is
     * returned.
     *
     * <p>This method will return null if the attribute is not defined or
     * is not an integer color resource.
     *
     * @param index Index of attribute to retrieve.
     *
     * @return ColorStateList for the attribute, or null if not defined.
     *
     */
    public @Nullable ColorStateList getColorStateList(@StyleableRes int index) {
        // A reference resolves through AppCompatResources. An inline color (id 0) or a null result
        // falls back to the array's own conversion.
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Retrieve the int value of the attribute at <var>index</var>.
     *
     * @param index Index of attribute to retrieve.
     * @param defValue Value to return if the attribute is not defined or not a resource.
     *
     * @return Attribute int value, or defValue if not defined.
     */
    public int getInt(int index, int defValue) {
        return typedArray.getInt(index, defValue);
    }

    /**
     * Retrieve the integer value of the attribute at <var>index</var>.
     *
     * @param index Index of attribute to retrieve.
     * @param defValue Value to return if the attribute is not defined or not a resource.
     *
     * @return Attribute integer value, or defValue if not defined.
     */
    public int getInteger(int index, int defValue) {
        return typedArray.getInteger(index, defValue);
    }

    /**
     * Retrieve a dimensional unit attribute at <var>index</var> for use
     * as an offset in raw pixels.  This is the same as
     * {@link #getDimension}, except the returned value is converted to
     * integer pixels for you.  An offset conversion involves simply
     * truncating the base value to an integer.
     *
     * @param index Index of attribute to retrieve.
     * @param defValue Value to return if the attribute is not defined or not a resource.
     *
     * @return Attribute dimension value multiplied by the appropriate
     * metric and truncated to integer pixels, or defValue if not defined.
     */
    public int getDimensionPixelOffset(int index, int defValue) {
        return typedArray.getDimensionPixelOffset(index, defValue);
    }

    /**
     * Retrieve a dimensional unit attribute at <var>index</var> for use
     * as a size in raw pixels.  This is the same as
     * {@link #getDimension}, except the returned value is converted to
     * integer pixels for use as a size.  A size conversion involves
     * rounding the base value, and ensuring that a non-zero base value
     * is at least one pixel in size.
     *
     * @param index Index of attribute to retrieve.
     * @param defValue Value to return if the attribute is not defined or not a resource.
     *
     * @return Attribute dimension value multiplied by the appropriate
     * metric and truncated to integer pixels, or defValue if not defined.
     */
    public int getDimensionPixelSize(int index, int defValue) {
        return typedArray.getDimensionPixelSize(index, defValue);
    }

    /**
     * Unlike the pixel getters, this also accepts match_parent and wrap_content and returns their
     * LayoutParams constants.
     */
    public int getLayoutDimension(int index, int defValue) {
        return typedArray.getLayoutDimension(index, defValue);
    }

    /**
     * Retrieve a dimensional unit attribute at <var>index</var>.  Unit
     * conversions are based on the current {@link DisplayMetrics}
     * associated with the resources this {@link TypedArrayWrapper} object
     * came from.
     *
     * @param index Index of attribute to retrieve.
     * @param defValue Value to return if the attribute is not defined or not a resource.
     *
     * @return Attribute dimension value multiplied by the appropriate
     * metric, or defValue if not defined.
     */
    public float getDimension(int index, float defValue) {
        return typedArray.getDimension(index, defValue);
    }

    /**
     * Retrieve a float attribute at <var>index</var>.
     *
     * @param index Index of attribute to retrieve.
     * @param defValue Value to return if the attribute is not defined or not a resource.
     *
     * @return Attribute float value, or defValue if not defined.
     */
    public float getFloat(int index, float defValue) {
        return typedArray.getFloat(index, defValue);
    }

    /**
     * Retrieve the Drawable for the attribute at <var>index</var>. If the
     * attribute references a color resource holding a {@link ColorStateList},
     * then the ColorStateList is used to create a ColorDrawable.
     *
     * <p>This method will return null if the attribute is undefined or empty.
     *
     * @param index Index of attribute to retrieve.
     *
     * @return Drawable for the attribute, or null if not defined.
     */
    public @Nullable Drawable getDrawable(@StyleableRes int index) {
        // References load through AppCompatResources, and a null result from it is returned as is,
        // unlike getColorStateList. Inline values fall back to the array.
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable(context, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Retrieve the Drawable for the attribute at <var>index</var> only if
     * it references a drawable resource that can be loaded.
     *
     * <p>This method will return null if the attribute is not defined.
     *
     * @param index Index of attribute to retrieve.
     *
     * @return Drawable for the attribute, or null.
     */
    public Drawable getAppCompatDrawable(@StyleableRes int index) {
        // Only references are loaded; an inline value gives null here, unlike getDrawable.
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return AppCompatDrawableManager.get().getDrawable(context, resourceId, true);
            }
        }
        return null;
    }

    /**
     * Retrieve the CharSequence[] for the attribute at <var>index</var>.
     * This gets the resource ID of the selected attribute, and uses
     * {@link Resources#getTextArray Resources.getTextArray} of the owning
     * Resources object to retrieve its String[].
     *
     * @param index Index of attribute to retrieve.
     *
     * @return CharSequence[] for the attribute.
     */
    public CharSequence[] getTextArray(@StyleableRes int index) {
        return typedArray.getTextArray(index);
    }

    /**
     * Determines whether there is an attribute at <var>index</var>.
     * <p>
     * <strong>Note:</strong> If the attribute was set to {@code @empty} or
     * {@code @undefined}, then this method returns false.
     * @param index Index of attribute to retrieve.
     * @return True if the attribute has a value, false otherwise.
     */
    public boolean hasValue(@StyleableRes int index) {
        return typedArray.hasValue(index);
    }

    /**
     * Retrieve the string value of the attribute at <var>index</var>.
     *
     * @param index The index of the attribute to retrieve.
     *
     * @return The string value of the attribute at the specified `index`,
     *         or `null` if there is no value for `index` or if the value
     *         at `index` is not a string.
     */
    public @Nullable String getString(@StyleableRes int index) {
        return typedArray.getString(index);
    }

    /**
     * Retrieve the string value of the attribute at <var>index</var>.
     *
     * @param index The index of the attribute to retrieve.
     *
     * @return The string value of the attribute at the specified `index`,
     *         or `null` if there is no value for `index` or if the value
     *         at `index` can't be coerced to a string.
     */
    public @Nullable CharSequence getText(@StyleableRes int index) {
        return typedArray.getText(index);
    }

    /**
     * Retrieve the resource identifier for the attribute at
     * <var>index</var>.  Note that attribute resource as resolved when
     * the overall {@link TypedArrayWrapper} object is created, so you
     * can't later modify the contents of the current Theme object
     * and see those changes reflected.
     *
     * @param index Index of attribute to retrieve.
     * @param defValue Value to return if the attribute is not defined or
     * not a resource.
     *
     * @return Attribute resource identifier, or defValue if not defined.
     */
    public int getResourceId(@StyleableRes int index, int defValue) {
        return typedArray.getResourceId(index, defValue);
    }

    /**
     * Retrieve the Typeface for the attribute at <var>index</var>.
     *
     * @param index Index of attribute to retrieve.
     * @param style The desired font style - either {@link android.graphics.Typeface#NORMAL},
     *              {@link android.graphics.Typeface#BOLD}, {@link android.graphics.Typeface#ITALIC}
     *              or {@link android.graphics.Typeface#BOLD_ITALIC}
     * @param fontCallback A font callback to be invoked when the font is retrieved.
     *
     * @return A Typeface object for the attribute, or null if not defined
     */
    public @Nullable Typeface getFont(@StyleableRes int index, int style,
                                            @Nullable ResourcesCompat.FontCallback fontCallback) {
        // A missing attribute or an inline value has id 0 and yields null. tempValue is created
        // once and then shared by every later call on this wrapper.
        final int resourceId = typedArray.getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }
        if (tempValue == null) {
            tempValue = new TypedValue();
        }
        return ResourcesCompat.getFont(context, resourceId, tempValue, style, fontCallback);
    }

    /**
     * Gives back the wrapped TypedArray for later re-use.
     */
    public void recycle() {
        // After this, the wrapped array must not be read, either through this wrapper or through
        // getWrappedArray().
        typedArray.recycle();
    }

    /**
     * Returns the wrapped TypedArray.
     */
    public TypedArray getWrappedArray() {
        return typedArray;
    }
}
