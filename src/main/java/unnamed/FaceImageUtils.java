package unnamed;

import android.graphics.Bitmap;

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
}
