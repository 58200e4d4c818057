/*
 * Turns an app component on or off in the package manager by its class and logs the outcome at
 * debug level under a prefixed tag. Any Exception raised during the change is caught and logged,
 * so callers never see a failure.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.work.Logger;

public class ComponentEnabler {

    public static final String TAG = Logger.tagWithPrefix("PackageManagerHelper");

    /**
     * Enables or disables a component.
     *
     * @param context        The {@link Context}
     * @param componentClass The {@link Class} to enable or disable
     * @param enabled        {@code true} to enable the component, {@code false} to disable it
     */
    public static void setEnabled(
            @NonNull Context context,
            @NonNull Class<?> componentClass,
            boolean enabled) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // The component is named by the context's package plus the class's full name, so a
            // class not registered in this package's manifest ends in the catch block.
            ComponentName componentName =
                    new ComponentName(context, componentClass.getName());
            // Only ENABLED or DISABLED is written, never DEFAULT, so the manifest's own enabled
            // value is overridden until this is called again.
            int newState = enabled ?
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

            // DONT_KILL_APP keeps the app's process alive while its component state changes.
            int flags = PackageManager.DONT_KILL_APP;
            packageManager.setComponentEnabledSetting(componentName, newState, flags);
            Logger.get().debug(
                    TAG,
                    String.format(
                            "%s %s",
                            componentClass.getName(),
                            (enabled ? "enabled" : "disabled")));
        } catch (Exception e) {
            // The failure is only logged with its exception, so a caller cannot tell whether the
            // change took effect.
            Logger.get().debug(
                    TAG,
                    String.format(
                            "%s could not be %s", componentClass.getName(),
                            (enabled ? "enabled" : "disabled")),
                    e);
        }
    }
}
