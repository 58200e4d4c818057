/*
 * Full-screen pager over one expert's demo images. It opens with the ExpertDetail as "info" and
 * the chosen image's position as the long extra "id". initViews fills the counter and caption for
 * the starting image, then setupPager attaches the adapter and a PicPageChangeListener, which
 * reaches indexView and descView through the static accessors.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.expert.bean.ExpertDetail;

import unnamed.ImagePagerAdapter;
import unnamed.PicPageChangeListener;

public class ExpertDemosPicDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private ExpertDetail detail;

    private ViewPager pager;

    private TextView indexView, descView;

    // Accessors used by the page change listener
    public static TextView getIndexView(ExpertDemosPicDetailActivity activity) {
        return activity.indexView;
    }

    public static TextView getDescView(ExpertDemosPicDetailActivity activity) {
        return activity.descView;
    }

    @Override
    protected int loadLayoutId() {
        // the page sets its own content view in onCreate
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(View.inflate(ExpertDemosPicDetailActivity.this, R.layout.activity_expert_demo_pic_detail, null));

        indexView = (TextView) findViewById(R.id.curIndex);
        pager = (ViewPager) findViewById(R.id.picViewPager);
        descView = (TextView) findViewById(R.id.picDesp);

        findViewById(R.id.viewpager_back).setOnClickListener(this);
        findViewById(R.id.viewpager_share).setOnClickListener(this);

        Intent intent = this.getIntent();
        detail = (ExpertDetail) intent.getSerializableExtra("info");
        // Zero-based position of the first image to show; when "id" is absent it defaults to 1,
        // the second image.
        long index = intent.getLongExtra("id", 1);
        // The counter is one-based, so index 0 of 5 images shows "1/5"; detail.images must be
        // non-null and hold an entry at index.
        indexView.setText((index + 1) + "/" + detail.images.size());
        descView.setText(detail.images.get((int) index).description);
        setupPager(detail, index);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewpager_back:
                // Calls finish only when the activity is not already finishing.
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    private void setupPager(ExpertDetail detail, long index) {
        pager.setAdapter(new ImagePagerAdapter(detail.images, ExpertDemosPicDetailActivity.this));
        // The jump happens before the listener is attached, so it does not reach
        // PicPageChangeListener; initViews has already set the counter and caption for this page.
        pager.setCurrentItem((int) index);
        pager.setOnPageChangeListener(new PicPageChangeListener(ExpertDemosPicDetailActivity.this, detail));
    }
}
