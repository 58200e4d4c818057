/*
 * Buffers writes in a byte array borrowed from a Glide ArrayPool and forwards them to the wrapped
 * stream in chunks. Bytes collect in buffer, with count marking the filled prefix. The buffer is
 * written out whenever it fills, on flush and on close. close flushes, closes the wrapped stream
 * even if flushing throws, and then returns the array to the pool.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered {@link java.io.OutputStream} that uses an {@link ArrayPool}.
 */
public final class PooledBufferedOutputStream extends OutputStream {
    @NonNull
    public final OutputStream out;
    public byte[] buffer;
    public ArrayPool pool;
    public int count;


    public PooledBufferedOutputStream(@NonNull OutputStream out, @NonNull ArrayPool pool) {
        this(out, pool, 64 * 1024);
    }

    @VisibleForTesting
    public PooledBufferedOutputStream(@NonNull OutputStream out, ArrayPool pool, int bufferSize) {
        this.out = out;
        this.pool = pool;
        // The size checks below use buffer.length, not bufferSize, so whatever length of array the
        // pool returns is used in full.
        buffer = pool.get(bufferSize, byte[].class);
    }

    @SuppressWarnings("PMD")
    @Override
    public void write(@NonNull byte[] bytes) throws IOException {
        write(bytes, 0, bytes.length);
    }

    @SuppressWarnings("PMD.AvoidArrayLoops")
    @Override
    public void write(@NonNull byte[] bytes, int srcOffset, int length) throws IOException {
        int written = 0;
        do {
            int remaining = length - written;
            int offset = srcOffset + written;
            // If nothing has been buffered and the remaining bytes fill at least a whole buffer, skip
            // buffering.
            if (count == 0 && remaining >= buffer.length) {
                out.write(bytes, offset, remaining);
                return;
            } else {
                // For example, with an 8-byte buffer holding 5 bytes, writing 10 copies 3, flushes
                // the full buffer, then copies the other 7; writing 10 into an empty buffer goes
                // straight to out.
                int bytesToWrite = Math.min(remaining, buffer.length - count);
                System.arraycopy(bytes, offset, buffer, count, bytesToWrite);
                count += bytesToWrite;
                written += bytesToWrite;
                flushIfFull();
            }
        } while (written < length);
    }

    @Override
    public void write(int oneByte) throws IOException {
        buffer[count++] = (byte) oneByte;
        // Flushing as soon as the buffer fills keeps a free slot for the next single-byte write.
        flushIfFull();
    }

    public final void flushIfFull() throws IOException {
        if (count == buffer.length) {
            flushBuffer();
        }
    }

    public final void flushBuffer() throws IOException {
        if (count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
    }

    public final void releaseBuffer() {
        if (buffer != null) {
            pool.put(buffer);
            buffer = null;
        }
    }

    @Override
    public void flush() throws IOException {
        flushBuffer();
        out.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            out.close();
        }
        releaseBuffer();
    }
}
