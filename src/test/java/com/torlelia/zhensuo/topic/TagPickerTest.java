package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.ui.CommonSelectTagActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.JsonUtils;

/** Tag picker: the tag tree comes from the backend; tapped tags (up to the limit) go back on confirm. */
@RunWith(RobolectricTestRunner.class)
public class TagPickerTest {

    @Test
    public void pickedTagsGoBackUpToTheLimit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonSelectTagActivity.class)
                .putExtra("is_single_choice", false).putExtra("max_tag_count", 1);
        CommonSelectTagActivity screen = Robolectric.buildActivity(CommonSelectTagActivity.class, intent).setup().get();
        ListView rows = screen.rightList.getRefreshableView();
        assertTrue(Idle.until(() -> rows.getChildCount() > rows.getHeaderViewsCount()));

        // the first group's chips, shown with their names
        ViewGroup chips = rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.fl_content);
        assertTrue(chips.getChildCount() >= 2);
        Taps.tap(chips.getChildAt(0));
        Taps.tap(chips.getChildAt(1));
        assertEquals(1, screen.selectedTags.size());
        assertEquals(1, screen.topAdapter.getItemCount());

        Taps.tap(screen.findViewById(R.id.search_tv_btnRight));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<CommonTag> picked = JsonUtils.parseList(shadowOf(screen).getResultIntent().getStringExtra("selected_tags"),
                CommonTag.class);
        assertEquals(1, picked.size());
        assertEquals(((android.widget.TextView) chips.getChildAt(0)).getText().toString(), picked.get(0).name);
    }
}
