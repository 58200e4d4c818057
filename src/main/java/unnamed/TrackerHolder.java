/*
 * Holds one process-wide set of four trackers, all built from the application context and sharing
 * one TaskExecutor. getInstance is synchronized and creates the holder on its first call.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TrackerHolder {
    public static TrackerHolder instance;
    public ChargingTracker firstTracker;
    public BatteryNotLowTracker secondTracker;
    public StorageTracker thirdTracker;
    public NetworkTracker fourthTracker;

    public TrackerHolder(@NonNull Context context, @NonNull TaskExecutor taskExecutor) {
        // Using the application context keeps the long-lived singleton from holding an Activity.
        Context appContext = context.getApplicationContext();
        this.firstTracker = new ChargingTracker(appContext, taskExecutor);
        this.secondTracker = new BatteryNotLowTracker(appContext, taskExecutor);
        this.thirdTracker = new StorageTracker(appContext, taskExecutor);
        this.fourthTracker = new NetworkTracker(appContext, taskExecutor);
    }

    @NonNull
    public static synchronized TrackerHolder getInstance(Context context, TaskExecutor taskExecutor) {
        if(instance == null) {
            instance = new TrackerHolder(context, taskExecutor);
        }

        return instance;
    }


    @NonNull
    public ChargingTracker getFirstTracker() {
        return firstTracker;
    }

    @NonNull
    public BatteryNotLowTracker getSecondTracker() {
        return secondTracker;
    }

    @NonNull
    public StorageTracker getThirdTracker() {
        return thirdTracker;
    }

    @NonNull
    public NetworkTracker getFourthTracker() {
        return fourthTracker;
    }
}
