/*
 * Base for Flutter platform view factories: subclasses build a PlatformView per view id and
 * arguments; getMessageCodec returns the messageCodec field, null until assigned.
 */
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;

public abstract class ViewFactoryBase {
    public MessageCodec<Object> messageCodec;

    public abstract PlatformView create(Context context, int viewId, Object args);

    public final MessageCodec<Object> getMessageCodec() {
        return this.messageCodec;
    }

}
