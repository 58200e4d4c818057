/*
 * Holds one shared channel string; getChannel returns it, and getChannelName returns an empty
 * string for any id.
 */
package unnamed;

import android.content.Context;

public class ChannelHolder {
    public static volatile String channel = "";

    public static synchronized String getChannel(Context context) {
        return channel;
    }

    public static String getChannelName(Context context, int channelId){
        return "";
    }
}
