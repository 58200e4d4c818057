package unnamed;

import android.util.Log;

/**
 * Writes the steps of a video consultation to the log, by consultation record.
 */
public final class ConsultationLogger {
    private static final String TAG = "Consultation";

    private ConsultationLogger() {
    }

    public static void log(String message, String consultationRecordId) {
        Log.i(TAG, "record " + consultationRecordId + ": " + message);
    }

    /** A state change: the record, its new state, the signalling channel and the role (2 = expert). */
    public static void log(String consultationRecordId, int state, String channelId, int role) {
        Log.i(TAG, "record " + consultationRecordId + ": state " + state + ", channel " + channelId + ", role " + role);
    }
}
