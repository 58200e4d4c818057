package unnamed;

import com.google.common.annotations.GwtCompatible;

/**
 * Static utility methods pertaining to {@code boolean} primitives.
 */
@GwtCompatible
public final class Booleans
{
    /**
     * Compares the two specified {@code boolean} values, treating {@code false} as less than
     * {@code true}. Returns {@code 0} if the values are equal, {@code -1} if
     * {@code a} is {@code false} and {@code b} is {@code true}, and {@code 1} if {@code a} is
     * {@code true} and {@code b} is {@code false}.
     *
     * @param a the first {@code boolean} to compare
     * @param b the second {@code boolean} to compare
     * @return a positive number if {@code a} is {@code true} and {@code b} is {@code false}, a
     * negative number if {@code a} is {@code false} and {@code b} is {@code true}, and zero
     * otherwise
     */
    public static int compareBooleans(boolean a, boolean b)
    {
        // Orders false before true. For example, (false, true) gives -1, (true, false) gives 1 and
        // (true, true) gives 0.
        return (a == b) ? 0 : (a ? 1 : -1);
    }
}
