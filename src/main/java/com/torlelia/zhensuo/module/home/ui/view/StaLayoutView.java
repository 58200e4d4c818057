/*
 * Shows a home header card with either one wide image or two side-by-side images, taken from one
 * TemplateItem, and routes taps to a statistics event plus navigation. setData picks the item and
 * chooses one- or two-image mode by whether its second sub-item is present. It then loads the
 * images with rounded corners and binds click handlers that report position 1 or 2. The header
 * height is fixed at inflation from the screen width.
 */
package com.torlelia.zhensuo.module.home.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selledex.base.bean.PageData;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.bean.TemplateSubItem;
import com.torlelia.zhensuo.module.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.CornerRadiusTransform;
import unnamed.ExposureParams;
import unnamed.ImageOptions;
import unnamed.GlideRequests;
import unnamed.ScreenUtils;

public class StaLayoutView extends LinearLayout {
    public Context context;
    public ImageView imageA;
    public ImageView imageB;
    public ImageView imageC;
    public LinearLayout headLayout;
    public OnActionListener actionListener;
    public String referrerPosition;

    public StaLayoutView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public StaLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }


    public void initViews() {
        inflate(getContext(), R.layout.item_sta_home_head, this);
        imageA = (ImageView) findViewById(R.id.template4E_iv_imageA);
        imageB = (ImageView) findViewById(R.id.template4E_iv_imageB);
        imageC = (ImageView) findViewById(R.id.template4E_iv_imageC);
        headLayout = (LinearLayout) findViewById(R.id.ll_linear_head);

        setLayoutHeight();
    }

    public interface OnActionListener {
        void onCountdownTimeOut();
    }

    /**
     * Logs on_click_card with the sub-item's exposure parameters, the page's referrer data, the
     * 1-based position and the URL, then opens the URL through the hosting MainActivity. Any
     * exception, such as a context that is not a MainActivity, is caught and printed, so a failing
     * tap is logged rather than crashing.
     */
    public final void reportItemClick(TemplateSubItem subItem, int clickedPositon, View clickedView) {
        try {
            PageData pageData = ActivityLauncher.getPageData(clickedView);
            Map pamaras = new HashMap(ExposureParams.toMap(subItem.exposure));
            pamaras.put("page_name","home");
            pamaras.put("business_id", pageData.businessId);
            pamaras.put("referrer_id", pageData.referrerId);
            pamaras.put("referrer", pageData.referrer);
            pamaras.put("referrer_link", pageData.page_link);
            pamaras.put("position",clickedPositon);
            pamaras.put("url",subItem.url);
            StatisticsSDK.onEvent("on_click_card",pamaras);
            ((MainActivity) context).startActivityWithUri(Uri.parse(subItem.url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isNeedxin selects the second item and then requires at least two; otherwise the first item
     * is used. A null or empty list, or a single item with isNeedxin set, leaves the view
     * unchanged.
     */
    public void setData(Context context, List<TemplateItem> items, boolean isNeedxin) {
        if (items == null || items.size() == 0) {
            return;
        }
        TemplateItem item;
        if (isNeedxin) {
            if (items.size() < 2) {
                return;
            } else {
                item = items.get(1);
            }
        } else {
            item = items.get(0);
        }

        // A present b means two images: a goes to imageB and b to imageC, with mirrored corner
        // values for the two halves, and imageA is hidden.
        if (item.b != null) {
            imageB.setVisibility(VISIBLE);
            imageC.setVisibility(VISIBLE);
            imageA.setVisibility(GONE);

            GlideRequests.with(context).load(item.a.image)
                    .apply(ImageOptions.transformOf(new CornerRadiusTransform(context,
                            10, 0, 0, 10)))
                    .into(imageB);

            GlideRequests.with(context).load(item.b.image)
                    .apply(ImageOptions.transformOf(new CornerRadiusTransform(context,
                            0, 10, 10, 0)))
                    .into(imageC);

            bindFirstClick(imageB, item.a);
            bindSecondClick(imageC, item.b);
        } else {
            // Without b only a is shown, in imageA, with the value 30 for all four corners.
            imageB.setVisibility(GONE);
            imageC.setVisibility(GONE);
            imageA.setVisibility(VISIBLE);
            GlideRequests.with(context).load(item.a.image)
                    .apply(ImageOptions.transformOf(new CornerRadiusTransform(context,
                            30, 30, 30, 30)))
                    .into(imageA);

            bindFirstClick(imageA, item.a);
        }
        // The referrer position is set to gadget each time data is bound past the early returns.
        setReferrerPos("gadget");
    }


    /**
     * Sets the header height to 22/36 of half the screen width, e.g. a width of 1080 gives 540 /
     * 36 * 22 = 330.
     */
    public void setLayoutHeight() {
        LayoutParams layoutParams = (LayoutParams) headLayout.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() / 2 / 36f * 22) ;//宽：高 = 36 ：22
        headLayout.setLayoutParams(layoutParams);
    }

    /**
     * Both click binders ignore taps whose URL is null or empty and otherwise report position 1
     * for the first sub-item or 2 for the second; the sub-item is captured when the listener is
     * bound.
     */
    public void bindFirstClick(ImageView image, TemplateSubItem subItem) {
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(subItem.url)) {
                    return;
                }
                reportItemClick(subItem, 1, v);
            }
        });
    }

    public void bindSecondClick(ImageView image, TemplateSubItem subItem) {
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(subItem.url)) {
                    return;
                }
                reportItemClick(subItem, 2, v);
            }
        });
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setReferrerPos(String referrerPosition) {
        this.referrerPosition = referrerPosition;
    }
}
