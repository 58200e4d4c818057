// Stand-in for Android-PickerView's listeners (com.contrarywind.pickerview.listener), not served; the picker
// views themselves are the project's copies (unnamed.DateTimePickerBuilder, ...).
package com.contrarywind.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
