package unnamed;

import android.content.Context;

import com.selledex.hybrid.core.ProtocolFilter;

/**
 * The older pages' web client: the hybrid fragment's ProtocolFilter under the name they subclass.
 * A page overrides shouldOverrideUrl to take the links the web page opens; what it leaves goes the
 * filter's way (white list, the app's scheme, other apps).
 */
public class BaseWebClient extends ProtocolFilter {

    @Override
    public boolean dispatchUrl(Context context, String url) {
        this.context = context;
        return shouldOverrideUrl(url);
    }

    /** true: the web view doesn't load url itself. */
    protected boolean shouldOverrideUrl(String url) {
        return super.dispatchUrl(context, url);
    }
}
