/*
 * Builds a disk-cache file name from a dot followed by the image URI's String hashCode, which may
 * be negative.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class HashCodeFileNameGenerator2 implements FileNameGenerator {
    @Override
    public String generate(String imageUri) {
        return "." + imageUri.hashCode();
    }
}
