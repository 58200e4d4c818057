/*
 * A dialog offering to open the album, with a close icon; touching outside does not cancel it.
 * Either click first tells the listener, if one is set, and then dismisses the dialog.
 */
package com.torlelia.zhensuo.module.kyc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelia.zhensuo.R;

public class DoubleEyelidDialog extends Dialog {
    /**
     * Optional. When it is null, both buttons just dismiss the dialog.
     */
    public DoubleEyelidPopListener popListener;

    public interface DoubleEyelidPopListener {
        void closePop();

        void openAlbum();
    }

    @BindView(R.id.btn_open_album)
    public TextView openAlbum;
    @BindView(R.id.iv_close_pop)
    public ImageView close;

    public DoubleEyelidDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With outside touches disabled, the dialog closes through the two buttons, or through the
        // back key if the platform allows it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_double_eyelid_open_album);
        // Binding has to come after setContentView because the views are looked up in the content
        // that has just been set. Before onCreate runs, openAlbum and close are null.
        ButterKnife.bind(this);
    }

    public void setPopListener(DoubleEyelidPopListener popListener) {
        this.popListener = popListener;
    }

    @OnClick({R.id.iv_close_pop, R.id.btn_open_album})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open_album:
                // The listener runs before dismiss(), so it sees the dialog while it is still
                // showing.
                if (popListener != null)
                    popListener.openAlbum();
                dismiss();
                break;
            case R.id.iv_close_pop:
                if (popListener != null)
                    popListener.closePop();
                dismiss();
                break;
            default:
                break;
        }
    }
}
