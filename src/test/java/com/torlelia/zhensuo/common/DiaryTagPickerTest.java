package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.CommonSelectTagActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateAddInfoActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tag picker of a new diary: typed text brings the server's matching tags; the tapped one goes on to the diary's details page, whose Next starts the diary book of that tag and opens its editor. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTagPickerTest {

    @Test
    public void typedTextListsMatchingTagsAndTheTappedOneStartsADiary() {
        Map<String, Object> me = SignedIn.as("13800138297");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonSelectTagActivity.class)
                .putExtra("is_create_diary", true);
        CommonSelectTagActivity picker = Robolectric.buildActivity(CommonSelectTagActivity.class, intent).setup().get();
        Idle.settle();

        ((EditText) picker.searchLayout.findViewById(R.id.search_et_content)).setText("眼");
        assertTrue(Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tags = popup.getContentView().findViewById(R.id.commonSearchKeywords_lv_content);
        int eyelid = -1;
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            TextView name = tags.getAdapter().getView(i, null, tags).findViewById(R.id.tag_searchResult_tv_name);
            assertTrue(name.getText().toString().contains("眼"));
            if ("双眼皮".equals(name.getText().toString())) {
                eyelid = i;
            }
        }
        assertTrue(eyelid >= 0);
        tags.getAdapter().getView(eyelid, null, tags).findViewById(R.id.tag_searchResult_tv_name).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(CreateAddInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("双眼皮", next.getStringExtra("name"));
        assertTrue(picker.isFinishing());

        CreateAddInfoActivity info = Robolectric.buildActivity(CreateAddInfoActivity.class, next).setup().get();
        Idle.settle();
        info.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        Intent[] editor = {null};
        assertTrue(Idle.until(() -> (editor[0] = shadowOf(info).getNextStartedActivity()) != null));
        assertEquals(CreateDiaryActivity.class.getName(), editor[0].getComponent().getClassName());
        Map<String, Object> diary = BackendStandIn.BACKEND.find("diary", editor[0].getStringExtra("diary_id"));
        assertEquals(String.valueOf(me.get("id")), diary.get("user"));
        assertEquals(List.of(next.getStringExtra("tag_id")), diary.get("tag_ids"));
    }
}
