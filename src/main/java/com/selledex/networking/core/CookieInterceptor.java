package com.selledex.networking.core;

import com.selledex.networking.cookie.PersistentCookieStore;

import java.net.HttpCookie;
import java.net.URI;

/**
 * Lets the app adjust the cookie store when the network layer is set up, and add its signed
 * cookie to each request.
 */
public interface CookieInterceptor {
    PersistentCookieStore intercept(PersistentCookieStore persistentCookieStore);

    HttpCookie appendEncryptCookie(URI uri);
}
