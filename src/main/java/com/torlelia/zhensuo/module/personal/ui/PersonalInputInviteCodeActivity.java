/*
 * Deprecated screen where the user enters an invite code. initialize binds the input field, hint
 * text and title-bar buttons, then loads invite info straight away through ApiClient with a
 * callback holding this activity. The commit button sends a non-empty code after showing a loading
 * indicator, while the back button and the right-hand title text both just close the screen.
 * getHintView exposes the hint view to other classes.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

import unnamed.ApiClient;
import unnamed.InviteInfoCallback;
import unnamed.InviteSubmitCallback;

@Deprecated
public class PersonalInputInviteCodeActivity extends BaseActivity
        implements View.OnClickListener {

    private EditText inviteCodeEdit;
    private TextView hintView;

    public static TextView getHintView(PersonalInputInviteCodeActivity activity) {
        return activity.hintView;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_personal_invitecode;
    }

    @Override
    protected void initialize() {
        inviteCodeEdit = (EditText) findViewById(R.id.InputInviteCode_et_content);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.personal_invite_code_title);
        ((TextView) findViewById(R.id.titlebarNormal_tv_rightText)).setText(R.string.personal_invite_pass);
        hintView = (TextView) findViewById(R.id.InputInviteCode_tv_hint);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.titlebarNormal_tv_rightText).setOnClickListener(this);
        findViewById(R.id.InputInviteCode_btn_commit).setOnClickListener(this);
        loadInviteInfo();
    }

    private void loadInviteInfo() {
        ApiClient.getInviteInfo(mContext, new InviteInfoCallback(this, mContext));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // finish is skipped when the activity is already finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.InputInviteCode_btn_commit:
                String content = inviteCodeEdit.getText().toString();
                // Empty input is ignored with no message and no request; unlike order
                // verification, the text is not trimmed first, so spaces alone are sent.
                if (!TextUtils.isEmpty(content)) {
                    submitInviteCode(content);
                }
                break;
            case R.id.titlebarNormal_tv_rightText:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    private void submitInviteCode(String paylaod) {
        // The loading indicator goes up before the request starts, so it covers the whole
        // submission.
        showLD();

        ApiClient.submitInviteCode(mContext, paylaod, new InviteSubmitCallback(this, mContext));
    }
}
