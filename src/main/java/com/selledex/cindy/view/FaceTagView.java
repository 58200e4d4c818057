package com.selledex.cindy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledex.cindy.R;

/**
 * A finding's tag on the face photo: a breathing dot on the landmark and the category label,
 * right of the dot (style 0) or left of it (style 1).
 */
public class FaceTagView extends LinearLayout {

    public interface OnTagClickListener {
        void onTagClick(View view);
    }

    public FaceTagView(Context context) {
        super(context);
    }

    public void setData(int style, String category, final OnTagClickListener listener) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(style == 0 ? R.layout.cindy_view_face_tag_right
                : R.layout.cindy_view_face_tag_left, this, true);
        ((TextView) findViewById(R.id.cindy_tv_tag)).setText(category);
        ImageView breathe = findViewById(R.id.cindy_img_breathe);
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        breathe.startAnimation(animation);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(v);
                }
            }
        });
    }
}
