package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.torlelia.zhensuo.module.kyc.bean.FaceBean;

/** Pictures cut from a face photo. */
public class FaceImageUtils {

    /**
     * The first face's box cut out of the photo (kept inside the photo); the whole photo when the
     * analysis holds no face.
     */
    public static Bitmap createAvatar(FaceBean faceBean, Bitmap photo) {
        if (faceBean == null || faceBean.faces == null || faceBean.faces.isEmpty()
                || faceBean.faces.get(0).rect == null) {
            return photo;
        }
        FaceBean.FacesBean.RectBean rect = faceBean.faces.get(0).rect;
        int left = Math.max(0, Math.min(rect.left, photo.getWidth() - 1));
        int top = Math.max(0, Math.min(rect.top, photo.getHeight() - 1));
        int right = Math.max(left + 1, Math.min(rect.right, photo.getWidth()));
        int bottom = Math.max(top + 1, Math.min(rect.bottom, photo.getHeight()));
        return Bitmap.createBitmap(photo, left, top, right - left, bottom - top);
    }

    /**
     * The blurred photo with the box (left, top, right, bottom: its pixels) cut clear, so the sharp photo under it shows,
     * and a light frame out to largeMargin around the cut, which is smallMargin larger than the box.
     */
    public static Bitmap cropBlurRegion(Context context, Bitmap blur, int left, int top, int right, int bottom,
                                        float smallMargin, float largeMargin) {
        Bitmap out = blur.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x33ffffff);
        canvas.drawRect(left - largeMargin, top - largeMargin, right + largeMargin, bottom + largeMargin, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(left - smallMargin, top - smallMargin, right + smallMargin, bottom + smallMargin, paint);
        return out;
    }

    /** A cut of the photo in the middle of a light frame smallMargin wide (the thumbnail's box is as much larger). */
    public static Bitmap blendEdges(Bitmap crop, float smallMargin, float largeMargin) {
        int margin = Math.max(0, Math.round(smallMargin));
        Bitmap out = Bitmap.createBitmap(crop.getWidth() + 2 * margin, crop.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x33ffffff);
        canvas.drawRect(new RectF(0, 0, out.getWidth(), out.getHeight()), paint);
        canvas.drawBitmap(crop, margin, margin, null);
        return out;
    }

    /** A dimmed, screen-sized background from a part of the blurred photo. */
    public static Bitmap createBlurBackground(Context context, Bitmap part) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap out = Bitmap.createScaledBitmap(part, Math.max(1, metrics.widthPixels), Math.max(1, metrics.heightPixels), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawColor(0x66000000);
        return out;
    }
}
