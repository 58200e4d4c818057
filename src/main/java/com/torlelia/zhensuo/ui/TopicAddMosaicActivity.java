/*
 * Lets the user mosaic an image file. The path arrives in the "info" extra and is decoded into a
 * bitmap for MscView. Done writes the view's current bitmap back over the same file and reports
 * RESULT_OK. Cancel closes with the default cancelled result.
 */
package com.torlelia.zhensuo.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.view.MscView;

import unnamed.ImageCompressor;

public class TopicAddMosaicActivity extends BaseActivity implements OnClickListener {

    private String imagePath;
    private MscView mosaicView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_mosaic);

        mosaicView = (MscView)findViewById(R.id.msc_topic);

        findViewById(R.id.btn_mosaic_cancel).setOnClickListener(this);
        findViewById(R.id.btn_mosaic_done).setOnClickListener(this);

        // An empty path, a failed decode or any exception closes the screen at once, so the editor
        // never opens without a bitmap.
        try {
            imagePath = getIntent().getStringExtra("info");
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (TextUtils.isEmpty(imagePath) || bitmap == null) {
                finish();
            } else {
                mosaicView.initMsc(bitmap);
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_mosaic_done:
            if (!TextUtils.isEmpty(imagePath)) {
                // Overwrite the original file with the mosaicked image
                ImageCompressor.saveBitmap(mosaicView.getCurrentBitmap(), imagePath);
                // The result and finish happen once; a later tap while the activity is finishing
                // skips them.
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
            break;
        case R.id.btn_mosaic_cancel:
            if (!isFinishing()) {
                finish();
            }
            break;
        default:
            break;
        }
    }
}
