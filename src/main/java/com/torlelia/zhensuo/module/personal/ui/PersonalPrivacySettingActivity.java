/*
 * Lists privacy settings: grant states for permissions, a personalised-information entry and a
 * logout entry, each drawn by its rightClickTextType. onResume rebuilds the list from live
 * permission checks, so states changed in system settings show on return. It then observes the
 * view model and asks it to fetch privacy info. The view model's grant flag updates the item at
 * position 6, and its URL fills personalizedUrl for the logout row. Rows open system notification
 * settings or in-app web pages through the common_webview deep link, and finish records the page
 * exit.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.common.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.personal.bean.PrivacyItemBean;
import com.torlelia.zhensuo.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ApiLogger;
import unnamed.NotificationUtils;
import unnamed.PrivacyViewModel;
import unnamed.Resource2;
import unnamed.UrlConfig;

@Route(path = "/selledex/privacy_setting")
public class PersonalPrivacySettingActivity extends BaseActivity {
    public BaseQuickAdapter adapter;

    /**
     * Replaced by a new list on each buildPrivacyItems call. onNotificationPermissionChanged
     * indexes into it, so it must be built first.
     */
    public List<PrivacyItemBean> privacyItems;
    /**
     * Null until the view model delivers a URL without error; while it is empty, the logout row
     * does nothing.
     */
    public String personalizedUrl;
    public boolean notificationGranted;
    public PrivacyViewModel viewModel;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_privacy_setting;
    }

    @Override
    public void initialize() {
        super.initialize();

        PAGE_NAME = "personal_privacy_setting";
        RecyclerView recycler = (RecyclerView) findViewById(R.id.privacy_setting_recycler);

        viewModel = ViewModelProviders.of(this).get(PrivacyViewModel.class);

        // Closing goes through finish, which records the exit event.
        findViewById(R.id.titlebarNormal_iv_close).setOnClickListener(this::onTitleBarCloseClicked);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.privacy_setting_page);

        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are drawn by rightClickTextType. Type 1 is a permission row with a grant state and
        // an optional details link, 2 opens personalised recommendations, and 3 opens
        // personalizedUrl. Any other type shows only the title.
        recycler.setAdapter(adapter = new BaseQuickAdapter<PrivacyItemBean, com.chad.library.adapter.base.BaseViewHolder>(R.layout.layout_personal_privacy_item) {
            @Override
            public void convert(final com.chad.library.adapter.base.BaseViewHolder helper, final PrivacyItemBean item) {
                helper.setText(R.id.tv_privacy_title, item.title);
                TextView descView = (TextView) helper.getView(R.id.tv_privacy_desc);
                switch (item.rightClickTextType) {
                    case 1:
                        // With isShowDetail, the details label is appended to the description in
                        // colour c_20BDBB. In either case, tapping the description view opens
                        // descUrl.
                        if (item.isShowDetail) {
                            SpanUtils.with(descView).append(item.desc)
                                    .append(PersonalPrivacySettingActivity.this.getString(R.string.privacy_setting_permission_item_go_detail))
                                    .setForegroundColor(PersonalPrivacySettingActivity.this.getResources().getColor(R.color.c_20BDBB))
                                    .create();
                        } else {
                            descView.setText(item.desc);
                        }
                        // Every type-1 row, camera and location included, opens the settings
                        // through NotificationUtils.openSettings and reports open if already
                        // granted, or setting if not.
                        helper.getView(R.id.layout_item).setOnClickListener(v -> reportPermissionClick(item, v));
                        descView.setOnClickListener(v -> openDescUrl(item, v));
                        // The action text shows the grant state captured when the list was last
                        // built.
                        if (item.isGranted) {
                            helper.setText(R.id.tv_privacy_action, R.string.privacy_setting_permission_item_action_is_opened);
                        } else {
                            helper.setText(R.id.tv_privacy_action, R.string.privacy_setting_permission_item_action_go_open);
                        }
                        break;
                    case 2:
                        descView.setText(item.desc);
                        helper.getView(R.id.layout_item).setOnClickListener(this::openPersonalizedRecommendations);
                        break;
                    case 3:
                        descView.setText(item.desc);
                        helper.setText(R.id.tv_privacy_action, R.string.privacy_logout);
                        helper.getView(R.id.layout_item).setOnClickListener(this::openPrivacyUrl);
                        break;
                }
            }

            private void reportPermissionClick(PrivacyItemBean item, View v) {
                NotificationUtils.openSettings(mContext);
                // The page name comes from the page info attached to the tapped view.
                StatisticsUtils.trackPrivacyItemClick(ActivityLauncher.getPageInfo(v).pageName,
                                               item.tabName,
                                               item.isGranted ? "open" : "setting");
            }

            private void openDescUrl(PrivacyItemBean item, View v) {
                // A null or empty descUrl makes the tap do nothing and sends no event.
                if (!TextUtils.isEmpty(item.descUrl)) {
                    StatisticsUtils.trackPrivacyItemClick(ActivityLauncher.getPageInfo(v).pageName,
                                                   item.tabName,
                                                   "learn_more");
                    // The detail page opens in the in-app webview through the selledex
                    // common_webview deep link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("selledex://common_webview?url=%s", item.descUrl))));
                }
            }

            private void openPersonalizedRecommendations(View v) {
                // The recommendations URL is the configured base URL plus a fixed path, placed
                // unencoded in the deep link's url parameter.
                String url = UrlConfig.getBaseUrl()+ "/personalized_recommendations";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://common_webview?url="+url)));
            }

            private void openPrivacyUrl(View v) {
                if (!TextUtils.isEmpty(personalizedUrl)) {
                    // personalizedUrl is opened as it is, so it must already be a URI the system
                    // can resolve.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(personalizedUrl)));
                }
            }
        });

    }

    public void onTitleBarCloseClicked(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilt on every resume so the grant states follow changes made outside the app.
        adapter.setNewData(buildPrivacyItems());

        // Each resume registers these lifecycle-bound observers and then asks for fresh data.
        viewModel.getPrivacyGranted().observe(this, this::onNotificationPermissionChanged);
        viewModel.getCancellationUrl().observe(this, this::onPersonalizedUrlChanged);

        viewModel.fetchPrivacyInfo();
    }

    private void onNotificationPermissionChanged(Resource2<Boolean> resource2) {
        // An error counts as not granted; otherwise the delivered flag is used. Only position 6 is
        // updated and redrawn, so this fixed index depends on the row order in buildPrivacyItems.
        if(resource2.error == null) {
            notificationGranted = resource2.data;
        } else {
            notificationGranted = false;
        }
        privacyItems.get(6).isGranted = notificationGranted;
        adapter.notifyItemChanged(6);
    }

    private void onPersonalizedUrlChanged(Resource2<String> resource2) {
        // An error keeps the previous URL.
        if(resource2.error == null) {
            personalizedUrl = resource2.data;
        }
    }

    /**
     * Builds eight rows in a fixed order. First come camera, album, microphone, calendar and
     * location, read from current permission checks; album uses the write-external-storage
     * permission and location the coarse one. Next comes notifications from the system setting,
     * then the type-2 and type-3 rows. Each of the first five rows has a details URL made of the
     * base URL, /about/privacy_setting and a page name.
     */
    public final List<PrivacyItemBean> buildPrivacyItems() {
        privacyItems = new ArrayList<>();

        // Used here only to check permissions; nothing is requested.
        RxPermissions rxPermissions = new RxPermissions(this);
        privacyItems.add(new PrivacyItemBean(getString(R.string.privacy_setting_camera_title),
                                                      getString(R.string.privacy_setting_camera_desc),
                                                      rxPermissions.isGranted(Manifest.permission.CAMERA),
                                                      UrlConfig.getBaseUrl() + "/about/privacy_setting?page=相机",
                                                      "camera", 1));
        privacyItems.add(new PrivacyItemBean(getString(R.string.privacy_setting_album_title),
                                                      getString(R.string.privacy_setting_album_desc),
                                                      rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                                      UrlConfig.getBaseUrl() + "/about/privacy_setting?page=相册",
                                                      "photo_album", 1));
        privacyItems.add(new PrivacyItemBean(getString(R.string.privacy_setting_mic_title),
                                                      getString(R.string.privacy_setting_mic_desc),
                                                      rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO),
                                                      UrlConfig.getBaseUrl() + "/about/privacy_setting?page=麦克风",
                                                      "microphone", 1));
        privacyItems.add(new PrivacyItemBean(getString(R.string.privacy_setting_calendar_title),
                                                      getString(R.string.privacy_setting_calendar_desc),
                                                      rxPermissions.isGranted(Manifest.permission.WRITE_CALENDAR),
                                                      UrlConfig.getBaseUrl() + "/about/privacy_setting?page=日历",
                                                      "calendar", 1));
        privacyItems.add(new PrivacyItemBean(getString(R.string.privacy_setting_location_title),
                                                      getString(R.string.privacy_setting_location_desc),
                                                      rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION),
                                                      UrlConfig.getBaseUrl() + "/about/privacy_setting?page=地理位置",
                                                      "location", 1));
        privacyItems.add(new PrivacyItemBean(getString(R.string.privacy_setting_notification_title),
                                                      getString(R.string.privacy_setting_notification_desc),
                                                      ApiLogger.isNotificationEnabled(mContext),
                                                      "",
                                                      "message_push",
                                                      false,
                                                      1));
        privacyItems.add(new PrivacyItemBean(getString(R.string.privacy_setting_personalise_informationn),
                                                      getString(R.string.privacy_setting_personalise_informationn_desc),
                                                      false,
                                                      2));
        privacyItems.add(new PrivacyItemBean(getString(R.string.privacy_setting_logout),
                                                      getString(R.string.privacy_setting_logout_desc),
                                                      false,
                                                      3));

        return privacyItems;
    }

    @Override
    public void finish() {
        // Records the exit event before super.finish, on every path that finishes, the close
        // button included.
        StatisticsUtils.trackPageEvent(PAGE_NAME, "exit");
        super.finish();
    }
}
