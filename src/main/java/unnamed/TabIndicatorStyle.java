/*
 * Mutable settings for a tab indicator: size, padding, corner radius, offsets, a single color or a
 * color array, an enabled flag, tags and the selected index. Getters cover only size and padding.
 */
package unnamed;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class TabIndicatorStyle {

    public int width;

    public int height;

    public int paddingStart = 0;

    public int paddingTop = 0;

    public int radius;

    public int offsetX;

    public int offsetY;

    @ColorInt
    public int color;

    /**
     * Starts as null, meaning no color array has been set.
     */
    @ColorInt
    public int[] colors = null;

    public boolean enabled;

    /**
     * The list object is created once and never replaced, while its contents may change.
     */
    public final List<IndicatorTag> tags = new ArrayList<>();

    public IndicatorTag tag;

    /**
     * Starts at -1, which matches no list index, so nothing is selected.
     */
    public int selectedIndex = -1;

    public int getHeight() {
        return this.height;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public int getPaddingStart() {
        return this.paddingStart;
    }

    public int getWidth() {
        return this.width;
    }
}
