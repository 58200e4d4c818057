/*
 * Transient overlay that shows either a time text or a progress bar, together with an icon and a
 * description, and hides itself after a delay. It starts hidden; show() makes it visible and
 * reposts hideTask, so each call restarts a countdown of duration milliseconds. setCurrentTime and
 * setProgress switch between the two panels, each hiding the other.
 */
package com.selledex.live.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.live.R;

import unnamed.DensityUtils;

public class ShowChangeLayout extends RelativeLayout {

    public LinearLayout showChangeLayout;
    public RelativeLayout rateProgressLayout;

    public ProgressBar rateProgressBar;
    public TextView rateText;
    public TextView descText;

    public ImageView icon;
    public ImageView rateV;

    /**
     * Delay in milliseconds before hideTask runs; setDuration only affects later show() calls, not
     * a countdown already posted.
     */
    public int duration = 1000;

    public HideRunnable hideTask;

    public ShowChangeLayout(Context context) {
        super(context);
        initView(context);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.show_change_layout, this);
        rateV = (ImageView) findViewById(R.id.iv_center);
        icon = findViewById(R.id.live_controller_iv_icon);
        showChangeLayout = findViewById(R.id.live_controller_ll_rate);
        rateProgressLayout = findViewById(R.id.live_controller_rl_progress);
        rateText = findViewById(R.id.live_controller_tv_rate);
        descText = findViewById(R.id.live_controller_tv_desc);
        rateProgressBar = findViewById(R.id.live_controller_progress);
        hideTask = new HideRunnable();
        setVisibility(GONE);
        // Fixes the width to the measured width of "000:000", rounded up, so the text box does not
        // resize as the digits change.
        rateText.setWidth((int) Math.ceil(rateText.getPaint().measureText("000:000")));
    }

    public void setImageResource(int id) {
        icon.setImageResource(id);

    }

    public void setRateImageResource(int id) {
        rateV.setImageResource(id);
    }

    public void setText(String text) {
        descText.setText(text);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Removing first keeps a single pending hide; for example show() at 0 ms and again at 600
        // ms with duration 1000 hides at 1600 ms.
        removeCallbacks(hideTask);
        postDelayed(hideTask, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCurrentTime(String rate) {
        rateText.setText(rate);
        rateProgressLayout.setVisibility(GONE);
        showChangeLayout.setVisibility(VISIBLE);
    }


    public class HideRunnable implements Runnable {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    }

    public void setProgress(int progress) {
        rateProgressLayout.setVisibility(VISIBLE);
        showChangeLayout.setVisibility(GONE);
        rateProgressBar.setProgress(progress);
    }
}
