package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.constant.Constants;

/**
 * A user's or hospital's round portrait. A membership level other than empty or "0" adds a small
 * badge at the bottom right.
 */
public class PortraitImageView extends ImageView {

    private String level;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PortraitImageView(Context context) {
        this(context, null);
    }

    public PortraitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortraitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        badgePaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setPortrait(String url) {
        ImageLoader.getInstance().displayImage(url, this, Constants.roundedDisplayOptions);
    }

    public void setPortrait(String url, String membershipLevel) {
        setPortrait(url);
        setLevel(membershipLevel);
    }

    public void setLevel(String membershipLevel) {
        level = membershipLevel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(level) && !"0".equals(level)) {
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - radius, getHeight() - radius, radius, badgePaint);
        }
    }
}
