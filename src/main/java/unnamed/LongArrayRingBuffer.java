package unnamed;

import rx.internal.util.unsafe.a_2;

/**
 * Ring buffer of longs. On creation each slot i holds i.
 */
public abstract class LongArrayRingBuffer<E> extends a_2<E> {
    public static final int elementShift;
    public static final long baseOffset;

    static {
        final int scale = wj2.a.arrayIndexScale(long[].class);
        // Only 8-byte long elements are accepted. The extra 3 in the shift turns an index into a
        // byte offset (index × 8).
        if (8 == scale) {
            elementShift = f + 3;
        } else {
            throw new IllegalStateException("Unexpected long[] element size");
        }

        // Including the buffer pad in the array base offset
        baseOffset = wj2.a.arrayBaseOffset(long[].class) + (32 << (elementShift - f));
    }

    public final long[] buffer;

    public LongArrayRingBuffer(int capacity) {
        super(capacity);
        final int arraySize = (int) (d + 1);
        // padding at these positions added in elementOffset method
        buffer = new long[(arraySize << f) + 64];
        // pre-fill the array
        for (long i = 0; i < arraySize; i++) {
            storeOrdered(buffer, elementOffset(i), i);
        }
    }

    public final long elementOffset(long index) {
        // The index is masked with d before shifting, so it wraps around the buffer.
        return baseOffset + ((index & d) << elementShift);
    }

    public final void storeOrdered(long[] buffer, long elementOffset, long offset) {
        wj2.a.putOrderedLong(buffer, elementOffset, offset);
    }

    public final long loadVolatile(long[] buffer, long elementOffset) {
        return wj2.a.getLongVolatile(buffer, elementOffset);
    }
}
