package unnamed;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A file name for a cached copy: the MD5 of the source (an address or a path), in hex.
 */
public class FileNameGenerator {
    public String generate(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((source == null ? "" : source).getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf((source == null ? "" : source).hashCode());
        }
    }
}
