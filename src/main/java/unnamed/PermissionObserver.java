package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Receives the answer to a permission request (whether all the permissions are granted) as one
 * result, granted or not. onRejected (denied for good) and onComplete are left to callers that
 * can tell those cases; the request's answer does not.
 */
public abstract class PermissionObserver implements Consumer<Boolean> {
    private final String[] permissions;

    public PermissionObserver(String[] permissions) {
        this.permissions = permissions;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        onResult(new PermissionResult(PermissionResult.join(permissions), Boolean.TRUE.equals(granted)));
    }

    public abstract void onResult(PermissionResult result);

    public abstract void onRejected(PermissionResult result);

    public abstract void onComplete();
}
