/*
 * Hosts the login screen: a two-page ViewPager with phone-code login at position 0 and password
 * login at position 1, switched by a radio-button tab group. Tab checks move the pager and swap
 * the tab indicator icons, and pager swipes check the matching tab, so both stay in step. On each
 * page change the phone number typed on the other page is copied across. The host can preset a
 * number and an auto-send flag before initialize runs. Image buttons record a click event and call
 * navigation methods on the host AccountActivity, and the close button finishes the activity.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.selledex.base.GMFragment;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.AccountActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ScreenUtils2;

/**
 * 登录Tab Fragment
 */

public class AuthenticationLoginFragmentContainer extends GMFragment implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private FlowRadioGroup tabGroup;
    private RadioButton phoneTab;
    private RadioButton passTab;
    private View topView;
    private ImageView phoneIcon;
    private ImageView passIcon;

    /**
     * Positions in this list are the pager positions, and switchTab and onPageSelected hard-code
     * them: 0 is the phone fragment and 1 is the password fragment.
     */
    private List<Fragment> fragments;


    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_authentication_login;
    }

    @Override
    protected void initialize() {
        viewPager = (ViewPager) findViewById(R.id.account_authentication_vp_content);

        tabGroup = (FlowRadioGroup) findViewById(R.id.account_authentication_rg_tabs);
        phoneTab = (RadioButton) findViewById(R.id.account_authentication_rb_phone_login);
        passTab = (RadioButton) findViewById(R.id.account_authentication_rb_pass_login);

        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            phoneTab.setLetterSpacing(0.1f);
            passTab.setLetterSpacing(0.1f);
        }

        topView = findViewById(R.id.account_authentication_top_view);

        phoneIcon = (ImageView) findViewById(R.id.account_authentication_iv_phone);
        passIcon = (ImageView) findViewById(R.id.account_authentication_iv_pass);

        // The spacer's height is set to the status bar height so the content below starts under
        // the status bar. The layout params are changed in place.
        topView.getLayoutParams().height = ScreenUtils2.getStatusBarHeight(mContext);

        findViewById(R.id.account_authentication_iv_close).setOnClickListener(this);


        findViewById(R.id.account_authentication_img_wechat).setOnClickListener(this);
        findViewById(R.id.account_authentication_img_qq).setOnClickListener(this);
        findViewById(R.id.account_authentication_img_weibo).setOnClickListener(this);

        tabGroup.setOnCheckedChangeListener(this);

        // Both child fragments are created here, so the page fields stay null until initialize
        // runs.
        phoneFragment = new AccountPhoneLoginFragment();
        passFragment = new AccountPassLoginFragment();

        // setPhoneNumber and setAutoFill only take effect if called before initialize. With no
        // number, autoFill is ignored, and it only reaches the phone fragment.
        if (!TextUtils.isEmpty(phoneNumber)){
            phoneFragment.setPresetPhone(phoneNumber);
            passFragment.setPresetPhone(phoneNumber);
            phoneFragment.setAutoSendCode(autoFill);
        }

        fragments = new ArrayList<>();
        fragments.add(phoneFragment);
        fragments.add(passFragment);

        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragmentListAdapter);
        // Registers this container for page changes, which keeps tabs and the shared phone number
        // in step with swipes.
        viewPager.setOnPageChangeListener(this);

    }
    /**
     * Set by the host through the setters below and read once in initialize.
     */
    private String phoneNumber;
    private boolean autoFill;
    private AccountPhoneLoginFragment phoneFragment;
    private AccountPassLoginFragment passFragment;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAutoFill(boolean autoFill) {
        this.autoFill = autoFill;
    }

    @Override
   public void onClick(View v) {
        switch (v.getId()){
            case R.id.account_authentication_img_qq:
                HashMap<String, Object> qqMap = new HashMap<>();
                qqMap.put("page_name", "register");
                qqMap.put("button_name", "qq");
                trackClick(qqMap);
                ((AccountActivity) getActivity()).toPasswordLogin();
				break;
			case R.id.account_authentication_img_wechat:
                HashMap<String, Object> wechatMap = new HashMap<>();
                wechatMap.put("page_name", "register");
                wechatMap.put("button_name", "wechat");
                trackClick(wechatMap);
                ((AccountActivity) getActivity()).toVerifyCodeLogin();
				break;
			case R.id.account_authentication_img_weibo:
                HashMap<String, Object> weiboMap = new HashMap<>();
                weiboMap.put("page_name", "register");
                weiboMap.put("button_name", "microblog");
                trackClick(weiboMap);
                ((AccountActivity) getActivity()).toRegister();
				break;
			case R.id.account_authentication_iv_close:
                // The isFinishing check avoids asking an activity that is already closing to
                // finish again.
                if (!getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
		}
	}

    private void trackClick(HashMap<String, Object> map) {
        StatisticsSDK.onEventNow("on_click_button",map);
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        switchTab(checkedId);
    }

    /**
     * IDs other than the two tab buttons are ignored. The hidden icon is INVISIBLE rather than
     * GONE, so the indicator keeps its space and the layout does not shift.
     */
    private void switchTab(int checkedId) {
        switch (checkedId) {
            case R.id.account_authentication_rb_pass_login:
                viewPager.setCurrentItem(1);
                phoneIcon.setVisibility(View.INVISIBLE);
                passIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.account_authentication_rb_phone_login:
                viewPager.setCurrentItem(0);
                phoneIcon.setVisibility(View.VISIBLE);
                passIcon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Checking the tab fires onCheckedChanged, which runs switchTab to set the icons. The pager is
     * already on that position. The number then moves to the page being shown: for example, a
     * phone typed on the code page is copied to the password page when position 1 is selected. The
     * null check covers the receiving fragment; the other fragment is read without one.
     */
    @Override
    public void onPageSelected(int position) {

        switch (position){
            case 0:
                phoneTab.setChecked(true);
                if (phoneFragment != null) {
                    phoneFragment.setPresetPhone(passFragment.getPhoneNumber());
                }
                trackTab(getActivity().getString(R.string.login_authentication_phone));
                break;
            case 1:
                passTab.setChecked(true);
                if (passFragment != null){
                    passFragment.setPresetPhone(phoneFragment.getPhoneNumber());
                }
                trackTab(getActivity().getString(R.string.login_authentication_pass));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Tab events use the localized tab title as tab_name, so the recorded value follows the device
     * language.
     */
    private void trackTab(String name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", "register");
        map.put("tab_name", name);
        StatisticsSDK.onEventNow("on_click_tab",map);
    }

    /**
     * Serves the prebuilt fragments list, so getItem returns the same instances that initialize
     * configured. getCount follows the list size.
     */
    class FragmentListAdapter extends FragmentPagerAdapter {

        public FragmentListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
