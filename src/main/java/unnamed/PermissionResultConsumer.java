package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Receives the answer to a permission request (whether all the permissions are granted) and
 * hands it on as granted or denied. The request's answer does not say whether the user chose
 * "don't ask again", so onPermanentlyDenied is left to callers that can tell.
 */
public abstract class PermissionResultConsumer implements Consumer<Boolean> {
    private final String[] permissions;

    public PermissionResultConsumer(String[] permissions) {
        this.permissions = permissions;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (Boolean.TRUE.equals(granted)) {
            onGranted();
        } else {
            onDenied(new PermissionResult(PermissionResult.join(permissions), false));
        }
    }

    public abstract void onGranted();

    public abstract void onDenied(PermissionResult result);

    public abstract void onPermanentlyDenied(PermissionResult result);
}
