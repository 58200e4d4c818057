/*
 * Describes the message screen's tabs as a display name plus a numeric type, and builds the fixed
 * set of tabs.
 */
package com.torlelia.zhensuo.module.msg.bean;

import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceUtils;

public class MessageTab {

    public static final int TAB_TYPE_PERSONALMESSAGE = 0;
    public static final int TAB_TYPE_NOTICE          = 1;

    public String tab_name;
    public int    tab_type;

    public MessageTab(final String tabName , final int tabType) {
        tab_name = tabName;
        tab_type = tabType;
    }

    /**
     * Builds a new list on each call, with the chat-history tab first (type 0) and the notice tab
     * second (type 1), so list position matches the type constants; names are read from string
     * resources at call time.
     */
    public static List<MessageTab> getAllMessageTabs() {
        List<MessageTab> tabs = new ArrayList<MessageTab>();

        String tabName = ResourceUtils.getString(R.string.message_chathistory);
        tabs.add(new MessageTab(tabName , TAB_TYPE_PERSONALMESSAGE));
        tabName = ResourceUtils.getString(R.string.message_notice);
        tabs.add(new MessageTab(tabName , TAB_TYPE_NOTICE));
        return tabs;
    }
}
