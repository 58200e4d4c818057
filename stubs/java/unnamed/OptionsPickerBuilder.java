// Stand-in for Android-PickerView's OptionsPickerBuilder (not served; the code imports it as unnamed).
package unnamed;

import android.content.Context;

import com.contrarywind.pickerview.listener.CustomListener;
import com.contrarywind.pickerview.listener.OnOptionsSelectListener;

public class OptionsPickerBuilder {
    final Context context;
    final OnOptionsSelectListener listener;
    int layoutRes;
    CustomListener customListener;
    int option1;
    boolean isDialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
