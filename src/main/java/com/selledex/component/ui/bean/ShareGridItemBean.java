/*
 * Builds the ordered list of buttons for a share dialog from a ShareDialog.Config. Each entry
 * pairs a string resource, a drawable resource and an operation code. getData always adds the five
 * share targets. It then appends optional operations only when the config supplies a link URL or
 * the matching listener.
 */
package com.selledex.component.ui.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.selledex.component.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareDialog;

/**
 * 分享列表item
 *
 */
@Keep
public class ShareGridItemBean {
    /**
     * String and drawable resource ids that the dialog resolves, not literal text or images.
     */
    public int text;
    public int icon;

    /**
     * 类型
     */
    public int operation;

    public ShareGridItemBean() {
    }

    public ShareGridItemBean(int text, int icon, int operation) {
        this.text = text;
        this.icon = icon;
        this.operation = operation;
    }

    /**
     * Operation codes: 0 to 4 are share targets and 5 to 9 are extra operations. The order in
     * getData does not follow these numbers; for example cancel follow (9) is added before delete
     * (6).
     */
    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_WECHAT_LINE = 1;
    public static final int SHARE_QQ = 2;
    public static final int SHARE_QZONE = 3;
    public static final int SHARE_SINA = 4;
    public static final int OPERATE_COPY_LINK = 5;
    public static final int OPERATE_DELETE = 6;
    public static final int OPERATE_FAVORITE = 7;
    public static final int OPERATE_REPORT = 8;
    public static final int OPERATE_CANCEL_FOLLOW = 9;

    /**
     * The order is fixed: the five share entries, then copy link, cancel follow, delete, favorite
     * and report. For example, a config with a link URL and only a delete listener yields seven
     * items, the last with operation 6. shareConfig must be non-null, since its getters are called
     * unconditionally.
     */
    public static List<ShareGridItemBean> getData(ShareDialog.Config shareConfig) {

        List<ShareGridItemBean> list = new ArrayList<>();

        // 分享模块
        ShareGridItemBean shareWechat = new ShareGridItemBean(
                R.string.dialog_share_wechat, R.drawable.icon_share_wechat, SHARE_WECHAT);

        ShareGridItemBean shareWechatLine = new ShareGridItemBean(
                R.string.dialog_share_wechat_line, R.drawable.icon_share_wechat_line, SHARE_WECHAT_LINE);

        ShareGridItemBean shareQQ = new ShareGridItemBean(
                R.string.dialog_share_qq, R.drawable.icon_share_qq, SHARE_QQ);

        ShareGridItemBean shareQZone = new ShareGridItemBean(
                R.string.dialog_share_qzone, R.drawable.icon_share_qzone, SHARE_QZONE);

        ShareGridItemBean shareSina = new ShareGridItemBean(
                R.string.dialog_share_sina, R.drawable.icon_share_sina, SHARE_SINA);

        list.add(shareWechat);
        list.add(shareWechatLine);
        list.add(shareQQ);
        list.add(shareQZone);
        list.add(shareSina);

        // 复制链接
        if (!TextUtils.isEmpty(shareConfig.getLinkUrl())) {
            // Added only when the link URL is neither null nor empty, as tested by
            // TextUtils.isEmpty.
            ShareGridItemBean copyLink = new ShareGridItemBean(
                    R.string.dialog_share_copy_link, R.drawable.icon_share_copy_link, OPERATE_COPY_LINK);
            list.add(copyLink);
        }
        // 取消关注
        if (shareConfig.getCancelFollowListener() != null) {
            ShareGridItemBean delete = new ShareGridItemBean(
                    R.string.dialog_share_cancel_follow, R.drawable.icon_share_unfollow, OPERATE_CANCEL_FOLLOW);
            list.add(delete);
        }
        // 删除
        if (shareConfig.getDeleteListener() != null) {
            ShareGridItemBean delete = new ShareGridItemBean(
                    R.string.dialog_share_delete, R.drawable.icon_share_delete, OPERATE_DELETE);
            list.add(delete);
        }
        // 收藏
        if (shareConfig.getFavoriteListener() != null) {
            // Both favorite variants use the same text and operation code; only the icon shows
            // whether the item is already favorited.
            if (shareConfig.isFavorited()) {
                ShareGridItemBean delete = new ShareGridItemBean(
                        R.string.dialog_share_favorite, R.drawable.icon_share_favorited, OPERATE_FAVORITE);
                list.add(delete);
            } else {
                ShareGridItemBean delete = new ShareGridItemBean(
                        R.string.dialog_share_favorite, R.drawable.icon_share_favorit, OPERATE_FAVORITE);
                list.add(delete);
            }
        }
        // 举报
        if (shareConfig.getReportListener() != null) {
            ShareGridItemBean delete = new ShareGridItemBean(
                    R.string.dialog_share_report, R.drawable.icon_share_report, OPERATE_REPORT);
            list.add(delete);
        }

        return list;
    }

}
