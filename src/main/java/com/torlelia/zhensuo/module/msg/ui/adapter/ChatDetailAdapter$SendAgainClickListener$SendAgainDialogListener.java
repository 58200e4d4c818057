/*
 * Handles the choice made in the send-again dialog. The constructor keeps the click listener that
 * opened the dialog and the dialog itself. The first item starts a resend using the values that
 * listener captured, and any other item closes the dialog.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;

import com.selledex.uikit.view.WMDialog;

public class ChatDetailAdapter$SendAgainClickListener$SendAgainDialogListener implements WMDialog.OnItemClickListener {
    public final WMDialog dialog;
    public final ChatDetailAdapter$SendAgainClickListener clickListener;

    public ChatDetailAdapter$SendAgainClickListener$SendAgainDialogListener(ChatDetailAdapter$SendAgainClickListener clickListener, WMDialog dialog){
        this.clickListener=clickListener;
        this.dialog=dialog;
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is the first item string that the opening listener set on the dialog. That
        // branch shows the progress bar, hides the icon and passes the captured text, key, id,
        // mode and index to the adapter's send-again listener. Every other position only dismisses
        // the dialog.
        switch (position) {
            case 0:
                clickListener.progressBar.setVisibility(View.VISIBLE);
                clickListener.imageView.setVisibility(View.GONE);
                ChatDetailAdapter.getSendAgainListener(clickListener.adapter).onSendAgain(clickListener.text, clickListener.sourceKey, clickListener.messageId, clickListener.mode, clickListener.index);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
