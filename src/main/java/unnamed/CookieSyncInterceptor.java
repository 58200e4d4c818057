/*
 * Supplies cookie handling for the HTTP stack. intercept copies every stored cookie under the API
 * base URL once, remembering this with a flag in a cache. appendEncryptCookie builds a
 * time-stamped token cookie.
 */
package unnamed;

import com.selledex.common.constants.Constants;
import com.selledex.networking.cookie.PersistentCookieStore;
import com.selledex.networking.core.CookieInterceptor;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class CookieSyncInterceptor implements CookieInterceptor {
    @Override
    public PersistentCookieStore intercept(final PersistentCookieStore persistentCookieStore) {
        try {
            // one-time copy of the stored cookies under the API host
            if (!CacheManager.getCache(Constants.CACHE_NAME).get("sync_cookies_to_temp", false)) {
                List<HttpCookie> cookies = persistentCookieStore.getCookies();
                URI uri = URI.create(ApiClient.getBaseUrl());
                if (cookies != null && cookies.size() > 0) {
                    for (HttpCookie cookie : cookies) {
                        persistentCookieStore.add(uri, cookie);
                    }
                }
                // The flag is set only after the copy finishes. An exception before this point is
                // printed, and the copy is tried again on the next call.
                CacheManager.getCache(Constants.CACHE_NAME).put("sync_cookies_to_temp", true);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return persistentCookieStore;
    }

    public static HttpCookie createEncryptCookie(URI uri) {
        // The current time in whole seconds, cut to int, is both hashed and appended to the cookie
        // value.
        String time = String.valueOf((int) (System.currentTimeMillis() / 1000));

        String createUid;
        String str = Md5Utils.md5(Analytics.clientId + time + "YOUR_TOKEN_SALT");
        try {
            // The value is six characters of the hash followed by the seconds. A null hash, or one
            // shorter than 12 characters, lands in the catch and leaves the value empty.
            createUid = str.substring(6, 12) + time;
        } catch (Exception e) {
            e.printStackTrace();
            createUid = "";
        }
        HttpCookie res = new HttpCookie( "_gm_token", createUid);

        res.setDomain(uri.getHost());
        res.setPath("/");
        // 31536000 seconds is 365 days.
        res.setMaxAge(31536000L);

        return res;
    }

    @Override
    public HttpCookie appendEncryptCookie(URI uri){
        return createEncryptCookie(uri);
    }
}
