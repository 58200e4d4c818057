/*
 * Shows image thumbnails in a list and keeps a single selected item. Binding an item asks
 * getThumbnail for a bitmap. getThumbnail looks in bitmapCache by path and otherwise calls
 * decodeSampledBitmap at thumbSize. That method decodes through a MediaStore content URI on
 * Android Q and later when the path resolves to a media id, and from the file path otherwise.
 * selectPosition rewrites the selected flags that binding copies onto the stroke view.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selledex.album.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumPhotoAdapter extends BaseListAdapter<PhotoItem> {

    /**
     * Keyed by item path and filled lazily by getThumbnail. A null decode result is stored as
     * null, so later calls decode that path again.
     */
    public Map<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Used as both target width and target height: 33 dp passed through DensityUtils.dpToPx.
     */
    public int thumbSize;

    public AlbumPhotoAdapter(@NonNull Context context, @NonNull List<PhotoItem> dataList) {
        super(context, dataList);
        thumbSize = DensityUtils.dpToPx(33.0F);
    }

    /**
     * Returns null when decoding fails. On the URI branch, any exception also returns null, after
     * its stack trace is printed.
     */
    public static Bitmap decodeSampledBitmap(Context context, String name, int targetWidth, int targetHeight) {
        Uri uri = queryMediaUri(context, name);
        Bitmap bm;
        if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            InputStream input = null;
            try {
                input = context.getContentResolver().openInputStream(uri);
                // The whole stream is buffered because decoding happens twice: first bounds only,
                // then pixels. A byte array can be read both times, while a stream cannot.
                byte[] data = readStreamToBytes(input);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);

                int rawWidth = opts.outWidth;
                int rawHeight = opts.outHeight;
                // Example: a 4000x3000 image with a 100x100 target gives widthRatio 40 and
                // heightRatio 30.
                int widthRatio = (int) Math.ceil(rawWidth / (float) targetWidth);
                int heightRatio = (int) Math.ceil(rawHeight / (float) targetHeight);

                // The larger ratio becomes inSampleSize, 40 in the example. If both ratios are 1
                // or less, the default is kept and the image decodes at full size. Equal ratios
                // take the else branch, which gives the same value.
                if (widthRatio > 1 || heightRatio > 1) {
                    if (widthRatio > heightRatio) {
                        opts.inSampleSize = widthRatio;
                    } else {
                        opts.inSampleSize = heightRatio;
                    }
                }

                // The options object is reused, so the flag must be cleared or the second decode
                // would again return only bounds.
                opts.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (bm == null) {
                return null;
            }
            return bm;
        } else {
            // 只负责计算来源图片的宽高
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // BitmapFactoy类提供了读取图片解析图片的相关方法，可以获取图片
            BitmapFactory.decodeFile(name, opts);

            int rawWidth = opts.outWidth;
            int rawHeight = opts.outHeight;
            int widthRatio = (int) Math.ceil(rawWidth / (float) targetWidth);
            int heightRatio = (int) Math.ceil(rawHeight / (float) targetHeight);

            if (widthRatio > 1 || heightRatio > 1) {
                if (widthRatio > heightRatio) {
                    opts.inSampleSize = widthRatio;
                } else {
                    opts.inSampleSize = heightRatio;
                }
            }

            opts.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(name, opts);
            if (bm == null) {
                return null;
            }
            return bm;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The stream is left open for the caller to
     * close.
     */
    public static byte[] readStreamToBytes(InputStream input) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = input.read(buffer)) != -1) {
            baos.write(buffer, 0, n);
        }
        return baos.toByteArray();
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, PhotoItem item, int role) {
        PhotoViewHolder head = (PhotoViewHolder) holder;
        head.imageView.setImageBitmap(getThumbnail(item.path));
        // The stroke view's selected state mirrors the item's flag, which selectPosition keeps
        // unique.
        head.strokeView.setSelected(item.selected);
    }

    /**
     * Example: item 2 is selected and pos is 5. Item 2 is cleared, item 5 is set, and the whole
     * list is redrawn. Selecting an already-selected item returns early with no redraw. pos must
     * be a valid index for dataList.get.
     */
    public void selectPosition(int pos) {
        if (dataList.get(pos).selected) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (i == pos) {
                dataList.get(i).selected = true;
            } else {
                dataList.get(i).selected = false;
            }
        }
        notifyDataSetChanged();
    }

    public static Uri queryMediaUri(Context context, String fileName) {
        String id = MediaUtils.queryImageIdByPath(context, fileName);
        // A null or empty id gives null, which sends decodeSampledBitmap to the file-path branch.
        // A non-numeric id would make Long.parseLong throw.
        if (TextUtils.isEmpty(id)) {
            return null;
        } else {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
        }
    }

    public final Bitmap getThumbnail(String path) {
        if (bitmapCache.get(path) == null) {
            Bitmap bitmap = decodeSampledBitmap(context, path, thumbSize, thumbSize);
            bitmapCache.put(path, bitmap);
            return bitmap;
        }
        return bitmapCache.get(path);
    }

    @Override
    public BaseViewHolder createViewHolder(int itemViewType, int role, View contentView, ViewGroup parent) {
        // The layout is inflated with no parent, and the passed contentView is not used.
        View v = View.inflate(context, R.layout.item_title_bar_photo, null);
        return new PhotoViewHolder(v);
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter. It holds the thumbnail image
     * and the stroke overlay.
     */
    public class PhotoViewHolder extends BaseViewHolder {

        public ImageView imageView;
        public ImageView strokeView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            strokeView = itemView.findViewById(R.id.img_stroke);
        }

        @Override
        public View getItemView() {
            return this.itemView;
        }
    }
}
