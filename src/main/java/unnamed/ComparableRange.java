/*
 * Represents an immutable range between two RangeBound endpoints and acts as a Guava Predicate
 * that tests membership. The constructor rejects a lower bound above the upper one, a lower bound
 * equal to the highest bound and an upper bound equal to the lowest. A value is contained when the
 * lower bound is below it and the upper bound is not below it. Equality and hashing use both
 * bounds, and readResolve maps a deserialized copy of ALL back to the shared instance.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Predicate;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@GwtCompatible
public final class ComparableRange<C extends Comparable> extends ComparableBound implements Predicate<C> {
    private static final long serialVersionUID = 0;
    public static final ComparableRange<Comparable> ALL = new ComparableRange(RangeBound.lowest(), RangeBound.highest());
    public final RangeBound<C> lowerBound;
    public final RangeBound<C> upperBound;

    public ComparableRange(RangeBound<C> lowerBound, RangeBound<C> upperBound) {
        this.lowerBound = (RangeBound) Checks.checkNotNull(lowerBound);
        this.upperBound = (RangeBound) Checks.checkNotNull(upperBound);
        // The message renders the rejected bounds the same way formatRange does.
        if (lowerBound.compareTo(upperBound) > 0 || lowerBound == RangeBound.highest() || upperBound == RangeBound.lowest()) {
            StringBuilder stringBuilder = new StringBuilder(16);
            lowerBound.appendAsLower(stringBuilder);
            stringBuilder.append("..");
            upperBound.appendAsUpper(stringBuilder);
            throw new IllegalArgumentException("Invalid range: " + stringBuilder.toString());
        }
    }

    public static String formatRange(RangeBound<?> lowerBound, RangeBound<?> upperBound) {
        StringBuilder stringBuilder = new StringBuilder(16);
        lowerBound.appendAsLower(stringBuilder);
        stringBuilder.append("..");
        upperBound.appendAsUpper(stringBuilder);
        return stringBuilder.toString();
    }

    public static int compareValues(Comparable left, Comparable right) {
        return left.compareTo(right);
    }

    public static <C extends Comparable<?>> ComparableRange<C> all() {
        // The unchecked cast lets the single ALL instance serve any element type.
        return (ComparableRange<C>) (ComparableRange) ALL;
    }

    @Deprecated
    public boolean apply(C c) {
        return contains(c);
    }

    public boolean contains(C c) {
        // Null values are rejected before either bound is consulted.
        Checks.checkNotNull(c);
        return this.lowerBound.isLessThan(c) && !this.upperBound.isLessThan(c);
    }

    public boolean equals(@NullableDecl Object obj) {
        if (obj instanceof ComparableRange) {
            ComparableRange comparableRange = (ComparableRange) obj;
            if (this.lowerBound.equals(comparableRange.lowerBound) && this.upperBound.equals(comparableRange.upperBound)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Combines both bound hashes as lower * 31 + upper, consistent with equals.
        return (this.lowerBound.hashCode() * 31) + this.upperBound.hashCode();
    }

    public String toString() {
        return formatRange(this.lowerBound, this.upperBound);
    }

    public Object readResolve() {
        if (equals(ALL)) {
            return all();
        }
        return this;
    }
}
