package unnamed;

import android.widget.ImageView;

/**
 * An image to load before a share card is drawn: its URL and the view it goes into.
 */
public class ImageLoadItem {
    private final String url;
    private final ImageView imageView;

    public ImageLoadItem(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
