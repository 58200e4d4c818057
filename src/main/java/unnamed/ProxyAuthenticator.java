/*
 * A java.net Authenticator that hands out one stored user name and password, but only when the JDK
 * asks on behalf of a proxy. For any other requestor type it returns null, so no credentials are
 * offered.
 */
package unnamed;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProxyAuthenticator extends Authenticator {
    @NotNull
    public final String user;
    @NotNull
    public final String password;

    public ProxyAuthenticator(@NotNull String user, @NotNull String password) {
        // Both constructor arguments go through ArgumentChecks.checkNotNull, each with its own
        // message.
        this.user = ArgumentChecks.checkNotNull(user, "user is required");
        this.password = ArgumentChecks.checkNotNull(password, "password is required");
    }

    @Override
    @Nullable
    public PasswordAuthentication getPasswordAuthentication() {
        RequestorType requestorType = getRequestorType();
        if (requestorType == RequestorType.PROXY) {
            // A new char array is built from the stored password on every request.
            return new PasswordAuthentication(user, password.toCharArray());
        } else {
            return null;
        }
    }
}
