package unnamed;

import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.HashMap;
import java.util.Map;

/** Implementation of {@link PlatformViewRegistry}. */
public class PlatformViewRegistryImpl implements PlatformViewRegistry {
    public final Map<String, ViewFactoryBase> viewFactories = new HashMap<>();

    @Override
    public boolean registerViewFactory(String viewType, ViewFactoryBase factory) {
        if (viewFactories.containsKey(viewType)) {
            return false;
        }
        viewFactories.put(viewType, factory);
        return true;
    }

    /** Returns a {@link ViewFactoryBase} previously registered as handler for the given `viewType`. */
    public ViewFactoryBase getViewFactory(String viewType) {
        return viewFactories.get(viewType);
    }
}
