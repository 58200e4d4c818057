package unnamed;

/**
 * The signature of verification-code requests (see SignUtils).
 */
public class EncryptUtils {
    public static String encrypt(String text) {
        return SignUtils.sign(text);
    }
}
