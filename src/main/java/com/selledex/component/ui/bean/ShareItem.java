/*
 * Title and content text for one share channel, held per channel by ShareBean.
 */
package com.selledex.component.ui.bean;

import android.support.annotation.Keep;

/**
 * 分享Bean
 *
 */
@Keep
public class ShareItem {
    public String title;
    public String content;
}
