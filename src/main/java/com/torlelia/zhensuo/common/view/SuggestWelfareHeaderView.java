package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.SuggestWelfareData;

/**
 * The head of the services suggested for a diary: the item they are for, and the button that asks
 * to be told when the diary's own service is on sale again.
 */
public class SuggestWelfareHeaderView extends LinearLayout {
    private final TextView itemText;
    private OnActionListener listener;

    public SuggestWelfareHeaderView(Context context) {
        super(context);
        View.inflate(context, R.layout.layout_suggest_welfare_header, this);
        itemText = (TextView) findViewById(R.id.suggest_welfare_header_tv_item);
        findViewById(R.id.suggest_welfare_header_tv_notify).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNotifyClick();
                }
            }
        });
    }

    public void initSuggestWelfare(SuggestWelfareData data) {
        itemText.setText(data.item_name);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onNotifyClick();
    }
}
