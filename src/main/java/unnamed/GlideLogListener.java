/*
 * Glide request listener that logs, at error level, the data source each loaded resource came
 * from; failures are not logged.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideLogListener<R> implements RequestListener<R> {
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        // Returning false leaves Glide's normal handling in place, so the target still receives
        // the error.
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        Log.e("GlideRequestListener", dataSource.toString());
        // Returning false lets Glide deliver the resource to the target as usual.
        return false;
    }
}
