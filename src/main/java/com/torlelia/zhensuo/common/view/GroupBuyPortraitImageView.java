package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.constant.Constants;

/**
 * The round portrait of a group-buy team member (order detail). The team's initiator is ringed,
 * and may carry the app's logo at the bottom right. The setters chain.
 */
public class GroupBuyPortraitImageView extends ImageView {

    private boolean initiator;
    private boolean logo;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GroupBuyPortraitImageView(Context context) {
        this(context, null);
    }

    public GroupBuyPortraitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupBuyPortraitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#FF5A5A"));
        ringPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public GroupBuyPortraitImageView setPortraitUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this, Constants.roundedDisplayOptions);
        return this;
    }

    public GroupBuyPortraitImageView showInitiator(boolean show) {
        initiator = show;
        invalidate();
        return this;
    }

    public GroupBuyPortraitImageView showLogo(boolean show) {
        logo = show;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (initiator) {
            float stroke = ringPaint.getStrokeWidth();
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - stroke / 2f, ringPaint);
        }
        if (logo) {
            Drawable icon = getContext().getApplicationInfo().loadIcon(getContext().getPackageManager());
            int badge = (int) (size / 3f);
            icon.setBounds(getWidth() - badge, getHeight() - badge, getWidth(), getHeight());
            icon.draw(canvas);
        }
    }
}
