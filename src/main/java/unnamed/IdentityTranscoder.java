/*
 * A Glide ResourceTranscoder that hands back its input resource unchanged, so source and target
 * types are the same Z. One shared instance serves every Z through getInstance.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    public static final IdentityTranscoder<?> instance = new IdentityTranscoder<>();

    /**
     * Returns the singleton instance.
     */
    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> getInstance() {
        // The unchecked cast holds for any Z because transcode never inspects the resource, it
        // only passes it back.
        return (ResourceTranscoder<Z, Z>) instance;
    }

    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull LoadOptions options) {
        // The same Resource object is returned, not a copy.
        return toTranscode;
    }
}
