package unnamed;

import java.nio.ByteBuffer;

/** A frame read back from the effect renderer: RGBA pixels, 4 bytes a pixel, row after row. */
public class CameraFrame {

    private final ByteBuffer buffer;
    private final int width;
    private final int height;

    public CameraFrame(ByteBuffer buffer, int width, int height) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    /** The pixels as an array; null when the frame holds none. */
    public byte[] getData() {
        if (buffer == null) {
            return null;
        }
        if (buffer.hasArray()) {
            return buffer.array();
        }
        byte[] data = new byte[buffer.capacity()];
        ByteBuffer copy = buffer.duplicate();
        copy.position(0);
        copy.get(data);
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
