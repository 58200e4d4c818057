/*
 * Lets the user edit a piece of text and hands it back to the caller. The starting text arrives in
 * the EDIT_CONTENT extra. Finish returns the trimmed text under the same key with RESULT_OK, while
 * Cancel closes without setting a result.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;

/**
 * 编辑内容
 */
public class EditContentActivity extends BaseActivity implements View.OnClickListener{
    public EditText editText;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_edit_content;
    }

    @Override
    public void initialize() {
        ((TextView)findViewById(R.id.titlebarWithTextBtn_tv_title)).setText(R.string.topic_create_editcontent_title);
        TextView leftBtn = findViewById(R.id.titlebarWithTextBtn_tv_leftBtn);
        leftBtn.setText(R.string.cancel);
        TextView rightBtn = findViewById(R.id.titlebarWithTextBtn_tv_rightBtn);
        rightBtn.setText(R.string.finish);
        editText = findViewById(R.id.edit_content_et_content);
        String content = getIntent().getStringExtra("EDIT_CONTENT");
        if(!TextUtils.isEmpty(content)){
            editText.setText(content);
            // Places the cursor after the last character so typing continues at the end of the
            // prefilled text.
            editText.setSelection(content.length());
        }
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarWithTextBtn_tv_leftBtn:
                finish();
                break;
            case R.id.titlebarWithTextBtn_tv_rightBtn:
                Intent intent = new Intent();
                // Whitespace at both ends is trimmed, so input made only of spaces comes back as
                // an empty string.
                intent.putExtra("EDIT_CONTENT", editText.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void pendingTransitionExit() {
        transitionWithBottomExit();
    }
}
