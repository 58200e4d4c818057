/*
 * Closeable and Flushable wrapper that forwards close and flush to its JsonWriter. The writer must
 * be assigned before either call is made.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public class StreamWrapper implements Closeable, Flushable {
	
	/**
	 * Starts as null and is assigned from outside; close and flush throw NullPointerException
	 * until it is set.
	 */
	public JsonWriter writer;

	public StreamWrapper() {
	}

	@Override
	public void close() throws IOException {
		this.writer.close();
	}

	@Override
	public void flush() throws IOException {
		this.writer.flush();
	}
}
