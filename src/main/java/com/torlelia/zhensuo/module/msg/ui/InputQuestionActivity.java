/*
 * Full-screen editor for a question that hands the typed text back to the caller through
 * setResult. An optional edit_question extra, read by intentWithNormal, prefills the field when
 * initialize runs setupViews. The back arrow, the commit button and the hardware back key all end
 * in returnResult, so leaving the screen in any of these ways returns the current text with
 * RESULT_OK.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;
import unnamed.StatusBarUtil;

public class InputQuestionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_iq_back)
    public ImageView ivBack;
    @BindView(R.id.tv_iq_commit)
    public TextView tvCommit;
    @BindView(R.id.et_iq_question)
    public EditText etCommit;
    @BindView(R.id.ll_content)
    public LinearLayout llContentView;

    public String editQuestion;

    /**
     * return the user input content as the result and close this activity
     *
     * @return always true
     */
    public final boolean returnResult() {
        String content = etCommit.getText().toString();
        Intent returnIntent = new Intent(this, QuestionListActivity.class);

        // Whitespace-only input passes isEmpty but trims to an empty string, so "   " and "" both
        // return ""; other text loses its leading and trailing spaces.
        if (!TextUtils.isEmpty(content)) {
            returnIntent.putExtra("edit_question", content.trim());
        } else {
            returnIntent.putExtra("edit_question", "");
        }
        setResult(RESULT_OK, returnIntent);
        this.finish();
        return true;
    }

    /**
     * initialize the views
     */
    public final void setupViews() {
        // The prefill depends on intentWithNormal having stored editQuestion before this runs; a
        // null or empty value leaves the field blank.
        if (!TextUtils.isEmpty(editQuestion)) {
            etCommit.setText(editQuestion);
        }

        //get focus for the input
        etCommit.requestFocus();

        ivBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    /**
     * adjust content margin
     */
    public final void adjustContentMargin() {
        StatusBarUtil.setTransparentStatusBar(this);//set translucent status bar
        // The cast requires llContentView's layout params to be LinearLayout params; the 40dp
        // margin is converted to pixels for the current screen density.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llContentView.getLayoutParams(); //取控件当前的布局参数
        linearParams.setMargins(0, DensityUtils.dp2px(40.0F), 0, 0);// 设置顶部的答案填写控件的顶部距离
        llContentView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_input_question;
    }

    @Override
    public void initialize() {
        super.initialize();
        setupViews();
        adjustContentMargin();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        editQuestion = intent.getStringExtra("edit_question");
    }

    /**
     * user click return and commit button to return result
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_iq_back:
            // No case cancels: the back arrow returns the text exactly as commit does.
            case R.id.tv_iq_commit:
                returnResult();
                break;
        }
    }

    /**
     * user click physical key "return" to return result
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so the default back handling never runs;
                // returnResult finishes the activity itself.
                return returnResult();
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
