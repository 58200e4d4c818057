/*
 * Lets a caller read ahead from an upstream BufferedSource without consuming it: each read asks
 * upstream to buffer more and copies bytes from the shared buffer at this source's own offset,
 * leaving the buffer intact. If upstream consumes bytes in the meantime, its head segment or
 * position changes and the next read fails.
 */
package unnamed;

import java.io.IOException;

import okio.BufferedSource;
import okio.Source;

public final class PeekSource implements Source {
    public final SegmentedBuffer buffer;
    public boolean closed;
    public long pos;
    public BufferSegment segment;
    public int segmentLimit;
    public final BufferedSource upstream;

    public PeekSource(BufferedSource source) {
        this.upstream = source;
        this.buffer = this.upstream.buffer();
        this.segment = this.buffer.head;
        this.segmentLimit = this.segment != null ? this.segment.pos : -1;
    }

    @Override
    public long read(SegmentedBuffer sink, long byteCount) throws IOException {
        if (byteCount < 0L) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }

        if (this.closed) {
            throw new IllegalStateException("closed");
        }

        // The upstream buffer must still start at the segment seen when peeking began
        if (!((this.segment == null) || ((this.segment == this.buffer.head) && (this.segmentLimit == this.buffer.head.pos)))) {
            throw new IllegalStateException("Peek source is invalid because upstream source was used");
        }

        if (byteCount == 0L) {
            return 0L;
        }

        // Requesting pos + 1 bytes ensures one unread byte is buffered; at pos 10 upstream must
        // hold 11 bytes, otherwise this is end of stream.
        if (!this.upstream.request(1L + this.pos)) {
            return -1L;
        }
        if ((this.segment == null) && (this.buffer.head != null)) {
            this.segment = this.buffer.head;
            this.segmentLimit = this.segment.pos;
        }

        // Copies only what is already buffered past pos, so a read may return fewer bytes than
        // asked.
        long toCopy = Math.min(byteCount, this.buffer.size - this.pos);
        this.buffer.copyTo(sink, this.pos, toCopy);

        this.pos += toCopy;
        return toCopy;
    }

    @Override
    public IoTimeout timeout() {
        return this.upstream.timeout();
    }

    @Override
    public void close() throws IOException {
        this.closed = true;
    }
}
