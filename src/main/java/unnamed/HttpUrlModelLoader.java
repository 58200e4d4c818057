package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * An {@link com.bumptech.glide.load.model.ModelLoader} for translating
 * {@link UrlModel} HTTP and HTTPS URLs into {@link InputStream}s.
 *
 * @see #TIMEOUT
 */


public class HttpUrlModelLoader implements ModelLoader<UrlModel, InputStream> {
    /**
     * An integer option that controls how much time this loader is willing to wait for a response
     * when fetching an image via HTTP.
     */
    public static final Option<Integer> TIMEOUT = Option.memory(
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    /**
     * Null means no caching: every model is passed to the fetcher as given.
     */
    @Nullable
    public final ModelCache<UrlModel, UrlModel> modelCache;

    /**
     * The default factory for {@link HttpUrlModelLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<UrlModel, InputStream> {
        /**
         * One cache per factory, shared by every loader this factory builds. The 500 is passed as
         * the cache size.
         */
        public final ModelCache<UrlModel, UrlModel> modelCache = new ModelCache<>(500L);

        @NonNull
        @Override
        public ModelLoader<UrlModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUrlModelLoader(modelCache);
        }

        /**
         * There is nothing to release here; the cache stays with the factory.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public HttpUrlModelLoader(@Nullable ModelCache<UrlModel, UrlModel> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull UrlModel model,
                                                             int width, int height, @NonNull Options options) {
        UrlModel url = model;
        if (modelCache != null) {
            // The cache is keyed by the model alone, with width and height fixed at 0. The first
            // request stores the model itself, so later lookups for the same model return that
            // stored instance.
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        // The default of 2500 registered with TIMEOUT applies when the option is not set.
        int timeout = options.get(TIMEOUT);
        return new ModelLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(@NonNull UrlModel model) {
        // Every UrlModel is accepted; no scheme check is done here.
        return true;
    }

}
