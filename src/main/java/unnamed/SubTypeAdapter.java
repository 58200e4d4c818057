package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicOperationItemRightAdapter;

import java.util.List;

/**
 * The older operation-item picker's right list: the groups of a main type with their items; a tap
 * on an item picks it or lets it go, and the picker is told.
 */
public class SubTypeAdapter extends TopicOperationItemRightAdapter {

    public SubTypeAdapter(Context context, List<OperationSubType> types, OperationItemSelectListener listener) {
        this(context, types, new Picker(listener));
    }

    private SubTypeAdapter(Context context, List<OperationSubType> types, Picker picker) {
        super(context, types, picker);
        picker.adapter = this;
    }

    private static class Picker implements TagClickListener {
        private final OperationItemSelectListener listener;
        private SubTypeAdapter adapter;

        Picker(OperationItemSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTagClick(CommonTag tag) {
            tag.isSelected = !tag.isSelected;
            listener.onItemSelectionChanged(tag);
            adapter.notifyDataSetChanged();
        }
    }
}
