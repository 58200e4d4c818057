// Stand-in for Android-PickerView's listeners (com.contrarywind.pickerview.listener), not served; the picker
// views themselves are the project's copies (unnamed.DateTimePickerBuilder, ...).
package com.contrarywind.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
