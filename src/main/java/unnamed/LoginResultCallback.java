package unnamed;

/**
 * What a login screen does when a sign-in (phone or third-party) has succeeded.
 */
public interface LoginResultCallback {
    void finishWithSuccess();
}
