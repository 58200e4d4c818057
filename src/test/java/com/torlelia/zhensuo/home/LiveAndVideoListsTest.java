package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.VideoCardProvider;
import com.torlelia.zhensuo.common.cards.bean.LiveCardBean;
import com.torlelia.zhensuo.common.cards.bean.VideoCardBean;
import com.torlelia.zhensuo.module.home.ui.HomeLiveListActivity;
import com.torlelia.zhensuo.module.home.ui.HomeVideoListActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live list and the video list show the streams and the video posts from the backend as cards; a video liked in its card keeps its count. */
@RunWith(RobolectricTestRunner.class)
public class LiveAndVideoListsTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theLiveListShowsAStreamOnAir() {
        B.insert("lives", BackendStandIn.row("channel_id", "ch_hl1", "stream_id", "st_hl1", "stream_url", "",
                "title", "热玛吉直播答疑", "status", "1", "cover", ""));
        HomeLiveListActivity page = Robolectric.buildActivity(HomeLiveListActivity.class).setup().get();
        assertTrue("stream listed", Idle.until(() -> titles(page).contains("热玛吉直播答疑")));
    }

    @Test
    public void theVideoListShowsAVideoPost() {
        B.insert("topic", BackendStandIn.row("content", "水光针全程记录", "video", "/files/video/hv1.mp4", "vote_num", 2));
        B.insert("topic", BackendStandIn.row("content", "没有视频的帖子", "vote_num", 0));
        HomeVideoListActivity page = Robolectric.buildActivity(HomeVideoListActivity.class).setup().get();
        assertTrue("video listed", Idle.until(() -> titles(page).contains("水光针全程记录")));
        assertTrue(!titles(page).contains("没有视频的帖子"));
    }

    @Test
    public void aVideoLikedInItsCardKeepsItsCount() {
        SignedIn.as("13900006041");
        Map<String, Object> video = B.insert("topic", BackendStandIn.row("content", "玻尿酸填充第七天", "video", "/files/video/hv2.mp4", "vote_num", 4));
        HomeVideoListActivity page = Robolectric.buildActivity(HomeVideoListActivity.class).setup().get();
        assertTrue(Idle.until(() -> titles(page).contains("玻尿酸填充第七天")));
        RecyclerView list = ((SimpleRecyclerFragment<?>) page.getSupportFragmentManager().findFragmentById(R.id.commonFragmentActivity_rl_content)).recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        VideoCardProvider.VideoCardViewHolder card = (VideoCardProvider.VideoCardViewHolder)
                list.findViewHolderForAdapterPosition(titles(page).indexOf("玻尿酸填充第七天"));
        assertEquals("4", card.tv_like.getText().toString());

        card.rl_like.performClick();
        assertTrue(Idle.until(() -> ((Number) video.get("vote_num")).intValue() == 5));
        HomeVideoListActivity again = Robolectric.buildActivity(HomeVideoListActivity.class).setup().get();
        assertTrue(Idle.until(() -> titles(again).contains("玻尿酸填充第七天")));
        VideoCardBean shown = (VideoCardBean) ((SimpleRecyclerFragment<?>) again.getSupportFragmentManager()
                .findFragmentById(R.id.commonFragmentActivity_rl_content)).dataList.get(titles(again).indexOf("玻尿酸填充第七天"));
        assertEquals(5, shown.vote_num);
        assertTrue(shown.is_voted);
    }

    static List<String> titles(FragmentActivity page) {
        List<String> out = new ArrayList<>();
        Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.commonFragmentActivity_rl_content);
        if (f instanceof SimpleRecyclerFragment && ((SimpleRecyclerFragment<?>) f).adapter != null) {
            for (Object card : ((SimpleRecyclerFragment<?>) f).dataList) {
                if (card instanceof LiveCardBean) {
                    out.add(((LiveCardBean) card).title);
                } else if (card instanceof VideoCardBean) {
                    out.add(((VideoCardBean) card).content);
                }
            }
        }
        return out;
    }
}
