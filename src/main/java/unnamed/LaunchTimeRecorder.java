package unnamed;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps when each launch stage was reached (stage number -> elapsed realtime in ms). */
public class LaunchTimeRecorder {

    private static final LaunchTimeRecorder INSTANCE = new LaunchTimeRecorder();

    private final Map<Integer, Long> stages = new LinkedHashMap<>();

    public static LaunchTimeRecorder getInstance() {
        return INSTANCE;
    }

    /** Only the first time a stage is reached counts. */
    public synchronized void record(int stage) {
        if (!stages.containsKey(stage)) {
            stages.put(stage, SystemClock.elapsedRealtime());
        }
    }
}
