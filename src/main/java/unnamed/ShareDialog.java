package unnamed;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;

/**
 * The older pages' share sheet: it takes ShareSDK's share params and shows the app's share dialog
 * (DialogForShare) with the same title, text, link and image on every channel.
 */
public class ShareDialog {
    private final Context context;
    private Platform.ShareParams params;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public ShareDialog setShareParams(Platform.ShareParams params) {
        this.params = params;
        return this;
    }

    public void show() {
        ShareBean bean = new ShareBean();
        bean.url = params.getUrl();
        bean.image = params.getImageUrl();
        ShareItem item = new ShareItem();
        item.title = params.getTitle();
        item.content = params.getText();
        bean.wechat = bean.wechatline = bean.weibo = bean.qq = bean.qqzone = item;
        new DialogForShare.Builder(context).setShareParams(bean).setCopyLinkUrl(bean.url).build().show();
    }
}
