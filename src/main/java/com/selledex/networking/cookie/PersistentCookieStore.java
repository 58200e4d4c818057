package com.selledex.networking.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selledex.networking.core.CookieInterceptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cookie store that keeps cookies per host in SharedPreferences, so a login survives a restart.
 * Each cookie is stored as a serialized SerializableHttpCookie under "cookie_<host>|<name>".
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS = "gm_cookie_prefs";
    private static final String PREFIX = "cookie_";

    private final SharedPreferences prefs;
    private final CookieInterceptor interceptor;
    private final Map<String, Map<String, HttpCookie>> cookies = new ConcurrentHashMap<>();

    public PersistentCookieStore(Context context, CookieInterceptor interceptor) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.interceptor = interceptor;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(PREFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }
            HttpCookie cookie = decode((String) entry.getValue());
            int bar = key.indexOf('|');
            if (cookie == null || bar < 0) {
                continue;
            }
            hostCookies(key.substring(PREFIX.length(), bar)).put(cookie.getName(), cookie);
        }
    }

    public PersistentCookieStore(Context context) {
        this(context, null);
    }

    private Map<String, HttpCookie> hostCookies(String host) {
        Map<String, HttpCookie> map = cookies.get(host);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    private static String hostOf(URI uri) {
        return uri == null || uri.getHost() == null ? "" : uri.getHost();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String host = hostOf(uri);
        String key = PREFIX + host + "|" + cookie.getName();
        if (cookie.hasExpired()) {
            hostCookies(host).remove(cookie.getName());
            prefs.edit().remove(key).apply();
            return;
        }
        hostCookies(host).put(cookie.getName(), cookie);
        String encoded = encode(cookie);
        if (encoded != null) {
            prefs.edit().putString(key, encoded).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        String host = hostOf(uri);
        for (Map.Entry<String, Map<String, HttpCookie>> entry : cookies.entrySet()) {
            String cookieHost = entry.getKey();
            if (cookieHost.equals(host) || HttpCookie.domainMatches(cookieHost, host)) {
                for (HttpCookie cookie : entry.getValue().values()) {
                    if (!cookie.hasExpired()) {
                        result.add(cookie);
                    }
                }
            }
        }
        if (interceptor != null) {
            HttpCookie extra = interceptor.appendEncryptCookie(uri);
            if (extra != null) {
                result.add(extra);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (Map<String, HttpCookie> map : cookies.values()) {
            for (HttpCookie cookie : map.values()) {
                if (!cookie.hasExpired()) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String host : cookies.keySet()) {
            try {
                result.add(new URI("http", host, "/", null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String host = hostOf(uri);
        Map<String, HttpCookie> map = cookies.get(host);
        if (map == null || map.remove(cookie.getName()) == null) {
            return false;
        }
        prefs.edit().remove(PREFIX + host + "|" + cookie.getName()).apply();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !cookies.isEmpty();
        cookies.clear();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
        return had;
    }

    private static String encode(HttpCookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableHttpCookie(cookie));
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpCookie decode(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return ((SerializableHttpCookie) in.readObject()).getCookie();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
