/*
 * Holds one image-load request as a snapshot of its builder's values. ImageRequestBuilder starts
 * with the application context, the shared placeholder for both loading and error, and a rounding
 * radius of 6. The chained setters override those defaults, and build copies them through static
 * accessors into a new request. A width or height left at 0 is replaced at build time by the
 * target view's current size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.selledex.base.GMApplication;
import com.selledex.common.R;

public class ImageLoadRequest {
    public Context context;
    public ImageView target;
    public String url;
    public int width;
    public int roundingRadius;
    public int placeholder;
    public int errorPlaceholder;
    public Transformation<Bitmap> transformation;
    public int height;
    public boolean animate, centerCrop, circleCrop, skipMemoryCache;

    /**
     * Copies every value at construction, so later changes to the builder do not affect this
     * request.
     */
    public ImageLoadRequest(ImageRequestBuilder builder) {
        this.context = ImageRequestBuilder.getContext(builder);
        this.target = ImageRequestBuilder.getTarget(builder);
        this.url = ImageRequestBuilder.getUrl(builder);
        this.transformation = ImageRequestBuilder.getTransformation(builder);
        this.placeholder = ImageRequestBuilder.getPlaceholder(builder);
        this.errorPlaceholder = ImageRequestBuilder.getErrorPlaceholder(builder);
        // Zero means "use the target's size"; the target must be set in that case. For example,
        // leaving the width at 0 with a target 300px wide gives a width of 300, but a target not
        // yet laid out gives 0.
        if (ImageRequestBuilder.getWidth(builder) == 0) {
            this.width = ImageRequestBuilder.getTarget(builder).getWidth();
        } else {
            this.width = ImageRequestBuilder.getWidth(builder);
        }
        if (ImageRequestBuilder.getHeight(builder) == 0) {
            this.height = ImageRequestBuilder.getTarget(builder).getHeight();
        } else {
            this.height = ImageRequestBuilder.getHeight(builder);
        }

        this.roundingRadius = ImageRequestBuilder.getRoundingRadius(builder);
        this.animate = ImageRequestBuilder.isAnimate(builder);
        this.centerCrop = ImageRequestBuilder.isCenterCrop(builder);
        this.circleCrop = ImageRequestBuilder.isCircleCrop(builder);
        this.skipMemoryCache = ImageRequestBuilder.isSkipMemoryCache(builder);
    }

    public static final class ImageRequestBuilder {

        public Context context;
        public int placeholder;
        public int errorPlaceholder;
        public ImageView target;
        public String url;
        public Transformation<Bitmap> transformation;
        public boolean animate;
        public boolean centerCrop;
        public boolean circleCrop;
        public boolean skipMemoryCache;
        public int width=0;
        public int height=0;
        /**
         * In the constructor's example, the default is 6.
         */
        public int roundingRadius;

        /**
         * Sets the defaults; flags start false, width and height start at 0, and transformation
         * has no setter, so it stays null.
         */
        public ImageRequestBuilder() {
            this.context = GMApplication.appContext;
            this.transformation = null;
            this.placeholder = R.drawable.image_placeholder;
            this.errorPlaceholder = R.drawable.image_placeholder;
            this.roundingRadius=6;
        }

        public ImageRequestBuilder setContext(Context context) {
            // A null context is ignored, so the application context remains.
            if (context != null) {
                this.context = context;
            }
            return this;
        }

        public ImageRequestBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ImageRequestBuilder setTarget(ImageView target) {
            this.target = target;
            return this;
        }

        public ImageRequestBuilder setErrorPlaceholder(int errorPlaceholder) {
            this.errorPlaceholder = errorPlaceholder;
            return this;
        }

        public ImageRequestBuilder setRoundingRadius(int roundingRadius) {
            this.roundingRadius = roundingRadius;
            return this;
        }


        /**
         * The four flags have no separate setters and are always set together.
         */
        public ImageRequestBuilder setFlags(boolean animate, boolean centerCrop, boolean circleCrop, boolean skipMemoryCache) {
            this.animate = animate;
            this.centerCrop = centerCrop;
            this.circleCrop = circleCrop;
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public ImageRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ImageRequestBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Width and height are resolved now, so later layout changes to the target are not picked
         * up.
         */
        public ImageLoadRequest build() {
            return new ImageLoadRequest(this);
        }

        /**
         * These static accessors are what the outer constructor uses to read the builder.
         */
        public static String getUrl(ImageRequestBuilder builder) {
            return builder.url;
        }

        public static ImageView getTarget(ImageRequestBuilder builder) {
            return builder.target;
        }

        public static Context getContext(ImageRequestBuilder builder) {
            return builder.context;
        }

        public static Transformation<Bitmap> getTransformation(ImageRequestBuilder builder) {
            return builder.transformation;
        }

        public static boolean isAnimate(ImageRequestBuilder builder) {
            return builder.animate;
        }

        public static int getPlaceholder(ImageRequestBuilder builder) {
            return builder.placeholder;
        }

        public static int getErrorPlaceholder(ImageRequestBuilder builder) {
            return builder.errorPlaceholder;
        }

        public static int getRoundingRadius(ImageRequestBuilder builder) {
            return builder.roundingRadius;
        }

        public static int getWidth(ImageRequestBuilder builder) {
            return builder.width;
        }

        public static int getHeight(ImageRequestBuilder builder) {
            return builder.height;
        }

        public static boolean isCenterCrop(ImageRequestBuilder builder) {
            return builder.centerCrop;
        }

        public static boolean isCircleCrop(ImageRequestBuilder builder) {
            return builder.circleCrop;
        }

        public static boolean isSkipMemoryCache(ImageRequestBuilder builder) {
            return builder.skipMemoryCache;
        }

    }
}
