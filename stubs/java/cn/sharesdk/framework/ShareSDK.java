// Stand-in for ShareSDK (cn.sharesdk), a share and sign-in SDK that no registry serves and that works
// through the platforms' own apps and servers: none is here, so no account is valid and each share or
// sign-in ends in onError.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /** @return the platform of that NAME, or null for a name the SDK does not know */
    public static Platform getPlatform(Context context, String name) {
        if (name == null) return null;
        switch (name) {
            case SinaWeibo.NAME: return new SinaWeibo();
            case QQ.NAME: return new QQ();
            case QZone.NAME: return new QZone();
            case TencentWeibo.NAME: return new TencentWeibo();
            case Wechat.NAME: return new Wechat();
            case WechatMoments.NAME: return new WechatMoments();
            case Email.NAME: return new Email();
            case ShortMessage.NAME: return new ShortMessage();
            default: return null;
        }
    }
}
