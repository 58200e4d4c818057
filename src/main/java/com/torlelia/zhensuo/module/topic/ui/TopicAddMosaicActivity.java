/*
 * Lets the user paint a mosaic over a local image and then saves the edited image back over the
 * same file. The file path arrives in the "info" extra, and initialize decodes it into the
 * MscView. The right title-bar button writes the view's current bitmap to that path. It then
 * returns the same path under "info" with RESULT_OK.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.MscView;

import unnamed.BitmapUtils;

public class TopicAddMosaicActivity extends BaseActivity implements View.OnClickListener {

    public String imagePath;
    public MscView mosaicView = null;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_topic_add_mosaic;
    }

    @Override
    public void initialize() {
        mosaicView = (MscView) findViewById(R.id.addMosaic_drawView);

        ((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.topic_addmosaic_for_pic);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.titlebarNormal_iv_rightBtn).setOnClickListener(this);

        try {
            imagePath = getIntent().getStringExtra("info");
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // An empty path or a file that cannot be decoded closes the screen without setting a
            // result here.
            if (TextUtils.isEmpty(imagePath) || bitmap == null) {
                finish();
            } else {
                mosaicView.initMsc(bitmap);
            }
        } catch (Exception e) {
            // Any exception while reading the extra or decoding the file also just closes the
            // screen.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                if (!TextUtils.isEmpty(imagePath)) {
                    // The edited bitmap overwrites the file at imagePath rather than going to a
                    // new file, so the caller gets back the same path it passed in.
                    BitmapUtils.saveBitmap(mosaicView.getCurrentBitmap(), imagePath);
                    //setResult并finish
                    if (!isFinishing()) {
                        setResult(RESULT_OK, new Intent().putExtra("info", imagePath));
                        finish();
                    }
                }
                break;
        }
    }
}
