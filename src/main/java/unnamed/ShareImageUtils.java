package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Share pictures handed over by a web page: a base64 picture ("data:image/...;base64," or bare)
 * is written into the app's cache as name.jpg and its path returned; an address is kept as it is.
 */
public class ShareImageUtils {

    public static String saveImage(String image, String name) {
        if (TextUtils.isEmpty(image) || image.startsWith("http://") || image.startsWith("https://")
                || image.startsWith("/")) {
            return image;
        }
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return image;
        }
        String data = image;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        File file = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
            return file.getPath();
        } catch (IOException | IllegalArgumentException e) {
            return image;
        }
    }
}
