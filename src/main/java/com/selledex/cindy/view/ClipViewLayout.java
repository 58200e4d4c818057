package com.selledex.cindy.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

/**
 * The face-scan crop: the photo, which the user drags under a round window, and the clip of the
 * square around that window (getClippedBitmap).
 */
public class ClipViewLayout extends RelativeLayout {

    private final ImageView imageView;
    private final ClipOverlay overlay;
    private final Matrix matrix = new Matrix();
    private Bitmap source;
    private int clipRadius;
    private int clipTopMargin;
    private boolean mirrorX;
    private boolean mirrorY;
    private float lastX;
    private float lastY;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new ClipOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setClipRadiusWidth(int radius) {
        clipRadius = radius;
        overlay.invalidate();
    }

    public void setClipTopMargin(int topMargin) {
        clipTopMargin = topMargin;
        overlay.invalidate();
    }

    /** Flips the photo horizontally and/or vertically (a front-camera shot). */
    public void setMirror(boolean mirrorX, boolean mirrorY) {
        this.mirrorX = mirrorX;
        this.mirrorY = mirrorY;
    }

    public void setImageSrc(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return;
            }
            if (mirrorX || mirrorY) {
                Matrix flip = new Matrix();
                flip.setScale(mirrorX ? -1 : 1, mirrorY ? -1 : 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, true);
            }
            source = bitmap;
            imageView.setImageBitmap(bitmap);
            post(new Runnable() {
                @Override
                public void run() {
                    fitToClip();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            source = null;
            imageView.setImageBitmap(null);
        }
    }

    /** Scales the photo to cover the window and centres it there. */
    private void fitToClip() {
        if (source == null) {
            return;
        }
        int diameter = clipRadius * 2;
        float scale = Math.max((float) getWidth() / source.getWidth(),
                (float) diameter / Math.min(source.getWidth(), source.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        float dx = getWidth() / 2f - source.getWidth() * scale / 2f;
        float dy = clipTopMargin + clipRadius - source.getHeight() * scale / 2f;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                imageView.setImageMatrix(matrix);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The square of the screen around the round window, or null without a photo. */
    public Bitmap getClippedBitmap() {
        if (source == null || getWidth() == 0 || clipRadius <= 0) {
            return null;
        }
        Bitmap screen = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        int left = Math.max(0, getWidth() / 2 - clipRadius);
        int top = Math.max(0, clipTopMargin);
        int size = Math.min(clipRadius * 2, Math.min(getWidth() - left, getHeight() - top));
        return Bitmap.createBitmap(screen, left, top, size, size);
    }

    /** The file path of a file or media-store uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Dims everything but the round window. */
    private class ClipOverlay extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ClipOverlay(Context context) {
            super(context);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
            path.addCircle(getWidth() / 2f, clipTopMargin + clipRadius, clipRadius, Path.Direction.CW);
            paint.setColor(Color.argb(153, 0, 0, 0));
            canvas.drawPath(path, paint);
        }
    }
}
