/*
 * Title row for a recommendation section. The constructor inflates the layout and finds the title
 * text, and setRecommendTitle replaces that text.
 */
package com.torlelia.zhensuo.module.personal.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class PersonalRecommendTitle extends RelativeLayout{
    public TextView titleText;

    public PersonalRecommendTitle(Context context) {
        super(context);
        inflate(context, R.layout.layout_personal_recommend_title, this);
        titleText = findViewById(R.id.tv_header_recommend_title);
    }

    public void setRecommendTitle(String title){
        titleText.setText(title);
    }
}
