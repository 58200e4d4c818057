/*
 * Shows the image at the intent's pic_path in a crop view with a fixed aspect ratio, and on
 * confirm hands the cropped bitmap to SaveCroppedImageTask on a new thread. Message 1025 on the
 * static handler, reachable through getHandler(), hides the loading layer and calls finishCrop. By
 * default finishCrop returns pic_path with RESULT_OK, and subclasses may override it. While the
 * loading layer is up, both title buttons and the back key are blocked, and onDestroy clears the
 * handler and recycles the cropped bitmap unless told to keep it.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

import unnamed.CropImageLoadingListener;
import unnamed.LogUtil;
import unnamed.SaveCroppedImageTask;

public class BaseCropActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static so other classes can reach it through getHandler(). Each initView replaces it, and it
	 * is null until a crop screen sets it up and again once that screen is destroyed.
	 */
	private static Handler handler;

	/**
	 * Local path of the source image, read from the pic_path extra; finishCrop hands this same
	 * path back to the caller.
	 */
	public String picPath;

	/**
	 * Returns null whenever no crop screen has it set, so a caller must check before sending to
	 * it.
	 */
	public static Handler getHandler() {
		return handler;
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_crop_image;
	}

	private ImageView leftButton;
	private ImageView rightButton;
	private RelativeLayout loadingLayout;
	private CropImageView cropImageView;

	/**
	 * 标志位，表示是否保留裁剪后的bitmap（为true时销毁页面不回收）
	 */
	private boolean keepCroppedBitmap;

	/**
	 * These static accessors let helper classes reach private state through an explicit activity
	 * reference.
	 */
	public static CropImageView getCropImageView(BaseCropActivity activity) {
		return activity.cropImageView;
	}

	/**
	 * Returns the value just assigned; passing true stops onDestroy from recycling the cropped
	 * bitmap.
	 */
	public static boolean setKeepCroppedBitmap(BaseCropActivity activity, boolean b) {
		return activity.keepCroppedBitmap = b;
	}

	/**
	 * Exposes the log tag so helpers can log under this screen's TAG.
	 */
	public static String getTag(BaseCropActivity activity) {
		return activity.TAG;
	}

	/**
	 * Inner, so each instance is tied to the activity that created it, and handleMessage acts on
	 * that activity.
	 */
	class CropHandler extends Handler {
		private CropHandler() {
		}

		/**
		 * Lets onDestroy tell its own handler from one that a later crop screen put into the
		 * shared static field.
		 */
		private boolean belongsTo(BaseCropActivity activity) {
			return activity == BaseCropActivity.this;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored.
			switch (msg.what) {
				// 裁剪图片保存完成
				case 1025:
					// Re-enables the buttons before finishCrop runs, so a subclass finishCrop that
					// opens another screen leaves this one usable when it returns.
					setLoading(false);
					finishCrop();
					break;
			}
		}
	}

	@Override
	protected void initialize() {
		// Requires the intent to carry extras; an empty or missing pic_path closes the screen at
		// once, before any view is bound.
		picPath = getIntent().getExtras().getString("pic_path");
		if (TextUtils.isEmpty(picPath)) {
			finish();
		} else {
			// Replaces any handler that a previous crop screen left in the shared field.
			handler = new CropHandler();

			((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.crop);
			leftButton = (ImageView) findViewById(R.id.titlebarNormal_iv_leftBtn);
			rightButton = (ImageView) findViewById(R.id.titlebarNormal_iv_rightBtn);
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);

			loadingLayout = (RelativeLayout) findViewById(R.id.cropImage_rl_loading);
			cropImageView = (CropImageView) findViewById(R.id.cropImage_civ_originalImage);
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setGuidelines(2);
			ImageLoader.getInstance().loadImage("file://" + picPath, new CropImageLoadingListener(this));
		}
	}

	/**
	 * Default ending: returns pic_path with RESULT_OK and closes; CropImageActivity replaces this
	 * with a further step.
	 */
	protected void finishCrop() {
		LogUtil.log(TAG, "onCropFinish");
		setLoading(false);
		Intent intent = new Intent();
		intent.putExtra("pic_path", picPath);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Returns true here; CropImageActivity overrides it to return false.
	 */
	public boolean canGoBack() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared handler only when it is this screen's own, so destroying an older
		// screen after a newer one started keeps the newer handler; dropping queued messages first
		// stops a pending 1025 from calling finishCrop on a destroyed screen.
		if (handler instanceof CropHandler && ((CropHandler) handler).belongsTo(this)) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Unless keepCroppedBitmap was set, recycles the bitmap getCroppedImage returns; any
		// exception is printed and swallowed so destruction completes.
		if (!keepCroppedBitmap) {
			try {
				Bitmap bitmap = cropImageView.getCroppedImage();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					LogUtil.log(TAG, "bitmap.recycle()");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebarNormal_iv_leftBtn:
				finish();
				break;
			case R.id.titlebarNormal_iv_rightBtn:
				// Shows the loading layer and disables both buttons before cropping, so a second
				// tap cannot start another save.
				setLoading(true);
				try {
					Bitmap bitmap = cropImageView.getCroppedImage();
					// The save runs on a plain new thread, off the UI thread; the screen stays in
					// loading state until message 1025 arrives.
					new Thread(new SaveCroppedImageTask(this, bitmap)).start();
				} catch (Exception e) {
					// If cropping throws, the screen closes without setResult, so the caller gets
					// the default RESULT_CANCELED.
					e.printStackTrace();
					setLoading(false);
					finish();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed, but it closes the screen only while the loading layer is
			// hidden, so back cannot abandon a save in progress.
			if (!loadingLayout.isShown()) {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Toggles the loading layer and both title buttons together, so the buttons are disabled
	 * exactly while the layer is visible.
	 */
	public void setLoading(boolean show) {
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE);
			leftButton.setEnabled(false);
			rightButton.setEnabled(false);
		} else {
			loadingLayout.setVisibility(View.GONE);
			leftButton.setEnabled(true);
			rightButton.setEnabled(true);
		}
	}
}
