/*
 * Shows the web page of a points rule passed in the "info" extra and offers one action button
 * whose effect depends on the rule's action_type. parseIntent closes the activity when the extra
 * is missing, and initialize then builds nothing. The page runs in a HybridFragment; any non-empty
 * URL it navigates to is handed to the system as a view intent rather than loaded in place.
 * Failures while starting an action or opening a URL are logged and reported with the same toast.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTypeActivity;
import com.torlelia.zhensuo.module.welfare.bean.PointRule;

import unnamed.BaseWebClient;
import unnamed.PointsActionCallback;
import unnamed.PointsActionTask;
import unnamed.RatingHelper;
import unnamed.ToastUtil;
import unnamed.WebTitleCallback;

public class PersonalWebViewGetPointsActivity extends BaseActivity implements View.OnClickListener {

    private PointRule pointRule;
    private HybridFragment hybridFragment;
    private TextView titleView;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_personal_webview;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // A missing extra gives null here; an extra of some other Serializable type would throw
        // ClassCastException instead.
        pointRule = (PointRule) intent.getSerializableExtra("info");
        if(pointRule == null) {
            // finish() only asks for the activity to close, so later lifecycle code may still run;
            // that is why initialize checks pointRule again.
            finish();
        }
    }

    @Override
    protected void initialize() {
        if(pointRule == null) {
            return;
        }
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        // The app name is only the starting title; the title callback set below may replace it.
        titleView.setText(R.string.app_name);

        hybridFragment = new HybridFragment();
        hybridFragment.setTitleListener(new WebTitleCallback(this));
        hybridFragment.setUrl(pointRule.url);
        // Decides, for each URL the page loads, whether it leaves the web view.
        hybridFragment.setProtocolFilter(new WebUrlClient());
        addFragment(R.id.aboutus_wv_content, hybridFragment, "personal_webview");
        TextView actionBtn = (TextView) findViewById(R.id.aboutus_tv_dosomething);
        // only these action types have a button; see performAction()
        if(pointRule.action_type == 4
                || pointRule.action_type == 5
                || pointRule.action_type == 6) {
            actionBtn.setVisibility(View.VISIBLE);
        }
        // Label and listener are set for every rule, but performAction ignores types other than 4,
        // 5 and 6, so a tap on any other type does nothing.
        actionBtn.setText(pointRule.action_name);
        actionBtn.setOnClickListener(this);
    }

    // used by the title callback to update the page title
    public static TextView getTitleView(PersonalWebViewGetPointsActivity instance) {
		return instance.titleView;
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Guards against finishing twice when the back button is tapped again while the
                // activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.aboutus_tv_dosomething:
                performAction();
                break;
            default:
                break;
        }
    }

    private void performAction() {
        if(pointRule != null) {
            try {
                // Type 4 runs a points task and shows a loading state until its callback; type 5
                // opens topic creation with a fade; type 6 starts app rating.
                switch (pointRule.action_type) {
                case 4:
                    new PointsActionTask(mContext).setCallback(new PointsActionCallback(this)).start();
                    showLD();
                    break;
                case 5:
                    startActivity(new Intent(this, TopicCreateSelectTypeActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_standby);
                    break;
                case 6:
                    RatingHelper.rateApp(this);
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(this, R.string.download_failure);
            }
        }
    }

    /**
     * Inner class, so it can start activities and show toasts on the enclosing activity.
     */
    class WebUrlClient extends BaseWebClient {

        @Override
        protected boolean shouldOverrideUrl(String url) {
            boolean result = false;
            // Only an empty URL is left to the base client's own rule.
            if (TextUtils.isEmpty(url)) {
                result = super.shouldOverrideUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(PersonalWebViewGetPointsActivity.this,
                            R.string.download_failure);
                }
                // Non-empty URLs are always reported as handled, even if no app could open them,
                // so the web view never loads them itself.
                result = true;
            }
            return result;
        }
    }
}
