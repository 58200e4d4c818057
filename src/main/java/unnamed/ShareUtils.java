package unnamed;

import android.app.Activity;
import android.view.View;

import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;
import com.torlelia.zhensuo.bean.InviteInfo;

/** The older pages' share: the app's share panel with the title, words, address and picture of info. */
public class ShareUtils {
    public static void share(View anchor, InviteInfo info, Activity activity) {
        ShareBean bean = new ShareBean();
        bean.url = info.share_url;
        bean.image = info.image_url;
        ShareItem item = new ShareItem();
        item.title = info.title;
        item.content = info.content;
        bean.wechat = bean.wechatline = bean.weibo = bean.qq = bean.qqzone = item;
        new DialogForShare.Builder(activity).setShareParams(bean).setCopyLinkUrl(bean.url).build().show();
    }
}
