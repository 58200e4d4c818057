// Stand-in for the JPush SDK (cn.jpush / cn.jiguang), which no registry serves and which works through
// Jiguang's push servers: settings are kept, nothing is registered and no push arrives.
package cn.jpush.android.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The activity through which the SDK wakes the app: it only closes itself. */
public class DActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
    }
}
