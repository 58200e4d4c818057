/*
 * Lets the user pick between two home page styles and shows which one is in use. initialize wires
 * the back button and both option rows, then requests the current style. The request's result goes
 * to StyleLoadCallback, which is given this activity; renderHomeStyle updates the two labels from
 * a HomeTypeBean. Tapping a row stores its value in selectedStyle, shows the loading indicator and
 * sends the value with setHomeType, with the result handed to StyleSaveCallback.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.home.bean.HomeTypeBean;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.StyleLoadCallback;
import unnamed.StyleSaveCallback;

public class PersonalHomePageStyleActivity extends BaseActivity implements View.OnClickListener {

    private int selectedStyle;//选中的首页样式  1：新样式  0:原来的样式

    private RelativeLayout newStyleLayout;
    private TextView newStyleView;

    private RelativeLayout oldStyleLayout;
    private TextView oldStyleView;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_set_home_style;
    }

    @Override
    protected void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);//返回按钮
        TextView titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        titleView.setText(R.string.personal_set_home_style);

        newStyleView = (TextView) findViewById(R.id.activity_set_home_style_tv_new);
        oldStyleView = (TextView) findViewById(R.id.activity_set_home_style_tv_old);
        newStyleLayout = (RelativeLayout) findViewById(R.id.activity_set_home_style_rl_new);
        oldStyleLayout = (RelativeLayout) findViewById(R.id.activity_set_home_style_rl_old);
        oldStyleLayout.setOnClickListener(this);
        newStyleLayout.setOnClickListener(this);
        //初始化风格样式
        loadHomeStyle();
    }

    @Override
    public void onClick(View view) {
        // Tapping a style row submits at once. The labels are not changed here; they change only
        // through renderHomeStyle.
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Avoids calling finish again when the activity is already finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;

            case R.id.activity_set_home_style_rl_new:
                selectedStyle = Integer.parseInt("1");
                submitHomeStyle();
                break;

            case R.id.activity_set_home_style_rl_old:
                selectedStyle = Integer.parseInt("0");
                submitHomeStyle();
                break;
        }
    }

    private void loadHomeStyle() {
        Call<GMResponse<HomeTypeBean>> call = ApiClient.getApi().getHomeType();
        call.enqueue(new StyleLoadCallback(this, 0));
    }

    private void submitHomeStyle() {

        // selectedStyle must be set before this call, since its current value is what gets sent.
        showLD();
        Call<GMResponse<String>> call = ApiClient.getApi().setHomeType(selectedStyle);
        call.enqueue(new StyleSaveCallback(this, 0));
    }

    public void renderHomeStyle(HomeTypeBean bean) {
        // Only the strings "1" and "0" change the labels; any other type, including null, leaves
        // both labels as they were.
        if ("1".equals(bean.type)) {
            newStyleView.setText(R.string.personal_set_home_using);
            oldStyleView.setText(R.string.personal_set_home_nouse);
        } else if ("0".equals(bean.type)) {
            newStyleView.setText(R.string.personal_set_home_nouse);
            oldStyleView.setText(R.string.personal_set_home_using);
        }
    }


}
