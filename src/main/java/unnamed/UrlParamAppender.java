package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads and adds query parameters of app links and web addresses. A parameter the address
 * already has is replaced; an empty address or key leaves the address as it is.
 */
public class UrlParamAppender {
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        builder.appendQueryParameter(key, value == null ? "" : value);
        return builder.build().toString();
    }

    public static String addParam(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    public static String append(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    /** The parameter's value, or "" when the address has none. */
    public static String getParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            String value = Uri.parse(url).getQueryParameter(key);
            return value == null ? "" : value;
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }
}
