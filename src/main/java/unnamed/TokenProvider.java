package unnamed;

import java.net.URI;

/**
 * The app's signed token, as its requests carry it in the "_gm_token" cookie (see
 * CookieSyncInterceptor).
 */
public class TokenProvider {
    public static String getToken() {
        return CookieSyncInterceptor.createEncryptCookie(URI.create(UrlConfig.getBaseUrl())).getValue();
    }
}
