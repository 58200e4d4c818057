/*
 * Lets the user crop an image given in the pic_path extra, either a local file or an http(s) URL,
 * with a fixed aspect ratio, then returns the path of the cropped copy in pic_path. initialize
 * resolves the path to something Glide can load and shows the decoded bitmap in the CropImageView.
 * The confirm button crops on the UI thread, then writes the file on a worker thread, and
 * finishOnUiThread delivers the result. picPath is shared state: it is replaced by the cache
 * folder for remote images and by the output path after saving.
 */
package com.selledex.album.core;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selledex.album.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import unnamed.BitmapUtils;
import unnamed.MediaUtils;
import unnamed.StatusBarHelper;

public class CropPhotoActivity extends AlbumBaseActivity implements View.OnClickListener {

    public CropImageView cropImageView;
    public RelativeLayout loadingLayout;
    public ImageView leftButton;
    public ImageView rightButton;
    public TextView titleView;

    public String picPath;
    public String cropTitle;

    @Override
    public int loadLayoutId() {
        return R.layout.album_activity_crop_image;
    }

    @Override
    public void initialize() {
        StatusBarHelper.setStatusBarColor(this, R.color.c_CC282828);
        picPath = getIntent().getStringExtra("pic_path");
        cropTitle = getIntent().getStringExtra("crop_title");
        // With no image path there is nothing to crop, so the screen closes at once and no result
        // is set.
        if (TextUtils.isEmpty(picPath)) {
            finish();
            return;
        }
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        cropImageView = (CropImageView) findViewById(R.id.cropImage_civ_originalImage);
        loadingLayout = (RelativeLayout) findViewById(R.id.cropImage_rl_loading);
        leftButton = (ImageView) findViewById(R.id.titlebarNormal_iv_leftBtn);
        leftButton.setOnClickListener(this);
        rightButton = (ImageView) findViewById(R.id.titlebarNormal_iv_rightBtn);
        rightButton.setOnClickListener(this);
        titleView.setText(TextUtils.isEmpty(cropTitle) ? getString(R.string.title_crop) : cropTitle);

        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);
        String uri = isRemoteUrl(picPath) ? picPath : "file://" + picPath;
        if (!isRemoteUrl(picPath)) {
            Uri originUri = null;
            if (Build.VERSION.SDK_INT >= 29) {
                final String photoId = MediaUtils.queryImageIdByPath(this, uri.startsWith("file://") ? uri.substring(7) : uri);
                if (!TextUtils.isEmpty(photoId)) {
                    originUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(photoId));
                }
            }
            if (originUri != null) {
                uri = originUri.toString();
            }
        }
        Glide.with(this).load(uri).into(new CustomViewTarget<FrameLayout, Drawable>(cropImageView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            public void onResourceCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                cropImageView.setImageBitmap(drawableToBitmap(resource));
                // For remote images picPath becomes Glide's photo cache directory, which later
                // serves as the base for where the cropped file is written.
                if (isRemoteUrl(picPath)) {
                    final File imgFileFromCache = Glide.getPhotoCacheDir(CropPhotoActivity.this);
                    if (imgFileFromCache != null) {
                        picPath = imgFileFromCache.getAbsolutePath();
                    }
                }
                // Buttons are enabled only after a successful load. The empty onLoadFailed leaves
                // the loading state as it was.
                setLoading(false);
            }
        });
    }

    /**
     * While loading is shown, both title buttons are disabled and onKeyDown ignores back, so the
     * screen cannot be left mid-save.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
        } else {
            loadingLayout.setVisibility(View.GONE);
            leftButton.setEnabled(true);
            rightButton.setEnabled(true);
        }
    }

    public final static Bitmap drawableToBitmap(Drawable drawable) {
        //获得图片的宽高
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        //获得图片的颜色
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        //创建
        Bitmap mBitmap = Bitmap.createBitmap(width, height, config);
        //创建画布
        Canvas canvas = new Canvas(mBitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return mBitmap;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebarNormal_iv_leftBtn) {
            finish();
        } else if (v.getId() == R.id.titlebarNormal_iv_rightBtn) {
            try {
                // A null crop does nothing, and the screen stays open.
                final Bitmap croppedBitmap = cropImageView.getCroppedImage();
                if (croppedBitmap != null) {
                    setLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File rawFile = new File(picPath);
                            // The output goes into a crop subfolder next to the source under the
                            // same file name. For example, /sdcard/DCIM/a.jpg becomes
                            // /sdcard/DCIM/crop/a.jpg.
                            File dir = new File(rawFile.getParent() + "/crop");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            picPath = dir.getAbsolutePath() + File.separator + rawFile.getName();
                            BitmapUtils.saveBitmap(croppedBitmap, picPath);
                            CropPhotoActivity.this.finishOnUiThread();
                            // The result only carries the path, so the bitmap can be recycled once
                            // it is saved, even before the posted finish runs.
                            if (shouldRecycleBitmap()) {
                                croppedBitmap.recycle();
                            }
                        }
                    }).start();
                }
            } catch (Exception e) {
                // On a crop failure the screen closes without setting a result.
                e.printStackTrace();
                setLoading(false);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions here are only logged, so tearing down a screen that never loaded an image
        // cannot crash.
        try {
            final Bitmap croppedBitmap = cropImageView.getCroppedImage();
            if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                croppedBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!loadingLayout.isShown()) {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final void finishOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
                finishWithResult();
            }
        });
    }

    /**
     * Public and non-final, so a subclass can override it to keep the cropped bitmap after saving.
     */
    public boolean shouldRecycleBitmap() {
        return true;
    }

    public void finishWithResult() {
        setLoading(false);
        Intent data = new Intent();
        data.putExtra("pic_path", picPath);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public final boolean isRemoteUrl(String imagePath) {
        return imagePath.startsWith("http://") || imagePath.startsWith("https://");
    }
}
