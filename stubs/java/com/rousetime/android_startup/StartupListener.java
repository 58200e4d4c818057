// Stand-in for android-startup's interfaces (com.rousetime.android_startup), not served; the start-up
// manager is the project's copy (unnamed.StartupConfig, ...).
package com.rousetime.android_startup;

import com.rousetime.android_startup.model.CostTimesModel;

import java.util.List;

public interface StartupListener {
    void onCompleted(long totalMainThreadCostTime, List<CostTimesModel> costTimesModels);
}
