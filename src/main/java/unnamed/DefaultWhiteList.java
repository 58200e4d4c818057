package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.selledex.hybrid.core.IWhiteList;

/**
 * The addresses a hybrid page may open: the app's backend host (UrlConfig) and its subdomains.
 */
public class DefaultWhiteList implements IWhiteList {
    @Override
    public boolean inWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String backendHost = Uri.parse(UrlConfig.getBaseUrl()).getHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(backendHost)) {
            return false;
        }
        return host.equals(backendHost) || host.endsWith("." + backendHost);
    }
}
