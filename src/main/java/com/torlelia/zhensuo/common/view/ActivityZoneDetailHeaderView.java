/*
 * Builds a zone-detail header with an optional banner image, an optional description and a
 * collapsible block that renders stored HTML in an embedded web fragment. Callers pass content
 * through setBanner, setDesc and setWebView. A null or empty string hides the matching part.
 * setWebView keeps the HTML and shows only the "show" control. Tapping "show" creates the fragment
 * on first use, loads the HTML and swaps to the "hide" control. Tapping "hide" collapses the block
 * and notifies the optional listener. The context passed in must be a ZoneDetailActivity, because
 * the fragment is attached through it.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailActivity;

import unnamed.AppConfig;
import unnamed.ScreenUtils;

public class ActivityZoneDetailHeaderView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = ActivityZoneDetailHeaderView.class.getSimpleName();
    private Context mContext;
    private ImageView iv_banner;
    private RelativeLayout rl_show, rl_hide;
    private FrameLayout mFlWebViewContent;
    private HybridFragment webViewFragment;
    private String mWebData;
    private TextView tv_desc;
    private OnHideWVListener listener;

    public void setHideListener(OnHideWVListener listener) {
        this.listener = listener;
    }

    /**
     * Callback fired after the user collapses the HTML block with the "hide" control.
     */
    public interface OnHideWVListener {
        public void hideWebView();
    }

    public ActivityZoneDetailHeaderView(Context context) {
        super(context);
        initContext(context);
    }

    private void initContext(Context context) {

        inflate(context, R.layout.layout_activity_zone_detail_header, this);
        mContext = context;
        iv_banner = (ImageView) findViewById(R.id.activtiyZoneDetailHeader_iv_banner);
        // The banner height is two fifths of the screen width, using integer math. For example, a
        // 1080 px wide screen gives 432 px.
        iv_banner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 2 / 5));
        mFlWebViewContent = (FrameLayout) findViewById(R.id.activityZoneDetailHeader_fl_webview);
        tv_desc = (TextView) findViewById(R.id.activityZoneDetailHeader_tv_title);
        rl_show = (RelativeLayout) findViewById(R.id.activityZoneDetailHeader_rl_show);
        rl_hide = (RelativeLayout) findViewById(R.id.activityZoneDetailHeader_rl_hide);
        rl_hide.setOnClickListener(this);
        rl_show.setOnClickListener(this);
    }

    public void setBanner(String url) {
        if (TextUtils.isEmpty(url)) {
            iv_banner.setVisibility(GONE);
        } else {
            iv_banner.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(url, iv_banner, AppConfig.displayOptions);
        }
    }

    /**
     * A null or empty value hides both toggles but leaves any HTML stored by an earlier call in
     * mWebData. A non-empty value replaces it and offers only the "show" control.
     */
    public void setWebView(String webData) {
        if (TextUtils.isEmpty(webData)) {
            rl_show.setVisibility(GONE);
            rl_hide.setVisibility(GONE);
        } else {
            mWebData = webData;
            rl_show.setVisibility(VISIBLE);
            rl_hide.setVisibility(GONE);
        }
        // Runs on every call, so each new content set starts with the HTML block collapsed.
        mFlWebViewContent.setVisibility(GONE);
    }

    public void setDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            tv_desc.setVisibility(GONE);
        } else {
            tv_desc.setVisibility(VISIBLE);
            tv_desc.setText(desc);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activityZoneDetailHeader_rl_show:
                StatisticsSDK.onEvent("activity_zone_detail_click_show_more");
                mFlWebViewContent.setVisibility(VISIBLE);
                // The fragment is created and attached once, under the tag "zone_detail_fragment".
                // Later expansions reuse it and only reload mWebData into its WebView as UTF-8
                // text/html with a null base URL. The cast throws ClassCastException if the view
                // was built with any context other than ZoneDetailActivity.
                if (webViewFragment == null) {
                    webViewFragment = new HybridFragment();
                    ((ZoneDetailActivity) mContext).replaceFragmentByTag(R.id.activityZoneDetailHeader_fl_webview, webViewFragment, "zone_detail_fragment");
                }
                ((android.webkit.WebView) webViewFragment.getWebView().getOriginView()).loadDataWithBaseURL(null, mWebData, "text/html", "UTF-8", null);
                rl_show.setVisibility(GONE);
                rl_hide.setVisibility(VISIBLE);
                break;
            // Collapsing only hides the container. The fragment stays attached and is reused on
            // the next expansion. The listener is notified after the toggles have been swapped.
            case R.id.activityZoneDetailHeader_rl_hide:
                StatisticsSDK.onEvent("activity_zone_detail_click_hide_more");
                mFlWebViewContent.setVisibility(GONE);
                rl_show.setVisibility(VISIBLE);
                rl_hide.setVisibility(GONE);
                if (this.listener != null) {
                    listener.hideWebView();
                }
                break;
            default:
                break;
        }
    }

}
