/*
 * Tests whether every bit of a flag mask is set in a value, so a zero mask always passes.
 */
package unnamed;

public final class BitFlags {

    public static final boolean hasFlag(int value, int flag) {
        return ((value & flag) == flag);
    }
}
