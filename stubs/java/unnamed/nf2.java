// Stand-in for Android-PickerView's TimePickerView under the shrunk name the code imports (unnamed.nf2), with
// its shrunk members: D = returnData, f = dismiss, v = setOnDismissListener, x = show.
package unnamed;

import com.contrarywind.pickerview.listener.OnDismissListener;

public class nf2 extends TimePickerView {
    public nf2(mf2 builder) {
        super(builder);
    }

    public void D() {
        returnData();
    }

    public void f() {
        dismiss();
    }

    public void x() {
        show();
    }

    public nf2 v(OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }
}
