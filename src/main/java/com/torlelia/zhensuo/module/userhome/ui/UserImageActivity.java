/*
 * Full-screen pager over the album in the static albumList, opening at the position passed in the
 * intent. Each page is a UserMediaView built on demand for one UserHomeAlbumBean. The start page
 * and each later selection are reported as a switcher_photo click, with the tab name from the
 * intent. When the list is null, the activity finishes without building the pager.
 */
package com.torlelia.zhensuo.module.userhome.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAlbumData;
import com.torlelia.zhensuo.module.userhome.ui.view.UserMediaView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserImageActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Starting page, taken from the position extra with a default of 0.
     */
    private int position;
    /**
     * Static list shared by initialize, the adapter and the tracking. Entries are cast to
     * UserHomeAlbumData.UserHomeAlbumBean, so any other item type fails with ClassCastException.
     */
    public static List<MultiItemEntity> albumList;
    private String tabName;

    @Override
    public void initialize() {
        if (albumList == null) {
            finish();
            return;
        }
        // PAGE_NAME and BUSINESS_ID are set before the pager, so the adapter's views and the first
        // tracking event carry them.
        PAGE_NAME = "photo_detail";
        BUSINESS_ID = currentMediaId();
        setFullScreen();
        viewPager = (ViewPager) findViewById(R.id.bigImage_vp_content);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // Any exception from selecting or reporting the start page is ignored, so the activity
        // still opens.
        try {
            viewPager.setCurrentItem(position);
            trackPhotoSwitch(position);
        } catch (Exception ignored) {
        }

        // Reports later page selections. The start page is reported above because this listener is
        // added after it was selected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int index) {
                trackPhotoSwitch(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public boolean isSetUpStatusBar() {
        return false;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        position = intent.getIntExtra("position", 0);
        tabName = intent.getStringExtra("tab_name");
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_user_image;
    }

    /**
     * Media id of the start photo, used for BUSINESS_ID, or empty when position is outside the
     * list. For example, position 5 in a 3-item list gives an empty id.
     */
    private String currentMediaId() {
        if (position >= 0 && position < albumList.size()) {
            return ((UserHomeAlbumData.UserHomeAlbumBean) albumList.get(position)).media_id;
        } else {
            return "";
        }
    }

    /**
     * Builds an on_click_button event for the photo at index. card_type is video when the photo
     * has a video_url and card otherwise, and index goes into extra_param as position.
     */
    private void trackPhotoSwitch(int index) {
        if (index > albumList.size()) return;

        Map<String, Object> params = new HashMap<>(3);
        UserHomeAlbumData.UserHomeAlbumBean photo = (UserHomeAlbumData.UserHomeAlbumBean) albumList.get(index);
        params.put("page_name", PAGE_NAME);
        params.put("tab_name", tabName);
        params.put("button_name", "switcher_photo");
        params.put("business_id", photo.media_id);
        Map<String, Object> extraParam = new HashMap<>();
        extraParam.put("card_type", TextUtils.isEmpty(photo.video_url) ? "card" : "video");
        extraParam.put("position", index);
        extraParam.put("card_content_type", photo.getReportContentType());
        params.put("extra_param", extraParam);
        StatisticsSDK.onEvent("on_click_button", params);
    }


    /**
     * Creates one full-size UserMediaView per page and returns that view as the page key.
     * isViewFromObject matches the key by identity, and destroyItem removes the view from the
     * container.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return albumList != null ? albumList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            UserMediaView photoView = new UserMediaView(UserImageActivity.this);
            photoView.setPageName(PAGE_NAME);
            photoView.setTabName(tabName);
            photoView.setData(((UserHomeAlbumData.UserHomeAlbumBean) albumList.get(position)));
            container.addView(photoView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null) {
                container.removeView((View) object);
            }
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
