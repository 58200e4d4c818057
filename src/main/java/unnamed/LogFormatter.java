/*
 * Formats one log record as a single text line of level letter, timestamp with milliseconds,
 * thread name, tag and message. When a throwable is given, its stack trace is appended on the
 * following lines.
 */
package unnamed;

import android.text.format.Time;
import android.util.Log;

public final class LogFormatter {

    public static final LogFormatter INSTANCE = new LogFormatter();

    public String formatLogLine(int level, Thread thread, long millis, String tag, String msg, Throwable tr) {
        // Only the millisecond part of the timestamp. Time.format below shows whole seconds.
        long ts = millis % 1000L;

        Time t = new Time();
        t.set(millis);


        StringBuilder sb = new StringBuilder();

        sb.append(levelToString(level));
        sb.append('/');

        String date = t.format("%Y-%m-%d %H:%M:%S");
        sb.append(date).append('.');

        // Pads the milliseconds to three digits. For example, 7 becomes "007", 45 becomes "045"
        // and 450 stays "450".
        if (ts < 10L) {
            sb.append("00");
        } else if (ts < 100L) {
            sb.append('0');
        }
        sb.append(ts);

        sb.append(' ');
        sb.append('[');
        // A null thread prints "N/A" instead of a name, so callers may pass null.
        if (thread == null) {
            sb.append("N/A");
        }
        else {
            sb.append(thread.getName());
        }
        sb.append(']');

        sb.append('[');
        sb.append(tag);
        sb.append(']');

        sb.append(' ');
        sb.append(msg);
        sb.append('\n');

        if (tr != null) {
            sb.append("* Exception : \n");
            sb.append(Log.getStackTraceString(tr));
            sb.append('\n');
        }

        return sb.toString();
    }

    // Levels are bit flags here, not android.util.Log priorities
    public final String levelToString(int level) {
        switch (level) {
            case 1:
                return "V";
            case 2:
                return "D";
            case 4:
                return "I";
            case 8:
                return "W";
            case 16:
                return "E";
            case 32:
                return "A";
            default:
                return "-";
        }
    }
}
