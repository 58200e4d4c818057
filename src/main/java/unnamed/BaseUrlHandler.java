package unnamed;

import android.content.Context;

import com.selledex.hybrid.core.ProtocolFilter;

/**
 * A web page's links as a screen takes them over: shouldOverrideUrl gets each one first, and what it
 * leaves goes the usual way (app links opened, pages of the white list loaded).
 */
public class BaseUrlHandler extends ProtocolFilter {

    @Override
    public boolean dispatchUrl(Context context, String url) {
        this.context = context;
        return shouldOverrideUrl(url);
    }

    protected boolean shouldOverrideUrl(String url) {
        return super.dispatchUrl(context, url);
    }
}
