package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.tab.Tab;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;
import com.torlelia.zhensuo.module.userhome.ui.UserImageActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TabFragmentFactory;

/**
 * A user home's album tab (the homepage makes it by tab_type 5): the pictures of the user's own
 * posts, loaded from their links; counted and shown by day in its header once the album has no more
 * pages, where a picture opens the album.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeAlbumTest {

    @After
    public void forget() {
        UserImageActivity.albumList = null;
    }

    @Test
    public void theAlbumShowsThePicturesOfTheUsersPosts() {
        Map<String, Object> owner = SignedIn.as("13900139061");
        PostRows.post(owner.get("id"), "after", "/files/image/a.jpg", "/files/image/b.jpg");
        PostRows.post(owner.get("id"), "after", "/files/image/c.jpg");
        PostRows.post(owner.get("id"), "after");
        PostRows.post("0", "after", "/files/image/x.jpg");
        SignedIn.as("13900139062");

        Fragment album = TabFragmentFactory.createFragment(new Tab("相册", TabFragmentFactory.TAB_ALBUM, "album"),
                String.valueOf(owner.get("id")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();

        assertTrue("album header shown", Idle.until(() -> host.findViewById(R.id.user_home_album_header_tv_count) != null));
        TextView count = host.findViewById(R.id.user_home_album_header_tv_count);
        assertEquals(host.getString(R.string.user_home_album_header_count, 3), count.getText().toString());
    }

    @Test
    public void theRecommendationsUnderAShortAlbumKeepEvenOuterMargins() {
        Map<String, Object> owner = SignedIn.as("13900139063");
        PostRows.post(owner.get("id"), "after", "/files/image/a.jpg");
        PostRows.post("0", "推荐卡片一", "/files/image/r1.jpg");
        PostRows.post("0", "推荐卡片二", "/files/image/r2.jpg");
        SignedIn.as("13900139064");

        Fragment album = TabFragmentFactory.createFragment(new Tab("相册", TabFragmentFactory.TAB_ALBUM, "album"),
                String.valueOf(owner.get("id")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
        RecyclerView grid = host.findViewById(R.id.recycler_view);
        View[] card = {null, null};
        assertTrue("two recommendations side by side under the album header", Idle.until(() -> {
            int first = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getHeaderLayoutCount();
            RecyclerView.ViewHolder left = grid.findViewHolderForAdapterPosition(first);
            RecyclerView.ViewHolder right = grid.findViewHolderForAdapterPosition(first + 1);
            card[0] = left == null ? null : left.itemView;
            card[1] = right == null ? null : right.itemView;
            return first > 0 && card[0] != null && card[1] != null && card[0].getWidth() > 0 && card[1].getLeft() > card[0].getLeft();
        }));
        assertEquals("the left column's outer margin matches the right one's", grid.getWidth() - card[1].getRight(), card[0].getLeft());
    }

    @Test
    public void aLongerAlbumsPicturesLoadFromTheirLinks() {
        Map<String, Object> writer = SignedIn.as("13900139081");
        for (int i = 0; i < 21; i++) {
            PostRows.post(writer.get("id"), "第" + i + "天", picture("day" + i + ".jpg"));
        }
        UserHomePageActivity page = albumTabOf(writer);
        ImageView[] image = {null};
        assertTrue("a picture loaded", Idle.until(() -> (image[0] = picture(page.getWindow().getDecorView())) != null
                && image[0].getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void aShortAlbumsPicturesShowAndOneOpens() {
        Map<String, Object> writer = SignedIn.as("13900139083");
        PostRows.post(writer.get("id"), "第一天", picture("first.jpg"), picture("second.jpg"));
        UserHomePageActivity page = albumTabOf(writer);
        ImageView[] image = {null};
        assertTrue("a picture shows", Idle.until(() -> (image[0] = picture(page.getWindow().getDecorView())) != null
                && image[0].getHeight() > 0));
        Views.bringOnWindow(image[0]);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(image[0]);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, UserImageActivity.albumList.size());
    }

    @Test
    public void aTappedPictureShowsInTheViewer() {
        Map<String, Object> writer = SignedIn.as("13900139084");
        String key = picture("viewed.jpg");
        PostRows.post(writer.get("id"), "第一天", key);
        viewerShows(writer, (byte[]) BackendStandIn.BACKEND.table("files").stream().filter(f -> key.equals(f.get("key")))
                .findFirst().get().get("bytes"));
    }

    @Test
    public void aPictureTheComposerUploadedShowsInTheViewer() throws Exception {
        Map<String, Object> writer = SignedIn.as("13900139085");
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File photo = Files.write(File.createTempFile("album", ".jpg").toPath(), jpeg.toByteArray()).toFile();
        CreateTopicActivity composer = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
        assertTrue(Idle.until(() -> composer.imageToken != null));
        composer.editText.setText("第一天, a photo from my album");
        // what the album hands back
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getAbsolutePath()));
        composer.onActivityResult(996, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_path", picked)
                .putStringArrayListExtra("raw_path", picked));
        Idle.settle();
        Taps.forgetEarlier();
        Taps.tap(composer.rightTextView);
        assertTrue("the post is published", Idle.until(composer::isFinishing));
        viewerShows(writer, jpeg.toByteArray());
    }

    /** Opens the writer's 相册 tab, taps its first picture and checks that the viewer holds the picture of these bytes. */
    private static void viewerShows(Map<String, Object> writer, byte[] jpeg) {
        UserHomePageActivity page = albumTabOf(writer);
        ImageView[] image = {null};
        assertTrue("a picture shows", Idle.until(() -> (image[0] = picture(page.getWindow().getDecorView())) != null
                && image[0].getHeight() > 0));
        Views.bringOnWindow(image[0]);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(image[0]);
        UserImageActivity viewer = Robolectric.buildActivity(UserImageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        // the viewer asks for the picture's web style (its link plus "-w"), which is the picture itself
        ImageView shown = viewer.findViewById(R.id.vpItem_iv_contents);
        assertTrue("the viewer loads a bitmap", Idle.until(() -> shown.getDrawable() instanceof BitmapDrawable));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        assertTrue("the viewer shows the writer's picture",
                ((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options)));
    }

    /** The first picture of the album on the page: the image of a row that a finger opens (a day's row has none). */
    private static ImageView picture(View view) {
        if (view.getId() == R.id.user_home_album_iv_image && ((View) view.getParent()).hasOnClickListeners()) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A stored picture's key, as the stand-in's files/upload keeps a file (type/id/name). */
    private static String picture(String name) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Map<String, Object> file = BackendStandIn.BACKEND.insert("files", BackendStandIn.row("name", name, "size", jpeg.size(),
                "bytes", jpeg.toByteArray(), "type", "image"));
        file.put("key", "image/" + file.get("id") + "/" + name);
        return String.valueOf(file.get("key"));
    }

    /** The writer's page, opened by another user, on its 相册 tab tapped by finger. */
    private static UserHomePageActivity albumTabOf(Map<String, Object> writer) {
        SignedIn.as("13900139082");
        Taps.forgetEarlier();
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserHomePageActivity.class).putExtra("uid", String.valueOf(writer.get("id")))).setup().get();
        TextView[] tab = {null};
        assertTrue("the 相册 tab shows", Idle.until(() -> (tab[0] = Views.withText(page.getWindow().getDecorView(), "相册")) != null));
        Views.bringOnWindow(tab[0]);
        Taps.tap(tab[0]);
        return page;
    }
}
