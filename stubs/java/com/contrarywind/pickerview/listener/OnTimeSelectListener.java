// Stand-in for Android-PickerView's listeners (com.contrarywind.pickerview.listener), not served; the picker
// views themselves are the project's copies (unnamed.DateTimePickerBuilder, ...).
package com.contrarywind.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
