/*
 * Wraps an HttpCookie for Java serialization by writing and reading its fields one by one. An
 * instance built from a cookie holds it in cookie. A deserialized instance has cookie null and a
 * rebuilt copy in clientCookie, and getCookie returns clientCookie when it exists.
 */
package com.selledex.networking.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;
    /**
     * Both fields are transient, so default serialization skips them; this final field stays null
     * after deserialization because readObject cannot assign it.
     */
    private transient final HttpCookie cookie;// 非持久化 cookie
    private transient HttpCookie clientCookie;// 持久化 cookie

    public SerializableHttpCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    public HttpCookie getCookie() {
        HttpCookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * 在该类的对象序列化的时候，JVM会先判断被序列化的类是否包含writeObject()，如果包含则按照约定去执行writeObject()；
     * 如果不包含，则JVM默认调用defaultWriteObject()方法。
     * <p>
     * 这里不调用defaultWriteObject()，而是逐个写入cookie的各字段。
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The write order must match readObject exactly: name, value, comment, commentURL, domain,
        // maxAge, path, portlist, version, secure, discard.
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        // maxAge is a long and is read back with readLong.
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        // Name and value go to the constructor, which throws IllegalArgumentException for an
        // invalid cookie name.
        clientCookie = new HttpCookie(name, value);
        clientCookie.setComment((String) in.readObject());
        clientCookie.setCommentURL((String) in.readObject());
        clientCookie.setDomain((String) in.readObject());
        clientCookie.setMaxAge(in.readLong());
        clientCookie.setPath((String) in.readObject());
        clientCookie.setPortlist((String) in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
        clientCookie.setDiscard(in.readBoolean());
    }
}
