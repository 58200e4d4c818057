/*
 * Applies a JPEG's EXIF orientation, an optional mirror step and an optional centered aspect-ratio
 * crop through a JpegTransformer, in that order, and returns its e() result. transform reads the
 * source size and orientation from the same bytes before any step runs. The setters must be called
 * before transform for their values to count.
 */
package unnamed;

import android.graphics.Rect;

import androidx.exifinterface.media.ExifInterface;

import com.wonderkiln.camerakit.AspectRatio;
import com.wonderkiln.camerakit.JpegTransformer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪不符合指定的 AspectRatio jpeg 图片
 */

public class JpegAspectCropper {
    /**
     * The bytes are read twice, by the JpegTransformer and by ExifOrientation, so both see the
     * same source.
     */
    public byte[] jpegData;
    public AspectRatio aspectRatio;
    public int mirror;
    public int displayRotation;

    public JpegAspectCropper(byte[] jpegData) {
        this.jpegData = jpegData;
    }

    public byte[] transform() {
        JpegTransformer jpegTransformer = new JpegTransformer(jpegData);
        // f() and d() are read before any orientation step and serve as width and height for the
        // crop.
        int fWidth = jpegTransformer.f();
        int fHeigth = jpegTransformer.d();
        ExifOrientation exifOrientation = new ExifOrientation(jpegData);
        // -------处理方向
        exifOrientation.applyOrientation(jpegTransformer);
        // Only the value 1 adds this step; any other value, including the default 0, leaves it
        // out.
        if (mirror == 1) {
            jpegTransformer.b();
        }
        // --------处理形状
        if (this.aspectRatio != null) {
            int imageWidth = fWidth;
            int imageHeight = fHeigth;
            // The crop works in the oriented frame, so a transposing orientation swaps the two
            // sizes first; a 4000 by 3000 source with ROTATE_90 is cropped as 3000 by 4000.
            if (exifOrientation.isTransposed()) {
                imageWidth = fHeigth;
                imageHeight = fWidth;
            }
            AspectCrop aspectCrop = new AspectCrop(imageWidth, imageHeight, aspectRatio);
            aspectCrop.apply(jpegTransformer);
        }
        return jpegTransformer.e();
    }


    // aspect 用来裁剪舍弃多余的部分
    public void setAspectRatio(AspectRatio ratio) {
        this.aspectRatio = ratio;
    }

    // 为1时左右翻转
    public void setMirror(int mirror) {
        this.mirror = mirror;
    }

    public void setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
    }

    public static class ExifOrientation {

        /**
         * Stays UNDEFINED when reading fails, which applyOrientation treats like NORMAL and
         * isTransposed treats as not swapped.
         */
        public int orientation = ExifInterface.ORIENTATION_UNDEFINED;

        public ExifOrientation(byte[] imageData) {
            try {
                ByteArrayInputStream stream = new ByteArrayInputStream(imageData);
                orientation = readOrientation(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public static int readOrientation(InputStream inputStream) throws IOException {
            ExifInterface exifInterface = new ExifInterface(inputStream);
            return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }

        public void applyOrientation(JpegTransformer jpegTransformer) {
            // Any value not listed matches no branch and adds no steps.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    jpegTransformer.g(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    jpegTransformer.g(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    jpegTransformer.g(270);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    jpegTransformer.b();
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    jpegTransformer.c();
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    jpegTransformer.g(90);
                    jpegTransformer.b();
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    jpegTransformer.g(270);
                    jpegTransformer.b();
                    break;
            }
        }
        /**
         * These four EXIF orientations turn the image a quarter turn, so its stored width and
         * height trade places.
         */
        public boolean isTransposed() {
            return orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                    orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
                    orientation == ExifInterface.ORIENTATION_TRANSPOSE ||
                    orientation == ExifInterface.ORIENTATION_TRANSVERSE;
        }
    }

    public static class AspectCrop {

        public int width;
        public int height;
        public AspectRatio aspectRatio;

        public AspectCrop(int width, int height, AspectRatio aspectRatio) {
            this.width = width;
            this.height = height;
            this.aspectRatio = aspectRatio;
        }

        public void apply(JpegTransformer jpegTransformer) {
            // The width and height given to the constructor must already be in the oriented frame,
            // as transform supplies them.
            jpegTransformer.a(computeCropRect(width, height, aspectRatio));
        }

        /**
         * 按指定宽高比计算居中的裁剪区域
         */
        public static Rect computeCropRect(int width, int height,
                                    AspectRatio desiredAspectRatio) {

            AspectRatio originalAspectRatio = AspectRatio.e(width, height); // 原始宽高比

            Rect coppedRect;

            if (originalAspectRatio.f() > desiredAspectRatio.f()) {

                // 照片比目标更宽，以高度为标准，裁掉左右两侧
                int offset = width - (int)(height * desiredAspectRatio.f());
                // With width 4000, height 3000 and desiredAspectRatio.f() of 1.0, offset is 1000
                // and the rect is 500, 0, 3500, 3000.
                coppedRect = new Rect(offset / 2, 0, width - offset / 2, height);
            } else {

                // 照片不比目标宽，以宽度为标准，裁掉上下两侧
                int offset = height - (int)(width * desiredAspectRatio.c().f());
                // Halving an odd offset rounds down on both sides, so offset 101 keeps one row
                // more than the computed target.
                coppedRect = new Rect(0, offset / 2, width, height - offset / 2);
            }

            return coppedRect;
        }
    }
}
