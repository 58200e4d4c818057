package com.torlelia.zhensuo.module.msg.bean;

import java.util.List;

/**
 * One message of the AI beauty assistant (/api/ai_qa/*). is_mine 1 marks the user's own reply;
 * isLoadingMsg, isSendFail, resendId and questionIds are kept on the screen only.
 */
public class MsgQa {
    public int id;
    public int answer_id;
    public int type;
    public int is_mine;
    public String content;
    public String nickname;
    public String icon;
    public String image_url;
    public String case_popup_url;
    public List<MsgAnswer> answers;

    public transient boolean isLoadingMsg;
    public transient boolean isSendFail;
    public transient int resendId;
    public transient String questionIds;
}
