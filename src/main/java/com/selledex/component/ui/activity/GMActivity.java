/*
 * Base activity for the app's screens. onCreate locks portrait, sets the subclass layout, binds
 * views, creates the loading dialog, routes the launch intent and then calls initViews. Each
 * startActivity and startActivityForResult variant tags the intent with this class's simple name
 * under "referrer_page_class". handleIntent reads that name back into referrerPageClass on the
 * receiving screen, and the fragment helpers put the same key into fragment arguments. A static
 * counter shared by all instances raises onVisible and onHidden as the app enters and leaves the
 * foreground. Subclasses provide getLayoutId and initViews and may override the empty hooks.
 */
package com.selledex.component.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import butterknife.ButterKnife;

import com.selledex.component.R;
import com.selledex.component.ui.GMApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.DelayedTask;
import unnamed.TimedDelayedTask;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.ToastUtils;
import unnamed.Analytics;

public abstract class GMActivity extends FragmentActivity {
	// number of started activities, used to detect the app entering foreground/background
	private static long activeCount = 0;
	private LoadingDialog progressDialog = null;
	public Context context = null;
	/**
	 * Simple class name of the launching screen; null when the intent lacked the extra.
	 */
	public String referrerPageClass="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
	}

	/**
	 * Order matters: the layout must be set before ButterKnife.bind so the views exist.
	 * handleIntent runs before initViews, so onUriReceived and onIntentReceived run before
	 * subclass views are initialized.
	 */
	public void initActivity() {

		setPortrait();
		@LayoutRes int resId = getLayoutId();
		// A layout id of 0 skips setContentView for subclasses that build their content another
		// way.
		if (resId != 0) {
			setContentView(resId);
		}
		ButterKnife.bind(this);
		context = this;
		progressDialog = new LoadingDialog(this);
		Logger.d("currentClass ===>> " + getClass().getSimpleName());
		handleIntent(getIntent());
		initViews();

		// Covers the case where the shared image loader is not yet initialized when an activity is
		// created.
		if (!ImageLoader.getInstance().isInited()) {
			((GMApplication) getApplication()).initImageLoader();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent rather than the launch
		// intent.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void startActivity(Intent intent) {
		// The animation call comes after the super call so it applies to the transition just
		// started; the same pattern repeats in the next three overrides.
		intent.putExtra("referrer_page_class", getClass().getSimpleName());
		super.startActivity(intent);
		playForwardAnimation();
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		intent.putExtra("referrer_page_class", getClass().getSimpleName());
		super.startActivity(intent, options);
		playForwardAnimation();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		intent.putExtra("referrer_page_class", getClass().getSimpleName());
		super.startActivityForResult(intent, requestCode);
		playForwardAnimation();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		intent.putExtra("referrer_page_class", getClass().getSimpleName());
		super.startActivityForResult(intent, requestCode, options);
		playForwardAnimation();
	}

	@Override
	public void onStart() {
		super.onStart();
		activeCount++;
		// A count of exactly 1 means no GMActivity was started before, so the app has just come to
		// the foreground.
		if (1 == activeCount) {
			onVisible();
		}
	}

	public void onVisible() {
	}

	@Override
	public void onResume() {
		super.onResume();

		Analytics.onPageStart(getClass().getSimpleName());
		Analytics.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		Analytics.onPageEnd(getClass().getSimpleName());
		Analytics.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		activeCount--;
		// Zero means the last started GMActivity has stopped, so the app has gone to the
		// background.
		if (0 == activeCount) {
			onHidden();
		}
	}

	public void onHidden() {
	}

	@Override
	public void finish() {
		super.finish();
		// Calling the transition override after finish replaces the exit animation of the closing
		// screen.
		playBackAnimation();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// An IllegalArgumentException during dispatch is logged and the event is reported as
		// unhandled (false).
		boolean isDispatch = false;
		try {
			isDispatch = super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return isDispatch;
	}

	public void handleIntent(Intent intent) {
		referrerPageClass = intent.getStringExtra("referrer_page_class");
		Logger.d("GMComponent", "the referrer_page_class is: " + referrerPageClass);

		String action = intent.getAction();
		// A VIEW intent without data finishes the activity; intents with any other action go to
		// onIntentReceived.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			if (null == uri) {
				finish();
			} else {
				onUriReceived(uri);
			}

		} else {
			onIntentReceived(intent);
		}
	}

	protected void setPortrait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void onUriReceived(Uri uri) {
	}

	public void onIntentReceived(Intent intent) {
	}

	public void onFlagChanged(boolean flag) {
	}

	@LayoutRes
	public abstract int getLayoutId();

	public abstract void initViews();

	/**
	 * Forward navigation slides the new screen in from the right while the old one stays put;
	 * playBackAnimation reverses this.
	 */
	protected void playForwardAnimation() {
		playEnterRightAnimation();
	}

	public void playBackAnimation() {
		playExitRightAnimation();
	}

	protected void playEnterRightAnimation() {
		overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_standby);
	}

	protected void playExitRightAnimation() {
		overridePendingTransition(R.anim.activity_standby, R.anim.activity_exit_right);
	}

	public void playEnterBottomAnimation() {
		overridePendingTransition(R.anim.activity_enter_bottom, R.anim.activity_standby);
	}

	public void playExitBottomAnimation() {
		overridePendingTransition(R.anim.activity_standby, R.anim.activity_exit_bottom);
	}

	public void postDelayedDefault() {
		// The Handler uses the calling thread's looper, so this must be called on a thread that
		// has one; the default delay is 500 ms.
		new Handler().postDelayed(new DelayedTask(this), 500L);
	}

	public void postDelayedTask(long timeout) {
		new Handler().postDelayed(new TimedDelayedTask(this), timeout);
	}

	public void replaceFragment(@IdRes int containerViewId, Fragment fragment, String tag) {
		try {
			// An existing arguments bundle is changed in place, otherwise a new one is attached.
			// Any exception here is only logged, and the fragment is still swapped in.
			Bundle bundle = fragment.getArguments();
			if (null == bundle){
				bundle = new Bundle();
				bundle.putString("referrer_page_class", getClass().getSimpleName());
				fragment.setArguments(bundle);
			}else{
				bundle.putString("referrer_page_class", getClass().getSimpleName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(containerViewId, fragment, tag);
		// commitAllowingStateLoss lets the commit happen after state is saved without throwing.
		// executePendingTransactions runs it at once, so the fragment is attached when this
		// returns.
		transaction.commitAllowingStateLoss();
		manager.executePendingTransactions();
	}

	public void replaceFragmentWithBackStack(@IdRes int containerViewId, Fragment fragment, String tag, String stackName) {
		try {
			Bundle bundle = fragment.getArguments();
			if (null == bundle){
				bundle = new Bundle();
				bundle.putString("referrer_page_class", getClass().getSimpleName());
				fragment.setArguments(bundle);
			}else{
				bundle.putString("referrer_page_class", getClass().getSimpleName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(containerViewId, fragment, tag);
		// Adding to the back stack lets back navigation restore the replaced fragment.
		transaction.addToBackStack(stackName);
		transaction.commitAllowingStateLoss();
		manager.executePendingTransactions();
	}

	public void showProgress() {
		try {
			// Failures to show, for example when the window can no longer display, are logged
			// rather than thrown.
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideProgress() {
		try {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isProgressShowing() {
		// Returns false before initActivity has created the dialog.
		return (null == progressDialog) ? false : progressDialog.isShowing();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each destroyed activity cancels any toast still showing through ToastUtils.
		ToastUtils.cancel();
	}
}
