package com.selledex.share.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.selledex.share.DialogForShare;
import com.selledex.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the share grid: label and icon resources and the operation code that
 * DialogForShare.onItemClick switches on.
 */
@Keep
public class ShareGridItemBean {
    public int text;
    public int icon;
    public int operation;

    public static final int SHARE_WECHAT_SCREENSHOT = 0;
    public static final int SHARE_WECHAT_LINE_SCREENSHOT = 1;
    public static final int SHARE_WECHAT = 2;
    public static final int SHARE_WECHAT_LINE = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_QZONE = 5;
    public static final int SHARE_SINA = 6;
    public static final int OPERATE_COPY_LINK = 7;
    public static final int OPERATE_DELETE = 8;
    public static final int OPERATE_FAVORITE = 9;
    public static final int OPERATE_REPORT = 10;
    public static final int OPERATE_CANCEL_FOLLOW = 11;
    public static final int OPERATE_REFRESH = 12;
    public static final int OPERATE_INVITE = 13;
    public static final int SHARE_DOUYIN = 14;

    public ShareGridItemBean() {
    }

    public ShareGridItemBean(int text, int icon, int operation) {
        this.text = text;
        this.icon = icon;
        this.operation = operation;
    }

    /**
     * The share targets first (the WeChat pair as screenshots when asked, Douyin only for a
     * video), then each action whose link or listener the builder has.
     */
    public static List<ShareGridItemBean> getData(DialogForShare.Builder builder, boolean screenshot) {
        List<ShareGridItemBean> list = new ArrayList<>();
        if (screenshot) {
            list.add(new ShareGridItemBean(R.string.dialog_share_wechat, R.drawable.icon_share_wechat, SHARE_WECHAT_SCREENSHOT));
            list.add(new ShareGridItemBean(R.string.dialog_share_wechat_line, R.drawable.icon_share_wechat_line, SHARE_WECHAT_LINE_SCREENSHOT));
        } else {
            list.add(new ShareGridItemBean(R.string.dialog_share_wechat, R.drawable.icon_share_wechat, SHARE_WECHAT));
            list.add(new ShareGridItemBean(R.string.dialog_share_wechat_line, R.drawable.icon_share_wechat_line, SHARE_WECHAT_LINE));
        }
        list.add(new ShareGridItemBean(R.string.dialog_share_qq, R.drawable.icon_share_qq, SHARE_QQ));
        list.add(new ShareGridItemBean(R.string.dialog_share_qzone, R.drawable.icon_share_qzone, SHARE_QZONE));
        list.add(new ShareGridItemBean(R.string.dialog_share_sina, R.drawable.icon_share_sina, SHARE_SINA));
        ShareBean bean = builder.getShareParams();
        if (bean != null && !TextUtils.isEmpty(bean.video_url)) {
            list.add(new ShareGridItemBean(R.string.dialog_share_douyin, R.drawable.icon_share_douyin, SHARE_DOUYIN));
        }
        if (!TextUtils.isEmpty(builder.getCopyLinkUrl())) {
            list.add(new ShareGridItemBean(R.string.dialog_share_copy_link, R.drawable.icon_share_copy_link, OPERATE_COPY_LINK));
        }
        if (builder.getCancelFollowListener() != null) {
            list.add(new ShareGridItemBean(R.string.dialog_share_cancel_follow, R.drawable.icon_share_unfollow, OPERATE_CANCEL_FOLLOW));
        }
        if (builder.getDeleteListener() != null) {
            list.add(new ShareGridItemBean(R.string.dialog_share_delete, R.drawable.icon_share_delete, OPERATE_DELETE));
        }
        if (builder.getFavoriteListener() != null) {
            list.add(new ShareGridItemBean(R.string.dialog_share_favorite,
                    builder.isFavorited() ? R.drawable.icon_share_favorited : R.drawable.icon_share_favorit, OPERATE_FAVORITE));
        }
        if (builder.getReportListener() != null) {
            list.add(new ShareGridItemBean(R.string.dialog_share_report, R.drawable.icon_share_report, OPERATE_REPORT));
        }
        if (builder.getRefreshListener() != null) {
            list.add(new ShareGridItemBean(R.string.dialog_share_refresh, R.drawable.icon_share_refresh, OPERATE_REFRESH));
        }
        if (builder.getInviteListener() != null) {
            list.add(new ShareGridItemBean(R.string.dialog_share_invite, R.drawable.icon_share_invite, OPERATE_INVITE));
        }
        return list;
    }
}
