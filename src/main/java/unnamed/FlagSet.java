package unnamed;

/**
 * A bit array for storing up to 32 flags.
 */
@SuppressWarnings("WeakerAccess")
public final class FlagSet {
    public int flags;

    public FlagSet() {
        this.flags = 0;
    }

    public FlagSet setFlag(int position) {
        // Java masks shift counts to five bits, so position 32 sets bit 0 again.
        this.flags |= 1 << position;
        return this;
    }

    public int getFlags() {
        return flags;
    }
}
