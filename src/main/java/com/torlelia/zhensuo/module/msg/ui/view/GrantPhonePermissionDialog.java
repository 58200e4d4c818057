/*
 * Shows a permission dialog with agree and disagree buttons and a title naming a consultant.
 * onCreate sets the layout, makes the window background transparent and binds the views.
 * onDetachedFromWindow releases the binding, and onStart binds again when the dialog is shown
 * after that. setButtonListeners and setPermissionTitle use the bound views, so they only work
 * between binding and unbinding, that is, after the dialog has been created.
 */
package com.torlelia.zhensuo.module.msg.ui.view;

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
import butterknife.Unbinder;

import com.torlelia.zhensuo.R;

public class GrantPhonePermissionDialog extends Dialog {

    @BindView(R.id.btn_agree)
    public TextView btnAgree;
    @BindView(R.id.btn_disagree)
    public TextView btnDisagree;
    @BindView(com.selledex.album.R.id.tv_title)
    public TextView title;
    public Context context;
    public Unbinder unbinder;

    public GrantPhonePermissionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setButtonListeners(View.OnClickListener listener) {
        // One listener handles both buttons, so it has to tell them apart by view id.
        btnAgree.setOnClickListener(listener);
        btnDisagree.setOnClickListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grant_phone_permission);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        unbinder = ButterKnife.bind(this);

        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // unbinder is null if onCreate never ran or the views are already unbound.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setPermissionTitle(String doctorName) {
        // For a name "A" the title reads "授权 A 专属咨询师1v1免费咨询".
        title.setText("授权 " + doctorName +" 专属咨询师"+"1v1免费咨询");

    }
}
