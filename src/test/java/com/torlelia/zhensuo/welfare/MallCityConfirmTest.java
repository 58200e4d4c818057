package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.ui.PickCityActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CacheManager;
import unnamed.CityManager;

/**
 * The mall's city picker opened to confirm a city (type 2): the city tabs (DomesticCityFragment on
 * UserCityFragment) list no history, and a tapped city is set only once the user confirms it.
 */
@RunWith(RobolectricTestRunner.class)
public class MallCityConfirmTest {

    private static void textsOf(View v, String text, List<TextView> found) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                textsOf(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void aTappedCityIsSetOnceConfirmedAndNoHistoryIsListed() {
        String before = CityManager.getCityId();
        String beforeName = CityManager.getCityName();
        try {
            CacheManager.getCache(Constants.selledexCacheOld).remove("history_china_cities").apply();
            WelfareEndpoints.addService(BackendStandIn.BACKEND, "漳州水光", "皮肤", "3", "漳州", "漳州医院", "陈医生", 800, 80);
            WelfareEndpoints.addService(BackendStandIn.BACKEND, "泉州水光", "皮肤", "3", "泉州", "泉州医院", "黄医生", 800, 80);
            // The city the app holds goes into the picker's history (shown in the other modes).
            CityManager.setCityId("漳州");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://select_city?type=2"))
                    .setClass(RuntimeEnvironment.getApplication(), PickCityActivity.class);
            PickCityActivity a = Robolectric.buildActivity(PickCityActivity.class, intent).setup().get();
            Idle.settle();
            // The stand-in answered before the pager laid out its tabs: load again, as the page's reload does.
            a.clickReLoading();
            ExpandableListView list = MallCityAbroadTest.laidOutList(a, 0);

            List<TextView> zhangzhou = new ArrayList<>();
            textsOf(list, "漳州", zhangzhou);
            assertEquals(1, zhangzhou.size());
            List<TextView> quanzhou = new ArrayList<>();
            textsOf(list, "泉州", quanzhou);
            ((View) quanzhou.get(0).getParent()).performClick();
            assertEquals("漳州", CityManager.getCityId());

            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            confirm.findViewById(R.id.dialogCommon_tv_btnRight).performClick();
            assertEquals("泉州", CityManager.getCityId());
            assertTrue(a.isFinishing());
        } finally {
            CityManager.setCityId(before);
            CityManager.setCityName(beforeName);
        }
    }
}
