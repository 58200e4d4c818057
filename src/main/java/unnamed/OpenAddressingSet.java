/*
 * Hash set using open addressing with linear probing over a power-of-two array, where null marks
 * an empty slot, so null elements cannot be added. add probes from the element's mixed hash slot
 * until it finds an equal key or an empty slot, and doubles the table once size reaches threshold.
 * remove locates the element and removeAt closes the gap by shifting later entries of the probe
 * run back, so no tombstones are needed. The fields are public and unsynchronized; keys, mask,
 * size and threshold must stay consistent with each other.
 */
package unnamed;

public final class OpenAddressingSet<T> {
    public T[] keys;
    public int size;
    /**
     * Capacity minus one; with a power-of-two capacity, hash & mask always yields a slot inside
     * the array.
     */
    public int mask;
    public final float loadFactor;
    /**
     * Size at which add grows the table: loadFactor times capacity, for example 0.75 × 16 = 12.
     */
    public int threshold;

    public OpenAddressingSet() {
        this(16, 0.75f);
    }

    @SuppressWarnings("unchecked")
    public OpenAddressingSet(int expected, float loadFactor) {
        this.loadFactor = loadFactor;
        // The mask arithmetic only works if tableSizeFor returns a power of two.
        final int capacity = HashUtils.tableSizeFor(expected);
        this.mask = capacity - 1;
        this.threshold = (int)(loadFactor * capacity);
        this.keys = (T[])new Object[capacity];
    }

    // mixes the bits with the golden-ratio constant 0x9E3779B9
    public static int hash(int value) {
        // The multiply spreads low-bit differences upward, and folding the top 16 bits down makes
        // the low bits picked by the mask depend on the whole value.
        final int mixed = value * -1640531527;
        return mixed ^ mixed >>> 16;
    }

    public final boolean add(T t) {
        final T[] keys = this.keys;
        final int mask = this.mask;
        final int start = hash(t.hashCode()) & mask;
        int slot = start;
        // The labeled block lets an empty slot found while probing jump straight to the insert;
        // leaving the loop normally means an equal key was found.
        search: {
            if (keys[start] != null) {
                if (keys[start].equals(t)) {
                    return false;
                }
                int probe = start;
                do {
                    // slot follows probe so the insert below lands in the first empty slot after
                    // the run.
                    slot = ((probe = (probe + 1 & mask)));
                    if (keys[probe] == null) {
                        break search;
                    }
                } while (!keys[probe].equals(t));
                return false;
            }
        }
        keys[slot] = t;
        ++this.size;
        // Example: with capacity 16 and threshold 12, the twelfth add triggers a rehash to 32
        // slots.
        if (this.size >= this.threshold) {
            this.rehash();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public final void rehash() {
        final T[] keys = this.keys;
        int i = keys.length;
        final int newLength = i << 1;
        final int newMask = newLength - 1;
        final Object[] newKeys = new Object[newLength];
        int remaining = this.size;
        // Scans the old array from the end, skipping nulls, and stops after moving exactly size
        // entries, so size must equal the number of non-null keys.
        while (remaining-- != 0) {
            while (keys[--i] == null) {}
            int slot = hash(keys[i].hashCode()) & newMask;
            // Old keys are already distinct, so re-placing needs only probing for an empty slot,
            // no equality checks.
            while (newKeys[slot] != null) {
                slot = (slot + 1 & newMask);
            }
            newKeys[slot] = keys[i];
        }
        this.mask = newMask;
        this.threshold = (int)(newLength * this.loadFactor);
        this.keys = (T[])newKeys;
    }

    public final boolean remove(T t) {
        final T[] keys = this.keys;
        final int mask = this.mask;
        final int h = hash(t.hashCode());
        int index = h & mask;
        while (true) {
            final T current = keys[index];
            if (current == null) {
                return false;
            }
            if (current.equals(t)) {
                break;
            }
            index = (index + 1 & mask);
        }
        return this.removeAt(index, keys, mask);
    }

    public boolean removeAt(int pos, final T[] array, final int mask) {
        // size drops before any shifting, so pos must hold an element of this set.
        --this.size;
        while (true) {
            int next = pos + 1;
            while (true) {
                // Masking wraps next past the end of the array back to slot 0.
                next &= mask;
                final T value = array[next];
                // An empty slot ends the probe run; the current hole is cleared and removal is
                // complete.
                if (value == null) {
                    array[pos] = null;
                    return true;
                }
                // Example with mask 7 and a hole at pos 2: an entry at next 4 with home 3 stays,
                // since 3 lies between them, while one with home 1 moves into slot 2.
                final int home = hash(value.hashCode()) & mask;
                // shift the entry back unless its home slot lies cyclically between pos and next
                if (pos <= next ? pos >= home || home > next : pos >= home && home > next) {
                    // The moved entry's old slot becomes the new hole, and scanning resumes just
                    // after it.
                    array[pos] = value;
                    pos = next;
                    break;
                }
                next++;
            }
        }
    }

    /**
     * Returns the live backing array, empty slots included; writing into it changes the set.
     */
    public final Object[] getKeys() {
        return this.keys;
    }

    public final int getSize() {
        return this.size;
    }
}
