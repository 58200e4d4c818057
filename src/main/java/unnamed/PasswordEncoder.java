package unnamed;

/**
 * Encodes a password before it is sent with is_crypto=true: the server compares the MD5 of the
 * password, never the password itself.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return Md5Utils.md5(password);
    }
}
