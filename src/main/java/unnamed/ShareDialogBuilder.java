package unnamed;

import android.content.Context;

import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;

/**
 * The older pages' share sheet, built up field by field: the app's share dialog (DialogForShare) with
 * the same title, text, image and the page's link on every channel, and the favourite button where
 * it is enabled.
 */
public class ShareDialogBuilder {
    private final Context context;
    private String shareId;
    private String title;
    private String content;
    private String imageUrl;
    private boolean favoriteEnabled;
    private boolean favored;
    private DialogForShare.OnFavoriteListener favoriteListener;

    public ShareDialogBuilder(Context context) {
        this.context = context;
    }

    /** The shared service's id: the link is its page. */
    public ShareDialogBuilder setShareId(String shareId) {
        this.shareId = shareId;
        return this;
    }

    public ShareDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareDialogBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareDialogBuilder setFavoriteEnabled(boolean favoriteEnabled) {
        this.favoriteEnabled = favoriteEnabled;
        return this;
    }

    public ShareDialogBuilder setFavored(boolean favored) {
        this.favored = favored;
        return this;
    }

    public ShareDialogBuilder setShareListener(DialogForShare.OnFavoriteListener listener) {
        this.favoriteListener = listener;
        return this;
    }

    public void show() {
        ShareBean bean = new ShareBean();
        bean.url = UrlConfig.getWebHost() + "/promotion/" + shareId;
        bean.image = imageUrl;
        ShareItem item = new ShareItem();
        item.title = title;
        item.content = content;
        bean.wechat = bean.wechatline = bean.weibo = bean.qq = bean.qqzone = item;
        DialogForShare.Builder builder = new DialogForShare.Builder(context).setShareParams(bean).setCopyLinkUrl(bean.url);
        if (favoriteEnabled) {
            builder.setOnFavoriteListener(favoriteListener, favored);
        }
        builder.build().show();
    }
}
