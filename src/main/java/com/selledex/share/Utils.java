package com.selledex.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.selledex.base.GMActivity;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.platform.EmptyActivity;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the share and login flows: installed-app check, closing the EmptyActivity relay,
 * thumbnails and the mini-program cover.
 */
public class Utils {

    private static final int THUMB_SIZE = 150;
    private static final int COVER_WIDTH = 500;
    private static final int COVER_HEIGHT = 400;

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean isAPPAvilible(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Closes the EmptyActivity relay that the share or login ran in.
     */
    public static void finishEmptyActivity() {
        GMActivity.finishActivity(EmptyActivity.class);
    }

    /**
     * A local image (a screenshot) decoded at about thumbnail size, or null.
     */
    public static Bitmap compressBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * JPEG bytes of at most maxBytes where the quality can get there (WeChat refuses larger
     * thumbnails).
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int maxBytes) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > maxBytes && quality > 10) {
            quality -= 10;
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * The 5:4 mini-program cover. Type 3 puts the before image (front) left of the after image
     * (base); otherwise the base fills it. The price and organisation name, when given, go on a
     * band at the bottom.
     */
    public static Bitmap composeBitmap(Activity activity, Bitmap base, Bitmap front, ShareBean shareBean, int type) {
        Bitmap cover = Bitmap.createBitmap(COVER_WIDTH, COVER_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cover);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (type == 3 && front != null) {
            canvas.drawBitmap(front, null, new Rect(0, 0, COVER_WIDTH / 2, COVER_HEIGHT), paint);
            if (base != null) {
                canvas.drawBitmap(base, null, new Rect(COVER_WIDTH / 2, 0, COVER_WIDTH, COVER_HEIGHT), paint);
            }
        } else if (base != null) {
            canvas.drawBitmap(base, null, new Rect(0, 0, COVER_WIDTH, COVER_HEIGHT), paint);
        }
        if (shareBean != null && (!TextUtils.isEmpty(shareBean.show_price) || !TextUtils.isEmpty(shareBean.organization_name))) {
            int bandTop = COVER_HEIGHT * 4 / 5;
            paint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawRect(0, bandTop, COVER_WIDTH, COVER_HEIGHT, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(32);
            float baseline = bandTop + (COVER_HEIGHT - bandTop) / 2f + 12;
            if (!TextUtils.isEmpty(shareBean.organization_name)) {
                canvas.drawText(shareBean.organization_name, 20, baseline, paint);
            }
            if (!TextUtils.isEmpty(shareBean.show_price)) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(shareBean.show_price, COVER_WIDTH - 20, baseline, paint);
            }
        }
        return cover;
    }
}
