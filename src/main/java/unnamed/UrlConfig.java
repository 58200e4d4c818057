package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The backend's address. It comes from the system property zhensuo.base_url (default the app's
 * backend host); the domain that the app's config hands out at start replaces it through
 * setBaseUrl. API calls, web pages and H5 pages are all served from this one host.
 */
public class UrlConfig {
    public static final String DEFAULT_BASE_URL = "https://backend.example";

    private static volatile String overrideUrl;

    public static String getBaseUrl() {
        String url = overrideUrl;
        if (TextUtils.isEmpty(url)) {
            url = System.getProperty("zhensuo.base_url", DEFAULT_BASE_URL);
        }
        // Callers append paths that start with "/", so the host is kept without a trailing one.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * An empty domain leaves the address as it is. When zhensuo.base_url is set it wins, so a run
     * never leaves the configured backend.
     */
    public static void setBaseUrl(String domain) {
        if (TextUtils.isEmpty(domain) || System.getProperty("zhensuo.base_url") != null) {
            return;
        }
        overrideUrl = domain;
    }

    /** The app's own page: the backend's host over the backend's scheme. */
    public static boolean isOwnPage(String url) {
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(getBaseUrl());
        return page.getHost() != null && base.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme());
    }

    public static String getApiHost() {
        return getBaseUrl();
    }

    public static String getWebHost() {
        return getBaseUrl();
    }

    public static String getH5Url() {
        return getBaseUrl();
    }

    public static String getNewBaseUrl() {
        return getBaseUrl();
    }
}
