package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.personal.ui.SplashActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheManager;
import unnamed.ServiceConfigLoader;

/**
 * Start-up: the splash fetches the app's configuration (search hint) and the user's privacy switch, and keeps both;
 * without a hint set, the search box hints the most searched word, and the search shows its knowledge tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupConfigTest {

    @Before
    @After
    public void dropConfig() {
        BackendStandIn.BACKEND.table("app_config").clear();
    }

    @Test
    public void theSplashKeepsTheServersSearchHintAndPrivacySwitch() {
        Map<String, Object> account = SignedIn.as("13900006007");
        account.put("privacy_open", true);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("search_placeholder", "搜索 热玛吉");
        BackendStandIn.BACKEND.insert("app_config", config);
        // the switch as a first start finds it
        CacheManager.getCache(Constants.torleliaCache).put("is_privacy_granted", false);

        ServiceConfigLoader.setShowPrivacyDialog(false); // the terms were agreed to (StartTest asks for them)
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(Idle.until(() -> "搜索 热玛吉".equals(AppConfigFetchUtils.getSearchHint(splash))));
        assertTrue(Idle.until(() -> CacheManager.getCache(Constants.torleliaCache).get("is_privacy_granted", false)));
    }

    @Test
    public void withoutAConfigRowTheSearchHintsTheMostSearchedWordAndShowsItsKnowledgeTab() {
        int most = BackendStandIn.BACKEND.table("search_words").stream()
                .mapToInt(w -> ((Number) w.get("count")).intValue()).max().orElse(0);
        BackendStandIn.BACKEND.insert("search_words", BackendStandIn.row("word", "启动热搜超声刀", "count", most + 1));
        ServiceConfigLoader.setShowPrivacyDialog(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Idle.until(() -> "启动热搜超声刀".equals(AppConfigFetchUtils.getSearchHint(splash))));

        CommonSearchActivity search = Robolectric.buildActivity(CommonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonSearchActivity.class)).setup().get();
        EditText box = search.findViewById(R.id.search_et_content);
        assertEquals("启动热搜超声刀", box.getHint().toString());
        assertEquals(View.VISIBLE, search.knowledgeTabLayout.getVisibility());
        RadioButton knowledge = search.findViewById(R.id.commonSearch_rb_knowledge);
        Taps.tap(knowledge);
        assertTrue(knowledge.isChecked());
    }
}
