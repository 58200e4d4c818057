/*
 * Card bean for one message in a conversation, holding sender, text, image, audio, timing and read
 * fields plus structured content and extras. It reports card type 0 and no unique id, and hands
 * back its exposure string unchanged.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.selledex.base.bean.CardBean;

public class ConversationDetailItem extends CardBean {

    private static final long serialVersionUID = -6339030756532513056L;
    public String uid;
    public String portrait;
    public ServiceInfo service_info;
    public String nickname;
    public int id;
    public String text;
    public String image;
    public String gm_url;
    public String image_thumb;
    public ChatDetailExtra extra;
    public String send_time;
    public int type;
    /**
     * UI state flags for the item's loading and failed-loading display, set on the bean rather
     * than parsed content.
     */
    public boolean show_loading;
    public boolean show_loadingFailed;
    public String audio;
    public long audioDuration;
    public String reply_time;
    public String doctor_id;
    public String user_key;
    public Content content;
    public boolean is_read;
    public MsgFeedbackItemSubject subject;

    public String exposure;

    @Override
    public int getCardType() {
        return 0;
    }

    @Override
    public String getUniqueId() {
        // No unique key is offered for this card.
        return null;
    }

    @Override
    public String getExposure() {
        // Null when the item carries no exposure data.
        return exposure;
    }
}
