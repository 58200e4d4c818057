package unnamed;

import android.widget.ImageView;

/**
 * One picture to load into a view before a card is captured as an image: its URL and the view.
 */
public class LoadImage {
    private final String url;
    private final ImageView imageView;

    public LoadImage(String url, ImageView imageView) {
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
