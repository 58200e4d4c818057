package unnamed;

import rx.internal.util.unsafe.ConcurrentCircularArrayQueue;
import rx.internal.util.unsafe.UnsafeAccess;

/**
 * Ring buffer of longs. On creation each slot i holds i.
 */
public abstract class LongArrayRingBuffer<E> extends ConcurrentCircularArrayQueue<E> {
    public static final int elementShift;
    public static final long baseOffset;

    static {
        final int scale = UnsafeAccess.UNSAFE.arrayIndexScale(long[].class);
        // Only 8-byte long elements are accepted. The extra 3 in the shift turns an index into a
        // byte offset (index × 8).
        if (8 == scale) {
            elementShift = SPARSE_SHIFT + 3;
        } else {
            throw new IllegalStateException("Unexpected long[] element size");
        }

        // Including the buffer pad in the array base offset
        baseOffset = UnsafeAccess.UNSAFE.arrayBaseOffset(long[].class) + (BUFFER_PAD << (elementShift - SPARSE_SHIFT));
    }

    public final long[] buffer;

    public LongArrayRingBuffer(int capacity) {
        super(capacity);
        final int arraySize = (int) (mask + 1);
        // padding at these positions added in elementOffset method
        buffer = new long[(arraySize << SPARSE_SHIFT) + BUFFER_PAD * 2];
        // pre-fill the array
        for (long i = 0; i < arraySize; i++) {
            storeOrdered(buffer, elementOffset(i), i);
        }
    }

    public final long elementOffset(long index) {
        // The index is masked with mask before shifting, so it wraps around the buffer.
        return baseOffset + ((index & mask) << elementShift);
    }

    public final void storeOrdered(long[] buffer, long elementOffset, long offset) {
        UnsafeAccess.UNSAFE.putOrderedLong(buffer, elementOffset, offset);
    }

    public final long loadVolatile(long[] buffer, long elementOffset) {
        return UnsafeAccess.UNSAFE.getLongVolatile(buffer, elementOffset);
    }
}
