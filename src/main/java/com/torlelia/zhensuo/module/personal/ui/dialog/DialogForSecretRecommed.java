/*
 * Shows a modal dialog in which the user agrees or disagrees with the privacy and user agreement
 * text. Each button sets result (1 for agree, 0 for disagree), logs a popup click and dismisses
 * the dialog. The back key and outside touches do nothing. The text carries links to the
 * secret_rcmd_detail deep link, which opens the agreement pages.
 */
package com.torlelia.zhensuo.module.personal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.utils.SpanUtils;

import unnamed.UrlConfig;

public class DialogForSecretRecommed extends Dialog {

    /**
     * Set by ButterKnife.bind in onCreate through DialogForSecretRecommed_ViewBinding, and set to
     * null again by unbind.
     */
    @BindView(R.id.dialog_secret_rcmd_content)
    public TextView mContentView;
    public Unbinder unbinder;
    public int result = -1; //1 同意 0： 不同意 -1：未操作

    public DialogForSecretRecommed(@NonNull Context context) {
        super(context);
    }

    /**
     * Result is written before dismiss(), so a dismiss listener already sees the choice.
     */
    @OnClick({R.id.dialog_secret_rcmd_cancle, R.id.dialog_secret_rcmd_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_secret_rcmd_cancle:
                //取消
                result = 0;
                StatisticsUtils.trackPopupClick("service_privacy", "service_privacy", "disagree");
                dismiss();
                break;
            case R.id.dialog_secret_rcmd_submit:
                result = 1;
                StatisticsUtils.trackPopupClick("service_privacy", "service_privacy", "agree");
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secret_recommend);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Binding must follow setContentView because the binding looks up views in the content.
        unbinder = ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        // content_2 and content_4 are each appended twice, and each setUrl call follows one of
        // those appends. Each link passes the privacy_agreement or user_agreement page under
        // UrlConfig.getBaseUrl() as the url query parameter that SecretRcmdDetailActivity reads.
        SpanUtils.with(mContentView)
                .append(getContext().getString(R.string.secret_rcmd_dialog_content_1))
                .append(getContext().getString(R.string.secret_rcmd_dialog_content_2))
                .setUrl("selledex://secret_rcmd_detail?url=" + UrlConfig.getBaseUrl() + "/about/privacy_agreement/")
                .append(getContext().getString(R.string.secret_rcmd_dialog_content_3))
                .append(getContext().getString(R.string.secret_rcmd_dialog_content_4))
                .setUrl("selledex://secret_rcmd_detail?url=" + UrlConfig.getBaseUrl() + "/about/user_agreement/")
                .append(getContext().getString(R.string.secret_rcmd_dialog_content_5))
                .append(getContext().getString(R.string.secret_rcmd_dialog_content_2))
                .setUrl("selledex://secret_rcmd_detail?url=" + UrlConfig.getBaseUrl() + "/about/privacy_agreement/")
                .append("、")
                .append(getContext().getString(R.string.secret_rcmd_dialog_content_4))
                .setUrl("selledex://secret_rcmd_detail?url=" + UrlConfig.getBaseUrl() + "/about/user_agreement/")
                .append("。")
                .create();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored; the user has to agree or disagree.
    }

    /**
     * Releases the content view reference and both button listeners set up by the binding.
     */
    @Override
    public void onDetachedFromWindow() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Exposure is logged on every show() call, before the window appears.
     */
    @Override
    public void show() {
        StatisticsUtils.trackPopupExposure("service_privacy");
        super.show();
    }
}
