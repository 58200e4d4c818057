/*
 * Shows a titled screen that closes with RESULT_OK when the back icon or the take-photo button is
 * pressed.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;

public class FaceMeasuringSkinActivity extends BaseActivity {
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tvTitle;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_measuring_skin;
    }

    @Override
    public void initialize() {
        tvTitle.setText(getString(R.string.face_skin_title));
    }

    /**
     * Every exit through finish, including both buttons, reports RESULT_OK to the caller.
     */
    @Override
    public void finish() {
        this.setResult(RESULT_OK);
        super.finish();
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.face_skin_before_take_photo})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.face_skin_before_take_photo || id == R.id.titlebarNormal_iv_leftBtn) {
            finish();
        }
    }
}
