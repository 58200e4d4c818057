/*
 * Lets the user take a photo or pick an image and returns the resulting file path to the calling
 * activity. initialize shows a two-item dialog. Choosing an item creates a file with a hashed
 * random name in the image cache directory, then launches the camera or a content picker.
 * onActivityResult returns the camera's output, or copies a picked image into that file after a
 * type check, and puts the path in pic_path. Every failure or cancellation finishes without
 * calling setResult, so the caller gets RESULT_CANCELED.
 */
package com.torlelia.zhensuo.module;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selledex.common.base.BaseActivity;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.BitmapUtils;
import unnamed.HashCodeFileNameGenerator2;
import unnamed.ImageCachePaths;
import unnamed.ImageUriUtils;
import unnamed.Logger2;

/**
 * 获取图片Activity
 */
public class GetImageActivity extends BaseActivity {
  /**
   * Created in the dialog's click handler before either source starts. The camera output and the
   * compressed gallery copy are both written here.
   */
  public File imageFile;

  @Override
  public void finish() {
    super.finish();
    // Runs on every exit, including failure paths, so all of them use the same fade-out.
    overridePendingTransition(R.anim.activity_standby, R.anim.fade_out);
  }

  public void processPickedImage(String path) {
    if (TextUtils.isEmpty(path)) {
      showSdCardError();
      closeWithoutResult();
      return;
    }

    if (ImageUriUtils.isImageFile(path)) {
      try {
        // Writes a compressed copy into imageFile, so pic_path holds this activity's own file path
        // and not the picked file's path.
        BitmapUtils.compressToFile(path, imageFile.getAbsolutePath());
        returnPicturePath();
      } catch (Exception e) {
        showSdCardError();
        closeWithoutResult();
      }
    } else {
      ToastUtils2.showResToast(R.string.file_type_error);
      closeWithoutResult();
    }
  }

  public void launchImageSource(boolean camera) {
    if (camera) {
      Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      // The camera writes its photo to imageFile, which is why the 293 branch ignores the data
      // intent.
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
      startActivityForResult(cameraIntent, 293);
    } else {
      Intent photoGalleryIntent = new Intent("android.intent.action.GET_CONTENT");
      photoGalleryIntent.addCategory("android.intent.category.OPENABLE");
      photoGalleryIntent.setType("image/*");
      startActivityForResult(photoGalleryIntent, 312);
    }
  }

  public void showSdCardError() {
    ToastUtils2.showResToast(R.string.sd_card_cannot_use);
  }

  public final void closeWithoutResult() {
    finish();
  }

  public final void returnPicturePath() {
    setResult(RESULT_OK, new Intent().putExtra("pic_path", imageFile.getAbsolutePath()));
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Non-OK results return before super.onActivityResult is called.
    if (resultCode != RESULT_OK) {
      closeWithoutResult();
      return;
    }

    switch (requestCode) {
      case 293: // Camera
        if (imageFile == null) {
          showSdCardError();
          closeWithoutResult();
        } else {
          returnPicturePath();
        }
        break;
      case 312: // Photo Gallery
        if (data == null) {
          ToastUtils2.showResToast(R.string.choose_picture_err);
          closeWithoutResult();
        } else {
          processPickedImage(ImageUriUtils.getPathFromUri(data.getData()));
        }
        break;
      // Handled like 312, except that the path comes from resolvePathFromUri. Nothing in this
      // class starts a request with code 296.
      case 296:
        if (data == null) {
          ToastUtils2.showResToast(R.string.choose_picture_err);
          closeWithoutResult();
        } else {
          processPickedImage(ImageUriUtils.resolvePathFromUri(data.getData()));
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  public int loadLayoutId() {
    return 0;
  }

  @Override
  public void initialize() {
    List<String> list = new ArrayList<>();
    list.add(getString(R.string.take_a_picture));
    list.add(getString(R.string.get_pic_from_gallery));

    new DialogForItems(mContext)
            .setItems(list)
            .setTitleVisibility(0)
            .setTitle(R.string.topic_create_choose_picture)
            .setOnItemClickListener(new DialogForItems.ItemClickListener() {
              @Override
              public void click(int which) {
                try {
                  // A random number below 1000 plus the current milliseconds keeps repeated taps
                  // from producing the same input, for example 42patient_image_file followed by
                  // the time. The generator then hashes that input into the file name.
                  String fileName = new HashCodeFileNameGenerator2().generate(new Random().nextInt(1000) + "patient_image_file" + System.currentTimeMillis());
                  imageFile = new File(ImageCachePaths.imageDir, fileName);
                  // createNewFile returns false when the file already exists. Both outcomes are
                  // only logged, and the chosen source is still launched.
                  if (imageFile.createNewFile()) {
                    Logger2.log("return true");
                  } else {
                    Logger2.log("return false");
                  }
                } catch (IOException e) {
                  showSdCardError();
                  finish();
                  return;
                }

                // Item 0 is the camera and item 1 the gallery, matching the order in which the
                // labels were added.
                launchImageSource(which == 0);
              }
            })
            .setCancelListener(new DialogForItems.CancelListener() {
              @Override
              public void onCancel() {
                finish();
              }
            }).show();
  }
}
