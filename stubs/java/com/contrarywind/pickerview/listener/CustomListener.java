// Stand-in for Android-PickerView's listeners (com.contrarywind.pickerview.listener), not served; the picker
// views themselves are the project's copies (unnamed.DateTimePickerBuilder, ...).
package com.contrarywind.pickerview.listener;

import android.view.View;

/** Sets up a picker's own layout once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
