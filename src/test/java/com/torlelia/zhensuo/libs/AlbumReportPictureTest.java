package com.torlelia.zhensuo.libs;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.selledex.album.core.AlbumActivity;
import com.selledex.album.core.EditPhotoActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgReportActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A doctor reported from the chat with a picture picked in the album: the report that reaches the server holds the picture. */
@RunWith(RobolectricTestRunner.class)
public class AlbumReportPictureTest {

    @Before
    public void forgetEarlierPermissionDialogs() {
        PermissionTips.forgetEarlier();
    }

    @Test
    public void aReportWithAPicturePickedInTheAlbumIsSent() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("13751405102");
        Map<String, Object> doctor = BackendStandIn.BACKEND.insert("doctors", row("name", "Dr Album", "image", "", "content", "Nose"));
        String doctorId = String.valueOf(doctor.get("id"));
        File picture = new File(app.getExternalFilesDir(null), "Report/receipt-7.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
        AlbumTest.Gallery.photos.clear();
        AlbumTest.Gallery.photos.add(picture);
        Robolectric.setupContentProvider(AlbumTest.Gallery.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the chat with the doctor offers a report in its title bar; its item opens the report page
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(app, MsgChatActivity.class).putExtra("user_key", doctorId)).setup().get();
        String title = chat.getString(R.string.msg_chat_report_title);
        assertTrue(Idle.until(() -> title.contentEquals(chat.mRightText.getText())));
        Taps.forgetEarlier();
        Taps.tap(chat.mRightText);
        Taps.tap(Views.withText(chat.getWindow().getDecorView(), "Report"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgReportActivity.class.getName(), opened.getComponent().getClassName());
        MsgReportActivity report = Robolectric.buildActivity(MsgReportActivity.class, opened).setup().get();
        assertTrue(Idle.until(() -> "Dr Album".contentEquals(report.tvInfoName.getText())));

        // add a picture: the album, one photo picked, Next; the editor, confirmed
        Taps.tap(report.findViewById(R.id.horizontal_images_iv));
        ShadowActivity.IntentForResult toAlbum = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), app.getPackageManager().resolveActivity(toAlbum.intent, 0).activityInfo.name);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(toAlbum.intent).setClass(app, AlbumActivity.class)).setup().get();
        GridView grid = album.findViewById(com.selledex.album.R.id.grid_album_photos);
        assertTrue(Idle.until(() -> grid.getChildCount() == 2));
        Taps.tap(grid.getChildAt(1));
        Taps.tap(album.findViewById(com.selledex.album.R.id.title_bar_ll_next));
        assertTrue(Idle.until(() -> shadowOf(album).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult toEditor = shadowOf(album).getNextStartedActivityForResult();
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, toEditor.intent).setup().get();
        assertTrue(Idle.until(() -> editor.sourceBitmap != null));
        // the page's own confirm, in its title bar (the made sticker layout repeats the page's ids)
        ViewGroup page = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        View confirm = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            confirm = page.getChildAt(i).getId() == com.selledex.album.R.id.title_bar_tv_confirm ? page.getChildAt(i) : confirm;
        }
        Taps.tap(confirm);
        assertTrue(Idle.until(editor::isFinishing));
        shadowOf(album).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(album.isFinishing());
        shadowOf(report).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        // the picture uploads; the reason typed; the report sent
        assertTrue(Idle.until(() -> report.hivImages.getImageCount() == 1 && !report.hivImages.hasLoadingImage()));
        report.etContent.setText("Pushed a package I didn't ask for");
        Taps.tap(report.tvConfirmReport);
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("reports").stream().anyMatch(r -> doctorId.equals(r.get("doctor_id"))
                && String.valueOf(r.get("images")).contains("receipt-7.png"))));
    }
}
