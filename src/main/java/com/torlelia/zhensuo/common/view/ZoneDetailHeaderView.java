/*
 * Header for a zone detail screen, built from one inflated layout holding a banner image, a frame
 * that hosts an HTML description, a tab row and a bottom divider. The constructor wires every part
 * and attaches a new HybridFragment into the description frame through the host activity, so the
 * context must be a BaseActivity or the cast throws. Callers then fill the banner and description,
 * and an empty value hides that area. Tab clicks from the TabGroup are passed to the registered
 * OnActionListener. initHeaderTabsTop should run once the header has content, because it measures
 * heights after the next layout pass.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.webview.HybridFragment;

import unnamed.ImageDisplayOptions;
import unnamed.ScreenUtils;

public class ZoneDetailHeaderView extends RelativeLayout implements TabGroup.OnActionListener {
    public static final String TAG = ZoneDetailHeaderView.class.getSimpleName();
    private OnActionListener mOnActionListener;
    private ImageView iv_banner;
    private FrameLayout mFlWebViewContent;
    private HybridFragment webViewFragment;
    TabGroup tg_tabs;
    private View bottomDivider;


    public ZoneDetailHeaderView(Context context) {
        super(context);
        initContext(context);
    }

    /**
     * The order matters: the layout must be inflated into this view before any findViewById call
     * can find the banner, frame, tabs or divider.
     */
    private void initContext(Context context) {
        View.inflate(context, R.layout.layout_zone_detail_header, this);
        iv_banner = (ImageView) findViewById(R.id.zoneDetailHeader_iv_banner);
        // The banner height is set to two fifths of the screen width, multiplied before dividing;
        // a 1080 px wide screen gives 1080*2/5 = 432 px.
        iv_banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth()*2/5));
        webViewFragment = new HybridFragment();
        mFlWebViewContent = (FrameLayout) findViewById(R.id.zoneDetailHeader_wv_desc);
        ((BaseActivity) context).addFragment(R.id.zoneDetailHeader_wv_desc, webViewFragment, "zone_detail_fragment");

        tg_tabs = (TabGroup) findViewById(R.id.zoneDetailHeader_tg_tabs);
        tg_tabs.setOnActionListener(this);

        bottomDivider = findViewById(R.id.zoneDetailHeader_bottomDivider);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public void setBanner(String url) {
        // Empty or null URLs collapse the banner with GONE, so the header takes no space for it.
        if (TextUtils.isEmpty(url)) {
            iv_banner.setVisibility(GONE);
            return;
        } else {
            iv_banner.setVisibility(VISIBLE);
        }
        ImageLoader.getInstance().displayImage(url, iv_banner, ImageDisplayOptions.bannerOptions);
    }

    public void setDesc(String desc) {
        // An empty or null description hides the whole web view frame instead of loading blank
        // HTML.
        if (TextUtils.isEmpty(desc)) {
            mFlWebViewContent.setVisibility(GONE);
            return;
        } else {
            mFlWebViewContent.setVisibility(VISIBLE);
        }
        WebView webView = (WebView) webViewFragment.getWebView().getOriginView();
        // desc is loaded as UTF-8 HTML markup rather than fetched as a URL, and the base URL and
        // history URL are left null.
        webView.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
    }

    public void initTabs(CharSequence[] tabs) {
        tg_tabs.setTabs(tabs);
        tg_tabs.checkTab(0);//默认点击第一项
    }

    public void initHeaderTabsTop() {
        // Posting defers the measurement until after layout, when getHeight returns real sizes
        // instead of 0.
        tg_tabs.post(new Runnable() {
            @Override
            public void run() {
                // The offset is the negated header height minus the tab row and divider; a 600 px
                // header with a 100 px tab row and a 2 px divider gives -(600-100-2) = -498.
                int topWhenInHeader = -(getHeight() - tg_tabs.getHeight() - getBottomDividerHeight());
                tg_tabs.setTopWhenInHeader(topWhenInHeader);
            }
        });
    }

    public void checkTab(int position) {
        tg_tabs.checkTab(position);
    }

    public int getCurrentTab() {return tg_tabs.getCurrentTab();}

    public int getBottomDividerHeight() {
        // A layout without the divider id leaves bottomDivider null, and its height then counts as
        // 0.
        if (bottomDivider == null) return 0;
        return bottomDivider.getHeight();
    }

    @Override
    public void onTabClick(int index) {
        // With no listener registered, tab clicks still change the TabGroup but go no further.
        if (mOnActionListener != null) {
            mOnActionListener.onHeaderTabChecked(index);
        }
    }

    /**
     * Callback through which the owner learns which header tab was checked.
     */
    public interface OnActionListener {
        void onHeaderTabChecked(int position);
    }

}
