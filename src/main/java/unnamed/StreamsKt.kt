package unnamed

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

import kotlin.SinceKotlin

/**
 * Copies this stream to the given output stream, returning the number of bytes copied.
 *
 * Note that the [out] stream is not closed automatically.
 *
 * @param bufferSize the size of the buffer to use for copying, 8 kB by default.
 */
public fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    // read returns -1 only at end of stream, so a zero-byte read keeps looping.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

/**
 * Loads from this stream the input, and returns the resulting array of bytes.
 */
@SinceKotlin("1.3")
public fun InputStream.readBytes(): ByteArray {
    // available() only sets the initial capacity, and the buffer grows as needed. This stream is
    // not closed.
    val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, this.available()))
    copyTo(buffer)
    return buffer.toByteArray()
}
