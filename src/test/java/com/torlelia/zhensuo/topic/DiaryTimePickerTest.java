package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.ui.TimeSelectedActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A diary's time picker (from the diary's info page) opens at the diary's date, shows its own bar, and "finish" keeps it. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTimePickerTest {

    @Test
    public void thePickerOpensAtTheDiarysDate() {
        Calendar operation = Calendar.getInstance();
        operation.set(2024, Calendar.MAY, 20, 12, 0, 0);
        // as UpdateDiaryInfoActivity opens it: the diary's operation time and the latest time, in seconds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeSelectedActivity.class)
                .putExtra(Constants.TimeSelectorText.timeFormatData, "yyyy/MM/dd")
                .putExtra(Constants.TimeSelectorText.timeDefaultTime, operation.getTimeInMillis() / 1000)
                .putExtra(Constants.TimeSelectorText.timeEndTime, System.currentTimeMillis() / 1000)
                .putExtra(Constants.TimeSelectorText.timeShowTitle, true);
        TimeSelectedActivity picker = Robolectric.buildActivity(TimeSelectedActivity.class, intent).setup().get();

        Idle.settle();
        View finish = finishOf(picker.getWindow().getDecorView());
        assertTrue("the finish button has a word", ((TextView) finish).length() > 0);
        // the picker's bar holds its own views, not the birthday dialog's that uses the same picker
        assertNull(picker.getWindow().getDecorView().findViewById(R.id.dialog_mark_userinfo_birthday_item));
        Taps.tap(finish);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String picked = shadowOf(picker).getResultIntent().getStringExtra(Constants.TimeSelectorText.timeSelectedDate);
        assertTrue(picked, picked.startsWith("2024/05/20"));
    }

    /** The picker's own "finish" (the page's layout holds a view of that id too). */
    private static View finishOf(View view) {
        if (view.getId() == R.id.tv_finish && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = finishOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
