/*
 * Shows an expert's introduction text under a title built from the expert's name; the caller
 * passes both as the string extras "name" and "info".
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

public class ExpertIntroductionActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView introductionView;

    private TextView titleView;

    @Override
    protected int loadLayoutId() {
        // the page sets its own content view in onCreate
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_introduction);

        introductionView = (TextView) findViewById(R.id.introduction);
        titleView = (TextView) findViewById(R.id.tv_title_des);

        findViewById(R.id.ibtn_title_back).setOnClickListener(this);

        // The intent must carry extras, because getExtras returns null when it has none and the
        // calls below would then fail; a missing "name" gives a title starting with "null".
        Bundle extras = this.getIntent().getExtras();
        titleView.setText(extras.getString("name")
                + getString(R.string.expert_introduction));
        introductionView.setText(extras.getString("info"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_title_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
