package com.torlelia.zhensuo.module.zone.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlelia.zhensuo.R;

/**
 * Shown once over an answer that the user just wrote, pointing at its edit button. Tapping the
 * pointed edit button closes the guide and hands the tap to the page (as a click on
 * topic_detail_titlebar_edit); a tap anywhere else only closes it.
 */
public class AnswerDetailGuideDialog extends Dialog {

    public AnswerDetailGuideDialog(Context context, final View.OnClickListener editListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_answer_detail_guide);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.answer_detail_guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.topic_detail_titlebar_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (editListener != null) {
                    editListener.onClick(v);
                }
            }
        });
    }
}
