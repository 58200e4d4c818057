/*
 * Handles taps on a message that can be sent again. The constructor stores the adapter, the row's
 * progress bar and icon, and the message values in final fields. Each click opens a two-item
 * confirmation dialog, and SendAgainDialogListener reads those fields back when the user picks an
 * item.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.R;

/**
 * 重新发送
 */
public class ChatDetailAdapter$SendAgainClickListener implements View.OnClickListener {//重新发送回调
    public final ChatDetailAdapter adapter;
    public final String messageId;
    public final String text;
    public final String sourceKey;
    public final int mode;
    public final int index;
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public ChatDetailAdapter$SendAgainClickListener(ChatDetailAdapter adapter, ProgressBar progressBar, ImageView imageView,
                                                    String text, String sourceKey, String messageId, int mode, int index) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.text = text;
        this.sourceKey = sourceKey;
        this.messageId = messageId;
        this.mode = mode;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click, using the context obtained from the adapter.
        final WMDialog dialog = new WMDialog(ChatDetailAdapter.getContextForHeTopic(adapter),
                R.string.message_item_dialog_title,
                R.string.message_item_send_again);
        // The order of these strings fixes the positions: index 0 is the confirm item that
        // SendAgainDialogListener treats as resend, and index 1 is cancel, which dismisses the
        // dialog.
        dialog.setItemStrings(new int[]{R.string.message_item_send_yes, R.string.message_item_send_cancel});
        dialog.setOnItemClickListener(new ChatDetailAdapter$SendAgainClickListener$SendAgainDialogListener(this,dialog)).show();

    }

}
