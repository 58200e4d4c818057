package com.torlelia.zhensuo.common.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.bean.TemplateSubItem;
import com.torlelia.zhensuo.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ExposureParams;

/**
 * The static templates of a header (home, community, zone, category): one row a template, with
 * one tile or two side by side. A tap opens the tile's link and reports the click with the
 * referrer position that the header set. A template with a countdown tells the listener when it
 * runs out, so the header can reload.
 */
public class StaticTemplateLayout extends LinearLayout {

    private OnActionListener onActionListener;
    private String referrerPos = "";
    private String zoneClickParams;
    private String cateId;
    private String cateName;
    private boolean reportReallyPos;
    private final List<CountDownTimer> timers = new ArrayList<>();

    public StaticTemplateLayout(Context context) {
        this(context, null);
    }

    public StaticTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setReferrerPos(String referrerPos) {
        this.referrerPos = referrerPos;
    }

    public void setZoneClickParams(String zoneClickParams) {
        this.zoneClickParams = zoneClickParams;
    }

    public void setCateID(String cateId) {
        this.cateId = cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /** With true, the click reports the tile's row and column instead of the referrer position only. */
    public void setReportReallyPos(boolean reportReallyPos) {
        this.reportReallyPos = reportReallyPos;
    }

    public void setDividerVisible(boolean visible) {
        setShowDividers(visible ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }

    public void setData(List<TemplateItem> items) {
        removeAllViews();
        cancelTimers();
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int row = 0; row < items.size(); row++) {
            TemplateItem item = items.get(row);
            if (item == null || item.a == null) {
                continue;
            }
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.addView(tile(item.a, row, 0), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (item.b != null) {
                LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                lp.leftMargin = gap;
                line.addView(tile(item.b, row, 1), lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (item.countdown > 0) {
                startCountdown(item.countdown);
            }
        }
    }

    private View tile(TemplateSubItem sub, int row, int column) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(sub.image, image, Constants.displayOptions);
        image.setOnClickListener(v -> onTileClick(sub, row, column));
        return image;
    }

    private void onTileClick(TemplateSubItem sub, int row, int column) {
        if (TextUtils.isEmpty(sub.url)) {
            return;
        }
        Map<String, Object> params = new HashMap<>(ExposureParams.toMap(sub.exposure));
        params.put("referrer_pos", referrerPos);
        params.put("url", sub.url);
        if (reportReallyPos) {
            params.put("position", row);
            params.put("in_row_position", column);
        }
        if (!TextUtils.isEmpty(cateId)) {
            params.put("cate_id", cateId);
            params.put("cate_name", cateName);
        }
        if (!TextUtils.isEmpty(zoneClickParams)) {
            params.put("zone_params", zoneClickParams);
        }
        StatisticsSDK.onEvent("on_click_card", params);
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sub.url)));
        } catch (ActivityNotFoundException ignored) {
            // No installed app handles this link; the tap does nothing.
        }
    }

    private void startCountdown(long seconds) {
        CountDownTimer timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (onActionListener != null) {
                    onActionListener.onCountdownTimeOut();
                }
            }
        };
        timers.add(timer);
        timer.start();
    }

    private void cancelTimers() {
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimers();
    }

    public interface OnActionListener {
        void onCountdownTimeOut();
    }
}
