package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Logs the DataSource of every loaded resource at error level. Failures are not logged.
 */
public class GlideLogListener implements RequestListener {
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Log.e("GlideRequestListener", dataSource.toString());
        // Returning false lets Glide go on and update the target as usual.
        return false;
    }
}
