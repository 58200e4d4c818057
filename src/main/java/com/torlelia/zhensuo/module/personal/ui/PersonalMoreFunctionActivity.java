/*
 * Shows a vertical list of extra personal center functions that is passed in as JSON.
 * intentWithNormal parses the personal_icon extra into a PersonalCenter.PersonalIcon. initialize,
 * whose views PersonalMoreFunctionActivity_ViewBinding binds, then sets the title and builds the
 * list from that object's data. The item adapter is wrapped in a HeaderRecyclerAdapter so that a
 * 40 dp footer strip follows the last row.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.PersonalCenter;
import com.torlelia.zhensuo.module.personal.ui.adapter.PersonalMoreFunctionAdapter;

import unnamed.DensityUtils;
import unnamed.JsonUtils;

/**
 * @desc 更多功能
 */
public class PersonalMoreFunctionActivity extends BaseActivity {

    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tvTitle;
    @BindView(R.id.personal_more_function_rv_content)
    public RecyclerView rvContent;

    public PersonalCenter.PersonalIcon personalIcon;

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        String personalIconJson = intent.getStringExtra("personal_icon");
        // A missing or empty extra leaves personalIcon null, which later leaves the list empty.
        if (!TextUtils.isEmpty(personalIconJson)) {
            personalIcon = JsonUtils.fromJson(personalIconJson, PersonalCenter.PersonalIcon.class);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_more_function;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_more";
        tvTitle.setText(R.string.personal_show_more);
        initRecyclerView();
    }

    public final void initRecyclerView() {
        // Without parsed data no layout manager or adapter is set, and the list stays blank.
        if (personalIcon == null || personalIcon.data == null) return;
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        PersonalMoreFunctionAdapter adapter = new PersonalMoreFunctionAdapter(this, personalIcon.data);
        HeaderRecyclerAdapter headerAdapter = new HeaderRecyclerAdapter(adapter);

        //底部增加占位条
        TextView footView = new TextView(this);
        // 40 dp is converted to pixels for the screen density, and the strip's background matches
        // the page color.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40.0F));
        footView.setLayoutParams(params);
        footView.setBackgroundColor(getResources().getColor(R.color.background));
        headerAdapter.setFooterView(footView);

        rvContent.setAdapter(headerAdapter);
    }

    /**
     * Takes a View so it can serve as a click handler, and just closes the screen.
     */
    public void onTitleBarCloseClicked(View view) {
        finish();
    }
}
