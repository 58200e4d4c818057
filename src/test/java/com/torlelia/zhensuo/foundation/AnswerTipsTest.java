package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.ui.CreateAnswersActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheManager;

/** Answer editor: the tips banner that the start turns on shows until its close icon is tapped. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTipsTest {

    @Test
    public void theStartsTipsFlagShowsTheBannerUntilItIsClosed() {
        SignedIn.as("13900139052");
        // What SplashActivity.resetAppConfig leaves for the editors.
        CacheManager.getCache(Constants.appCacheOld).put("show_create_answer_tips", true).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAnswersActivity.class)
                .putExtra("question_id", "1").putExtra("question_title", "玻尿酸能维持多久？");
        CreateAnswersActivity host = Robolectric.buildActivity(CreateAnswersActivity.class, intent).setup().get();
        Idle.settle();

        View tips = host.findViewById(R.id.answers_create_rl_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        host.findViewById(R.id.answers_create_iv_tips).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertFalse(CacheManager.getCache(Constants.appCacheOld).get("show_create_answer_tips", true));
    }
}
