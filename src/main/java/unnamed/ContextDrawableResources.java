/*
 * Resources wrapper that loads a drawable through the wrapped Resources, then applies AppCompat's
 * color-filter tinting for that resource id using the original Context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ResourceManagerInternal;

import java.lang.ref.WeakReference;

public class ContextDrawableResources extends WrappedResources {
    /**
     * Held weakly so the wrapper does not keep the Context alive; once it is collected, drawables
     * come back untinted.
     */
    public final WeakReference<Context> contextRef;

    public ContextDrawableResources(@NonNull Context context, @NonNull Resources resources) {
        super(resources);
        this.contextRef = new WeakReference(context);
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        Drawable drawable = super.getDrawable(id);
        Context context = this.contextRef.get();
        if ((drawable != null) && (context != null)) {
            ResourceManagerInternal.get().tintDrawableUsingColorFilter(context, id, drawable);
        }
        return drawable;
    }
}
