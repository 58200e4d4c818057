/*
 * Provides RxJava observables and helpers for a picture pipeline: reading image sizes from
 * bounds-only decodes, downscaling and re-rotating a file in place as JPEG, saving camera bytes
 * with rotation and mirroring, fetching an upload token, and uploading a file to Qiniu.
 * createMediaObservable emits the width and height as a Media, which compressImage reads to decide
 * whether to downsample. Each observable does its work when subscribed, and the token and upload
 * callbacks feed their emitters asynchronously.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils;
import com.qiniu.android.storage.UpCompletionHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.Media;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONObject;

import retrofit2.Call;

public class ImageUtils {

    public static float getImageAspectRatio(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: no pixels are allocated, decodeFile returns null and only outWidth
        // and outHeight are filled; the three size helpers repeat this pattern.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, options);
        // Float division, so a 4000x3000 image gives about 1.333; a zero height yields Infinity or
        // NaN instead of an exception.
        return (float) options.outWidth / options.outHeight;
    }

    public static int getImageHeight(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, options);
        return options.outHeight;
    }
    public static int getImageWidth(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, options);
        return options.outWidth;
    }

    public static int getDrawableResourceId(String drawable) {
        int id = 0;
        try {
            // Looks up a static field of R.drawable by name through reflection, so the object
            // passed to getInt is ignored; any failure, such as an unknown name, leaves the result
            // 0.
            id = R.drawable.class.getField(drawable).getInt(drawable);
        } catch (Exception e) {

        }
        return id;
    }

    public static void compressImage(Media media, String imagePath, ObservableEmitter<String> emitter) throws Exception{
        BitmapFactory.Options options;
        Bitmap bitmap = null;
        OutputStream os = null;
        final int maxWidth = Math.max(media.width, media.height);//原始宽度和高度最大值
        // Both 0 and -1 from getExifRotation are treated as no rotation in the checks below.
        int rotate = ImageRotationUtils.getExifRotation(imagePath);
        // Only images whose longer side exceeds 2048 are downsampled: for 4000x3000, resizeScale
        // is 4000/2048, about 1.95, and inSampleSize becomes 2, decoding roughly 2000x1500.
        // Smaller images are decoded only when they need rotating.
        if (maxWidth > 2048) {
            double resizeScale = maxWidth <= 2048 ? 1 : (double) maxWidth / 2048.0;//压缩比例
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = (int) Math.ceil(resizeScale);
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } else if (rotate == 0 || rotate == -1) {
            // Nothing needs changing, so the original path is emitted without reading or rewriting
            // the file.
            emitter.onNext(imagePath);
            return;
        } else {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        if (bitmap == null) {
            emitter.onError(new IOException("decode failed: " + imagePath));
            return;
        }

        try {
            if (rotate != 0 && rotate != -1) {
                // Rotates about the bitmap's centre by the EXIF angle so the saved pixels are
                // upright.
                bitmap = ImageRotationUtils.rotateBitmap(bitmap, rotate, bitmap.getWidth() / 2,
                        bitmap.getHeight() / 2);
            }
            // Overwrites the source file in place, so the emitted value is the same path the
            // caller passed in.
            os = new BufferedOutputStream(new FileOutputStream(imagePath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);//无论图片是何格式，我们最终都将其转换为 Bitmap.CompressFormat.JPEG
            os.flush();
            os.close();
            // Recycled only after the stream is written and closed, since the bitmap is not used
            // afterwards.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        } finally {
            if (os != null) {
                os.close();
            }
        }
        emitter.onNext(imagePath);
    }

    public static Observable<Media> createMediaObservable(String imagePath) {
        return Observable.create(new ObservableOnSubscribe<Media>() {
            @Override
            public void subscribe(ObservableEmitter<Media> emitter) {
                // Two separate bounds-only decodes of the same file; the resulting Media supplies
                // the sizes compressImage compares against 2048.
                int imgWidth = getImageWidth(imagePath);
                int imgHeight = getImageHeight(imagePath);
                Media media = new Media(imgWidth, imgHeight);
                emitter.onNext(media);
            }
        });
    }

    public static Observable<TypeToken> requestUploadToken(String imagePath) {
        return Observable.create(new ObservableOnSubscribe<TypeToken>() {
            @Override
            public void subscribe(ObservableEmitter<TypeToken> emitter) {
                // The token request runs asynchronously through enqueue, so the emitter is fed
                // from this callback rather than from subscribe itself.
                ApiClient.getInstance().getToken(1).enqueue(new ResponseCallback(0) {

                    @Override
                    public void onSuccess(int id, Object data, GMResponse response) {
                        if (data != null) {
                            TypeToken token = (TypeToken) data;
                            // The local path is attached to the token so later steps know which
                            // file the token was requested for.
                            token.localPath = imagePath;
                            emitter.onNext(token);
                        } else {
                            emitter.onError(new Throwable("token错误"));
                        }
                    }

                    @Override
                    public void onComplete(int id, Call call) {
                        super.onComplete(id, call);
                    }

                    @Override
                    public void onError(int id, int errCode, String respString) {
                        // Network or server failures surface with the same message as a null
                        // payload.
                        emitter.onError(new Throwable("token错误"));
                    }
                });
            }
        });
    }

    public static Observable<String> compressImageObservable(final Media media, final String imagePath) {
        return Observable.create(emitter -> {
            // Exceptions thrown by compressImage are caught by Observable.create and delivered
            // downstream as onError.
            compressImage(media, imagePath, emitter);
        });
    }

    public static Observable<String> saveImageBytes(byte[] data, String path, boolean isPalmistry, boolean isLightFace) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A null byte array or an empty path fails before any file is created.
                if (data == null || TextUtils.isEmpty(path)) {
                    emitter.onError(new Throwable("参数异常，保存失败"));
                    return;
                }
                File file = new File(path);
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel and drops alpha, halving memory compared
                    // with ARGB_8888 for large camera frames.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap originBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    Matrix matrix = new Matrix();
                    //原图宽度大于高度时需要旋转
                    if (originBitmap.getWidth() > originBitmap.getHeight()) {
                        if (isLightFace) {//旋转270度
                            matrix.setRotate(-90);
                        } else {//旋转90度
                            matrix.setRotate(90);
                        }
                    }

                    if (isLightFace) { //做镜像翻转
                        // postScale applies the mirror after the rotation, flipping the
                        // already-rotated image horizontally.
                        matrix.postScale(-1, 1); // 镜像水平翻转
                    }

                    // With filtering on, rotation and mirroring are applied in one pass, and the
                    // new bitmap replaces the decoded one.
                    originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
                    if (originBitmap == null) {
                        emitter.onError(new Throwable("缩放保存失败"));
                        return;
                    }
                    originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    emitter.onNext(path);
                } catch (IOException e) {
                    // Only IOException is handled here, showing a toast before reporting the
                    // failure.
                    ToastUtils.showResToast(com.selledex.gm_flutter.R.string.choose_picture_err);
                    emitter.onError(new Throwable("保存失败"));
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException ex) {
                    }
                }
            }
        });
    }

    /**
     * Stores the file under a new key from UploadConfig; the second argument carries the upload
     * token (from requestUploadToken). It emits the stored key, and treats an empty key as a
     * failed upload.
     */
    public static Observable<String> uploadToQiniu(final String filePath, final String fileName) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                final QiniuUploader qiniuUploader = new QiniuUploader();
                // The token is read from UploadConfig when subscribed, not from the arguments;
                // fileName is passed to the uploader as the key.
                final String token = UploadConfig.getToken();

                qiniuUploader.upload(filePath, token, fileName, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Success is judged only by a non-empty returned key; the ResponseInfo and
                        // response JSON are not inspected.
                        if (!TextUtils.isEmpty(key)) {
                            emitter.onNext(key);
                        } else {
                            emitter.onError(new Throwable("七牛上传失败"));
                        }
                    }
                }, null);
            }
        });

    }

}
