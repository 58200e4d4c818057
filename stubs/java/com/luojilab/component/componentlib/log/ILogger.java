// Stand-in for the logger of the luojilab component framework (com.luojilab.component), not served:
// messages go to android.util.Log.
package com.luojilab.component.componentlib.log;

import android.util.Log;

public interface ILogger {
    ILogger logger = new ILogger() {
        @Override public void error(String tag, String message) { Log.e(tag, message); }
    };

    void error(String tag, String message);
}
