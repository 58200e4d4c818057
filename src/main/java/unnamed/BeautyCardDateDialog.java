package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.bean.PageData;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardIncreaseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks the day and time of a beauty-card appointment: the next appointDays days, then one of the
 * booking's time slots. The pick is posted as event 56 with {"yyyy/MM.dd", "start-end"}.
 */
public class BeautyCardDateDialog extends Dialog {
    public int appointDays;
    public PageData pageData;
    public String selectedDate;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM.dd", Locale.CHINA);

    public BeautyCardDateDialog(@NonNull Context context) {
        super(context);
    }

    public BeautyCardDateDialog setAppointDays(int appointDays) {
        this.appointDays = appointDays;
        return this;
    }

    public BeautyCardDateDialog build(BeautyCardIncreaseBean bean, int days, PageData pd) {
        this.appointDays = days;
        this.pageData = pd;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        final LinearLayout dayRow = new LinearLayout(getContext());
        dayRow.setOrientation(LinearLayout.HORIZONTAL);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            final String date = dayFormat.format(day.getTime());
            TextView dayView = new TextView(getContext());
            dayView.setText(date);
            dayView.setPadding(DensityUtils.dp2px(12f), DensityUtils.dp2px(10f), DensityUtils.dp2px(12f), DensityUtils.dp2px(10f));
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDate = date;
                    for (int j = 0; j < dayRow.getChildCount(); j++) {
                        dayRow.getChildAt(j).setSelected(dayRow.getChildAt(j) == v);
                    }
                }
            });
            dayRow.addView(dayView);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (dayRow.getChildCount() > 0) {
            dayRow.getChildAt(0).performClick();
        }
        HorizontalScrollView dayScroll = new HorizontalScrollView(getContext());
        dayScroll.addView(dayRow);
        root.addView(dayScroll);

        final List<String> slots = new ArrayList<>();
        if (bean != null && bean.time_list != null) {
            for (BeautyCardIncreaseBean.TimeList time : bean.time_list) {
                slots.add(time.start_time + "-" + time.end_time);
            }
        }
        ListView slotList = new ListView(getContext());
        slotList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, slots));
        slotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedDate == null) {
                    return;
                }
                EventBusHelper.post(new EventMessage<>(56, new String[]{selectedDate, slots.get(position)}));
            }
        });
        root.addView(slotList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(300f)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }
}
