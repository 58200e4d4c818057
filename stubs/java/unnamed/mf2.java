// Stand-in for Android-PickerView's TimePickerBuilder under the shrunk name the code imports (unnamed.mf2),
// with its shrunk members: d = setDate, g = setRangeDate, f = setLayoutRes, h = setType, a = build.
package unnamed;

import android.content.Context;

import com.contrarywind.pickerview.listener.CustomListener;
import com.contrarywind.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class mf2 extends TimePickerBuilder {
    public mf2(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }

    public mf2 d(Calendar date) {
        setDate(date);
        return this;
    }

    public mf2 g(Calendar startDate, Calendar endDate) {
        setRangeDate(startDate, endDate);
        return this;
    }

    public mf2 f(int res, CustomListener customListener) {
        setLayoutRes(res, customListener);
        return this;
    }

    public mf2 h(boolean[] type) {
        setType(type);
        return this;
    }

    @Override
    public mf2 e(int dividerColor) {
        super.e(dividerColor);
        return this;
    }

    @Override
    public mf2 b(boolean centerLabel) {
        super.b(centerLabel);
        return this;
    }

    public nf2 a() {
        return new nf2(this);
    }
}
