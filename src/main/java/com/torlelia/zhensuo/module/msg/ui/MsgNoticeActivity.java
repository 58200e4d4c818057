/*
 * Hosts the notice list. initialize puts a new MsgNoticeFragment into the layout's container under
 * the tag "MsgNoticeActivity", and onCreate only defers to the base class.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgNoticeFragment;

@Route(path = "/selledex/notice_list")
public class MsgNoticeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_msg_notice;
    }

    @Override
    public void initialize() {
        replaceFragmentByTag(R.id.fl_container, MsgNoticeFragment.newInstance(), "MsgNoticeActivity");
    }
}
