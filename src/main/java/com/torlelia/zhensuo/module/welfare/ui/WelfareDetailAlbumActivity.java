/*
 * Shows a service's photo album, using AlbumActivity with a WelfareAlbumFragment, hospital and
 * netfriend tab titles, and click tracking for each tab. The service_id extra is the business id
 * and is sent with every tracked click.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.fragment.AlbumFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.WelfareAlbumFragment;

public class WelfareDetailAlbumActivity extends AlbumActivity {
    public String serviceId;

    @Override
    public void initialize() {
        // Set before super.initialize so the base setup already sees this page name.
        PAGE_NAME = "welfare_detail_album";
        super.initialize();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // serviceId stays null when the intent has no extras.
        if (bundle != null) {
            serviceId = bundle.getString("service_id");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.titlebar_album_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
        }
    }

    @Override
    public String getBusinessId() {
        return serviceId;
    }

    @Override
    public AlbumFragment createAlbumFragment() {
        return new WelfareAlbumFragment();
    }

    @Override
    public String getLeftTitle() {
        return getResources().getString(R.string.welfare_detail_album_hospital);
    }

    @Override
    public String getRightTitle() {
        return getResources().getString(R.string.welfare_detail_album_netfriend);
    }

    @Override
    public void pickLeftImage() {
        // Both tabs send the same event name and are told apart by the tab value.
        Map<String, Object> cartParams = new HashMap<String, Object>();
        cartParams.put("service_id", serviceId);
        cartParams.put("tab", "hospital_album");
        StatisticsSDK.onEvent("on_click_welfare_album_picture", cartParams);
    }

    @Override
    public void pickRightImage() {
        Map<String, Object> cartParams = new HashMap<String, Object>();
        cartParams.put("service_id", serviceId);
        cartParams.put("tab", "netfriend_album");
        StatisticsSDK.onEvent("on_click_welfare_album_picture", cartParams);
    }

    /**
     * Video picks are not tracked on this screen.
     */
    @Override
    public void pickVideo() {

    }
}
