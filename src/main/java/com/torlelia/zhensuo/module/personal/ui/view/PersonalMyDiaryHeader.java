/*
 * Diary header showing a line with the number of unfinished orders, hidden when that number is
 * zero.
 */
package com.torlelia.zhensuo.module.personal.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

public class PersonalMyDiaryHeader extends RelativeLayout{
    public Context context;
    public TextView orderInfoText;

    public PersonalMyDiaryHeader(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public final void initView(){
        inflate(getContext(), R.layout.layout_personal_my_diary_header, this);
        orderInfoText = findViewById(R.id.my_diary_header_tv_unfinished_order);
    }

    public void setOrderInfo(int orderNumber){
        // Zero hides the line, and any other value, negative ones included, shows it. The text is
        // formatted either way, so 3 fills the string resource with 3, and 0 still updates the
        // hidden text.
        if (orderNumber==0){
            orderInfoText.setVisibility(GONE);
        }
        else {
            orderInfoText.setVisibility(VISIBLE);
        }
        orderInfoText.setText(context.getString(R.string.personal_my_diary_unfinished_order, orderNumber));
    }
}
