package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.selledex.album.R;
import com.selledex.album.core.AlbumActivity;
import com.selledex.album.core.CameraActivity;
import com.selledex.album.core.CropPhotoActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The in-house album: its photos several a row; pick a photo from the device's gallery to crop, and it comes back
 * cropped; take a photo with the album's camera.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Before
    public void forgetEarlierPermissionDialogs() {
        PermissionTips.forgetEarlier();
    }

    /** The device's gallery: the photos that the media store lists, newest first. */
    public static class Gallery extends ContentProvider {
        static final List<File> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            MatrixCursor rows = new MatrixCursor(projection);
            for (int i = 0; i < photos.size(); i++) {
                rows.addRow(new Object[]{i + 1, photos.get(i).getAbsolutePath(), 1_700_000_000_000L - i});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File photo(String folder, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder + "/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The album opened by the link, the gallery holding these photos and reading it allowed. */
    private static AlbumActivity open(String link, File... photos) {
        Application app = RuntimeEnvironment.getApplication();
        Gallery.photos.clear();
        Gallery.photos.addAll(Arrays.asList(photos));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, AlbumActivity.class);
        return Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
    }

    @Test
    public void aPhotoPickedToCropComesBackCropped() throws IOException {
        AlbumActivity album = open("selledex://open_album?max_pic_num=1&crop_only=true",
                photo("Trip", "beach.png"), photo("Trip", "hill.png"));
        GridView grid = album.findViewById(R.id.grid_album_photos);
        // the camera cell first, then the gallery's photos, newest first
        assertTrue(Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        assertEquals("Trip", album.titleView.getText().toString());

        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);

        ShadowActivity.IntentForResult cropping = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(CropPhotoActivity.class.getName(), cropping.intent.getComponent().getClassName());
        assertEquals(Gallery.photos.get(1).getAbsolutePath(), cropping.intent.getStringExtra("pic_path"));
        File cropped = photo("Trip/crop", "hill.png");
        shadowOf(album).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent().putExtra("pic_path", cropped.getAbsolutePath()));

        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(cropped.getAbsolutePath()), shadowOf(album).getResultIntent().getStringArrayListExtra("pic_path"));
    }

    @Test
    public void unpickingAPhotoRenumbersTheOnesPickedAfterIt() throws IOException {
        AlbumActivity album = open("selledex://open_album?max_pic_num=3", photo("Walk", "a.png"), photo("Walk", "b.png"),
                photo("Walk", "c.png"));
        GridView grid = album.findViewById(R.id.grid_album_photos);
        assertTrue(Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));

        for (int position : new int[]{1, 2, 3, 1}) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }

        assertEquals("", number(grid, 1));
        assertEquals("1", number(grid, 2));
        assertEquals("2", number(grid, 3));
        assertEquals("(2)", album.selectedCountView.getText().toString());
    }

    @Test
    public void theGridShowsSeveralPhotosARowAndATappedOneIsPicked() throws IOException {
        AlbumActivity album = open("selledex://open_album?max_pic_num=3", photo("Park", "a.png"), photo("Park", "b.png"),
                photo("Park", "c.png"));
        GridView grid = album.findViewById(R.id.grid_album_photos);
        assertTrue(Idle.until(() -> grid.getChildCount() == 4));
        // the camera cell and the three photos side by side
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(3).getTop());
        Taps.tap(grid.getChildAt(3));
        assertEquals("(1)", album.selectedCountView.getText().toString());
    }

    private static String number(GridView grid, int position) {
        return ((android.widget.TextView) grid.getAdapter().getView(position, null, grid)
                .findViewById(R.id.img_album_photo_select)).getText().toString();
    }

    @Test
    public void aShortPressTakesAPhotoThatConfirmingReturns() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup().get();
        View press = camera.findViewById(R.id.captureButtonLayout);
        long now = SystemClock.uptimeMillis();
        press.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        press.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));

        View sure = camera.findViewById(R.id.captureSureButton);
        assertTrue(Idle.until(() -> sure.getVisibility() == View.VISIBLE));
        sure.performClick();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File taken = new File(shadowOf(camera).getResultIntent().getStringExtra("capture_path_extra"));
        assertTrue(taken.getName(), taken.getName().startsWith("gm-capture-") && taken.length() > 0);
    }
}
