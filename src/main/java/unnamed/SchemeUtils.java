package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.selledex.base.GMActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SchemeUtils {
    /**
     * @param scheme 协议
     * @param host   host
     * @param params 参数
     */
    public static Uri buildUri(String scheme, String host, HashMap<String, String> params) {
        // A null map gives null rather than a bare Uri. An empty map keeps the trailing question
        // mark.
        if (params == null) return null;

        StringBuffer buf = new StringBuffer();
        buf.append(scheme);
        buf.append("://");
        buf.append(host);
        buf.append("?");

        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();

            buf.append(key);
            buf.append("=");
            buf.append(value);
            buf.append("&");
        }

        String url = buf.toString();
        if (url.endsWith("&")) {
            url = url.substring(0, url.lastIndexOf("&"));
        }

        return Uri.parse(url);
    }

    /**
     * 根据链接，提取base64参数值
     *
     * @param url    h5链接
     * @param key    参数key
     * @return base64解码获取得到的string
     */
    public static String getBase64Param(String url, String key) {
        //提取参数
        String val = "";
        if (TextUtils.isEmpty(url)) {
            return val;
        }

        // With no question mark, indexOf gives -1, so the whole URL is treated as the query.
        String param = url.substring(url.indexOf("?") + 1);
        if (TextUtils.isEmpty(param)) {
            return val;
        }

        String[] params = param.split("&");
        if (params.length == 0) {
            return val;
        }

        for (String text : params) {
            String[] kv = text.split("=");
            // Only an entry that splits into exactly one key and one value counts, and the first
            // matching key wins.
            if (kv.length == 2
                    && kv[0].equals(key)) {
                val = kv[1];
                break;
            }
        }

        if (TextUtils.isEmpty(val)) {
            return val;
        }

        //解码base64
        try {
            byte[] bytes = Base64.decode(val, Base64.DEFAULT);
            val = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            val = "";
        }

        return val;
    }


    /**
     * 处理内部跳转
     */
    public static void openScheme(final Context context,String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        // Other URLs are ignored. A failure to start the activity, such as no matching handler, is
        // printed and swallowed.
        if (url.contains("selledex://")) {//原生内部跳转
            try {
                if(context instanceof GMActivity){
                    ((GMActivity)context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {e.printStackTrace();}
        }

    }
}
