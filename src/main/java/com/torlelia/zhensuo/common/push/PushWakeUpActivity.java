/*
 * JPush DActivity subclass whose onCreate and onNewIntent only delegate to the parent, adding no
 * behaviour of its own.
 */
package com.torlelia.zhensuo.common.push;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.service.DActivity;

public class PushWakeUpActivity extends DActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
