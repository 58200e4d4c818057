/*
 * Reads images and videos from the device media store and groups them into album folders, with
 * helpers that save a bitmap as JPEG, look up an image id by file path, ask for a media scan, and
 * test whether a file decodes as an image or reports the HEIF MIME type. loadAlbums walks an image
 * cursor and a video cursor together, both sorted newest first, and merges them by date taken into
 * one stream. Each kept entry becomes a MediaItem added to the caller's list and to a folder keyed
 * by its parent directory name; folders come back ordered by item count, largest first.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MediaUtils provide helpful methods to query external storage images and videos and save
 * bitmaps as JPEGs.
 */
public class MediaUtils {

    /**
     * Columns for the image query in loadAlbums; DATE_TAKEN drives both the sort and the merge.
     */
    public static final String[] MEDIA_IMAGE_PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN };

    /**
     * The video columns add DURATION, which is copied into each video MediaItem.
     */
    public static final String[] MEDIA_VIDEO_PROJECTION = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION };

    /**
     * Save {@link Bitmap} as Jpeg.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, File file) {
        if (file.exists()) {
            file.delete();
        }
        // create file output stream
        FileOutputStream fos = null;
        // The bitmap is written at JPEG quality 50 on the 0 to 100 scale.
        try {
            fos = new FileOutputStream(file);
            // save to file
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            // flush data
            fos.flush();
            // close stream
            fos.close();
            // Returns true once the stream is flushed and closed; the boolean returned by compress
            // is not consulted.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes again on every path, which also covers an exception thrown before the close
            // inside the try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Matches the DATA column exactly against path, so the path must be in the same form that
     * column stores; returns the first row's _ID, or null when nothing matches, the cursor is null
     * or the query throws.
     */
    public static String queryImageIdByPath(Context context, String path) {
        String imageId = null;
        String[] projections = { MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgs = { path };
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // try-with-resources closes the cursor even when reading it throws.
            try (Cursor cursor = contentResolver.query(contentUri, projections, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    imageId = cursor.getString(columnIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageId;
    }

    /**
     * 通知媒体库更新文件
     */
    public static void scanMediaFile(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 检查一个文件是否能被解码为图片
     *
     * @return return true or false
     */
    public static boolean isImageFile(String sourceFilePath) {
        try {
            if (sourceFilePath.startsWith("file://")) {
                File file = new File(new URI(sourceFilePath));
                sourceFilePath = file.getAbsolutePath();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header, so no pixel memory is allocated; outWidth stays -1 when the
            // file cannot be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourceFilePath, options);

            if (options.outWidth != -1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查一个文件是否是heif的格式
     *
     * @return return true or false
     */
    public static boolean isHeifFile(String sourceFilePath) {
        try {
            boolean flag = true;
            if (sourceFilePath.startsWith("file://")) {
                File file = new File(new URI(sourceFilePath));
                sourceFilePath = file.getAbsolutePath();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourceFilePath, options);
            // outMimeType is null when the file cannot be decoded, and the exception that follows
            // is caught so the method returns false; only the exact string "image/heif" counts.
            String string = options.outMimeType;
            if (string.equals("image/heif")) {
                return flag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载图片和视频相册，按拍摄时间从新到旧遍历
     */
    public static List<AlbumFolder> loadAlbums(Context context, boolean shouldLoadVideo, boolean shouldLoadImage,
            List<String> selectedPaths, List<MediaItem> allMedias, boolean enableHEIF) {
        // albumMap holds one folder per parent directory name; indexMap gives each selected path
        // its 1-based position, leaving 0 for unselected items.
        Map<String, AlbumFolder> albumMap = new HashMap<>();
        Map<String, Integer> indexMap = new HashMap<>();
        for (int i = 0; i < selectedPaths.size(); i++) {
            indexMap.put(selectedPaths.get(i), i + 1);
        }

        //加载图片
        Cursor cursorImg = null;
        if (shouldLoadImage) {
            cursorImg = context.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_IMAGE_PROJECTION, null, null,
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }
        //加载视频
        Cursor cursorVideo = null;
        if (shouldLoadVideo) {
            cursorVideo = context.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MEDIA_VIDEO_PROJECTION, null, null,
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }
        // Returns null, not an empty list, when neither query ran or both returned null.
        if (cursorImg == null && cursorVideo == null) {
            return null;
        }

        // Each flag records whether its cursor sits on a row; an absent or exhausted cursor
        // contributes a date of 0.
        boolean hasImg = cursorImg != null && cursorImg.moveToNext();
        boolean hasMedia = cursorVideo != null && cursorVideo.moveToNext();

        while (true) {
            if (!hasImg && !hasMedia) {
                break;
            }
            System.currentTimeMillis();

            long imgDateTaken = hasImg ? cursorImg.getLong(cursorImg.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
                    : 0;

            long mediaDateTaken = hasMedia
                    ? cursorVideo.getLong(cursorVideo.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
                    : 0;
            long duration = 0;
            String coverPath = "";
            int thumbId = -1;
            int mediaType = 0;
            //拍摄时间相同时优先取图片
            if (imgDateTaken <= mediaDateTaken && (imgDateTaken != mediaDateTaken || !hasImg)) {
                if (hasMedia) {
                    if (cursorVideo != null) {
                        // mediaType 1 marks a video; images keep 0.
                        mediaType = 1;
                        coverPath = cursorVideo.getString(cursorVideo.getColumnIndex(MediaStore.Video.Media.DATA));
                        //文件路径
                        thumbId = cursorVideo.getInt(cursorVideo.getColumnIndex(MediaStore.Video.Media._ID));
                        //主键id
                        duration = cursorVideo.getLong(cursorVideo.getColumnIndex(MediaStore.Video.Media.DURATION));
                        // The chosen cursor is advanced before any skip below, so a skipped entry
                        // is not read again.
                        hasMedia = cursorVideo.moveToNext();
                    }
                } else {
                    continue;
                }
            } else {
                if (hasImg) {
                    if (cursorImg != null) {
                        coverPath = cursorImg.getString(cursorImg.getColumnIndex(MediaStore.Images.Media.DATA));
                        thumbId = cursorImg.getInt(cursorImg.getColumnIndex(MediaStore.Images.Media._ID));
                        hasImg = cursorImg.moveToNext();
                    }
                } else {
                    continue;
                }
            }

            // Entries with an empty path, a missing file, or, when enableHEIF is false, a HEIF
            // MIME type are dropped.
            if (!TextUtils.isEmpty(coverPath)) {
                File file = new File(coverPath);

                if (file.exists()) {
                    //不支持HEIF时跳过HEIF图片
                    if (!enableHEIF && isHeifFile(coverPath)) {
                        continue;
                    }

                    //bucketDisplayName --> 文件夹的文件名称
                    //file.getParent() 找到路径 然后取得名字
                    String bucketDisplayName = file.getParentFile().getName();

                    //创建一个media对象
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.id = thumbId;
                    mediaItem.type = mediaType;
                    mediaItem.duration = duration;
                    mediaItem.path = "file://" + coverPath;
                    mediaItem.originalPath = "file://" + coverPath;
                    Log.e("AlbumActivity", "absolutePath====" + file.getAbsolutePath());
                    // The selection index is looked up by the prefixed path.
                    Integer integer = indexMap.get(mediaItem.path);
                    mediaItem.selectIndex = integer == null ? 0 : integer;
                    // Only items that pass isValid go into allMedias, but every item reaches its
                    // folder below.
                    if (mediaItem.isValid()) {
                        allMedias.add(mediaItem);
                    }

                    // The first item seen for a folder, the newest in the merged order, becomes
                    // its cover.
                    if (!albumMap.containsKey(bucketDisplayName)) {
                        //AlbumFolder -->图片选择的专辑 一整个专辑
                        AlbumFolder albumFolder = new AlbumFolder();
                        albumFolder.name = bucketDisplayName;
                        albumFolder.coverPath = mediaItem.path;
                        albumFolder.coverId = thumbId;
                        albumFolder.medias = new ArrayList<>();
                        albumMap.put(bucketDisplayName, albumFolder);
                    }

                    albumMap.get(bucketDisplayName).medias.add(mediaItem);
                }
            }
        }

        if (cursorImg != null) {
            cursorImg.close();
        }
        if (cursorVideo != null) {
            cursorVideo.close();
        }

        List<AlbumFolder> albumList = new ArrayList<>(albumMap.values());
        //map集合里面的数据内容->专辑，专辑里面有图片，通过专辑中的图片的数量进行排序，降序
        Collections.sort(albumList, new Comparator<AlbumFolder>() {
            @Override
            public int compare(AlbumFolder lhs, AlbumFolder rhs) {
                int lsize = lhs.medias.size();
                int rsize = rhs.medias.size();
                return rsize - lsize;
            }
        });

        return albumList;
    }

    public static boolean isNetworkUrl(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }
}
