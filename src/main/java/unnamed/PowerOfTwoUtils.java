package unnamed;

/**
 * Utilities for working with powers of two.
 */
public final class PowerOfTwoUtils {

  /**
   * Example: 5 → 8 and 8 → 8. Inputs of 1 or less give 1. Inputs above 2^30 give
   * Integer.MIN_VALUE.
   */
  public static int roundUpToPowerOfTwo(int number) {
    return 1 << (32 - Integer.numberOfLeadingZeros(number - 1));
  }

}
