/*
 * Extends the ByteDance video screen with buttons that resume or release the camera preview. A
 * timer also switches between the two at random every 500 ms until Stop is pressed or the activity
 * is destroyed.
 */
package com.torlelia.zhensuo.module;

import android.view.View;
import android.widget.Button;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.bytedance.ui.ByteDanceVideoActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MyVideoActivity extends ByteDanceVideoActivity implements View.OnClickListener {

    public Button btnOpen;
    public Button btnClose;

    public Button btnStop;

    private Timer randomTimer;

    /**
     * Runs on the Timer's background thread, not the UI thread. Math.random() exceeds 0.7 about
     * 30% of the time, so over ten ticks (five seconds) roughly three resume the preview and seven
     * release the camera.
     */
    public TimerTask randomTask = new TimerTask() {
        @Override
        public void run() {
            if (Math.random() > 0.7) {
                resumePreview();
            } else {
                releaseCamera();
            }
        }
    };

    @Override
    public int loadLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    public void createGlView() {
        glSurfaceView = findViewById(R.id.gl_surface_shaping);
    }

    @Override
    public void initialize() {
        super.initialize();

        btnOpen = findViewById(R.id.btn_open);
        btnClose = findViewById(R.id.btn_close);
        btnStop = findViewById(R.id.btn_stop);

        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnStop.setOnClickListener(this);

        randomTimer = new Timer();
        // A zero delay and a 500 ms period start the switching at once.
        randomTimer.schedule(randomTask, 0, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                resumePreview();
                break;
            case R.id.btn_close:
                releaseCamera();
                break;
            case R.id.btn_stop:
                cancelRandomTask();
                break;
        }
    }

    /**
     * Each field is nulled after it is cancelled, so a later call does nothing, for example the
     * call from onDestroy after Stop was pressed.
     */
    public final void cancelRandomTask() {
        if (randomTask != null) {
            randomTask.cancel();
            randomTask = null;
        }
        if (randomTimer != null) {
            randomTimer.cancel();
            randomTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRandomTask();
    }
}
