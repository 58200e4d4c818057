/*
 * Names open and closed bounds; the inclusive flag is true only for CLOSED.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible
public enum Bound {
    OPEN(false),

    CLOSED(true);

    public final boolean inclusive;

    Bound(boolean inclusive) {
        this.inclusive = inclusive;
    }
}
