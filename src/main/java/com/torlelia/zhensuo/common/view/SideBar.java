/*
 * Draws a vertical index bar of strings spaced evenly down its height and reports which string the
 * finger is over. The height is cut into size + 1 equal slots, and string i is drawn with its
 * baseline at the bottom of slot i. dispatchTouchEvent maps the touch y onto the same slots to
 * pick an index, notifies the listener, shows the string in an optional TextView and hides it on
 * finger up. With the image attribute on, the entry at mPositionShowImage is drawn as a bitmap
 * instead of text.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.Logger2;

public class SideBar extends View {

    private static final String TAG = SideBar.class.getSimpleName();

    private TextView mTextDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index currently under the finger, or -1 when none; the listener fires only when the touched
     * index differs from it.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private List<String> slideString = new ArrayList<>();
    /**
     * 滑动条上面显示的图像
     */
    private int mImageResourceId;
    /**
     * 是否显示图像,默认不显示
     */
    private boolean mShowImage;

    /**
     * Defaults to index 1, the second entry.
     */
    private int mPositionShowImage = 1;

    private Context mContext;

    private Canvas mCanvas;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        if (attrs != null) {
            // Attributes are read by position in the styleable array: index 0 is the show-image
            // flag (default false) and index 1 the image resource, falling back to the
            // located-city icon.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideBar);
            try {
                mImageResourceId = typedArray.getResourceId(1, R.drawable.icon_user_city_located);
                mShowImage = typedArray.getBoolean(0, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        } else {
            Logger2.log(TAG, "attrs is null");
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;
        if (slideString.size() == 0) {
            return;
        }
        if (mShowImage) {
            drawTextAndImage(canvas);
        } else {
            drawText(canvas);
        }

    }

    /**
     * 滑动条上只画文字,没有放图片
     *
     * @param canvas 画图板
     */
    private void drawText(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // With height 540 and 26 strings, singleHeight is 540 / 27 = 20, so baselines fall at 20,
        // 40 … 520.
        int singleHeight = height / (slideString.size() + 1);
        float size = DensityUtils.toPxFloat(10.0F);
        for (int i = 0; i < slideString.size(); i++) {
            paint.setColor(Color.rgb(33, 33, 33));
            paint.setAntiAlias(true);
            paint.setTextSize(size);
            paint.setColor(getResources().getColor(R.color.c_4ABAB4));
            // Centres each string horizontally by subtracting half its measured width from the
            // view's midpoint.
            float xPos = width / 2.0F - paint.measureText(slideString.get(i)) / 2.0F;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(slideString.get(i), xPos, yPos, paint);
            // The paint is reset after each string, so colour, size and anti-aliasing are set
            // again on every pass.
            paint.reset();
        }
    }

    /**
     * 滑动条上画文字,在 mPositionShowImage 位置画图标
     */
    private void drawTextAndImage(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        int singleHeight = height / (slideString.size() + 1);
        float size = DensityUtils.toPxFloat(10.0F);
        // The bitmap is decoded from resources on every draw.
        Bitmap target = BitmapFactory.decodeResource(getResources(), mImageResourceId);
        for (int i = 0; i < slideString.size(); i++) {
            paint.setColor(Color.rgb(33, 33, 33));
            paint.setAntiAlias(true);
            paint.setTextSize(size);
            paint.setColor(getResources().getColor(R.color.c_4ABAB4));
            float xPos = width / 2.0F - paint.measureText(slideString.get(i)) / 2.0F;
            float yPos = singleHeight * i + singleHeight;
            if (i == mPositionShowImage) {
                // The bitmap is centred horizontally and its bottom sits on the baseline the text
                // in that slot would use.
                float imgPos = width / 2.0F - target.getWidth() / 2.0F;
                float imgHeight = yPos - target.getHeight();
                canvas.drawBitmap(target, imgPos, imgHeight, paint);
            } else {
                canvas.drawText(slideString.get(i), xPos, yPos, paint);
            }
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = choose;
        OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Uses the same size + 1 slots as drawing: with height 540, 26 strings and y = 105, c =
        // (int) (105 / 540 * 27) = 5. A touch in the extra bottom slot gives c = 26, which the
        // range check below ignores.
        int c = (int) (y / getHeight() * (slideString.size() + 1));
        switch (action) {
            // Finger up clears the selection, redraws and hides the floating text; any other
            // action goes to the default branch.
            case MotionEvent.ACTION_UP:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(INVISIBLE);
                }
                break;

            default:
                // Moving within one slot does nothing, so the listener fires once per new index.
                if (oldChoose != c) {
                    if (c >= 0 && c < slideString.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(slideString.get(c));
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(slideString.get(c));
                            mTextDialog.setVisibility(VISIBLE);
                        }

                        choose = c;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true takes every event, so this view keeps receiving the whole gesture.
        return true;
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    /**
     * 设置侧边栏显示的字段
     */
    public void setSideString(List<String> sideString) {
        // Stores the list as given and redraws so the new entries appear.
        this.slideString = sideString;
        invalidate();
    }

    /**
     * 要画的图片放在第几个
     */
    public void setPositionShowImage(int position) {
        // Only stores the index; the bar redraws with it on its next draw.
        this.mPositionShowImage = position;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
