/*
 * Lays out up to nine picture thumbnails in one to three rows of up to three columns, adds a count
 * badge in the bottom-right corner, and paints filled corner masks over the result. setData must
 * run first: it rebuilds the children and sets lines and columns, which onMeasure and onLayout
 * then read to size the view and place each child. The badge is always added as the last child, so
 * layout places every earlier child by its grid index and the last one in the corner. Tapping a
 * non-WebP thumbnail opens ShowImageActivity with its index and a comma-joined URL list, then
 * notifies the optional item listener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PictureInfo;
import com.torlelia.zhensuo.module.ShowImageActivity;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.GlideRequests;
import unnamed.RoundedCornersTransform2;

/**
 * 九宫格或类似布局
 */
public class AlbumView extends ViewGroup {
    /**
     * Pixel spacing used both between columns and between rows.
     */
    private int gap;
    private int columns;//列数
    private int lines;//行数
    /**
     * Used as the height when a single picture is shown; onLayout also uses it whenever there is
     * one column.
     */
    private int oneViewHeight;//一张图时的高度
    private Context context;
    /**
     * Badge width and height in pixels, measured from the view's right and bottom edges in
     * onLayout.
     */
    private int picCountWidth;
    private int picCountHeight;
    /**
     * Fill colour of the four corner masks, white when the attribute is absent.
     */
    private int cornerColor;

    public AlbumView(Context context) {
        this(context, null);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlbumView);
        // When an attribute is absent the default is returned unchanged, so these fallbacks are
        // raw pixels, not dp.
        oneViewHeight = (int) typedArray.getDimension(R.styleable.AlbumView_single_image_height, 555);
        gap = (int) typedArray.getDimension(R.styleable.AlbumView_image_margin, 9);
        picCountWidth = (int) typedArray.getDimension(R.styleable.AlbumView_picture_count_width, 90);
        picCountHeight = (int) typedArray.getDimension(R.styleable.AlbumView_picture_count_height, 60);
        cornerColor = typedArray.getColor(R.styleable.AlbumView_cornerColor, Color.WHITE);
        // Without this, a ViewGroup may skip its own draw pass, and onDrawForeground, which paints
        // the corner masks, would not be reached.
        setWillNotDraw(false);
        typedArray.recycle();
    }

    /**
     * Joins every URL followed by a comma, then drops the final comma; for URLs a and b this gives
     * "a,b," and then "a,b". It is only reached from listeners created after setData has returned
     * early on an empty list, so there is always a comma to drop.
     */
    private String getImages(List<PictureInfo> images) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            stringBuilder.append(images.get(i).url + ",");
        }
        return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
    }

    @RequiresApi(api = 21)
    private Path getLtCornerPath(Rect rect) {
        Path path = new Path();
        path.moveTo(rect.left, rect.top);
        path.lineTo(rect.left, rect.bottom);
        path.addArc(rect.left, rect.top, rect.right, rect.bottom, 180, 90);
        path.lineTo(rect.left, rect.top);
        path.close();
        return path;
    }

    @RequiresApi(api = 21)
    private Path getLbCornerPath(Rect rect) {
        Path path = new Path();
        path.moveTo(rect.left, rect.bottom);
        path.lineTo(rect.left, rect.top);
        path.addArc(rect.left, rect.top, rect.right, rect.bottom, 90, 90);
        path.lineTo(rect.left, rect.bottom);
        path.close();
        return path;
    }

    @RequiresApi(api = 21)
    private Path getRtCornerPath(Rect rect) {
        Path path = new Path();
        path.moveTo(rect.right, rect.top);
        path.lineTo(rect.right, rect.bottom);
        path.addArc(rect.left, rect.top, rect.right, rect.bottom, -90, 90);
        path.lineTo(rect.right, rect.top);
        path.close();
        return path;
    }

    @RequiresApi(api = 21)
    private Path getRbCornerPath(Rect rect) {
        Path path = new Path();
        path.moveTo(rect.right, rect.bottom);
        path.lineTo(rect.right, rect.top);
        path.addArc(rect.left, rect.top, rect.right, rect.bottom, 0, 90);
        path.lineTo(rect.right, rect.bottom);
        path.close();
        return path;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // The dimension is cast to int before doubling, and the doubled value is used as each
        // mask's square side because the inscribed arc's radius is half of it; an 8 px corner
        // dimension gives cornerR 16 and a top-left mask in Rect(0, 0, 16, 16).
        int cornerR = (int) context.getResources().getDimension(R.dimen.album_view_corner) * 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(cornerColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(getLtCornerPath(new Rect(0, 0, cornerR, cornerR)), paint);
        canvas.drawPath(getLbCornerPath(new Rect(0, getHeight() - cornerR, cornerR, getHeight())), paint);
        canvas.drawPath(getRtCornerPath(new Rect(getWidth() - cornerR, 0, getWidth(), cornerR)), paint);
        canvas.drawPath(getRbCornerPath(new Rect(getWidth() - cornerR, getHeight() - cornerR, getWidth(), getHeight())), paint);
    }


    /**
     * 测量宽高（必须）
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is taken from the spec's size whatever its mode. Example: width 300, gap 9, 3
        // columns and 2 lines give itemWidth (300 - 18) / 3 = 94 and height 94 * 2 + 9 = 197.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // With no children the size already set by super.onMeasure stands.
        if (getChildCount() > 0) {
            if (lines == 1 && columns == 1) {
                height = oneViewHeight;
            } else {
                int itemWidth = (width - (columns - 1) * gap) / columns;
                height = itemWidth * lines + (lines - 1) * gap;
            }
            setMeasuredDimension(width, height);
        }
    }

    /**
     * 必须
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        if (childCount > 0) {
            int parentWidth = right - left;
            //child width
            float childWidth, childHeight;
            // One column occurs only for a single picture, which then fills the width at
            // oneViewHeight; every other case uses square cells.
            if (columns == 1) {
                childWidth = parentWidth;
                childHeight = oneViewHeight;
            } else {
                childWidth = (parentWidth - (columns - 1) * gap) * 1.0f / columns;
                childHeight = childWidth;
            }

            // Stops before the last child because that child is the count badge, laid out
            // separately below.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                int childLine = getChildLine(i);
                int childColumn = getChildColumn(i);
                child.layout(
                        (int) ((childColumn - 1) * (childWidth + gap)),
                        (int) ((childLine - 1) * (childHeight + gap)),
                        (int) ((childColumn - 1) * gap + childColumn * childWidth),
                        (int) ((childLine - 1) * gap + childLine * childHeight)
                );
            }

            // The badge's coordinates use bottom - top, so it sits at this view's own
            // bottom-right, not in the parent's coordinates.
            View lastView = getChildAt(childCount - 1);
            //右下角
            lastView.layout(
                    parentWidth - picCountWidth,
                    bottom - top - picCountHeight,
                    parentWidth,
                    bottom - top
            );
        }
    }

    /**
     * 第几行
     */
    private int getChildLine(int index) {
        // Indexes 0–2 map to row 1, 3–5 to row 2 and 6–8 to row 3.
        return index / 3 + 1;
    }

    /**
     * 第几列
     */
    private int getChildColumn(int index) {
        // Indexes 0, 3 and 6 map to column 1; 2, 5 and 8 to column 3.
        return index % 3 + 1;
    }

    /**
     * 计算行列数
     */
    public void setData(@NonNull List<PictureInfo> list) {
        if (list.size() > 9) {
            list = list.subList(0, 9);
        }
        int length = list.size();
        // Old children are removed before the empty check, so an empty list clears the view.
        removeAllViews();
        if (length == 0) {
            return;
        }
        // Four or five pictures still show only three thumbnails in one row, and six to eight show
        // six in two rows; the badge below covers the pictures left out.
        if (length == 1) {
            lines = 1;
            columns = 1;
        } else if (length == 2) {//一行两列
            lines = 1;
            columns = 2;
        } else if (length == 3) {//一行三列
            lines = 1;
            columns = 3;
        } else if (length > 3 && length < 6) {//一行三列
            lines = 1;
            columns = 3;
        } else if (length >= 6 && length < 9) {//两行三列
            lines = 2;
            columns = 3;
        } else {
            lines = 3;
            columns = 3;
        }

        // lines * columns never exceeds length in any branch above, so list.get(i) stays in range.
        for (int i = 0; i < lines * columns; i++) {
            PictureInfo pictureInfo = list.get(i);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            // WebP pictures go through the rounded-corner transform and get no click listener, so
            // tapping them opens nothing.
            if (pictureInfo.type == PictureInfo.PictureType.WEBP) {
                // webp播放方式
                GlideRequests.with(context).load(pictureInfo.url).optionalTransform(WebpDrawable.class, new RoundedCornersTransform2(new CenterCrop())).into(imageView);
            } else {
                Glide.with(context).load(list.get(i).url).into(imageView);
                // The loop index and the possibly truncated list are copied into final locals so
                // the anonymous listener can capture them; the viewer receives the URLs of all
                // pictures kept, up to nine, not just the thumbnails shown.
                final int finalI = i;
                final List<PictureInfo> finalUrls = list;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowImageActivity.class);
                        intent.putExtra("position", finalI);
                        intent.putExtra("images", getImages(finalUrls));
                        context.startActivity(intent);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(finalI, finalUrls);
                        }
                    }
                });
            }
        }
        TextView pictureCount = new TextView(context);
        pictureCount.setTextColor(context.getResources().getColor(R.color.white));
        pictureCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        pictureCount.setBackground(context.getResources().getDrawable(R.drawable.bg_pic_count));
        pictureCount.setGravity(Gravity.CENTER);

        // Shown only for counts 4, 5, 7 and 8, exactly when thumbnails are hidden; 5 gives
        // remainder 2 and quotient 1, so it shows, while 6 and 9 divide evenly and 2 has quotient
        // 0.
        if (length %3 != 0 && length / 3 >= 1) {//不整除，且至少满一行
            pictureCount.setText(context.getResources().getString(R.string.picture_count, length));
            pictureCount.setVisibility(VISIBLE);
        } else {
            pictureCount.setVisibility(GONE);
        }
        // Added even when GONE so the badge is always the last child, as onLayout expects.
        addView(pictureCount);
    }

    /**
     * Called after the viewer activity has been started, and only for non-WebP thumbnails.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, List<PictureInfo> images);
    }
}
