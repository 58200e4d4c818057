/*
 * Provides the floating menu at the top right of the chat screen, with a question entry and a
 * phone entry. The constructor inflates the menu layout, sizes the window to its content and
 * forwards each entry's click to the OnActionListener passed in. showPopup then places the window
 * on screen.
 */
package com.torlelia.zhensuo.module.msg.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;

/**
 * 聊天页面右上角的浮窗
 */
public class MsgFloatPopupWindow extends PopupWindow {
    public Context context;
    public View contentView;
    public OnActionListener actionListener;
    public RelativeLayout questionLayout;
    public RelativeLayout phoneLayout;

    public MsgFloatPopupWindow(Context context, OnActionListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_msg_float, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the window are not delivered to it.
        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        update();
        questionLayout = contentView.findViewById(R.id.chat_rl_float_question);
        phoneLayout = (RelativeLayout) contentView.findViewById(R.id.chat_rl_float_phone);
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is held from construction. Each click calls it directly and does
                // not dismiss the popup.
                MsgFloatPopupWindow.this.actionListener.onClickQuestion();
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgFloatPopupWindow.this.actionListener.onClickPhone();
            }
        });

    }

    public void showPopup(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // When the context is an Activity, the popup is placed on its decor view, 11dp from the
        // right edge and 62dp from the top, whatever the anchor. Otherwise it drops down below the
        // anchor, shifted 11dp down.
        if(context instanceof Activity){
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, (int) DensityUtils.dpToPxFloat(11), (int) DensityUtils.dpToPxFloat(62));
        }else{
            showAsDropDown(anchor, 0, DensityUtils.dpToPx(11));
        }
        update();

    }

    /**
     * Implemented by the caller to react to the two menu entries; each method is called once per
     * click on its entry and takes no arguments.
     */
    public interface OnActionListener {
        void onClickQuestion();

        void onClickPhone();
    }
}
