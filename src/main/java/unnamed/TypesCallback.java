package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TopicCreateType;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.ui.TopicCreateTypeActivity;

import java.util.List;

/** The kinds of post that the older composer offers (ApiClient.loadTypes), listed by name on its page. */
public class TypesCallback extends DataCallback {
    private final TopicCreateTypeActivity activity;

    public TypesCallback(TopicCreateTypeActivity activity) {
        super(TopicCreateType.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        List<TopicCreateType> types = (List<TopicCreateType>) data;
        LoadingStatusView loadingView = activity.findViewById(R.id.loading_container);
        if (types == null || types.isEmpty()) {
            loadingView.loadEmptyData();
            return;
        }
        loadingView.loadSuccess();
        PullToRefreshListView listView = activity.findViewById(R.id.pulltorefresh_profile_channel_list);
        listView.getRefreshableView().setAdapter(new ArrayAdapter<TopicCreateType>(activity,
                android.R.layout.simple_list_item_1, types) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).name);
                return view;
            }
        });
    }

    @Override
    public void onFail(String message) {
        ((LoadingStatusView) activity.findViewById(R.id.loading_container)).loadFailed();
    }
}
