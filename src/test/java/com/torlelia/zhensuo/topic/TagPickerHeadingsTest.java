package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older composers' tag picker: "my tags" shows under its heading, and a finger on one picks it. */
@RunWith(RobolectricTestRunner.class)
public class TagPickerHeadingsTest {

    @Test
    public void myTagsShowUnderTheirHeadingAndOneIsPicked() {
        Map<String, Object> me = SignedIn.as("13700029391");
        Map<String, Object> tag = BACKEND.insert("tag", row("name", "Gleamwick brow", "level", "2"));
        BACKEND.insert("topic", row("content", "Gleamwick brow, a week on", "user", String.valueOf(me.get("id")),
                "tag_ids", new ArrayList<>(List.of(String.valueOf(tag.get("id"))))));
        TopicCreateSelectTagsActivity page = Robolectric.buildActivity(TopicCreateSelectTagsActivity.class).setup().get();
        TextView heading = page.findViewById(R.id.selectTags_tv_my);
        assertTrue(Idle.until(heading::isShown));
        assertFalse("the heading says what follows", heading.getText().toString().isEmpty());
        Idle.settle();
        Taps.tap(Views.withText(page.findViewById(R.id.selectTags_fl_my), "Gleamwick brow"));
        assertNotNull("picked", Views.withText(page.findViewById(R.id.selectTags_fl_selectedTags), "Gleamwick brow"));
    }
}
