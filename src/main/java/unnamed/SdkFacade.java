/*
 * Static pass-through methods: each one fetches the SDK object from the SdkManager singleton at
 * call time and forwards its arguments unchanged, returning that object's result. No state is kept
 * here, so whichever SDK the manager holds at the moment of a call handles it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SdkFacade {
    public static void setup(@NonNull Context context, @Nullable String[] info) {
        SdkManager.getInstance().getSdk().init(context, info);
    }
    @NonNull
    public static String getSdkInfo() {
        return SdkManager.getInstance().getSdk().getInfo();
    }
    @NonNull
    public static String getConfig(@NonNull String key) {
        return SdkManager.getInstance().getSdk().getConfig(key);
    }
    @NonNull
    public static String getConfigWithDefault(@NonNull String key, @NonNull String defValue) {
        return SdkManager.getInstance().getSdk().getConfigWithDefault(key, defValue);
    }
    public static void startService(@NonNull Context context) {
        SdkManager.getInstance().getSdk().startService(context);
    }

}
