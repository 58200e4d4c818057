package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, in the order they were created, with their classes.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void add(Activity activity, Class<?> clazz) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Whether an activity of this class is alive. */
    public static synchronized boolean contains(Class<?> clazz) {
        for (Activity activity : activities) {
            if (clazz.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
