/*
 * Shows welcome slides full screen through an AutoSlideView backed by WelcomeSlideAdapter.
 * initialize records a welcome version string in the cache, and the back key is swallowed. Full
 * screen is set as a window flag during orientation setup and requested again on each resume.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AutoSlideView;
import com.torlelia.zhensuo.constant.Constants;

import unnamed.CacheManager;
import unnamed.WelcomeSlideAdapter;

public class WelcomeActivity extends BaseActivity {
    @BindView(6032)
    public AutoSlideView autoSlideView;

    @Override
    public boolean isSetUpStatusBar() {
        // Returning false tells BaseActivity not to set up the status bar.
        return false;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed, so the back key cannot leave the welcome slides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only when the activity is created.
        setFullScreen();
    }

    @Override
    public void setScreenOrientation() {
        super.setScreenOrientation();
        // Full screen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initialize() {
        // The version is written before the adapter is attached, each time initialize runs.
        CacheManager.getCache(Constants.selledexCacheOld).put("welcome_version", "7.51.89").apply();
        this.autoSlideView.setAdapter(new WelcomeSlideAdapter(this));
    }
}
