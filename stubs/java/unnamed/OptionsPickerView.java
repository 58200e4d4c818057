// Stand-in for Android-PickerView's OptionsPickerView (not served; the code imports it as unnamed): one list
// of options; returnData hands the selected row to the OnOptionsSelectListener.
package unnamed;

import com.contrarywind.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    protected final OnOptionsSelectListener listener;
    protected final List<T> options = new ArrayList<>();
    protected int selected;

    public OptionsPickerView(OptionsPickerBuilder b) {
        super(b.context, b.layoutRes, b.customListener, b.isDialog);
        listener = b.listener;
        selected = b.option1;
    }

    public void setPicker(List<T> items) {
        options.clear();
        if (items != null) options.addAll(items);
        if (selected >= options.size()) selected = 0;
    }

    /** Moves the wheel to this row. */
    public void setSelectOptions(int option1) {
        if (option1 >= 0 && option1 < options.size()) selected = option1;
    }

    public void returnData() {
        if (listener != null) listener.onOptionsSelect(selected, 0, 0, null);
    }
}
