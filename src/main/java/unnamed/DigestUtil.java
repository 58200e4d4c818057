package unnamed;

/** Signature of a request value (the "verifier" of a verification-code request): its MD5. */
public class DigestUtil {

    public static String digest(String text) {
        return Md5Utils.md5(text);
    }
}
