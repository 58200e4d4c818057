/*
 * Crop step in the topic image chain: a finished crop does not return at once but opens
 * SetPhotoActivity (request 360) with the path and the is_create_diary flag. That screen's OK
 * result data becomes this screen's result, so the caller sees whatever SetPhotoActivity sent
 * back.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.LogUtil;

/**
 * 裁剪
 * 
 */
public class CropImageActivity extends BaseCropActivity implements View.OnClickListener {

    private boolean isCreateDiary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; a missing extra gives false.
        readCreateDiaryFlag();
    }

    private void readCreateDiaryFlag() {
        isCreateDiary = getIntent().getExtras().getBoolean("is_create_diary", false);
    }

    @Override
    protected void finishCrop() {
        LogUtil.log(TAG, "onCropFinish");
        Intent intent = new Intent(this, SetPhotoActivity.class);
        intent.putExtra("pic_path", picPath);
        intent.putExtra("is_create_diary", isCreateDiary);
        startActivityForResult(intent, 360);
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the loading layer for every result, so a cancelled SetPhotoActivity leaves this
        // screen open to crop again.
        setLoading(false);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 360:
                    setLoading(false);
                    // Forwards SetPhotoActivity's data unchanged, so the caller's request 344
                    // reads pic_path and photo_type from whatever that screen returned.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
