/*
 * Shows a hospital's photo and video album inside a fragment, with the hospital id read from the
 * "hospital_id" query parameter of a deep-link URI. initialize sets the title and back button,
 * then setupAlbum creates the fragment once with that id and page 0. It attaches click callbacks
 * that log image and video statistics events and places the fragment in the container under the
 * tag "ALBUM". getBusinessId hands the same hospital id to the fragment.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.fragment.AlbumFragment;

import java.util.HashMap;

import com.torlelia.zhensuo.module.expert.ui.fragment.HospitalDetailAlbumFragment;

/**
 * 医院详情--相册入口
 */

@Route(path = "/selledex/hospital_album")
public class HospitalDetailAlbumActivity extends BaseActivity {

    String hospitalId; //医院id
    AlbumFragment albumFragment; //相册fragment

    @Override
    public String getBusinessId() {
        // Null until intentWithActionView has read the URI, so the fragment gets null if the
        // screen was opened any other way.
        return hospitalId;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_hospital_detail_album;
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "organization_detail_album";

        ((TextView)findViewById(R.id.title_txt_middle)).setText(R.string.hospital_album_title);
        findViewById(R.id.title_img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        setupAlbum();
    }

    //跳转时参数传递
    @Override
    public void intentWithActionView(Uri parseUri) {
        super.intentWithActionView(parseUri);

        hospitalId = parseUri.getQueryParameter("hospital_id");

    }


    //点击相册中的图片或者视频统计
    private void trackImageClick(){
        HashMap<String,Object> peroperties = new HashMap<>();
        // Image clicks send the id as "business_id" with a fixed tab value, while video clicks
        // send it as "hospital_id".
        peroperties.put("business_id",hospitalId);
        peroperties.put("tab","environment_album");

        StatisticsSDK.onEvent("on_click_organization_album_picture",peroperties);
    }

    private void trackVideoClick(){
        HashMap<String,Object> properties = new HashMap<>();
        properties.put("hospital_id",hospitalId);
        StatisticsSDK.onEvent("on_click_organization_album_video",properties);
    }

    private void setupAlbum(){
        //fragment为null,需要初始化
        if(albumFragment == null){
            albumFragment = new HospitalDetailAlbumFragment();
            albumFragment.setBusinessId(getBusinessId()); //医院id
            albumFragment.setPage(0);
        }
        //设置点击事件
        albumFragment.setOnClickItemListener(new AlbumFragment.OnClickItemListener(){
            @Override
            public void onclickImage() {
                trackImageClick();
            }

            @Override
            public void onclickVideo() {
                trackVideoClick();
            }
        });

        // Placed under the tag "ALBUM" after the listener is set, so clicks are tracked from the
        // moment the fragment is shown.
        replaceFragmentByTag(R.id.view_album_ll_content, albumFragment, "ALBUM");
    }
}
