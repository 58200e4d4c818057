package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ResourceManagerInternal;

import java.lang.ref.WeakReference;

public class ContextDrawableResources extends WrappedResources {
    /**
     * Held weakly so these resources never keep the context alive; tinting stops once it is
     * collected.
     */
    public final WeakReference<Context> contextRef;

    public ContextDrawableResources(@NonNull Context paramContext, @NonNull Resources paramResources) {
        super(paramResources);
        this.contextRef = new WeakReference(paramContext);
    }

    @Override
    public Drawable getDrawable(int paramInt) throws Resources.NotFoundException {
        Drawable localDrawable = super.getDrawable(paramInt);
        Context localContext = (Context) this.contextRef.get();
        // The drawable is returned untinted if the context is gone.
        if ((localDrawable != null) && (localContext != null)) {
            ResourceManagerInternal.get().tintDrawableUsingColorFilter(localContext, paramInt, localDrawable);
        }
        return localDrawable;
    }
}
