// Stand-in for Android-PickerView's TimePickerView (not served; the code imports it as unnamed): holds the
// chosen date within the range; returnData hands it to the OnTimeSelectListener.
package unnamed;

import com.contrarywind.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.pickerview.view.BasePickerView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    protected final OnTimeSelectListener listener;
    protected final Calendar date;
    protected final Calendar startDate;
    protected final Calendar endDate;

    public TimePickerView(TimePickerBuilder b) {
        super(b.context, b.layoutRes, b.customListener, b.isDialog);
        listener = b.listener;
        startDate = b.startDate;
        endDate = b.endDate;
        date = Calendar.getInstance();
        if (b.date != null) date.setTimeInMillis(b.date.getTimeInMillis());
        clamp();
    }

    /** Moves the wheels to this date (kept within the range). */
    public void setDate(Calendar c) {
        date.setTimeInMillis(c.getTimeInMillis());
        clamp();
    }

    private void clamp() {
        if (startDate != null && date.before(startDate)) date.setTimeInMillis(startDate.getTimeInMillis());
        if (endDate != null && date.after(endDate)) date.setTimeInMillis(endDate.getTimeInMillis());
    }

    public void returnData() {
        if (listener != null) listener.onTimeSelect(date.getTime(), null);
    }
}
