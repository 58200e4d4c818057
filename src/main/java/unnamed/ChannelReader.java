/*
 * Reads a file's text through FileUtils2, parses it as a JSON object into a key-to-string map, and
 * separates the "channel" entry from the other parameters. readChannel builds on readParams, which
 * builds on readFileString; missing text or a JSON parse error gives null at each level.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelReader {

  public static ChannelInfo readChannel(File file) {
    Map<String, String> map = readParams(file);
    if (map == null) {
      return null;
    }
    String channel = map.get("channel");
    // The channel is removed so the map holds only the other parameters; a file without a
    // "channel" key yields a null channel.
    map.remove("channel");
    return new ChannelInfo(channel, map);
  }

  public static Map<String, String> readParams(File file) {
    try {
      String json = readFileString(file);
      if (json == null) {
        return null;
      }
      JSONObject jsonObject = new JSONObject(json);
      Iterator<?> keys = jsonObject.keys();
      Map<String, String> map = new HashMap<>();

      while (keys.hasNext()) {
        String key = keys.next().toString();
        String value = jsonObject.getString(key);
        map.put(key, value);

      }
      return map;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }



  /**
   * 文件转换某字符串文件
   */
  public static String readFileString(File file) {
    return FileUtils2.readFileText(file,0x71777777);
  }
}
