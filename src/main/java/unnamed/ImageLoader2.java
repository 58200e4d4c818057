/*
 * Provides a single shared image-loading facade that forwards each display request to an
 * ImageLoaderPolicy, which is a GlideImageLoader unless replaced. The request-object methods hand
 * a prepared ImageLoadRequest straight through, while the other methods pass the context, path and
 * target view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.selledex.common.imageloader.ImageLoaderPolicy;

public class ImageLoader2 {
    /**
     * The field is public and mutable, so assigning another policy changes how every later display
     * call loads images.
     */
    public ImageLoaderPolicy policy;

    public ImageLoader2(){
            this.policy = new GlideImageLoader();
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first initialised, so
     * construction is lazy and happens only once, even under concurrent getInstance calls.
     */
    public static class SingletonHolder{
        public static final ImageLoader2 instance = new ImageLoader2();

        public static ImageLoader2 getInstance(){
            return SingletonHolder.instance;
        }
    }

    public static ImageLoader2 getInstance(){
            return SingletonHolder.getInstance();
    }

    public void displayImage(Context context, String path, ImageView targetView) {
        policy.loadImage(context, path, targetView);
    }
    public void displayRoundImage(Context context, String path, ImageView targetView,int angle) {
        // Only this method guards against a null context or a destroyed Activity by returning
        // silently; the other methods pass these inputs straight to the policy.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        policy.loadRoundImage(context, path, targetView,angle);
    }
    public void displayRoundImageRequest(ImageLoadRequest request) {
        policy.loadRoundImage(request);
    }

    public void displayCircleImage(Context context, String path, ImageView targetView) {
        policy.loadCircleImage(context,path,targetView);
    }

    public void displayWebpImage(Context context, String path, ImageView targetView) {
        policy.loadWebpImage(context,path,targetView);
    }

    public void load(ImageLoadRequest request) {
        policy.loadImage(request);
    }

    public void displayWebpRequest(ImageLoadRequest request) {
        policy.loadWebpImage(request);
    }
    public void setBackground(Context context, String url,View targetView){
        policy.setBackground(context,url,targetView);
    }
}
