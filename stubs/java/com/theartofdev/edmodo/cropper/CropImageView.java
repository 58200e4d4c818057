// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), not served: its CropImageView
// handed on to the served cropper it grew from (com.edmodo:cropper).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;

public class CropImageView extends com.edmodo.cropper.CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGuidelines(Guidelines guidelines) {
        setGuidelines(guidelines.ordinal());
    }
}
