/*
 * Lets one ByteBuffer be read again from its start. The factory wraps each buffer in a rewinder.
 * Each rewindAndGet call moves that same shared buffer's position back to zero and returns the
 * same instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Only the position is reset. The limit and the contents are left as they are, so bytes past
     * the limit stay out of reach.
     */
    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    /**
     * Factory for producing {@link ByteBufferRewinder ByteBufferRewinders}} from
     * {@link java.nio.ByteBuffer ByteBuffers}.
     */
    public static class ByteBufferRewinderFactory implements DataRewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
