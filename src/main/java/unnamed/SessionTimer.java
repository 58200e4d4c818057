package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the start and end time of a session and persists them in shared preferences.
 */
public class SessionTimer {

    /**
     * Name of the shared preferences file that holds the starttime and endtime keys.
     */
    public static String sessionPrefsName = "session";
    public String sessionId;
    public long startTime;
    public long endTime;
    /**
     * Marker end time stored when a session starts. isSessionExpired reads exactly this value as a
     * session that is still open.
     */
    public static long defaultEndTime = 1000;
    public long duration;
    public SessionTracker tracker;


    /**
     * Constructor which creates a {@link SessionTimer} from the stored session times.
     *
     * @param context - Application Context
     */
    public SessionTimer(Context context) {
        startTime = getSessionTime(context, "starttime");
        endTime = getSessionTime(context, "endtime");
        // With nothing stored both keys read 0, so the duration is 0.
        duration = endTime - startTime;
    }

    /**
     * An empty constructor of {@link SessionTimer}
     */
    public SessionTimer() {
    }

    /**
     * A constructor which initializes the session id and start time.
     *
     * @param sessionId <code>String</code> containing only the sessionId
     * @param startTime <code>long</code> containing time of session start
     */
    public SessionTimer(String sessionId, long startTime) {
        this.sessionId = sessionId;
        this.startTime = startTime;
    }

    /**
     * A constructor which initializes a {@link SessionTimer} using
     * an existing session Id and the current time as start time.
     *
     * @param currentSessionId <code>String</code> containing SessionId
     */
    public SessionTimer(String currentSessionId) {
        sessionId = currentSessionId;
        startTime = System.currentTimeMillis();
    }

    /**
     * A constructor which initializes a {@link SessionTimer} using
     * context and start time and stores both times.
     *
     * @param context   - Application Context
     * @param startTime <code>long</code> containing time of session start
     */
    public SessionTimer(Context context, long startTime) {
        this.startTime = startTime;
        this.endTime = defaultEndTime;
        // Stores the start time with the marker end time, which marks the session as open.
        saveSessionTimes(context, null, this.startTime, this.endTime);
    }

    /**
     * Checks whether the stored session has expired at the given time.
     */
    public static boolean isSessionExpired(Context context, long startTime) {
        // Reads 0 when no end time has ever been stored.
        final long endTime = getSessionTime(context, "endtime");
        if (endTime > defaultEndTime) {
            // For example, end 10000 and start 40000 give a difference of 30000. The session has
            // expired only if that exceeds SessionConfig.sessionTimeout.
            final long timeDiff = startTime - endTime;
            if (timeDiff > SessionConfig.sessionTimeout) { //session is expiring
                return true;
            }
        } else if (endTime != defaultEndTime) {
            return true;
        }
        return false;
    }

    /**
     * Stores the session times; a start time of 0 is not stored.
     *
     * @param context        - Application Context
     * @param currentSession <code>{@link String}</code> containing SessionId
     * @param startTime      <code>long</code> containing time of session start
     * @param endTime        <code>long</code> containing time of session end
     */
    public static void saveSessionTimes(Context context, String currentSession, Long startTime,
                                         Long endTime) {
        final SharedPreferences storage = context.getSharedPreferences(sessionPrefsName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = storage.edit();
        // Both times are boxed. Unboxing a null start or end time throws NullPointerException. A
        // start of 0 keeps the earlier stored start.
        if (startTime != 0L) {
            editor.putLong("starttime", startTime);
        }
        editor.putLong("endtime", endTime);
        // commit writes synchronously and blocks until the preferences are saved.
        editor.commit();
    }

    /**
     * Method which will fetch the session time from shared pref.
     *
     * @param context - Application Context
     * @param type    <code>String</code> containing value for session type (start / end time)
     * @return timeValue of the type <code>long</code>
     */
    public static long getSessionTime(Context context, String type) {
        final SharedPreferences storage = context.getSharedPreferences(sessionPrefsName, Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return storage.getLong(type, 0);
    }

    /**
     * Public method which will return the session Id of the current session.
     *
     * @return <code>{@link String}</code> containing session Id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Public method which will return the tracker of the current session.
     *
     * @return <code>{@link SessionTracker}</code> containing the tracker instance
     */
    public SessionTracker getTracker() {
        return tracker;
    }

    /**
     * Public method which will return the session duration of the current session.
     *
     * @return <code>long</code> duration
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Public method which will return the start time of the current session.
     *
     * @return <code>long</code> startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Public method which will return the end time of the current session.
     *
     * @return <code>long</code> endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Public method which will set the tracker into existing
     * <code>{@link SessionTimer}</code>
     *
     * @param sessionTracker <code>{@link SessionTracker}</code> default tracker
     */
    public void setTracker(SessionTracker sessionTracker) {
        this.tracker = sessionTracker;

    }

    /**
     * Public method which will set the session duration to existing
     * <code>{@link SessionTimer}</code>
     *
     * @param sessionDuration
     */
    public void setDuration(long sessionDuration) {
        this.duration = sessionDuration;
    }

    /**
     * Public method which will set the start time to existing
     * <code>{@link SessionTimer}</code>
     *
     * @param sessionStartTime
     */
    public void setStartTime(long sessionStartTime) {
        this.startTime = sessionStartTime;
    }
}
