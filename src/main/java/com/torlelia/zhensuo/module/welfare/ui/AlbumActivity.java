/*
 * Hosts two switchable album pages behind a two-button radio group in the title bar, while
 * subclasses supply the titles, business id, fragment factory and pick actions. initialize binds
 * the views, sets both titles and shows the left page. Each page is created once through
 * createAlbumFragment and reused, and the radio group swaps the pages into the same container
 * under fixed tags. Image taps on the left and right pages go to pickLeftImage and pickRightImage,
 * while video taps on either page go to pickVideo.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.view.View;
import android.widget.RadioButton;

import com.selledex.common.base.BaseActivity;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.fragment.AlbumFragment;

/**
 * 相册的Activity
 * 可能存在的情况是影集分为图片和视频，也可能是影集中图片和图片
 * 可以根据具体得需求定制左右界面
 * 左右界面是AlbumFragment，可以通过createAlbumFragment创建，创建后可以通过
 * showLeftAlbum和showRightAlbum来显示。
 */

public abstract class AlbumActivity extends BaseActivity implements FlowRadioGroup.OnCheckedChangeListener, View.OnClickListener {


    public FlowRadioGroup radioGroup;

    public RadioButton leftButton;

    public RadioButton rightButton;

    public AlbumFragment leftFragment;

    public AlbumFragment rightFragment;


    @Override
    public int loadLayoutId() {
        return R.layout.activity_detail_album;
    }

    @Override
    public void initialize() {
        radioGroup = (FlowRadioGroup) findViewById(R.id.titlebar_album_rg);
        findViewById(R.id.titlebar_album_iv_leftBtn).setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        leftButton = (RadioButton) findViewById(R.id.titlebar_album_rb_left);
        rightButton = (RadioButton) findViewById(R.id.titlebar_album_rb_right);
        leftButton.setText(getLeftTitle());
        rightButton.setText(getRightTitle());
        // The left page is shown directly here rather than through a radio check change, so the
        // first page appears without any checked event.
        showLeftAlbum();
    }


    public final void showLeftAlbum() {
        // The fragment is built and given its business id and page index 0 only on first show;
        // later calls reuse the same instance.
        if (leftFragment == null) {
            leftFragment = createAlbumFragment();
            leftFragment.setBusinessId(getBusinessId());
            leftFragment.setPage(0);
        }
        // The click listener is reattached on every show, so taps on this page reach the left pick
        // action.
        leftFragment.setOnClickItemListener(new AlbumFragment.OnClickItemListener() {
            @Override
            public void onclickImage() {
                pickLeftImage();
            }

            @Override
            public void onclickVideo() {
                pickVideo();
            }
        });
        replaceFragmentByTag(R.id.view_album_ll_content, leftFragment, "left_album");
    }

    public final void showRightAlbum() {
        if (rightFragment == null) {
            rightFragment = createAlbumFragment();
            rightFragment.setBusinessId(getBusinessId());
            // Page index 1 marks this as the right page, as 0 marks the left.
            rightFragment.setPage(1);
        }
        rightFragment.setOnClickItemListener(new AlbumFragment.OnClickItemListener() {
            @Override
            public void onclickImage() {
                pickRightImage();
            }

            @Override
            public void onclickVideo() {
                pickVideo();
            }
        });
        replaceFragmentByTag(R.id.view_album_ll_content, rightFragment, "right_album");
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Ids other than the two buttons are ignored, leaving the current page in place.
        switch (checkedId) {
            case R.id.titlebar_album_rb_left:
                showLeftAlbum();
                break;
            case R.id.titlebar_album_rb_right:
                showRightAlbum();
                break;
        }
    }

    public abstract String getLeftTitle();

    public abstract String getRightTitle();

    @Override
    public abstract String getBusinessId();

    public abstract void pickVideo();

    /**
     * 用来生成左右的Fragment
     */
    public abstract AlbumFragment createAlbumFragment();

    public abstract void pickLeftImage();

    public abstract void pickRightImage();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_album_iv_leftBtn:
                // The check avoids calling finish again on an activity that is already finishing.
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
        }
    }

}
