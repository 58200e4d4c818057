package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.personal.bean.PhoneAreaCode;
import com.torlelia.zhensuo.module.personal.ui.adapter.RegisterAreaCodeAdapter;

/** A tap on an area-code row: its code goes to the adapter's selection listener. */
public class AreaCodeClickListener implements View.OnClickListener {
    private final RegisterAreaCodeAdapter adapter;
    private final PhoneAreaCode data;

    public AreaCodeClickListener(RegisterAreaCodeAdapter adapter, PhoneAreaCode data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        RegisterAreaCodeAdapter.OnAreaCodeSelectListener listener = RegisterAreaCodeAdapter.getListener(adapter);
        if (listener != null) {
            listener.onAreaCodeSelect(data.area_code);
        }
    }
}
