/*
 * Recommendation header. The constructor inflates the layout, and setBackgroundAndNotice then sets
 * its background and notice text together.
 */
package com.torlelia.zhensuo.module.personal.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class PersonalRecommendHeader extends RelativeLayout{
    public RelativeLayout recommendBg;
    public TextView noticeText;

    public PersonalRecommendHeader(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context){
        inflate(context, R.layout.layout_personal_recommend, this);
        recommendBg = findViewById(R.id.rl_header_recommend_bg);
        noticeText = findViewById(R.id.tv_header_recommend_notice);
    }

    /**
     * Both views are found in the constructor, so this works at any time after construction. A
     * null drawable removes the background.
     */
    public void setBackgroundAndNotice(Drawable d, String content){
        recommendBg.setBackground(d);
        noticeText.setText(content);
    }
}
