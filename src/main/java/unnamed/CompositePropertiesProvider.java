/*
 * Combines a list of property providers into one. Single-property lookups ask each provider in
 * list order and return the first non-null value, while getMap merges every provider's map.
 */
package unnamed;

import io.sentry.config.PropertiesProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompositePropertiesProvider implements PropertiesProvider {
    @NotNull
    public final List<PropertiesProvider> providers;

    public CompositePropertiesProvider(@NotNull List<PropertiesProvider> providers) {
        this.providers = providers;
    }

    @NotNull
    @Override
    public Map<String, String> getMap(@NotNull String propertyName) {
        // Later providers overwrite keys from earlier ones, so map precedence runs opposite to
        // getProperty; a null key or value from any provider makes ConcurrentHashMap.putAll throw.
        final Map<String, String> merged = new ConcurrentHashMap<>();
        for (PropertiesProvider p : providers) {
            merged.putAll(p.getMap(propertyName));
        }

        return merged;
    }

    @Nullable
    @Override
    public String getProperty(@NotNull String propertyName) {
        // first provider with a value wins
        for (PropertiesProvider p : providers) {
            final String property = p.getProperty(propertyName);
            if (property != null) {
                return property;
            }
        }

        return null;
    }
}
