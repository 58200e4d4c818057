package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.RequestManager;

/**
 * Glide's image requests under the name the search items use (see GlideRequests).
 */
public final class GlideHelper {
    private GlideHelper() {
    }

    public static RequestManager with(Context context) {
        return GlideRequests.with(context);
    }

    public static RequestManager with(Activity activity) {
        return GlideRequests.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return GlideRequests.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return GlideRequests.with(fragment);
    }

    public static RequestManager with(View view) {
        return GlideRequests.with(view);
    }

    public static RequestManager from(Context context) {
        return GlideRequests.with(context);
    }
}
