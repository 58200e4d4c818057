// Stand-in for android-startup's interfaces (com.rousetime.android_startup), not served; the start-up
// manager is the project's copy (unnamed.StartupConfig, ...).
package com.rousetime.android_startup.model;

/** How long one start-up task took (ms timestamps). */
public class CostTimesModel {
    public final String name;
    public final long startTime;
    public long endTime;

    public CostTimesModel(String name, long startTime, long endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
