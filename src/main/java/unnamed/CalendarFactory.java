package unnamed;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Factory class to create a {@link Calendar} instance.
 */
public class CalendarFactory {
    /**
     * Both fields are null, so it yields the current time in the JVM default zone.
     */
    public static final CalendarFactory DEFAULT = new CalendarFactory(null, null);

    @Nullable
    public final Long timeInMillis;
    @Nullable
    public final TimeZone timeZone;

    public CalendarFactory(@Nullable Long timeInMillis, @Nullable TimeZone timeZone) {
        this.timeInMillis = timeInMillis;
        this.timeZone = timeZone;
    }

    /**
     * Create a {@link Calendar} instance in the given {@link TimeZone}, or the default one when it
     * is null, set to the stored time in milliseconds if there is one.
     *
     * @param timeZone The new {@link TimeZone}
     * @return the calendar instance with the given time zone and time in milliseconds
     */
    public Calendar createCalendar(@Nullable TimeZone timeZone) {
        Calendar calendar;
        // A null zone falls back to the JVM default time zone.
        if (timeZone == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = Calendar.getInstance(timeZone);
        }

        // Without a stored time, the calendar holds the moment it was created. Every call returns
        // a new instance, so callers may modify it freely.
        if (timeInMillis != null) {
            calendar.setTimeInMillis(timeInMillis);
        }
        return calendar;
    }

    public static CalendarFactory getDefault() {
        return DEFAULT;
    }

    /**
     * Equivalent to {@code createCalendar(timeZone)} with the stored time zone.
     */
    public Calendar createDefaultCalendar() {
        // Uses the stored zone, ignoring any argument-based choice; for DEFAULT that means the
        // default zone.
        return createCalendar(timeZone);
    }
}
