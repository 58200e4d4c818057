/*
 * Two-tab screen at "/selledex/take_sofa" that shows a topic list and a diary list in a ViewPager,
 * with a radio group acting as the tabs. A radio change moves the pager, and a page swipe checks
 * the matching radio; each side skips its call when already in sync, which keeps the two listeners
 * from driving each other endlessly. The adapter reads fragments from pages, which initialize
 * fills after setting the adapter, so pages must be in place before the pager first asks for an
 * item.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DiaryListFragment;
import unnamed.Logger2;
import unnamed.TabPagerAdapter;
import unnamed.TopicListFragment;

@Route(path = "/selledex/take_sofa")
public class TakeSofaActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, FlowRadioGroup.OnCheckedChangeListener {

    public FlowRadioGroup radioGroup;
    public RadioButton topicRadio;
    public RadioButton diaryRadio;
    public ViewPager viewPager;

    public Fragment topicFragment;
    public Fragment diaryFragment;
    /**
     * Index 0 holds the topic fragment and index 1 the diary fragment, matching the radio ids
     * handled in onCheckedChanged.
     */
    public List<Fragment> pages;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_take_sofa;
    }

    @Override
    public void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.titlebarNormal_tv_title);
        tvTitle.setText(R.string.take_sofa_title);
        radioGroup = (FlowRadioGroup) findViewById(R.id.takeSofa_rg_tabs);
        radioGroup.setOnCheckedChangeListener(this);
        topicRadio = (RadioButton) findViewById(R.id.takeSofa_rb_topic);
        diaryRadio = (RadioButton) findViewById(R.id.takeSofa_rb_diary);
        viewPager = (ViewPager) findViewById(R.id.takeSofa_vp_content);
        // pagerAdapter is a field initializer, so it already exists here, before pages is filled
        // below.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        topicFragment = new TopicListFragment();
        diaryFragment = new DiaryListFragment();
        pages = new ArrayList<>();
        pages.add(topicFragment);
        pages.add(diaryFragment);
        // Selects the first tab on both the radio group and the pager.
        topicRadio.setChecked(true);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Example: tapping diary while on page 0 moves to page 1, which fires onPageSelected(1);
        // diaryRadio is already checked there, so that call only logs.
        int page = viewPager.getCurrentItem();
        switch (checkedId) {
            case R.id.takeSofa_rb_topic:
                if (page != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.takeSofa_rb_diary:
                if (page != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The else branch also runs when the matching radio is already checked, so it only logs.
        if (position == 0 && !topicRadio.isChecked()) {
            topicRadio.setChecked(true);
        } else if (position == 1 && !diaryRadio.isChecked()) {
            diaryRadio.setChecked(true);
        } else {
            Logger2.debug(TAG, "onPageSelected: position = " + position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back and still passes the key to the base class; the isFinishing check keeps
        // finish from running twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // Returns the fragment at the given index, which is valid only once initialize has
            // filled pages.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at two, the size of pages.
            return 2;
        }
    };
}
