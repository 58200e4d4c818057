/*
 * Shows a title and a block of text passed in the intent, with a back button that closes the
 * screen. Missing or blank extras fall back to default string resources.
 */
package com.torlelia.zhensuo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class ServiceDetailMoreActivity extends Activity implements OnClickListener {

    private ImageView backButton = null;
    private TextView titleText = null;
    private TextView contentText = null;
    private String title = null;
    private String content = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_detail_more);
        // Reads the same two keys that ServiceDetailActivity sets.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("serviceDetailMoreTitle");
            content = getIntent().getStringExtra("serviceDetailMoreText");
        }
        // Whitespace-only counts as blank: "  " trims to length 0 and the default title is used.
        // The same rule applies to the text below.
        if (title == null || title.trim().length() == 0) {
            title = getString(R.string.service_detail_more_title);
        }
        if (content == null || content.trim().length() == 0) {
            content = getString(R.string.service_detail_more_text);
        }

        backButton = (ImageView)findViewById(R.id.iv_title_left_btn);
        backButton.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.tv_title_head);
        titleText.setText(title);

        contentText = (TextView)findViewById(R.id.tv_service_detail_more);
        contentText.setText(content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_title_left_btn:
            finish();
            break;
        default:
            break;
        }
    }
}
