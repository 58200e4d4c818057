package unnamed;

import com.torlelia.zhensuo.module.personal.ui.adapter.AreaCodeAdapter;

/** Told the area code ("+86", ...) the user picked in the area code list. */
public interface AreaCodeSelectListener extends AreaCodeAdapter.OnActionListener {

    void onAreaCodeSelected(String areaCode);

    /** A tap in the area code list is the selection. */
    @Override
    default void onItemClick(String areaCode) {
        onAreaCodeSelected(areaCode);
    }
}
