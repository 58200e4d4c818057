package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows an image (from an address, a file path or a resource) in an ImageView with Glide,
 * optionally with rounded corners (radius in dp) or at a fixed size.
 */
public class ImageLoadUtils {
    private static boolean usable(Context context) {
        return context != null && !(context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed());
    }

    public static void loadImage(Context context, String url, ImageView view) {
        if (!usable(context) || view == null) {
            return;
        }
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).into(view);
    }

    /** A round avatar. */
    public static void loadAvatar(Context context, String url, ImageView view) {
        ImageLoader2.getInstance().displayCircleImage(context, url, view);
    }

    public static void displayImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    /** Rounded corners of radiusDp. */
    public static void loadImage(Context context, String url, ImageView view, int radiusDp) {
        if (!usable(context) || view == null) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                new RoundedCorners(Math.max(1, DensityUtils.dp2px(radiusDp))));
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).apply(options).into(view);
    }

    public static void loadRoundedImage(Context context, String url, ImageView view, int radiusDp) {
        loadImage(context, url, view, radiusDp);
    }

    /** Rounds only the chosen corners (left top, right top, left bottom, right bottom), radius in dp. */
    public static void loadRoundedCorner(Context context, String url, ImageView view, int radiusDp, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        if (!usable(context) || view == null) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                new CornerRoundTransform(context, DensityUtils.dp2px(radiusDp)).configure(leftTop, rightTop, leftBottom, rightBottom));
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).apply(options).into(view);
    }

    /** radiusPx is already in pixels. */
    public static void displayRoundImage(Context context, String url, ImageView view, int radiusPx) {
        if (!usable(context) || view == null) {
            return;
        }
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, radiusPx)));
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).apply(options).into(view);
    }

    /** A file or address decoded at width x height. */
    public static void loadImage(Context context, String path, int width, int height, ImageView view) {
        if (!usable(context) || view == null) {
            return;
        }
        Glide.with(context).load(path).apply(new RequestOptions().override(width, height)).into(view);
    }

    public static void load(Context context, String url, ImageView view) {
        if (!usable(context) || view == null) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, int resId, ImageView view) {
        if (!usable(context) || view == null) {
            return;
        }
        Glide.with(context).load(resId).into(view);
    }

    public static void loadGif(Context context, int resId, ImageView view) {
        if (!usable(context) || view == null) {
            return;
        }
        Glide.with(context).asGif().load(resId).into(view);
    }
}
