package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.BDMapActivity;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Map to a hospital: its name and address show; navigation hands the place to an installed map app. */
@RunWith(RobolectricTestRunner.class)
public class BDMapActivityTest {

    @Test
    public void navigationHandsThePlaceToTheMapApp() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.autonavi.minimap";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.nonLocalizedLabel = "高德地图";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);

        BDMapActivity page = Robolectric.buildActivity(BDMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BDMapActivity.class).putExtra("lat", "31.23")
                        .putExtra("lng", "121.47").putExtra("title", "明湖医院").putExtra("hospital_address", "湖滨路8号"))
                .setup().get();
        assertEquals("明湖医院", ((TextView) page.findViewById(R.id.map_tv_name)).getText().toString());
        assertEquals("湖滨路8号", ((TextView) page.findViewById(R.id.map_tv_address)).getText().toString());

        page.findViewById(R.id.map_bt_navigation).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose.isShowing());
        View app = Views.withText(choose.getWindow().getDecorView(), "高德地图");
        assertNotNull("map app offered", app);
        app.performClick();
        Intent nav = shadowOf(page).getNextStartedActivity();
        assertNotNull(nav);
        String link = nav.getData().toString();
        assertTrue(link, link.startsWith("androidamap://viewMap") && link.contains("lat=31.23") && link.contains("lon=121.47"));
    }
}
