/*
 * An abstract feature unit with a lifecycle, a key, an order, dependencies and a shared
 * configuration map. Modules link to a parent and to a next module. Requests climb the parent
 * links until a module with no parent answers with an empty result. Lifecycle methods return an
 * int status, which checkStatus treats as success only when it is zero. The typed getters read the
 * config map, so setConfig must be called before any of them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.torlelia.zhensuo.module.bytedance.core.base.ResourceProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FeatureModule<T extends ResourceProvider> {

    public static final CodeLabel DEPENDENCY_KEY = ConfigKeyFactory.create("dependency");

    public FeatureModule<?> parent;

    public FeatureModule<?> next;

    public Context context;

    public T provider;

    public Map<CodeLabel, Object> config;

    public FeatureModule() {
    }

    public FeatureModule(Context context, T provider) {
        this.context = context;
        this.provider = provider;
    }

    public abstract int init();

    public abstract int destroy();

    public abstract CodeLabel getKey();

    public abstract int getOrder();

    public void setConfig(Map<CodeLabel, Object> config) {
        this.config = config;
    }

    public List<CodeLabel> getDependencies() {
        return Collections.emptyList();
    }

    public boolean isLast() {
        return next == null;
    }

    // A non-zero status is logged and reported through a local broadcast
    public boolean checkStatus(String msg, int status) {
        if (status != 0) {
            // For msg "init" and status -3, the logged and broadcast text is "init fail: -3".
            msg += " fail: " + status;
            Logger2.log(msg);
            final Intent intent = new Intent("com.bytedance.labcv.demo.ui.LocalBroadcastReceiver:action");
            intent.putExtra("msg", msg);
            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
            return false;
        }
        return true;
    }

    public boolean hasKey(CodeLabel codeLabel) {
        // This throws if setConfig was never called, because config stays null.
        return config.containsKey(codeLabel);
    }

    public boolean getBoolean(CodeLabel codeLabel) {
        boolean ret = false;
        if (hasKey(codeLabel)) {
            final Object object = config.get(codeLabel);
            // A missing key or a value of another type, such as the string "true", yields false.
            if (object instanceof Boolean) {
                ret = (boolean) object;
            }
        }
        return ret;
    }

    public float getFloat(CodeLabel codeLabel) {
        return getFloatOrDefault(codeLabel, 0);
    }

    public float getFloatOrDefault(CodeLabel codeLabel, float defaultValue) {
        float ret = defaultValue;
        if (hasKey(codeLabel)) {
            final Object object = config.get(codeLabel);
            // Only a boxed Float matches, so a Double such as an unsuffixed 0.5 literal falls back
            // to defaultValue.
            if (object instanceof Float) {
                ret = (float) object;
            }
        }
        return ret;
    }

    public String getName() {
        return this.getClass().getName();
    }

    public ResultHolder resolveRequest(Request2 request) {
        // Subclasses that answer requests override this method; otherwise the call climbs to the
        // root.
        if (parent != null) {
            return parent.resolveRequest(request);
        }
        return new ResultHolder();
    }

}
