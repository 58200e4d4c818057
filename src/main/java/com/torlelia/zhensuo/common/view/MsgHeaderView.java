/*
 * Shows a header with four tappable rows (comment, message, notice, vote), each with its own badge
 * image. Tapping a row hides that row's badge and then forwards the tap to the registered
 * OnActionListener. updateRemindUI sets each badge from the counts in a Remind, or hides all four
 * when none is given. The badge fields and the listener are shared between the click handlers and
 * updateRemindUI.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.Remind;

public class MsgHeaderView extends RelativeLayout {

    /**
     * Receives row taps. Each click handler calls it directly, so it has to be set through
     * setOnActionListener before the first tap.
     */
    OnActionListener mOnActionListener;

    /**
     * The badge fields stay null until initContext finds them. updateRemindUI checks each one for
     * null before using it.
     */
    ImageView iv_commentBadge;

    ImageView iv_messageBadge;

    ImageView iv_noticeBadge;

    ImageView iv_voteBadge;

    public MsgHeaderView(Context context) {
        super(context);
        initContext(context);
    }

    /**
     * Unlike the single-argument constructor, this one does not call initContext. The layout is
     * not inflated and the badge fields stay null.
     */
    public MsgHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initContext(Context context) {
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // findViewById calls below search it.
        inflate(context, R.layout.layout_msg_header, this);
        View rl_comment = findViewById(R.id.msg_item_rl_comment);
        View rl_message = findViewById(R.id.msg_item_rl_message);
        View rl_notice = findViewById(R.id.msg_item_rl_noti);
        View rl_invite = findViewById(R.id.msg_item_rl_vote);
        rl_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is hidden locally on tap, without waiting for a new Remind, and only
                // then is the listener told.
                iv_commentBadge.setVisibility(GONE);
                mOnActionListener.onClickComment();
            }
        });
        rl_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_messageBadge.setVisibility(GONE);
                mOnActionListener.onClickMessage();
            }
        });
        rl_notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_noticeBadge.setVisibility(GONE);
                mOnActionListener.onClickNoti();
            }
        });
        rl_invite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_voteBadge.setVisibility(GONE);
                mOnActionListener.onClickVote();
            }
        });

        // The badges are looked up after the handlers are attached. That order works because the
        // handlers read these fields only when a tap happens.
        iv_noticeBadge = (ImageView) findViewById(R.id.msg_item_iv_notiBadge);
        iv_commentBadge = (ImageView) findViewById(R.id.msg_item_iv_commentBadge);
        iv_messageBadge = (ImageView) findViewById(R.id.msg_item_iv_messageBadge);
        iv_voteBadge = (ImageView) findViewById(R.id.msg_item_iv_voteBadge);
    }

    /**
     * A badge shows presence, not a count. For example, reply_msg_num 3 and private_num 0 make the
     * comment badge VISIBLE and the message badge GONE. Any count other than 0, including a
     * negative one, shows its badge.
     */
    public void updateRemindUI(Remind remind) {
        if (remind != null) {
            if (iv_commentBadge != null)
                iv_commentBadge.setVisibility(remind.reply_msg_num == 0 ? GONE : VISIBLE);
            if (iv_messageBadge != null)
                iv_messageBadge.setVisibility(remind.private_num == 0 ? GONE : VISIBLE);
            if (iv_noticeBadge != null)
                iv_noticeBadge.setVisibility(remind.notification_num == 0 ? GONE : VISIBLE);
            if (iv_voteBadge != null)
                iv_voteBadge.setVisibility(remind.vote_num == 0 ? GONE : VISIBLE);
        } else {
            if (iv_commentBadge != null)
                iv_commentBadge.setVisibility(GONE);
            if (iv_messageBadge != null)
                iv_messageBadge.setVisibility(GONE);
            if (iv_noticeBadge != null)
                iv_noticeBadge.setVisibility(GONE);
            if (iv_voteBadge != null)
                iv_voteBadge.setVisibility(GONE);
        }
    }

    /**
     * Has one callback per row, each invoked after that row's badge is hidden.
     */
    public interface OnActionListener {
        void onClickComment();

        void onClickMessage();

        void onClickNoti();

        void onClickVote();
    }

    /**
     * Replaces any listener set earlier. Only one listener is held at a time.
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }
}
