/*
 * Fluent builder that records date-time picker settings into one PickerConfig and hands that
 * config to DateTimePicker. The constructor stores the context and the selection listener. Each
 * setter writes one or two config fields and returns the builder so calls chain, and build comes
 * last.
 */
package unnamed;

import android.content.Context;

import com.contrarywind.pickerview.listener.CustomListener;
import com.contrarywind.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class DateTimePickerBuilder {

    public PickerConfig params;

    public DateTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        // The config starts from PickerConfig's own defaults and only the context and the time
        // listener are set here, so any other field keeps its default unless a setter below is
        // called.
        params = new PickerConfig(2);
        params.context = context;
        params.timeSelectListener = listener;
    }

    /**
     * 自定义布局
     *
     * @param layoutRes       Resource of layout for dialog
     * @param customListener  callback 可在此操作自定义布局中控件的属性及设置控件事件的处理
     */
    public DateTimePickerBuilder setCustomLayout(int layoutRes, CustomListener customListener) {
        params.layoutRes = layoutRes;
        params.customListener = customListener;
        return this;
    }

    /**
     * Optional
     * whether to use circular
     */
    public DateTimePickerBuilder setCyclic(boolean isCyclic) {
        params.cyclic = isCyclic;
        return this;
    }

    public DateTimePickerBuilder setLabelColor(int labelColor) {
        params.labelColor = labelColor;
        return this;
    }

    public DateTimePickerBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    /**
     * Optional
     * 控制年 月 日 时 分 秒 的显示与隐藏
     */
    public DateTimePickerBuilder setType(boolean[] type) {
        // The array reference itself is stored, so changing the array after this call also changes
        // the config.
        params.type = type;
        return this;
    }

    /**
     * Optional
     * 设置当前选中的日期
     */
    public DateTimePickerBuilder setDate(Calendar date) {
        params.date = date;
        return this;
    }

    /**
     * Optional
     * 设置日期范围
     */
    public DateTimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        params.startDate = startDate;
        params.endDate = endDate;
        return this;
    }

    public DateTimePicker build() {
        return new DateTimePicker(params);
    }

}
