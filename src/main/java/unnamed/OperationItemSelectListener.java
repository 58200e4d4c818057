package unnamed;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;

/** An item of the older operation-item picker was picked or let go (its isSelected already set). */
public interface OperationItemSelectListener {
    void onItemSelectionChanged(CommonTag item);
}
