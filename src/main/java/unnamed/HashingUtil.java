package unnamed;

import com.google.common.annotations.GwtCompatible;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@GwtCompatible
public final class HashingUtil {
  /**
   * Returns a power-of-two table size for {@code expectedEntries} entries at the given
   * {@code loadFactor}, capped at 2^30.
   */
  public static int closedTableSize(int expectedEntries, double loadFactor) {
    // Get the recommended table size.
    // Round down to the nearest power of 2.
    expectedEntries = Math.max(expectedEntries, 2);
    // For example, 5 entries at load factor 0.75: highestOneBit gives 4, and since 5 > 3 the size
    // doubles to 8. Fewer than 2 entries are treated as 2.
    int tableSize = Integer.highestOneBit(expectedEntries);
    // Check to make sure that tableSize has sufficient capacity for the given loadFactor.
    // Update tableSize if necessary.
    if (expectedEntries > (int) (loadFactor * tableSize)) {
      tableSize <<= 1;
      // Shifting 2^30 left gives a negative int, so the size is capped at 2^30.
      return (tableSize > 0) ? tableSize : 1073741824;
    }
    return tableSize;
  }

  /**
   * Returns true if a hash table of size {@code currentTableSize} should be resized to double its
   * size. This is the case if {@code size} is greater than {@code loadFactor} times {@code
   * currentTableSize} and the current table size is still below the maximum of 2^30.
   */
  public static boolean needsResizing(int size, int currentTableSize, double loadFactor) {
    // Returns false at 2^30 whatever the size, because doubling would overflow.
    return size > loadFactor * currentTableSize && currentTableSize < 1073741824;
  }

  public static int smear(int hashCode) {
    // Murmur3-style bit mixing of the hash code.
    return (int) (Integer.rotateLeft((int) (hashCode * -862048943L), 15) * 461845907L);
  }

  public static int smearedHash(@NullableDecl Object o) {
    // A null object hashes to 0, and smear(0) is 0.
    return smear((o == null) ? 0 : o.hashCode());
  }
}
