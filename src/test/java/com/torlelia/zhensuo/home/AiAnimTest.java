package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.VideoView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.ui.fragment.ai.anim.AiAnimActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AI tab's opening video: the page plays the app's own raw video, which the code names by number. */
@RunWith(RobolectricTestRunner.class)
public class AiAnimTest {

    @Test
    public void theOpeningPlaysTheAiVideo() {
        AiAnimActivity page = Robolectric.buildActivity(AiAnimActivity.class).setup().get();
        Uri played = Uri.parse(shadowOf((VideoView) page.findViewById(R.id.video_view)).getVideoURIString());
        int id = Integer.parseInt(played.getLastPathSegment());
        assertEquals("raw/ai_video", page.getResources().getResourceTypeName(id) + "/" + page.getResources().getResourceEntryName(id));
    }
}
