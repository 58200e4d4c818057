/*
 * Reports whether the running process holds a given permission, asking the context with this
 * process's own pid and uid and treating anything but PERMISSION_GRANTED as denied.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/** The permission utils. */
@ApiStatus.Internal
public final class PermissionUtils {

  public static boolean hasPermission(@NotNull Context context, @NotNull String permission) {
    NullChecks.requireNonNull(context, "The application context is required.");

    int permissionInt = context.checkPermission(permission, Process.myPid(), Process.myUid());
    return permissionInt == PackageManager.PERMISSION_GRANTED;
  }
}
