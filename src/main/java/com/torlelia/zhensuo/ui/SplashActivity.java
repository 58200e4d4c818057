/*
 * Runs the launch screen. On create it sets the push alias, shows a cached splash picture and
 * requests app configuration. While the screen is visible, a two-second timer is pending that runs
 * JumpTask. gotoMain cancels the timer, opens the main screen and closes this one. The timer is
 * scheduled in onStart and cancelled in onStop, so leaving and returning restarts the two-second
 * wait.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;

import java.util.Timer;

import unnamed.AppUtil;
import unnamed.Md5Encoder;
import unnamed.UserSession;
import unnamed.AppConstants;
import unnamed.ApiClient;
import unnamed.ConfigCallback;
import unnamed.JumpTask;

public class SplashActivity extends BaseActivity {

    private ImageView splashImage;
    /**
     * Created up front for the first onStart; set to null once cancelled, because a cancelled
     * Timer cannot take new tasks.
     */
    private Timer jumpTimer = new Timer();

    private void initialize() {
        setupPush();
        loadSplashPic();
        fetchConfig();
    }

    private void setupPush() {
        if (UserSession.getInstance().loggedIn) {
            // A logged-in user's alias is their id passed through Md5Encoder; guests all share the
            // alias "0".
            JPushInterface.setAlias(this, Md5Encoder.encode(UserSession.getInstance().userId), null);
        } else {
            JPushInterface.setAlias(this, "0", null);
        }
        JPushInterface.resumePush(this);
    }

    private void loadSplashPic() {
        // The splash picture URL is read from preferences; with none stored, the layout's own
        // image stays.
        String picUrl = AppUtil.getPrefString("splash_pic");
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader.getInstance().displayImage(picUrl, splashImage, AppConstants.defaultImageOptions);
        }
    }

    public void fetchConfig() {
        ApiClient.getConfig(new ConfigCallback(this));
    }

	public void gotoMain() {
        cancelTimer();
		// CLEAR_TOP drops any activities above an existing MainActivity instance in the task.
		startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (!isFinishing()) {
			finish();
		}
	}

	public void scheduleJump() {
        // Recreates the timer after onStop has nulled it, so the wait restarts each time the
        // screen returns.
        if (jumpTimer == null) {
            jumpTimer = new Timer();
        }
        jumpTimer.schedule(new JumpTask(this), 2000);
    }

    public void cancelTimer() {
        if (jumpTimer != null) {
            jumpTimer.cancel();
            jumpTimer = null;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		splashImage = (ImageView)findViewById(R.id.iv_splash);
		initialize();
	}

	@Override
	protected void onStart() {
	    scheduleJump();
		super.onStart();
	}

	@Override
	protected void onStop() {
        cancelTimer();
		super.onStop();
	}

	// The back key is swallowed while the splash screen is shown
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
