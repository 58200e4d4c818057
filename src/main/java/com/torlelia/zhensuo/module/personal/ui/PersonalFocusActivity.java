/*
 * Shows the current user's follows, switching with a radio group between a list of followed users
 * and a list of followed items. Each fragment is created the first time its button is checked,
 * kept in a field and swapped into the same container by tag, so switching back reuses the same
 * instance. type, read from a deep link or intent extras, is passed only to the user list.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.uikit.view.FlowRadioGroup;
import com.torlelia.zhensuo.R;

import unnamed.FollowFansFragment;
import unnamed.PersonalFocusListFragment;

/**
 * 首页关注
 */
@Route(path = "/selledex/homepage_follow")
public class PersonalFocusActivity extends BaseUiActivity implements
        View.OnClickListener,
        FlowRadioGroup.OnCheckedChangeListener {

    public FollowFansFragment userFragment;
    public PersonalFocusListFragment itemFragment;
    public String type;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_focus;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_focus";
        // The radio listener is attached before the default user button is checked, so that check
        // can load the first fragment through onCheckedChanged.
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string
                .fans_my_follow_header_title);
        ((FlowRadioGroup) findViewById(R.id.fans_my_follow_radioGroup))
                .setOnCheckedChangeListener(this);
        //设置默认选中用户关注
        ((RadioButton) findViewById(R.id.fans_my_follow_rb_user)).setChecked(true);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        type = uri.getQueryParameter("type");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        BaseBundle b = intent.getExtras();
        // Without extras there is no type, so the screen closes.
        if (b == null) {
            finish();
            return;
        }
        type = b.getString("type");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titlebarNormal_iv_leftBtn) {
            finish();
        }
    }

    private void loadRelateProjectFragment() {
        if (itemFragment == null) {
            itemFragment = new PersonalFocusListFragment();
        }
        replaceFragmentByTag(R.id.fans_my_follow_ll_content, itemFragment, "tag_focus_item");
    }

    private void loadRelateUserFragment() {
        if (userFragment == null) {
            userFragment = new FollowFansFragment();
            // type is passed once, at creation, so the fragment keeps whatever value type had when
            // the user tab was first shown.
            userFragment.initArgs(type);
        }
        replaceFragmentByTag(R.id.fans_my_follow_ll_content, userFragment, "tag_focus_user");
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Any id other than the two tab buttons leaves the content unchanged.
        switch (checkedId) {
            case R.id.fans_my_follow_rb_user:
                loadRelateUserFragment();
                break;
            case R.id.fans_my_follow_rb_project:
                loadRelateProjectFragment();
                break;
            default:
                break;
        }
    }
}
