/*
 * Serializable holder for one conversation: its id, two lists of message items, the target's type
 * and ids, a nickname, service info and contact or toast strings.
 */
package com.torlelia.zhensuo.module.msg.bean;

import java.io.Serializable;
import java.util.List;

public class ConversationDetail implements Serializable {
    /**
     * Fixed serial version keeps serialized instances readable while the field layout stays
     * compatible; changing it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 1368972588243068246L;
    public int conversation_id;
    public List<ConversationDetailItem> msg_list;
    public String target_uid;
    @Deprecated
    public int is_new;
    public List<ConversationDetailItem> results;
    public int target_type;
    public String target_doctor_id;
    public String target_hospital_id;
    public String target_counsellor_id;
    public String nickname;
    public ServiceInfo service_info;
    public String custom_service_phone;
    public String user_safe_toast;
    @Deprecated
    public boolean target_is_doctor;

}
