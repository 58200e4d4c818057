/*
 * Renders one conversation row in the private-message section of the message list. Each
 * constructor inflates the row layout into this LinearLayout and binds its child views, and
 * bindItem then fills them from a MessageItem. hideDivider is read only inside bindItem, so
 * setHideDivider must be called before bindItem to take effect.
 */
package com.torlelia.zhensuo.module.msg.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.common.bean.MessageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;
import com.torlelia.zhensuo.constant.Constants;

import unnamed.CountFormatter;

/**
 * 消息列表->私信
 */
public class MsgPrivateMsgItemView extends LinearLayout {
    public Context context;
    @BindView(R.id.messageItemConv_iv_docImage)
    public ImageView iv_portrait;
    @BindView(R.id.messageItemConv_tv_docName)
    public TextView tv_nickName;
    @BindView(R.id.messageItemConv_tv_content)
    public TextView tv_text;
    @BindView(R.id.messageItemConv_tv_date)
    public TextView tv_date;
    @BindView(R.id.messageItemConv_iv_badge)
    public BadgeView imgBadge;
    @BindView(R.id.divider)
    public View divider;
    /**
     * 是否隐藏底部的分隔线
     */
    public boolean hideDivider;

    public MsgPrivateMsgItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MsgPrivateMsgItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MsgPrivateMsgItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void bindItem(MessageItem messageItem) {
        // Conversation type 4 gets the c_F2FDFD background and every other type gets white. Both
        // branches set the colour, so calling bindItem again with another item replaces the
        // earlier one.
        if (messageItem.conversation_type == 4) {
            findViewById(R.id.fr_main).setBackgroundResource(R.color.c_F2FDFD);
        } else {
            findViewById(R.id.fr_main).setBackgroundResource(R.color.white);
        }

        tv_text.setText(messageItem.text);

        tv_date.setText(messageItem.last_reply_time);
        // The badge is hidden first and shown again only when unread_num is non-empty and is_new
        // is true. For example, unread_num "3" with is_new false stays hidden.
        imgBadge.setVisibility(View.GONE);

        if (TextUtils.isEmpty(messageItem.unread_num) || !messageItem.is_new) {
            // 设置未读标签
            imgBadge.setVisibility(View.GONE);
        } else {
            imgBadge.setVisibility(View.VISIBLE);
            // unread_num must be a decimal integer here, because Integer.parseInt throws
            // NumberFormatException otherwise. redraw is called after the new text is set.
            imgBadge.setBadegNumStr(CountFormatter.formatCount(Integer.parseInt(messageItem.unread_num)));
            imgBadge.redraw();
        }
        tv_nickName.setText(messageItem.nickname);
        ImageLoader.getInstance().displayImage(messageItem.portrait, iv_portrait, Constants.roundedDisplayOptions);

        // 分割线
        divider.setVisibility(hideDivider ? GONE : VISIBLE);
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.listitem_msg_conversation, this);
        // Binding this view to itself fills the @BindView fields from the children just inflated.
        ButterKnife.bind(this, this);
    }

    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }
}
