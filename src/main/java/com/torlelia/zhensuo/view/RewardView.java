package com.torlelia.zhensuo.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.bean.Reward;

/** One row of the older service page's rewards: the reward's name, then what it gives. */
public class RewardView extends LinearLayout {

    public RewardView(Context context, Reward reward) {
        super(context);
        TextView name = new TextView(context);
        name.setText(reward.name);
        addView(name);
        TextView content = new TextView(context);
        content.setText(reward.content);
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
