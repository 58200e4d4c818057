package com.selledex.common.components.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The app module's service (route "/selledex/main_service") that library pages reach it through:
 * open a chat with a user, send the push registration id.
 */
public interface MainService extends IProvider {
    void startMsgChatActivity(Context context, String userId);

    void sendRegistrationId(Context context);

    /** A Flutter page reports a channel statistic of this type. */
    void channelStat(int type);
}
