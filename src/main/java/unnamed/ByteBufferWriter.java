/*
 * Appends bytes, shorts, ints, longs and strings to a growable byte array in big-endian order,
 * with position marking the end of the written data. Every write checks for room first and calls
 * ensureCapacity, which grows the array and copies over only the first position bytes. Writers
 * return this so calls can be chained.
 */
package unnamed;

public class ByteBufferWriter {
    public byte[] buffer;
    public int position;

    public ByteBufferWriter() {
        buffer = new byte[64];
    }

    public ByteBufferWriter(int capacity) {
        buffer = new byte[capacity];
    }

    public ByteBufferWriter writeTwoBytes(int b1, int b2) {
        if (buffer.length < position + 2) {
            ensureCapacity(2);
        }
        buffer[position++] = (byte) (b1);
        buffer[position++] = (byte) (b2);
        return this;
    }

    /**
     * Takes the larger of double the current length or exactly what is needed. Example: a 64-byte
     * buffer at position 63 asked for 4 more needs 67, but doubling gives 128, so 128 is
     * allocated; a zero-length buffer always gets the minimum because doubling yields 0.
     */
    public final void ensureCapacity(int size) {
        int doubleSize = buffer.length * 2;
        int minSize = position + size;
        byte[] newBuffer = new byte[doubleSize > minSize ? doubleSize : minSize];
        System.arraycopy(buffer, 0, newBuffer, 0, position);
        buffer = newBuffer;
    }

    public ByteBufferWriter writeByteAndShort(int b1, int s1) {
        if (buffer.length < position + 3) {
            ensureCapacity(3);
        }
        buffer[position++] = (byte) (b1);
        buffer[position++] = (byte) (s1 >>> 8);
        buffer[position++] = (byte) (s1);
        return this;
    }

    public ByteBufferWriter writeByte(int b) {
        int tempPosition = position + 1;
        if (tempPosition > buffer.length) {
            ensureCapacity(1);
        }
        buffer[position] = (byte) (b);
        position = tempPosition;
        return this;
    }

    public ByteBufferWriter writeBytes(byte[] b, int srcPos, int length) {
        if (buffer.length < position + length) {
            ensureCapacity(length);
        }
        // A null source skips the copy, but position still advances by length, reserving that many
        // bytes at their existing contents.
        if (b != null) {
            System.arraycopy(b, srcPos, buffer, position, length);
        }
        position += length;
        return this;
    }

    public ByteBufferWriter writeInt(int i) {
        if (buffer.length < position + 4) {
            ensureCapacity(4);
        }
        buffer[position++] = (byte) (i >>> 24);
        buffer[position++] = (byte) (i >>> 16);
        buffer[position++] = (byte) (i >>> 8);
        buffer[position++] = (byte) (i);
        return this;
    }

    public ByteBufferWriter writeLong(long x) {
        if (buffer.length < position + 8) {
            ensureCapacity(8);
        }
        // Writes the high 32 bits first, so 0x0102030405060708L becomes the bytes 01 through 08 in
        // order.
        int high = (int) (x >>> 32);
        buffer[position++] = (byte) (high >>> 24);
        buffer[position++] = (byte) (high >>> 16);
        buffer[position++] = (byte) (high >>> 8);
        buffer[position++] = (byte) (high);
        int low = (int) x;
        buffer[position++] = (byte) (low >>> 24);
        buffer[position++] = (byte) (low >>> 16);
        buffer[position++] = (byte) (low >>> 8);
        buffer[position++] = (byte) (low);
        return this;
    }

    public ByteBufferWriter writeShort(int s) {
        if (buffer.length < position + 2) {
            ensureCapacity(2);
        }
        buffer[position++] = (byte) (s >>> 8);
        buffer[position++] = (byte) (s);
        return this;
    }

    /**
     * Writes a two-byte length followed by the string in the modified UTF-8 form used by
     * DataOutputStream.writeUTF: NUL becomes the two bytes C0 80, and each UTF-16 char, surrogates
     * included, is encoded on its own.
     */
    public ByteBufferWriter writeUtf8(String str) {
        int totalBytes = 2;
        int charLen = str.length();
        int start = position;
        // The first pass assumes every char is ASCII, so it reserves two prefix bytes plus one
        // byte per char and writes charLen as the length.
        if (buffer.length < start + totalBytes + charLen) {
            ensureCapacity(totalBytes + charLen);
        }
        byte[] data = buffer;
        int pos = start;
        data[pos++] = (byte) (charLen >>> 8);
        data[pos++] = (byte) (charLen);
        for (int idx = 0; idx < charLen; idx++) {
            char ch = str.charAt(idx);
            if (ch > 0 && ch <= 0x7f) {
                data[pos++] = (byte) ch;
            } else {
                // 出现非ASCII字符时，计算UTF-8字节长度并改写开头的长度
                int stringUTFLen = idx;
                // On the first non-ASCII char, the full byte length is counted starting from idx,
                // because every earlier char took one byte. For "aé" that is 1 + 2 = 3, which then
                // overwrites the prefix.
                for (int i = idx; i < charLen; i++) {
                    ch = str.charAt(i);
                    if (ch > 0 && ch <= 0x7f) {
                        stringUTFLen++;
                    } else if (ch > 0x07ff) {
                        stringUTFLen += 3;
                    } else {
                        stringUTFLen += 2;
                    }
                }
                data[start] = (byte) (stringUTFLen >>> 8);
                data[start + 1] = (byte) (stringUTFLen);
                if (data.length < start + totalBytes + stringUTFLen) {
                    // position is moved to pos before growing so that ensureCapacity copies the
                    // bytes already written for this string. data must be re-read afterwards
                    // because the array was replaced.
                    position = pos;
                    ensureCapacity(totalBytes + stringUTFLen);
                    data = buffer;
                }
                while (idx < charLen) {
                    ch = str.charAt(idx);
                    if (ch > 0 && ch <= 0x7f) {
                        data[pos++] = (byte) ch;
                    } else if (ch > 0x07ff) {
                        data[pos++] = (byte) (0xe0 | ((ch >> 12) & 0x0f));
                        data[pos++] = (byte) (0x80 | ((ch >> 6) & 0x3f));
                        data[pos++] = (byte) (0x80 | ((ch) & 0x3f));
                    } else {
                        data[pos++] = (byte) (0xc0 | ((ch >> 6) & 0x1f));
                        data[pos++] = (byte) (0x80 | ((ch) & 0x3f));
                    }
                    idx++;
                }
                // Ends the outer loop, since the inner loop has already encoded every remaining
                // char.
                break;
            }
        }
        position = pos;
        return this;
    }

}
