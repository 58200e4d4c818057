package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.tag.bean.HotTagBean;
import com.torlelia.zhensuo.module.tag.ui.TagCateFragment;
import com.torlelia.zhensuo.module.tag.ui.TagSearchActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Free tag search: a typed name that no tag has yet is offered first for creating; creating it
 * stores the tag and hands it back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TagSearchTest {

    @Test
    public void typedNewNameIsCreatedAndReturned() {
        SignedIn.as("13800138133");
        TagSearchActivity screen = Robolectric.buildActivity(TagSearchActivity.class).setup().get();
        assertTrue(Idle.until(() -> screen.pagerAdapter != null));
        TagCateFragment tab = (TagCateFragment) screen.pagerAdapter.getFragment(0);
        assertTrue(Idle.until(() -> tab.adapter != null && tab.adapter.getData().size() > 0));

        screen.mSearchLayout.editText.setText("双眼皮修复");
        assertTrue(Idle.until(() -> !tab.adapter.getData().isEmpty()
                && ((HotTagBean.HotTag) tab.adapter.getData().get(0)).isDiy));
        HotTagBean.HotTag offered = (HotTagBean.HotTag) tab.adapter.getData().get(0);
        assertEquals("双眼皮修复", offered.name);

        RecyclerView list = tab.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Taps.forgetEarlier();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_add_tag).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        HotTagBean.HotTag back = (HotTagBean.HotTag) shadowOf(screen).getResultIntent().getSerializableExtra("key_back_hottag");
        assertEquals("双眼皮修复", back.name);
        assertTrue(TopicTesting.BACKEND.table("agile_tag").stream().anyMatch(t -> "双眼皮修复".equals(t.get("name"))));
    }
}
